/*
 * Wraps a JDBC ResultSet for the Access connection: cursor movement, typed getters that turn SQL
 * errors into default values, paging by a fixed line count, and a row count query. open prepares a
 * scroll-insensitive, read-only statement unless a type and concurrency are given, keeps the SQL
 * text in strSql for getSize, and passes the statement to the inherited open. The rs, stm, fields,
 * exceptions, maxRows, pagelines and dataInfo members come from RecordSetModel. Each getter
 * refreshes the current row before it reads a column. Paging maps page p to absolute row
 * p*pagelines+1.
 */
package br.com.dravilio.db.jmsaccess;

import br.com.dravilio.db.IConexao;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.db.RstCampos;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class RstJMsSql extends RecordSetModel {

	/**
	 * SQL text of the last open(conexao, sql); getSize wraps it in a COUNT query, and
	 * open(conexao, stm) sets it to an empty string.
	 */
	private String strSql;

	@Override
	public boolean isListexceptions() {
		return listexceptions;
	}

	@Override
	public boolean existExceptions() {
		// Checked first because exceptions is null while listing is off.
		if (listexceptions == false) {
			return false;
		}
		if (exceptions.size() > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void setListexceptions(boolean listexceptions) {
		// Turning listing on starts from an empty vector; turning it off throws away any
		// exceptions already collected.
		if (listexceptions) {
			if (exceptions == null) {
				exceptions = new Vector<Exception>();
			} else {
				exceptions.clear();
			}
		} else {
			exceptions = null;
		}
		this.listexceptions = listexceptions;
	}

	@Override
	public Vector<Exception> getExceptions() {
		return exceptions;
	}

	@Override
	public ResultSet getResultSet() {
		return rs;
	}

	@Override
	public RstCampos Fields(int indice) {
		return fields.get(indice);
	}

	@Override
	public int count() {
		// Counts columns, not rows; -1 means the metadata could not be read.
		int retorno = -1;
		try {
			retorno = rs.getMetaData().getColumnCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return retorno;
	}

	@Override
	public void open(IConexao conexao, String sql) {
		open(conexao, sql, -1, -1);
	}

	@Override
	public void open(IConexao conexao, String sql, int resultSetType, int resultSetConcurrency) {
		try {
			// Only the pair -1, -1 selects the defaults; if just one is -1, both values go to
			// prepareStatement as they are.
			if ((resultSetType == -1) & (resultSetConcurrency == -1)) {
				stm = conexao.getDatabase().prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			} else {
				stm = conexao.getDatabase().prepareStatement(sql, resultSetType, resultSetConcurrency);
			}
			strSql = sql;
			open(stm);
		} catch (SQLException ex) {
			// Recorded only while listing is on, then rethrown unchecked so the caller sees the
			// failure as well.
			if (listexceptions)
				exceptions.add(ex);
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void open(IConexao conexao, PreparedStatement stm) {
		try {
			this.stm = stm;
			this.strSql = "";
			open(stm);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}

	@Override
	public long getSize() {
		long retorno = (long) 0;
		ResultSet rst = null;
		PreparedStatement stmAux = null;
		try {
			try {
				// Runs a separate count on the same connection, e.g. "select * from t" becomes
				// "SELECT COUNT(*) AS TOTAL FROM (select * from t) AS TOTAL_SQL"; any error leaves
				// the result at 0.
				stmAux = rs.getStatement().getConnection().prepareStatement("SELECT COUNT(*) AS TOTAL FROM (" + strSql + ") AS TOTAL_SQL");
				if (maxRows > 0) {
					stmAux.setMaxRows(maxRows);
				}
				rst = stmAux.executeQuery();
				if (rst.next()) {
					retorno = rst.getLong("TOTAL");
				}
				stmAux.close();
				rst.close();
				stmAux = null;
				rst = null;
			} catch (Exception e) {
				try {
					stmAux.close(); // closes its result set too
				} catch (Exception e2) {
				}
				stmAux = null;
				rst = null;
			}
		} finally {
			stmAux = null;
			rst = null;
		}
		return retorno;
	}

	@Override
	public boolean first() {
		try {
			return rs.first();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isFirst() {
		try {
			return rs.isFirst();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isBeforeFirst() {
		try {
			return rs.isBeforeFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void beforeFirst() {
		try {
			rs.beforeFirst();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean last() {
		try {
			return rs.last();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isLast() {
		try {
			return rs.isLast();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isAfterLast() {
		try {
			return rs.isAfterLast();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void afterLast() {
		try {
			rs.afterLast();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean previous() {
		try {
			return rs.previous();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean next() {
		try {
			return rs.next();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean absolute(int row) {
		try {
			return rs.absolute(row);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public int getInt(String campo) {
		try {
			// The row is refreshed before each read; any SQLException returns 0, which cannot be
			// told apart from a stored 0.
			this.rs.refreshRow();
			return this.rs.getInt(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public PreparedStatement getStatement() {
		PreparedStatement retorno = null;
		try {
			retorno = (PreparedStatement) rs.getStatement();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return retorno;
	}

	@Override
	public short getShort(String campo) {
		try {
			this.rs.refreshRow();
			return this.rs.getShort(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object getObject(int pIndice) {
		try {
			this.rs.refreshRow();
			return this.rs.getObject(pIndice);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public String getString(String campo, boolean usaTrim) {
		try {
			this.rs.refreshRow();
			// A failed read returns an empty string, and the column value is passed through
			// Funcoes.nulltostr.
			return Funcoes.nulltostr(rs.getString(campo));
		} catch (SQLException ex) {
			ex.printStackTrace();
			return "";
		}
	}

	@Override
	public int getRow() throws SQLException {
		return rs.getRow();
	}

	/**
	 * Reads the date and the time parts of the column separately, joins them as "dd/MM/yyyy
	 * HH:mm:ss" text and parses that back. Unlike the other getters, this one throws SQLException.
	 */
	@Override
	public Date getDateTime(String campo) throws SQLException {
		String texto = "";
		this.rs.refreshRow();
		texto = UtilDate.format(this.rs.getDate(campo), "dd/MM/yyyy");
		this.rs.refreshRow();
		texto = texto + " " + UtilDate.format(this.rs.getTime(campo), "HH:mm:ss");
		return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
	}

	@Override
	public Date getDate(String campo) {
		// Returns the full date and time through getDateTime, or null on any error.
		try {
			this.rs.refreshRow();
			return getDateTime(campo);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean getBoolean(String campo) {
		try {
			this.rs.refreshRow();
			// True only when the column holds 1, matching the 1 and 0 that ConJMsAccess writes for
			// booleans.
			return this.rs.getInt(campo) == 1;
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public byte getByte(String campo) {
		try {
			this.rs.refreshRow();
			return this.rs.getByte(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public long getLong(String campo) {
		try {
			this.rs.refreshRow();
			return this.rs.getLong(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public double getDouble(String campo) {
		try {
			this.rs.refreshRow();
			return this.rs.getDouble(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public float getFloat(String campo) {
		try {
			this.rs.refreshRow();
			return this.rs.getFloat(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public void setPageLines(int lines) {
		pagelines = lines;
		this.setPage(0);
	}

	@Override
	public int getPageLines() {
		return pagelines;
	}

	@Override
	public boolean setPage(int page) {
		// With 10 lines, page 2 starts at absolute row 21; the result is false when that row is
		// past the end.
		absolute((page * pagelines) + 1);
		return !this.isAfterLast();
	}

	@Override
	public boolean lastPage() {
		// With 25 rows and 10 lines, last() reaches row 25, getPage gives (25-1)/10 = 2, and
		// setPage(2) moves to row 21.
		if (last()) {
			return setPage(getPage());
		} else {
			return false;
		}
	}

	@Override
	public boolean firstPage() {
		return setPage(0);
	}

	@Override
	public int getAbsolute() {
		try {
			return this.rs.getRow();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public int getPage() {
		// Returns -1 while the cursor is not on a row, and 0 when no page size is set; for
		// example, row 21 with 10 lines is page 2.
		try {
			if (rs.getRow() <= 0) {
				return -1;
			} else if (isAfterLast()) {
				return -1;
			} else if (isBeforeFirst()) {
				return -1;
			} else if (pagelines <= 0) {
				return 0;
			} else
				return (rs.getRow() - 1) / pagelines;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public int getMaxRows() {
		return maxRows;
	}

	@Override
	public void setMaxRows(int max) {
		maxRows = max;
	}

	@Override
	public void finalize() {
		// Closes the result set before its statement, and ignores errors so that one failed close
		// does not stop the other.
		try {
			if (rs != null && !rs.isClosed()) {
				rs.close();
			}
		} catch (Exception e) {
		}
		try {
			if (stm != null && !stm.isClosed()) {
				stm.close();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void disconnect() {
	}

	@Override
	public Date getDataInicio() {
		// The description, SQL, dates and status are all kept in dataInfo, not in this class.
		return this.dataInfo.getDataInicio();
	}

	@Override
	public void setDataInicio(Date dataInicio) {
		this.dataInfo.setDataInicio(dataInicio);
	}

	@Override
	public String getDescricao() {
		return this.dataInfo.getDescricao();
	}

	@Override
	public void setDescricao(String descricao) {
		this.dataInfo.setDescricao(descricao);
	}

	@Override
	public String getSql() {
		return this.dataInfo.getSql();
	}

	@Override
	public void setSql(String sql) {
		this.dataInfo.setSql(sql);
	}

	@Override
	public Date getDataAtualizacao() {
		return this.dataInfo.getDataAtualizacao();
	}

	@Override
	public void setDataAtualizacao(Date data) {
		this.dataInfo.setDataAtualizacao(data);
	}

	@Override
	public String getStatus() {
		return this.dataInfo.getStatus();
	}

}
