/*
 * Connects to PostgreSQL and turns Java values into PostgreSQL SQL text for the shared connection
 * model. The connection opens lazily: getDatabase and the record-set calls run openConexao, which
 * builds a JDBC URL from the server, port and database fields unless the server already holds a
 * full URL. Transactions work by switching auto-commit off and back on. The toString overloads
 * render values as literals: quoted strings with doubled quotes, to_timestamp calls for dates and
 * 1 or 0 for booleans. Row limits are added with LIMIT at the end of the SQL, so the TOP helpers
 * return a single space.
 */
package br.com.dravilio.db.postgres;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.ConnectionModel;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class ConPostgres extends ConnectionModel
{
	private static final String formatoDataAnoMesDia = "MM/dd/yyyy HH:mm:ss";
	private static final String formatoDataDiaMesAno = "dd/MM/yyyy HH:mm:ss";
	
	public ConPostgres() 
	{
		this(null);
	}
	
	public ConPostgres(HashSet<String> paramInOpenConnection) 
	{
		super();

		// The driver class name is loaded with Class.forName each time openConexao builds a new
		// connection.
		setDriver("org.postgresql.Driver");
		
		if (paramInOpenConnection != null)
			setParamInOpenConnection(paramInOpenConnection);
	}
	
	@Override
	public void beginTrans()
	{
		try 
		{
		    Database.setAutoCommit(false);
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void commitTrans()
	{
		try 
		{
			// Commits only inside a transaction started by beginTrans, then restores auto-commit
			// so later statements commit on their own again.
			if (!Database.getAutoCommit())
			{
			    Database.commit();
			    Database.setAutoCommit(true);
			}
		} 
		catch (SQLException e) 
		{
			// Desfaz a transacao e avisa quem chamou: os dados nao foram gravados.
			roolbackTrans();
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void roolbackTrans()
	{
		try 
		{
			// Outside a transaction, with auto-commit on, nothing is rolled back.
			if (!Database.getAutoCommit())
			{
			   Database.rollback();
			   Database.setAutoCommit(true);
			}
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public ConPostgres getConexao()
	{
		return this;
	}
	
	@Override
	public Connection getDatabase() 
	{
		try 
		{
			// Opening errors are only printed, so the returned Database can be null when no
			// connection could be made.
			openConexao();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
		
		return Database;
	}


	@Override
	public String getTopSelect(String valor) 
	{
		// Sem TOP: o limite vai no fim do comando (insertTop).
		return " ";
	}
	

	@Override
	public String getTopWhere(String valor) 
	{
		// A single space keeps concatenated SQL fragments apart when no limit clause belongs in
		// the WHERE part.
		return " ";
	}
	
	
	@Override
	public void openConexao() throws SQLException, ClassNotFoundException 
	{
		// An open connection is reused, so this method can be called before every use.
		if (Database != null)
			if (!Database.isClosed())
			    return;
		
		Database = null;

		if (Banco.trim().equals(""))
			setPathServer(Servidor);
		else
		    setPathServer("jdbc:postgresql://"+Servidor+":"+Porta+"/"+Banco);
		
		Class.forName(getDriver());

		Database = DriverManager.getConnection(getPathServer(),Login,Senha);
		conectado = true;
		
		// Runs the parameters registered for each new connection, after Database is set.
		executeParamInOpenConnection(this);
	}
	
	@Override
	public IRecordSet getRecordSet(String sql,int resultSetType,int resultSetConcurrency,int maxRows)
	{
		// The model registers the record set, so it counts as a process and close() reaches it.
		return super.getRecordSet(sql, resultSetType, resultSetConcurrency, maxRows);
	}

	@Override
	public IRecordSet getRecordSet(String sql)
	{
		// Passes -1 for the result set type, concurrency and row limit.
		return getRecordSet(sql, -1, -1, -1);
	}
	

	@Override
	public String equalstr(String valor) 
	{
		String retorno = "";
		
		// A blank value becomes an IS NULL test, and otherwise quotes are doubled, so d'agua gives
		// " = 'd''agua' ".
		if (valor.trim().equals(""))
		    retorno = " is null ";
		else
		    retorno = " = '" + valor.replace("'", "''") + "' ";
		
		return retorno;
	}
	
	@Override
	public String getParameter(int Codigo, String Padrao) 
	{
		IRecordSet rst = null;
		String retorno = Padrao;
		
		// Returns Padrao when no row has the code; only the first row is read.
		rst = getRecordSet("select conteudo from parametros where codigo = " + this.toString(Codigo));
		
		if (rst.next())
		    retorno = rst.getString("conteudo");
		
		rst.close();
		
		return retorno;
	}
	
	@Override
	public String insertTop(String sql,int numrows)
	{
		// MySQL e PostgreSQL limitam as linhas com LIMIT no fim do comando.
		return sql + " LIMIT " + toString(numrows);
	}
    
	@Override
	public String getServidor() {
		return Servidor;
	}

	@Override
	public void setServidor(String servidor) {
		Servidor = servidor;
	}

	@Override
	public String getPorta() {
		return Porta;
	}

	@Override
	public void setPorta(String porta) {
		Porta = porta;
	}

	@Override
	public String getBanco() {
		return Banco;
	}

	@Override
	public void setBanco(String banco) {
		Banco = banco;
	}

	@Override
	public String getLogin() {
		return Login;
	}

	@Override
	public void setLogin(String login) {
		Login = login;
	}

	@Override
	public String getSenha() {
		return Senha;
	}

	@Override
	public void setSenha(String senha) {
		// The value returned by Funcoes.decriptpassw is stored, so getSenha does not return the
		// argument that was passed in.
		Senha = Funcoes.decriptpassw(senha);
	}

	@Override
	public String toString(Object pValor, int pTipoDado) 
	{
		String retorno ="";
		
		// Chooses the literal form by java.sql.Types code; NCLOB and BINARY values give an empty
		// string.
		switch (pTipoDado)
		{
		    case  Types.CHAR:	    // 1: 
		    case  Types.VARCHAR:   // 12:
		    case  Types.NCHAR:     // -15:
		    case  Types.NVARCHAR:  // -9:
		    	 retorno = toString(pValor.toString());
		    break;

		    case  Types.BIT:   	// -7: 
		    case  Types.BOOLEAN:	// 16:
		    	// Boolean.parseBoolean accepts only "true" in any case, so the value "1" becomes
		    	// "0".
		    	retorno = toString(Boolean.parseBoolean(pValor.toString()));
		    break;
		    
		    case  Types.TIME:    	// 92: 
			case  Types.DATE: 	    // 91:
			case  Types.TIMESTAMP:  // 93:
			    retorno = toString((Date) pValor);
			break;

			case  Types.DECIMAL:    // 3:
			case  Types.FLOAT:      // 6: 
			case  Types.NUMERIC:    // 2: 
			case  Types.INTEGER:    // 4: 
			case  Types.REAL:       // 7: 
			case  Types.SMALLINT:   // 5: 
			case  Types.TINYINT:    // -6: 
			case  Types.BIGINT:  	// -5: 
			   	retorno = pValor.toString();
			break;
			
			case  Types.NULL:       // 0: 
				 retorno = "NULL";
			break;
			
			case  Types.NCLOB:      // 2011:
			case  Types.BINARY:     // -2:
			break;
			
			default: retorno = pValor.toString();
		}

		return retorno;
	}
	
	
	@Override
	public String toString(String valor) 
	{
	   // A null string becomes a quoted literal through Funcoes.nulltostr, and embedded quotes are
	   // doubled.
	   return "'" + Funcoes.nulltostr(valor).replace("'", "''") + "'";
	}

	@Override
	public String toString(final long valor) 
	{
		return String.valueOf(valor);
	}
	
	@Override
	public String toString(double valor) 
	{
		return String.valueOf(valor);
	}
	
	@Override
	public String toString(int valor) 
	{
		return String.valueOf(valor);
	}

	@Override
	public String toString(float valor) 
	{
		return String.valueOf(valor);
	}

	@Override
	public String toString(Date pValor) 
	{
		return toString(pValor,false);
	}
	
	@Override
	public String toString(boolean valor) 
	{
		// Booleans are written as the digits 1 and 0, the same as getBoolean reads them back.
		if (valor)
		   return  "1";
		else
		   return  "0";
	}

	@Override
	public byte getTipoConexao() 
	{
		return this.getTipoBanco().getTipo();
	}

	public String getFormatoDataAnoMesDia() 
	{
		return formatoDataAnoMesDia;
	}
	
	public String getFormatoDataDiaMesAno() 
	{
		return formatoDataDiaMesAno;
	}

	
	@Override
	public void setConexao(Conexao obj)
	{
		// The password is copied as it is, without the decriptpassw step that setSenha applies.
		Servidor  = obj.getServidor();
		Porta     = obj.getPorta();
		Banco     = obj.getBanco();
		Login     = obj.getLogin();
		Senha     = obj.getSenha();
		conectado = obj.isConnected();
		Database  = obj.getDatabase();
	}

	@Override
	public boolean isConnected()
	{
		PreparedStatement stm = null;
		ResultSet rs          = null;
		
		// Only a connection marked as connected is checked with SELECT 1; if the check fails, the
		// flag is cleared and the Connection reference dropped.
		if (conectado)
		{
			try 
			{
				stm = Database.prepareStatement("SELECT 1");
				
				rs    = stm.executeQuery();
				
				rs.close();
				stm.close();
			} 
			catch (Exception ex) 
			{
				conectado = false;
				Database  = null;
			}
		}
		
		return conectado;
	}
	
	public static void main(String[] args) 
	{
		// Opens one connection using fixed local settings.
		ConPostgres objCon = new ConPostgres();
		
		try {
                objCon.Servidor = "localhost";
                objCon.Porta    = "5432";
                objCon.Banco    = "teste";
                objCon.Login    = "postgres";
                objCon.Senha    = "SENHA_AQUI";
                objCon.openConexao();

		} 
		catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getDescricaoConexao() 
	{
		return descricao;
	}

	@Override
	public void setDescricaoConexao(String descricao) 
	{
		 this.descricao = descricao;
	}

	@Override
	public String getLinkDataBase()
	{
		return ".";
	}
	
	
	@Override
	public String toString(Date pValor, boolean onlyDMY) 
	{
		Date  valor;
		
		// A null date is written as new Date(0).
		if (pValor == null)
			valor = new Date(0);
		else
			valor = pValor;
			
		String     retorno = "";
		
		if (onlyDMY == false)
		{
			 // A value with no time part gets 00:00:00 added, so both branches use the same
			 // YYYY/MM/DD HH24:MI:SS mask.
			 if (UtilDate.isDateOnly(valor))
			 {
				 SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
				 retorno = "to_timestamp('" + formatter.format(valor) + " 00:00:00', 'YYYY/MM/DD HH24:MI:SS')"; 
			 }	 
			 else
			 {
			     SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			     retorno = "to_timestamp('" + formatter.format(valor) + "', 'YYYY/MM/DD HH24:MI:SS')"; 
			 }
		}
		else
		{
	   	    // Writes only the day, leaving out the hour even when the value has one.
	   	    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	   	    retorno = "to_timestamp('" + formatter.format(valor) + "', 'YYYY/MM/DD')"; 
		}
		return retorno;
	}

	@Override
	public EnmBancoDadosTipo getTipoBanco()
	{
		return EnmBancoDadosTipo.POSTGRES;
	}

	@Override
	public RecordSetModel getNewRecordSet() {
		return new RstPostgres();
	}

}
