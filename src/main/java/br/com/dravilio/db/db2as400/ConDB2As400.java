/*
 * Connects to a DB2 for IBM i database through the IBM Toolbox JDBC driver and turns Java values
 * into SQL literal text for statements built elsewhere. openConexao builds the URL from the
 * Servidor, Banco, Login and Senha fields inherited from ConnectionModel, splits an optional
 * schema off Banco and sends SET SCHEMA once connected. The transaction methods switch auto-commit
 * on the shared Database connection, so commit and rollback only act after beginTrans. The
 * toString overloads quote strings, write booleans as 1/0 and dates as to_date calls, row limits
 * are appended by insertTop, and reads go through RstConDB2As400.
 */
package br.com.dravilio.db.db2as400;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.core.SQLCreator;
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

public class ConDB2As400 extends ConnectionModel {

	/**
	 * Schema taken from the part of Banco after the "/", upper-cased; while it stays empty no SET
	 * SCHEMA is sent.
	 */
	private String 		schema 				= "";
	/**
	 * Month-first pattern, returned as it is by getFormatoDataAnoMesDia.
	 */
	private static final String formatoDataAnoMesDia = "MM/dd/yyyy HH:mm:ss";
	private static final String formatoDataDiaMesAno = "dd/MM/yyyy HH:mm:ss";

	public ConDB2As400() {	}

	@Override
	public void beginTrans() {
		try {
			// Turning auto-commit off is what opens the transaction. An error here is only
			// printed, so auto-commit keeps its previous value and the later commit or rollback
			// becomes a no-op.
			Database.setAutoCommit(false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void commitTrans() {
		try {
			// Without a prior beginTrans auto-commit is still on and nothing is committed; after a
			// commit, auto-commit is restored so later statements commit on their own.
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
			// Same guard as commitTrans: the rollback happens only inside a transaction, and
			// auto-commit is switched back on afterwards.
			if (!Database.getAutoCommit()) {
				Database.rollback();
				Database.setAutoCommit(true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ConDB2As400 getConexao() {
		return this;
	}

	@Override
	public Connection getDatabase() {
		try {
			// Opens the connection on demand; errors are printed, not thrown, so the returned
			// Database can be null when the connection fails.
			openConexao();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		return Database;
	}

	@Override
	public String getTopSelect(String valor) {
		// Sem TOP: o limite vai no fim do comando (insertTop).
		return " ";
	}
	
	@Override
	public String getTopWhere(String valor) {
		return " ";
	}	

	@Override
	public void openConexao() throws SQLException, ClassNotFoundException {

		// An open connection is reused, so repeated calls neither reconnect nor send SET SCHEMA
		// again.
		if (Database != null && !Database.isClosed()) {
			return;
		}

		Database = null;
		String conexao = null;

		// For example "BANCO01/dados_teste" gives Banco "BANCO01" and schema "DADOS_TESTE". Banco
		// is overwritten, so a later reconnect finds no slash and keeps the schema already stored
		// in the field.
		String[] splitNomeBD = Banco.split( "[/]" );
		if (splitNomeBD.length > 1) {
			schema = splitNomeBD[1].toUpperCase();
			Banco  = splitNomeBD[0];
		}

		if( Banco.trim().equals("") ){
			conexao  = Servidor;
		} else {
			conexao  = "jdbc:as400://" + Servidor + "/" + Banco; //os prefixos jdbc: e as400: sempre são obrigatórios
		}
		// Loads the driver class; a missing driver jar reaches the caller as
		// ClassNotFoundException.
		Class.forName("com.ibm.as400.access.AS400JDBCDriver");
		Database = DriverManager.getConnection(conexao, Login, Senha);

		// conectado is the flag that isConnected later checks with a probe query.
		conectado = true;

		if (!schema.equals("")) {
			executeSQL("SET SCHEMA " + schema);
		}
	}

	@Override
	public String equalstr(String valor) {
		String retorno = "";
		// Blank or whitespace-only text becomes " is null " so it can follow a column name in a
		// WHERE clause; other text is quoted with its single quotes doubled, so O'Neil gives =
		// 'O''Neil'.
		if( valor.trim().equals("") ){
			retorno  = " is null ";
		} else {
			retorno  = " = '" + valor.replace("'", "''") + "' ";
		}
		return retorno;
	}

	@Override
	public String getParameter(int Codigo, String Padrao) {

		String retorno = Padrao;

		// Reads one value from the parametros table by numeric code. When no row matches, Padrao
		// is returned unchanged, and when several match, the first row read wins.
		IRecordSet rst = getRecordSet("select conteudo from parametros where codigo = " + toString( Codigo )  );
		if (rst.next()){
			retorno = rst.getString("conteudo");
		}
		rst.close();

		return retorno;
	}

	@Override
	public String insertTop(String sql, int numrows) {

		// O DB2 limita as linhas com FETCH FIRST no fim do comando.
		return sql + " FETCH FIRST " + toString( numrows ) + " ROWS ONLY";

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
		// Stores the value returned by Funcoes.decriptpassw rather than the argument itself, and
		// getSenha returns that stored value.
		Senha = Funcoes.decriptpassw(senha);
	}

	@Override
	public String toString(Object pValor, int pTipoDado) {

		String retorno = "";
		// Maps a java.sql.Types code to literal text: date types go to toString(Date), text is
		// quoted, numbers use their toString(), booleans become 1/0 and NULL becomes the keyword.
		// BINARY and NCLOB give an empty string.
		switch (pTipoDado) {
			case Types.TIME:
			case Types.DATE:
			case Types.TIMESTAMP:
				retorno = toString((Date) pValor);
				break;
			case Types.BINARY:
			case Types.NCLOB:
				break;
			case Types.NCHAR:
			case Types.NVARCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
				retorno = toString(pValor.toString());
				break;
			case Types.NULL:
				retorno = "NULL";
				break;
			case Types.TINYINT:
				retorno = pValor.toString();
				break;
			case Types.SMALLINT:
			case Types.INTEGER:
			case Types.BIGINT:
			case Types.FLOAT:
			case Types.REAL:
			case Types.DECIMAL:
			case Types.NUMERIC:
				retorno = pValor.toString();
				break;
			case Types.BOOLEAN:
			case Types.BIT:
				// Boolean.parseBoolean is true only for "true", ignoring case, so a Boolean true
				// or the text "TRUE" gives 1, while the text "1" gives 0.
				retorno = toString(Boolean.parseBoolean(pValor.toString()));
				break;
			default:
				retorno = pValor.toString();
		}

		return retorno;
	}

	@Override
	public String toString(String valor) {
		// Wraps the value in single quotes and doubles each quote inside it, so it's becomes
		// 'it''s'.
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
	public String toString(java.util.Date pValor) {
		return toString(pValor, false);
	}

	@Override
	public String toString(boolean valor) {
		// Booleans are written as 1/0; RstConDB2As400.getBoolean reads them back by treating 1 as
		// true.
		if( valor ){
			return "1";
		}else{
			return "0";
		}
	}

	@Override
	public byte getTipoConexao() {
		return getTipoBanco().getTipo();
	}

	public String getFormatoDataAnoMesDia() {
		return ConDB2As400.formatoDataAnoMesDia;
	}

	public String getFormatoDataDiaMesAno() {
		return ConDB2As400.formatoDataDiaMesAno;
	}

	@Override
	public void setConexao(Conexao obj) {
		// Takes over the other connection's settings, flag, schema and connection object, so
		// openConexao reuses that connection for as long as it stays open.
		Servidor 		= obj.getServidor();
		Porta  			= obj.getPorta();
		Banco  			= obj.getBanco();
		Login  			= obj.getLogin();
		Senha  			= obj.getSenha();
		conectado 		= obj.isConnected();
		Database 		= obj.getDatabase();
		schema 			= obj.getSchema();
	}

	public String getSchema() {
		return schema;
	}

	@Override
	public boolean isConnected() {
		PreparedStatement stm = null;
		ResultSet rs = null;
		
		// Probes with a one-row query on sysibm.sysdummy1. Any failure clears the flag and drops
		// Database, so the next getDatabase opens a new connection. No query is run while
		// conectado is already false.
		if( conectado ) {
			try {
				stm = Database.prepareStatement("SELECT 1 as t FROM sysibm.sysdummy1");
				rs  = stm.executeQuery();
				rs.close();
				stm.close();
			}catch( Exception ex) {
				conectado = false;
				Database  = null;
			}			
		}
		
		return conectado;
	}

	public static void main(String[] args) {
		// Demo: opens a connection, prints every PRODUTOS row, then writes one product row.
		Conexao con = new Conexao();
		con.setTipoConexao( EnmBancoDadosTipo.IBM_DB2_AS400.getTipo() );
		try {

			con.setServidor("10.1.0.201");
			con.setPorta("50000");
			con.setBanco("BANCO01/dados_teste");
			con.setLogin("usuario");
			con.setSenha("<SENHA>");
			con.openConexao();

			//************************************** leitura ***************************************//
			SQLCreator sql = new SQLCreator( "PRODUTOS" );
			sql.addCampo( "*" );
			IRecordSet rst = con.getRecordSet( sql.getSelect() );
			while( rst.next() ) {
				System.out.println( rst.getInt( "PRODUTO_ID" ) + " - " + rst.getString( "DESCRICAO_COMPLETA" ) );
			}
			rst.close();

			//************************************** grava  ***************************************//
			sql.initialize();
			sql.addCampo( "PRODUTO_ID"			, con.toString( 	789 		), true );
			sql.addCampo( "DESCRICAO_REDUZIDA"	, con.toString( 	"PROD 789"  ) );
			sql.addCampo( "DESCRICAO_COMPLETA"	, con.toString( 	"PRODUTO 789 - TESTE" 	) );
			sql.addCampo( "MARGEM_TEORICA" 		, con.toString(	 	0 			) );
			sql.addCampo( "PESO_VARIAVEL" 		, con.toString( 	0   		) );
			sql.addCampo( "PRE_PESADO" 			, con.toString( 	true		) );
			sql.addCampo( "QTD_DECIMAL" 		, con.toString(	 	true		) );
			sql.addCampo( "MERCADOLOGICO1" 		, con.toString( 	123			) );
			sql.addCampo( "MERCADOLOGICO2" 		, con.toString( 	12345		) );
			sql.addCampo( "MERCADOLOGICO3" 		, con.toString( 	0     		) );
			sql.addCampo( "MERCADOLOGICO4" 		, con.toString( 	0  			) );
			sql.addCampo( "MERCADOLOGICO5" 		, con.toString(	 	0  			) );
			sql.addCampo( "VAS_PRODUTO_ID" 		, con.toString( 	0			) );
			sql.addCampo( "VAS_SEQUENCIA" 		, con.toString( 	0     		) );
			sql.addCampo( "SITUACAO" 		    , con.toString( 	"A"			) );
			sql.addCampo( "FORNECEDOR" 		    , con.toString( 	  1 		) );
			sql.addCampo( "DATAALTERACAO"		, con.toString( 	new Date()	) );
			sql.addCampo( "FATOR" 		        , con.toString( 	0     		) );
			sql.addCampo( "KIT" 		        , con.toString( 	0  			) );
			sql.addCampo( "EMITEETIQUETA" 		, con.toString(	 	true  		) );
			sql.addCampo( "TRANSFERE" 		    , con.toString( 	0 			) );
			sql.addCampo( "OBS" 		        , con.toString( 	"TESTE" 	) );
			sql.addCampo( "ASSINA" 		        , con.toString( "AAAAAAAAAAAAAAAAAAAAAAAA" 	) );
			sql.addCampo( "CODIGOINTEGRACAO"	, con.toString( 	"PRD789"  	) );

			// The result of sql.getExiste chooses between an UPDATE and an INSERT built from the
			// same fields.
			if( sql.getExiste( con ) ){
				con.executeSQL( sql.getUpdate() );
			}else{
				con.executeSQL( sql.getInsert() );
			}
			System.out.println( "DATA ATUAL: " + UtilDate.format( UtilDate.now(con), "dd/MM/yyyy HH:mm:ss SSS" ) );

		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public String getDescricaoConexao() {
		return descricao;
	}

	@Override
	public void setDescricaoConexao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String getLinkDataBase() {
		return ".";
	}

	@Override
	public String toString(Date pValor, boolean onlyDMY) {
		Date valor = null;
		// A null date is written as new Date(0), the epoch start, formatted in the JVM's default
		// time zone.
		if (pValor == null) {
			valor = new Date(0);
		} else {
			valor = pValor;
		}

		String retorno = "";
		if (!onlyDMY) {
			// A date without a time part is written with 00:00:00, any other date with its hours,
			// minutes and seconds, and milliseconds are dropped. With onlyDMY only the year, month
			// and day go into the literal.
			if (UtilDate.isDateOnly(valor)) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
				retorno = "to_date('" + formatter.format(valor) + " 00:00:00', 'YYYY/MM/DD HH24:MI:SS')";
			} else {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				retorno = "to_date('" + formatter.format(valor) + "', 'YYYY/MM/DD HH24:MI:SS')";
			}
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			retorno = "to_date('" + formatter.format(valor) + "', 'YYYY/MM/DD')";
		}
		return retorno;
	}

	@Override
	public EnmBancoDadosTipo getTipoBanco() {
		return EnmBancoDadosTipo.IBM_DB2_AS400;
	}

	@Override
	public RecordSetModel getNewRecordSet() {
		return new RstConDB2As400();
	}

}
