/*
 * Oracle version of the project's ConnectionModel. It opens a JDBC connection lazily, runs
 * transactions by switching auto-commit, and writes Java values as Oracle SQL literals for queries
 * built as text. Each method that needs the database goes through openConexao. openConexao reuses
 * an open Connection; otherwise it builds a new one from Servidor, Porta, Banco, Login and Senha
 * and replays the session statements set up by the constructor. Row limits use rownum inside
 * WHERE, and getNewRecordSet pairs this connection with RstOracle.
 */
package br.com.dravilio.db.oracle;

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

public class ConOracle extends ConnectionModel {

	public ConOracle() {
		this(null);
	}

	/**
	 * A null set installs three session statements that run after each connect: the MM/DD/YYYY
	 * HH24:MI:SS date format, and NLS_COMP=LINGUISTIC with NLS_SORT=BINARY_CI, which make
	 * comparisons and sorts case-insensitive. A non-null set replaces them entirely.
	 */
	public ConOracle(HashSet<String> paramInOpenConnection) {
		setDriver("oracle.jdbc.driver.OracleDriver");
		if (paramInOpenConnection == null) {
			addParamInOpenConnection("alter session set nls_date_format = 'MM/DD/YYYY HH24:MI:SS'");
			addParamInOpenConnection("alter session set NLS_COMP=LINGUISTIC");
			addParamInOpenConnection("alter session set NLS_SORT=BINARY_CI");
		} else
			setParamInOpenConnection(paramInOpenConnection);
	}

	@Override
	public void beginTrans() {
		try {
			// Auto-commit off marks an open transaction; commitTrans and roolbackTrans act only in
			// that state and turn auto-commit back on. A failure here is only printed.
			Database.setAutoCommit(false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void commitTrans() {
		try {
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
	public ConOracle getConexao() {
		return this;
	}

	@Override
	public Connection getDatabase() {
		// Connect errors are printed, not thrown, so the returned Connection can be null or closed
		// when opening failed.
		try {
			openConexao();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return Database;
	}

	@Override
	public void setConexao(Conexao obj) {
		// Takes over the settings and the Connection of another Conexao instead of opening one, so
		// both then work through that same Connection and its transaction state.
		Servidor = obj.getServidor();
		Porta = obj.getPorta();
		Banco = obj.getBanco();
		Login = obj.getLogin();
		Senha = obj.getSenha();
		Database = obj.getDatabase();
		conectado = obj.isConnected();
	}

	@Override
	public byte getTipoConexao() {
		return getTipoBanco().getTipo();
	}

	@Override
	public String getTopSelect(String valor) {
		// Oracle has no TOP in the select list, so this is blank and the limit goes into WHERE;
		// getTopWhere("10") gives " rownum <= 10 and ", which needs another condition after it.
		return " ";
	}

	@Override
	public String getTopWhere(String valor) {
		return " rownum <= " + valor + " and ";
	}

	@Override
	public void openConexao() throws SQLException, ClassNotFoundException {
		if ((Database != null) && !Database.isClosed())
			return;
		abreConexao();
	}

	private void abreConexao() throws SQLException, ClassNotFoundException {
		Database = null;
		conectado = true;
		Class.forName(getDriver());
		System.out.println("Conexao:" + Servidor.trim());
		if (Database == null) {
			// With Porta and Banco both blank, Servidor is used as a full JDBC URL. Otherwise a
			// thin URL is built, e.g. "dbhost", "1521", "ORCL" gives
			// jdbc:oracle:thin:@dbhost:1521:ORCL; Porta and Banco are not trimmed there.
			if (Porta.trim().equals("") && Banco.trim().equals("")) {
				setPathServer(Servidor.trim());
				Database = DriverManager.getConnection(getPathServer(),
						Login.trim(), Senha.trim());
			} else {
				setPathServer("jdbc:oracle:thin:@" + Servidor.trim() + ":"
						+ Porta + ":" + Banco);
				Database = DriverManager.getConnection(getPathServer(),
						Login.trim(), Senha.trim());
			}
		}
		// Session statements run on every fresh connection, so a reconnect after isConnected
		// dropped the Connection gets the same date format and comparison rules.
		Database.setAutoCommit(true);
		executeParamInOpenConnection(this);
	}

	protected void setNumeroDeCursores(String numero) {

		// numero goes into the statement as is; a SQLException while running it is ignored.
		String strsql = "ALTER SYSTEM SET OPEN_CURSORS = " + numero;

		try {
			openConexao();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		PreparedStatement pS = null;
		try {
			pS = Database.prepareStatement(strsql);
			pS.executeUpdate();
		} catch (SQLException e) {
			return;
		} finally {
			try {
				pS.close();
			} catch (SQLException e) {
				System.out
						.println("Erro ao fechar o Prepared Statement Conexao.executeSQL");
			}
			pS = null;
		}

	}

	@Override
	public String equalstr(String valor) {

		// Blank or whitespace-only input gives an empty literal; other input keeps its spaces and
		// has quotes doubled, e.g. O'Neil gives " = 'O''Neil' ". A null valor throws
		// NullPointerException.
		String retorno = "";
		// Trim remove os espacos em branco no inicio e no final da String
		if (valor.trim().equals(""))
			retorno = " = '' ";
		else
			retorno = " = '" + valor.replace("'", "''") + "' ";
		return retorno;
	}

	@Override
	public String getParameter(int Codigo, String Padrao) {
		// Padrao is returned when parametros has no row for Codigo; only the first row is read.
		String retorno = Padrao;
		IRecordSet rst = getRecordSet("select conteudo from parametros where codigo = "
				+ this.toString(Codigo));
		if (rst.next()) {
			retorno = rst.getString("conteudo");
		}
		rst.close();

		return retorno;
	}

	@Override
	public String insertTop(String sql, int numrows) {

		int whereIndex = 0;
		int endIndex = sql.length();
		int keywordIndex = -1;
		String top = "";

		// Puts "rownum <= numrows" into the first " WHERE " (case-insensitive), with the
		// conditions ending at the earliest " ORDER ", " GROUP " or " HAVING ". E.g. "select *
		// from t where a=1 order by b" with 5: whereIndex 15+7=22 points at "a=1", endIndex 25 at
		// " order ", giving "select * from t where (a=1) and  rownum <= 5 order by b". "select *
		// from t" gives "select * from t WHERE  rownum <= 5".
		whereIndex = sql.toUpperCase().indexOf(" WHERE ");
		keywordIndex = sql.toUpperCase().indexOf(" ORDER ");
		if ((keywordIndex < endIndex) && (keywordIndex > -1))
			endIndex = keywordIndex;

		keywordIndex = sql.toUpperCase().indexOf(" GROUP ");
		if ((keywordIndex < endIndex) && (keywordIndex > -1))
			endIndex = keywordIndex;

		keywordIndex = sql.toUpperCase().indexOf(" HAVING ");
		if ((keywordIndex < endIndex) && (keywordIndex > -1))
			endIndex = keywordIndex;

		if (whereIndex < 0) {
			whereIndex = endIndex;
			top = " WHERE ";
		} else
			whereIndex = whereIndex + 7;

		top += " rownum <= " + toString(numrows);
		if (endIndex == sql.length()) {
			if (endIndex == whereIndex) {
				return sql + top;
			} else {
				return sql.substring(0, whereIndex) + "("
						+ sql.substring(whereIndex) + ") and " + top;
			}
		} else {
			// rownum goes into the WHERE, before ORDER, GROUP or HAVING.
			if (endIndex == whereIndex) {
				return sql.substring(0, endIndex) + top + sql.substring(endIndex);
			} else {
				return sql.substring(0, whereIndex) + "("
						+ sql.substring(whereIndex, endIndex) + ") and " + top + sql.substring(endIndex);
			}
		}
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
		// Stores what Funcoes.decriptpassw returns for the argument, not the argument itself.
		Senha = Funcoes.decriptpassw(senha);
	}

	@Override
	public String toString(Object pValor, int pTipoDado) {
		// Picks the literal form by java.sql.Types code. pValor must be non-null for every type
		// except NULL, BINARY, NCLOB and the three date types.
		String retorno = "";
		switch (pTipoDado) {
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.CHAR:
		case Types.VARCHAR:
			retorno = this.toString(pValor.toString());
			break;

		case Types.TINYINT:
		case Types.BIGINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.FLOAT:
		case Types.REAL:
			retorno = pValor.toString();
			break;

		// tipos binarios e NCLOB retornam texto vazio
		case Types.BINARY:
		case Types.NCLOB:
			break;

		case Types.NULL:
			retorno = "NULL";
			break;

		case Types.BOOLEAN:
			retorno = this.toString(Boolean.parseBoolean(pValor.toString()));
			break;

		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			Date data = null;
			// Anything that is not a java.util.Date, null included, reaches toString(Date,
			// boolean) as null and is written as new Date(0).
			if (pValor instanceof Date) {
				data = (Date) pValor;
			}
			retorno = toString(data);
			break;

		default:
			retorno = pValor.toString();
			break;
		}
		return retorno;
	}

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
	public String toString(Date pValor, boolean onlyDMY) {
		Date valor;
		if (pValor == null) {
			valor = new Date(0);
		} else {
			valor = pValor;
		}
		String retorno = "";
		// onlyDMY drops the time, a value UtilDate.isDateOnly accepts gets an explicit 00:00:00,
		// and other values keep seconds but lose milliseconds. Each branch passes a mask matching
		// its text, so nls_date_format does not affect the result.
		if (onlyDMY) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			retorno = "to_date('" + formatter.format(valor)
					+ "', 'YYYY/MM/DD')";
		} else if (UtilDate.isDateOnly(valor)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			retorno = "to_date('" + formatter.format(valor)
					+ " 00:00:00', 'YYYY/MM/DD HH24:MI:SS')";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy/MM/dd HH:mm:ss");
			retorno = "to_date('" + formatter.format(valor)
					+ "', 'YYYY/MM/DD HH24:MI:SS')";
		}
		return retorno;
	}

	@Override
	public String toString(boolean valor) {
		// Booleans are stored as 1 and 0, which RstOracle.getBoolean reads back.
		return (valor ? "1" : "0");
	}

	@Override
	public boolean isConnected() {
		PreparedStatement stm = null;
		ResultSet rs = null;
		// Probes with SELECT 1 FROM DUAL only while flagged connected. Any failure clears the flag
		// and drops the Connection, so the next openConexao opens a new one.
		if (conectado) {
			try {
				stm = Database
						.prepareStatement("SELECT 1 FROM DUAL");
				rs = stm.executeQuery();
				rs.close();
				stm.close();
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
	public void setDescricaoConexao(String descricao) {
		this.descricao = descricao;
	}

	@Override
	public String getLinkDataBase() {
		return ".";
	}

	@Override
	public EnmBancoDadosTipo getTipoBanco() {
		return EnmBancoDadosTipo.ORACLE;
	}

	@Override
	public RecordSetModel getNewRecordSet() {
		return new RstOracle();
	}
}
