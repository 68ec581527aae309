/*
 * Implements the MySQL connection: it opens a JDBC Connection from the Servidor, Porta, Banco,
 * Login and Senha fields, runs transactions on it and turns Java values into SQL literals.
 * Database and conectado are shared state. openConexao fills them, getDatabase opens lazily before
 * handing Database out, and isConnected clears both when its probe fails so the next getDatabase
 * reconnects. Transactions go beginTrans, then commitTrans or roolbackTrans, and either of those
 * restores auto-commit. Row caps are appended by insertTop, and record sets come from
 * getNewRecordSet as RstMysql.
 */
package br.com.dravilio.db.mysql;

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

public class ConMysql extends ConnectionModel {

	/**
	 * Year-first pattern used by toString for DATE, TIME and TIMESTAMP values and for dates that
	 * carry a time part.
	 */
	private static final String formatoDataAnoMesDia = "yyyy/MM/dd HH:mm:ss";
	/**
	 * Day-first pattern, reachable only through getFormatoDataDiaMesAno; no literal built in this
	 * class uses it.
	 */
	private static final String formatoDataDiaMesAno = "dd/MM/yyyy HH:mm:ss";
	
	@Override
	public void beginTrans() {
		try {
			// Turning auto-commit off opens the transaction that commitTrans or roolbackTrans
			// ends; a SQLException here is only printed.
			Database.setAutoCommit(false);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void commitTrans() {
		try {
			// Acts only inside a transaction, so it does nothing in auto-commit mode; auto-commit
			// is switched back on after the commit so later statements commit by themselves.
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
			// Does nothing outside a transaction; after the rollback auto-commit is restored, and
			// a failure is only printed, whereas commitTrans rethrows.
			if (!Database.getAutoCommit()){
				Database.rollback();
				Database.setAutoCommit(true);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ConMysql getConexao() {
		return this;
	}

	@Override
	public Connection getDatabase() {
		try {
			// Opens on first use; if opening fails the error is printed and Database is returned
			// as it stands, which may be null.
			openConexao();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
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

	public static void main(String[] args) {
		// Opens a connection with whatever values a new instance holds and prints the NOME column
		// of each config_menu row.
		ConMysql objcon = new ConMysql();
		try {
			objcon.openConexao();
			IRecordSet rstAux = objcon.getRecordSet("select * from config_menu");
			while (rstAux.next()) {
				System.out.println(rstAux.getString("NOME"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void openConexao() throws SQLException, ClassNotFoundException {
		// An open connection is kept as is, so repeated calls don't reconnect.
		if (Database != null && !Database.isClosed())
			return;

		Database = null;
		String conexao = "";
		
		if (Porta.trim().equals("") && Banco.trim().equals("")) {
			conexao = Servidor.trim();
		}
		else {
			conexao = "jdbc:mysql://" + Servidor + ":" + Porta + "/" + Banco;
		}

		// ClassNotFoundException reaches the caller when the driver class can't be loaded.
		Class.forName("com.mysql.jdbc.Driver");
		Database = DriverManager.getConnection(conexao, Login, Senha);
		conectado = true;
	}

	@Override
	public String equalstr(String valor) {
		String retorno = "";
		// Builds the right side of a comparison: a blank or whitespace-only value means SQL NULL,
		// so "" gives " is null " and abc gives " = 'abc' ".
		if (valor.trim().equals("")) {
			retorno = " is null ";
		} else {
			retorno = " = " + toString(valor) + " ";
		}
		return retorno;
	}

	@Override
	public String getParameter(int Codigo, String Padrao) {
		String retorno = Padrao;
		// Codigo goes in unquoted through toString(int); only the first matching row is read, and
		// Padrao comes back when none matches.
		IRecordSet rst = getRecordSet("select conteudo from parametros where codigo = " + toString(Codigo));
		if (rst.next()) {
			retorno = rst.getString("conteudo");
		}
		rst.close();
		return retorno;
	}

	/**
	 * Example: select * from t with 10 gives select * from t LIMIT 10.
	 */
	@Override
	public String insertTop(String sql, int numrows) {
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
		// Senha stores the result of Funcoes.decriptpassw on the argument, so getSenha returns
		// that result, not the value passed in.
		Senha = Funcoes.decriptpassw(senha);
	}

	@Override
	public String toString(Object pValor, int pTipoDado) {
		String retorno = "";

		// Chooses the literal form by java.sql.Types code. Text types are quoted and escaped, and
		// numeric types use toString() as is. BINARY and NCLOB give an empty string, NULL gives
		// NULL whatever pValor is, and other codes fall back to toString(). Except for NULL,
		// BINARY and NCLOB, a null pValor throws NullPointerException.
		switch (pTipoDado) {
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.CHAR:
		case Types.VARCHAR:
			retorno = toString(pValor.toString());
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
		case Types.BINARY:
		case Types.NCLOB:
			break;
		case Types.NULL:
			retorno = "NULL";
			break;
		case Types.BOOLEAN:
			// Boolean.parseBoolean accepts only true in any letter case, so true gives 1, and any
			// other text, such as yes or 1, gives 0.
			retorno = toString(Boolean.parseBoolean(pValor.toString()));
			break;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			// pValor must be a Date or a Number of milliseconds, as SimpleDateFormat.format
			// requires; any other object throws IllegalArgumentException.
			SimpleDateFormat formatter = new SimpleDateFormat(getFormatoDataAnoMesDia());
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
		// Backslashes are doubled before single quotes, so a\b becomes 'a\\b' and it's becomes
		// 'it''s'.
		return "'" + Funcoes.nulltostr(valor).replace("\\", "\\\\").replace("'", "''") + "'";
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

		// A null date is written as the epoch, new Date(0), formatted in the default time zone,
		// not as SQL NULL.
		if (pValor == null) {
			valor = new Date(0);
		} else {
			valor = pValor;
		}

		String retorno = "";

		// When UtilDate.isDateOnly holds, only the day is formatted and the time is written as
		// 00:00:00.
		if (UtilDate.isDateOnly(valor)) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
			retorno = "'" + formatter.format(valor) + " 00:00:00'";
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat(getFormatoDataAnoMesDia());
			retorno = "'" + formatter.format(valor) + "'";
		}

		return retorno;
	}

	@Override
	public String toString(boolean valor) {
		// RstMysql.getBoolean reads these back as true only for 1.
		if (valor) {
			return "1";
		} else {
			return "0";
		}
	}

	@Override
	public byte getTipoConexao() {
		return this.getTipoBanco().getTipo();
	}

	public String getFormatoDataAnoMesDia() {
		return formatoDataAnoMesDia;
	}

	public String getFormatoDataDiaMesAno() {
		return formatoDataDiaMesAno;
	}

	@Override
	public void setConexao(Conexao obj) {
		Servidor = obj.getServidor();
		Porta = obj.getPorta();
		Banco = obj.getBanco();
		Login = obj.getLogin();
		Senha = obj.getSenha();
		conectado = obj.isConnected();
		// Takes the Connection returned by obj.getDatabase(), so both objects then work on that
		// one JDBC connection.
		Database = obj.getDatabase();
	}

	@Override
	public boolean isConnected() {
		PreparedStatement stm = null;
		ResultSet rs = null;
		// The SELECT 1 probe runs only while conectado is set; any failure clears conectado and
		// Database, so a later getDatabase opens a new connection.
		if (conectado) {
			try {
				stm = Database.prepareStatement("SELECT 1");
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
	public String toString(Date pValor, boolean onlyDMY) {
		// onlyDMY is ignored: the output depends only on whether the date carries a time part.
		return toString(pValor);
	}

	@Override
	public EnmBancoDadosTipo getTipoBanco() {
		return EnmBancoDadosTipo.MYSQL;
	}
	
	@Override
	public RecordSetModel getNewRecordSet() {
		return new RstMysql();
	}

}
