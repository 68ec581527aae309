/*
 * Holds a SQL Server connection that works through JDBC. The static block reads the date format
 * for SQL text once, when the class loads. The constructor picks the driver and the statements run
 * after each connect. openConexao builds the connection lazily, and getDatabase calls it every
 * time. The transaction methods switch the shared Database's autocommit off and back on. The
 * toString overloads turn Java values into SQL literals, and other methods use them when they
 * build SQL text.
 */
package br.com.dravilio.db.mssqlserver;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.ConnectionModel;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;
import br.com.visualmix.generico.conexao.Application;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;

public class ConMsSql extends ConnectionModel {
	
	private static final String formatoDataAnoMesDia =  "yyyy/MM/dd HH:mm:ss";
	private static final String formatoDataDiaMesAno =  "dd/MM/yyyy HH:mm:ss";		
	private static String formatoPadrao = "yyyy/MM/dd";
	private static String formatoParametro = "yyyy/MM/dd";
	/**
	 * Becomes true only when the parameter comes back non-empty, and getFormatoData checks it. A
	 * null or empty parameter therefore falls back to formatoPadrao.
	 */
	private static boolean carregadoParametroData = false;
	static {
		try {
			formatoParametro = Application.getInstance().getParametro("GERAL.FORMATODATASQL");
			if (formatoParametro != null && !formatoParametro.equals("")) {
				carregadoParametroData = true;
			}
		} catch (Exception err) {
			// se nao achar o parametro setado um valor padrao.
			formatoParametro = "yyyy/MM/dd";
		}
	}
	
	public ConMsSql() {
		this(null);
	}
	
	/**
	 * A null set installs the default READ UNCOMMITTED statement. A given set replaces it
	 * entirely, so a caller who still wants that isolation level must include it.
	 */
	public ConMsSql(HashSet<String> paramInOpenConnection ) {
		
		setDriver("com.microsoft.sqlserver.jdbc.SQLServerDriver");
		if( paramInOpenConnection == null ){
			addParamInOpenConnection("SET TRANSACTION ISOLATION LEVEL READ UNCOMMITTED;");
		}
		else
			setParamInOpenConnection( paramInOpenConnection );
		
	}
		
	@Override
	public void beginTrans() {
		try {
			// Database must already be open, for example through getDatabase. Commit and rollback
			// act only while autocommit is off, and both turn it back on.
			Database.setAutoCommit(false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void commitTrans() {
		try {
			// Outside a transaction autocommit is already on, so this does nothing.
			if (!Database.getAutoCommit()) {
				Database.commit();
				Database.setAutoCommit(true);
			}
		} catch (SQLException e) {
			// Desfaz a transacao e avisa quem chamou: os dados nao foram gravados.
			roolbackTrans();
			throw new RuntimeException(e);
		}
	}

	@Override
	public void roolbackTrans() {
		try {
			if (!Database.getAutoCommit()) {
				Database.rollback();
				Database.setAutoCommit(true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public ConMsSql getConexao(){
		return this;
	}

	@Override
	public Connection getDatabase() {
		// Errors are only printed, so the result may be null or the old closed connection.
		try {
			this.openConexao();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		return Database;
	}

	@Override
	public String getTopSelect(String valor) {
		// SQL Server limits rows inside the select list, so getTopWhere gives only a blank.
		return " top " + valor + " ";
	}

	@Override
	public String getTopWhere(String valor) {
		return " ";
	}

	@Override
	public void openConexao() throws SQLException, ClassNotFoundException {
		
		// Database is cleared first so that a failed getConnection leaves null behind, not the
		// stale closed connection.
		if( Database == null || Database.isClosed() ){
			Database = null;
			Class.forName( getDriver() );

			// Sem porta e banco, o servidor já contém a URL completa da conexão.
			if( Porta.trim().equals("") && Banco.trim().equals("") ){
				setPathServer(Servidor.trim());
				Database = DriverManager.getConnection(getPathServer(), Login, Senha);
			}
			else {
				setPathServer("jdbc:sqlserver://" + Servidor + ":" + Porta + ";" +
											"databaseName=" + Banco + ";user=" + Login + ";" + 
											"password=" + Senha + ";" );
				Database = DriverManager.getConnection(getPathServer());
			}
			// Executa a lista de parametros para iniciar a conexão.
			executeParamInOpenConnection( this );
			conectado = true;
		}
		
	}

	@Override
	public String equalstr(String valor) {
		String retorno = "";
		// A blank value is taken as NULL. "" yields " is null ", while "abc" yields " = 'abc' ".
		if( valor.trim().equals("") )
			retorno = " is null ";
		else
			retorno = " = " + toString(valor) + " ";
		return retorno;
	}

	@Override
	public String getParameter(int Codigo, String Padrao) {
		String retorno = Padrao;
		// The code is written through toString(int), so it goes in unquoted. Padrao is kept when
		// no row matches.
		IRecordSet rst = getRecordSet("select conteudo from parametros where codigo = " + toString( Codigo ));
		if( rst.next() ){
			retorno = rst.getString("conteudo");
		}
		rst.close();
		return retorno;
	}

	@Override
	public String insertTop(String sql, int numrows) {
		int x = 0;
		// The sql must contain "SELECT " with the trailing space, and the first match is used.
		// Adding 7 skips that word. "select a from t" with 5 gives "select  TOP 5 a from t".
		x = sql.toUpperCase().indexOf("SELECT ");
		return sql.substring(0, 7 +x) + " TOP " + toString(numrows) + " " + sql.substring(7+x);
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

	/**
	 * Seta a senha já descriptografada.
	 * @param senha
	 */
	@Override
	public void setSenha(String senha) {
		// The stored value is the result of decriptpassw, and getSenha returns it. setConexao
		// copies obj.getSenha() without this call.
		Senha = Funcoes.decriptpassw(senha);
	}

	/**
	 * Interpreta o objeto que representa o dado em uma string formatada a ser enviada
	 * para o banco de dados.
	 * O tipo de dado deve ser o definido em java.sql.Types.
	 * @param pValor
	 * @param pTipoDado
	 * @return
	 */
	@Override
	public String toString(Object pValor, int pTipoDado) {
		String retorno = "";
		// BIT and BOOLEAN go through Boolean.parseBoolean: "true" in any case gives "1", and any
		// other text gives "0". Text types are quoted with escaping. BINARY and NCLOB give an
		// empty string. Date types must be java.util.Date. Every case except NULL calls
		// pValor.toString(), so a null value throws there.
		switch( pTipoDado ){
			case Types.TINYINT:
			case Types.BIGINT:
			case Types.NUMERIC:
			case Types.INTEGER:
			case Types.DECIMAL:
			case Types.SMALLINT:
				retorno = pValor.toString();
				break;
			case Types.FLOAT:
			case Types.REAL:
				retorno = pValor.toString();
				break;
			case Types.BIT:
			case Types.BOOLEAN:				
				retorno = toString(Boolean.parseBoolean( pValor.toString() ));
				break;
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.VARCHAR:
			case Types.CHAR:
				retorno = toString(pValor.toString());
				break;
			case Types.BINARY:
			case Types.NCLOB:
				break;
			case Types.DATE:
			case Types.TIME:
			case Types.TIMESTAMP:
				retorno = toString((Date) pValor );
				break;

			case Types.NULL:
			retorno = "NULL";
				break;
			default:
				retorno = pValor.toString();
				break;
		}
		return retorno;
	}
	/**
	 * Retorna uma string formatada para ordem SQL.
	 * A string é encapada por apostrofes e os apostrofes no texto
	 * são dobrados para manter a integridade do valor pesquisado.
	 * ex: Texto abc'def será alterado para 'abc''def'
	 */
	@Override
	public String toString(String valor) {
		return "'" + Funcoes.nulltostr(valor).replace("'", "''") + "'";
	}
	@Override
	public String toString(long valor) {
		return String.valueOf(valor);
	}
	@Override
	public String toString(double valor) {
		return String.valueOf(valor);
	}
	@Override
	public String toString(int valor) {
		return String.valueOf(valor);
	}
	@Override
	public String toString(float valor) {
		return String.valueOf(valor);
	}
	@Override
	public String toString(Date pValor) {
		return toString(pValor, false);
	}
	@Override
	public String toString( boolean valor) {
		// Booleans become 1 and 0, which suits SQL Server bit columns.
		if( valor )
			return "1";
		return "0";
	}
	@Override
	public byte getTipoConexao() {
		return EnmBancoDadosTipo.MSSQLSERVER.getTipo();
	}
	public String getFormatoDataAnoMesDia() {
		return formatoDataAnoMesDia;
	}
	public String getFormatoDataDiaMesAno() {
		return formatoDataDiaMesAno;
	}
	@Override
	public void setConexao( Conexao obj ){
		Servidor = obj.getServidor();
		Porta = obj.getPorta();
		Banco = obj.getBanco(); 
		Login = obj.getLogin();
		Senha = obj.getSenha();
		conectado = obj.isConnected();
		Database = obj.getDatabase();
	}
	@Override
	public boolean isConnected(){
		// The check runs only while the flag is set. A closed connection clears the flag. An
		// exception also drops Database, so openConexao will reconnect later.
		if ( conectado )
		{
			try {
				if (Database.isClosed()) {
					System.out.println("isConnected: O Banco esta desconectado.");
					conectado = false;
				}
			} catch (Exception ex) {
				conectado = false;
				Database = null;
			}
		}
		return conectado;		
	}
	
	@Override
	public String getDescricaoConexao() {
		return descricao;
	}
	
	@Override
	public void setDescricaoConexao( String descricao ) {
		this.descricao = descricao;
	}
	
	@Override
	public String toString(Date pValor, boolean onlyDMY){
		String retorno = "";
		Date valor = null;
		
		// A null date becomes Date(0), the epoch, and not SQL NULL.
		if( pValor == null )
			valor = new Date(0);
		else 
			valor = pValor;
			
		// Usa sempre o formato de data configurado na montagem do sql.
		if( !onlyDMY){
			// Date-only values get a literal " 00:00:00", so the text always carries a time part.
			// With the default format that text is "'yyyy/MM/dd 00:00:00'".
			if( UtilDate.isDateOnly( valor ) ){
				SimpleDateFormat formatter = new SimpleDateFormat( getFormatoData() );
				retorno = "'" + formatter.format(valor) + " 00:00:00'";
			}
			else {
				SimpleDateFormat formatter = new SimpleDateFormat( getFormatoData()+ " HH:mm:ss");
				retorno = "'" + formatter.format(valor) + "'";				
			}
		}
		else {
			// onlyDMY leaves the time out entirely.
			SimpleDateFormat formatter = new SimpleDateFormat( getFormatoData() );
			retorno = "'" + formatter.format(valor) + "'";
		}
				
		return retorno;

	}
	/**
	 * The configured pattern is used only if it was loaded non-empty. Otherwise "yyyy/MM/dd" is
	 * used.
	 */
	private String getFormatoData(){
		if( carregadoParametroData )
			return formatoParametro;
		return formatoPadrao;
	}
	@Override
	public EnmBancoDadosTipo getTipoBanco() {
		return EnmBancoDadosTipo.MSSQLSERVER;
		
	}
	
	@Override
	public String getLinkDataBase(){
		// This is the separator used in SQL Server's database.schema.table names.
		return ".dbo.";
	}
	
	@Override
	public RecordSetModel getNewRecordSet() {
		// RstMsSql is the record set type that goes with this connection.
		return new RstMsSql();
	}
}
