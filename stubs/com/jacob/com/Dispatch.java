/*
 * Answers ADODB calls by name through JDBC over UCanAccess instead of COM, so only the Connection,
 * Recordset, Fields and Field members handled here exist; any other name throws ComFailException,
 * where Jacob would reach whatever the COM object offers.
 */
package com.jacob.com;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Stand-in for Jacob's Dispatch, whose COM side needs Windows. It carries out the ADODB
 * Connection, Recordset, Fields and Field calls that the ADO classes make, over UCanAccess on the
 * Access file named by "Data Source=" in the connection string. A failed call throws
 * ComFailException, as Jacob does.
 */
public class Dispatch {

	private Objeto objeto;

	/**
	 * Only these two ADODB program ids build an object here, unlike Jacob, which creates any COM
	 * class registered under the given id.
	 */
	public Dispatch(String programId) {
		if (programId.equals("ADODB.Connection")) {
			objeto = new Conexao();
		} else if (programId.equals("ADODB.Recordset")) {
			objeto = new Recordset();
		} else {
			throw new ComFailException("Can't find program " + programId);
		}
	}

	public Dispatch(Dispatch dispatchToBeDisplaced) {
		objeto = dispatchToBeDisplaced.objeto;
	}

	private Dispatch(Objeto objeto) {
		this.objeto = objeto;
	}

	public static Variant call(Dispatch d, String name, Object... args) {
		try {
			return d.objeto.chamar(name, args);
		} catch (SQLException e) {
			throw new ComFailException(e.getMessage());
		}
	}

	public static Variant get(Dispatch d, String name) {
		return call(d, name);
	}

	public static void put(Dispatch d, String name, Object val) {
		call(d, name, val);
	}

	private static Object valor(Object arg) {
		return arg instanceof Variant ? ((Variant) arg).getValor() : arg;
	}

	private abstract static class Objeto {
		abstract Variant chamar(String nome, Object[] args) throws SQLException;
	}

	private static class Conexao extends Objeto {
		String connectionString = "";
		Connection database;

		Variant chamar(String nome, Object[] args) throws SQLException {
			if (nome.equals("ConnectionString")) {
				if (args.length > 0) {
					connectionString = (String) valor(args[0]);
				}
				return new Variant(connectionString);
			}
			if (nome.equals("Open")) {
				String arquivo = connectionString;
				for (String parte : connectionString.split(";")) {
					if (parte.trim().toLowerCase().startsWith("data source=")) {
						arquivo = parte.trim().substring("data source=".length());
					}
				}
				database = DriverManager.getConnection("jdbc:ucanaccess://" + arquivo);
				return new Variant(null);
			}
			if (nome.equals("State")) {
				return new Variant(database != null && !database.isClosed() ? 1 : 0);
			}
			if (nome.equals("Close")) {
				database.close();
				return new Variant(null);
			}
			// Runs the text only as an update and returns an empty Variant, unlike ADO's
			// Connection.Execute, which returns a Recordset for a query.
			if (nome.equals("Execute")) {
				Statement stm = database.createStatement();
				try {
					int registros = stm.executeUpdate((String) valor(args[0]));
					if (args.length > 1 && args[1] instanceof Variant) {
						((Variant) args[1]).setValor(Integer.valueOf(registros));
					}
				} finally {
					stm.close();
				}
				return new Variant(null);
			}
			if (nome.equals("BeginTrans")) {
				database.setAutoCommit(false);
				return new Variant(null);
			}
			if (nome.equals("CommitTrans")) {
				database.commit();
				database.setAutoCommit(true);
				return new Variant(null);
			}
			if (nome.equals("RollbackTrans")) {
				database.rollback();
				database.setAutoCommit(true);
				return new Variant(null);
			}
			throw new SQLException("ADODB.Connection has no " + nome);
		}
	}

	/**
	 * Keeps ADO's cursor: on a record, or at BOF before the first, or at EOF after the last.
	 */
	private static class Recordset extends Objeto {
		Statement stm;
		ResultSet rs;

		Variant chamar(String nome, Object[] args) throws SQLException {
			if (nome.equals("Open")) {
				Conexao conexao = (Conexao) ((Dispatch) valor(args[1])).objeto;
				stm = conexao.database.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				rs = stm.executeQuery((String) valor(args[0]));
				rs.next();
				return new Variant(null);
			}
			if (nome.equals("Close")) {
				rs.close();
				stm.close();
				return new Variant(null);
			}
			if (nome.equals("BOF")) {
				return new Variant(Boolean.valueOf(rs.isBeforeFirst() || !temLinhas()));
			}
			if (nome.equals("EOF")) {
				return new Variant(Boolean.valueOf(rs.isAfterLast() || !temLinhas()));
			}
			if (nome.equals("MoveFirst") || nome.equals("MoveLast")) {
				if (!(nome.equals("MoveFirst") ? rs.first() : rs.last())) {
					throw new SQLException("Either BOF or EOF is True");
				}
				return new Variant(null);
			}
			if (nome.equals("MoveNext") || nome.equals("MovePrevious")) {
				if (nome.equals("MoveNext") ? rs.isAfterLast() : rs.isBeforeFirst()) {
					throw new SQLException("Either BOF or EOF is True");
				}
				if (nome.equals("MoveNext")) {
					rs.next();
				} else {
					rs.previous();
				}
				return new Variant(null);
			}
			if (nome.equals("Fields")) {
				return new Variant(new Dispatch(new Fields(rs)));
			}
			throw new SQLException("ADODB.Recordset has no " + nome);
		}

		private boolean temLinhas() throws SQLException {
			return rs.isBeforeFirst() || rs.getRow() > 0 || rs.isAfterLast();
		}
	}

	private static class Fields extends Objeto {
		ResultSet rs;

		Fields(ResultSet rs) {
			this.rs = rs;
		}

		Variant chamar(String nome, Object[] args) throws SQLException {
			if (nome.equals("Count")) {
				return new Variant(rs.getMetaData().getColumnCount());
			}
			if (nome.equals("Item")) {
				return new Variant(new Dispatch(new Field(rs, ((Number) valor(args[0])).intValue() + 1)));
			}
			throw new SQLException("ADODB.Fields has no " + nome);
		}
	}

	private static class Field extends Objeto {
		ResultSet rs;
		int coluna;

		Field(ResultSet rs, int coluna) {
			this.rs = rs;
			this.coluna = coluna;
		}

		Variant chamar(String nome, Object[] args) throws SQLException {
			if (nome.equals("Name")) {
				return new Variant(rs.getMetaData().getColumnLabel(coluna));
			}
			if (nome.equals("Value")) {
				Object valor = rs.getObject(coluna);
				if (valor instanceof java.util.Date) {
					valor = new java.util.Date(((java.util.Date) valor).getTime());
				}
				return new Variant(valor);
			}
			throw new SQLException("ADODB.Field has no " + nome);
		}
	}
}
