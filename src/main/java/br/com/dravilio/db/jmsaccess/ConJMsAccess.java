/*
 * Connects the shared connection model to an Access database file through the JDBC-ODBC bridge,
 * runs transactions by switching auto-commit, and writes Java values as SQL literals in the syntax
 * this database takes. The connection settings and the Database connection are fields inherited
 * from ConnectionModel. openConexao reuses a live Database or builds a new one from those
 * settings, and getDatabase calls it on every use. beginTrans turns auto-commit off, and
 * commitTrans or roolbackTrans act only while it is off, then turn it back on. Queries are read
 * through the RstJMsSql objects that getNewRecordSet returns.
 */
package br.com.dravilio.db.jmsaccess;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.ConnectionModel;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConJMsAccess extends ConnectionModel {

	/**
	 * Exposed through getFormatoDataAnoMesDia and getFormatoDataDiaMesAno; the literal builders
	 * below use their own patterns.
	 */
	private final static String formatoDataAnoMesDia = "yyyy/MM/dd HH:mm:ss";
	private final static String formatoDataDiaMesAno = "dd/MM/yyyy HH:mm:ss";

	@Override
	public void beginTrans() {
		try {
			Database.setAutoCommit(false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void commitTrans() {
		try {
			// When auto-commit is already on, for example with no earlier beginTrans, nothing is
			// committed and no error is raised.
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
			// Same guard as commitTrans; after the rollback, auto-commit is turned back on so
			// later statements commit on their own.
			if (!Database.getAutoCommit()) {
				Database.rollback();
				Database.setAutoCommit(true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// Metodos que retornam itens de ConexaoModel
	@Override
	public ConJMsAccess getConexao() {
		return this;
	}

	@Override
	public Connection getDatabase() {
		// Opens or reopens the connection on every call; if opening fails, the error is only
		// printed and the current Database, possibly null, is returned.
		try {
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
		return " top " + valor + " ";
	}

	@Override
	public String getTopWhere(String valor) {
		return " ";
	}

	@Override
	public void openConexao() throws SQLException, ClassNotFoundException {
		// A connection that is still open is reused; a closed one is dropped and replaced.
		if (Database != null) {
			if (!Database.isClosed()) {
				return;
			}
		}
		Database = null;

		// carrega o driver JDBC-ODBC
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		String conexao = "";
		// With a blank Banco, Servidor is taken as a complete JDBC URL and sent with Login and
		// Senha. Otherwise Servidor and Banco are joined with no separator to form the file path,
		// so Servidor must end with one, as "C:/" plus "param.mdb" in main.
		if (Banco.trim().equals("")) {
			Database = DriverManager.getConnection(Servidor.trim(), Login, Senha);
		} else {
			conexao = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};" + "DBQ=" + Servidor + Banco;
			Database = DriverManager.getConnection(conexao);
		}
	}

	/**
	 * Manual check: opens the sample file through Conexao, prints two columns of the first
	 * operadores row, then closes the record set and the connection.
	 */
	public static void main(String[] args) throws SQLException, ClassNotFoundException {
		Conexao con = new Conexao();
		con.setTipoConexao(EnmBancoDadosTipo.JMSACESS.getTipo());
		con.setServidor("C:/");
		con.setBanco("param.mdb");
		con.openConexao();
		IRecordSet rst = con.getRecordSet("select * from operadores");
		if (rst.next()) {
			System.out.println(rst.getInt("CODIGO"));
			System.out.println(rst.getString("DESCRICAO"));
		}
		rst.close();
		con.close();
	}

	@Override
	public String equalstr(String valor) {
		String retorno = "";
		// Blank or whitespace-only text gives " is null ", so an empty value matches NULL columns;
		// "abc" gives " = 'abc' ".
		if (valor.trim().equals("")) {
			retorno = " is null ";
		} else {
			retorno = " = " + toString(valor) + " ";
		}
		return retorno;
	}

	@Override
	public String getParameter(int Codigo, String Padrao) {
		// Padrao is returned unchanged when no parametros row has this codigo.
		String retorno = Padrao;
		IRecordSet rst = getRecordSet("select conteudo from parametros where codigo = " + toString(Codigo));
		if (rst.next()) {
			retorno = rst.getString("conteudo");
		}
		rst.close();
		return retorno;
	}

	@Override
	public String insertTop(String sql, int numrows) {
		int x = 0;
		// TOP is put after the first "SELECT " in any letter case, so "select a from t" with 5
		// becomes "select  TOP 5 a from t"; with no "SELECT ", indexOf gives -1 and the text is
		// split after its sixth character.
		x = sql.toUpperCase().indexOf("SELECT ");
		return sql.substring(0, 7 + x) + " TOP " + toString(numrows) + " " + sql.substring(7 + x);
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
		// Stores the result of Funcoes.decriptpassw, not the argument, so getSenha returns the
		// changed value; setConexao copies the password without this step.
		Senha = Funcoes.decriptpassw(senha);
	}

	@Override
	public String toString(Object pValor, int pTipoDado) {
		String retorno = "";
		// Text is quoted and escaped, numbers are written as they are, BINARY and NCLOB give an
		// empty string, and BOOLEAN gives 1 only for the text "true" in any case. Date types are
		// quoted in year/month/day order, unlike the #-delimited form of toString(Date).
		switch (pTipoDado) {
		case java.sql.Types.CHAR:
		case java.sql.Types.VARCHAR:
		case java.sql.Types.NCHAR:
		case java.sql.Types.NVARCHAR:
			retorno = toString(pValor.toString());
			break;
		case java.sql.Types.TINYINT:
		case java.sql.Types.BIGINT:
		case java.sql.Types.FLOAT:
		case java.sql.Types.DECIMAL:
		case java.sql.Types.NUMERIC:
		case java.sql.Types.INTEGER:
		case java.sql.Types.SMALLINT:
		case java.sql.Types.REAL:
			retorno = pValor.toString();
			break;
		case java.sql.Types.BINARY:
		case java.sql.Types.NCLOB:
			break;
		case java.sql.Types.NULL:
			retorno = "NULL";
			break;
		case java.sql.Types.BOOLEAN:
			retorno = toString(Boolean.parseBoolean(pValor.toString()));
			break;
		case java.sql.Types.DATE:
		case java.sql.Types.TIME:
		case java.sql.Types.TIMESTAMP:
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			retorno = "'" + formatter.format(pValor) + "'";
			break;
		default:
			retorno = pValor.toString();
			break;
		}
		return retorno;
	}

	@Override
	public String toString(String valor) {
		// Single quotes are doubled, so O'Neil becomes 'O''Neil'.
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
		Date valor;
		// A null date is written as the epoch instant, not as NULL.
		if (pValor == null) {
			valor = new Date(0);
		} else
			valor = pValor;
		String retorno = "";
		// A date with no time part gets an explicit midnight; both forms are month/day/year
		// between # signs.
		if (UtilDate.isDateOnly(valor)) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
			retorno = "#" + formatter.format(valor) + " 00:00:00#";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			retorno = "#" + formatter.format(valor) + "#";
		}
		return retorno;
	}

	@Override
	public String toString(boolean valor) {
		// Booleans are stored as 1 and 0, which RstJMsSql.getBoolean reads back by comparing with
		// 1.
		if (valor) {
			return "1";
		} else {
			return "0";
		}
	}

	@Override
	public byte getTipoConexao() {
		return getTipoBanco().getTipo();
	}

	public String getFormatoDataAnoMesDia() {
		return formatoDataAnoMesDia;
	}
	
	public String getFormatoDataDiaMesAno() {
		return formatoDataDiaMesAno;
	}

	@Override
	public void setConexao(Conexao obj) {
		// Copies the settings field by field and takes whatever connection obj.getDatabase()
		// returns, so no new connection is opened here.
		Servidor = obj.getServidor();
		Porta = obj.getPorta();
		Banco = obj.getBanco();
		Login = obj.getLogin();
		Senha = obj.getSenha();
		Database = obj.getDatabase();
	}

	@Override
	public boolean isConnected() {
		// Returns false when there is no connection, when it is closed, or when the check itself
		// fails.
		if (Database != null) {
			try {
				return !Database.isClosed();
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public String getDescricaoConexao() {
		return this.descricao;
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
		// The output depends only on whether the date has a time part, not on onlyDMY.
		return this.toString(pValor);
	}

	@Override
	public EnmBancoDadosTipo getTipoBanco() {
		return EnmBancoDadosTipo.JMSACESS;
	}

	@Override
	public RecordSetModel getNewRecordSet() {
		return new RstJMsSql();
	}

}
