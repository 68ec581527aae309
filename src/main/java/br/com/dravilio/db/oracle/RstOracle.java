/*
 * Wraps the ResultSet of an Oracle PreparedStatement as the project's record set. The open
 * overloads prepare or take a statement, keep the SQL in dataInfo and pass the statement to the
 * inherited open. Cursor moves and typed getters call the ResultSet directly. They print any
 * SQLException and return a neutral value such as false, 0 or null, and most stamp dataInfo's
 * update time in a finally block. Paging is built on absolute row moves. disconnect swaps the live
 * result for an in-memory copy, so reading goes on after the statement is closed.
 */
package br.com.dravilio.db.oracle;

import br.com.dravilio.db.IConexao;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.db.RstCampos;
import br.com.dravilio.util.UtilDate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import javax.sql.rowset.CachedRowSet;

import oracle.jdbc.rowset.OracleCachedRowSet;

public class RstOracle extends RecordSetModel {

	/**
	 * indica se o recordset ja foi desconectado da conexao
	 */
	private boolean disconnected = false;

	/**
	 * -1 in either field means the driver's default type or concurrency; open stores whatever it
	 * was given.
	 */
	private int resultSetType = -1;
	private int resultSetConcurrency = -1;

	@Override
	public boolean existExceptions() {
		// Reports exceptions only while listing is on and at least one was collected.
		if (!listexceptions)
			return false;
		else if (exceptions.size() > 0)
			return true;
		else
			return false;
	}

	/**
	 * @return the listexceptions
	 */
	@Override
	public boolean isListexceptions() {
		return listexceptions;
	}

	/**
	 * @param listexceptions
	 *            the listexceptions to set
	 */
	@Override
	public void setListexceptions(boolean listexceptions) {
		// Enabling creates or empties the list; disabling sets it to null, so getExceptions then
		// returns null.
		if (listexceptions) {
			if (exceptions == null)
				exceptions = new Vector<Exception>();
			else
				exceptions.clear();
		} else
			exceptions = null;
		this.listexceptions = listexceptions;
	}

	/**
	 * @return the exceptions
	 */
	@Override
	public Vector<Exception> getExceptions() {
		return exceptions;
	}

	@Override
	public RstCampos Fields(int indice) {
		return fields.get(indice);
	}

	@Override
	public int count() {

		int retorno = -1;
		try {
			// Counts the result's columns, not its rows; -1 when the metadata cannot be read.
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
			this.resultSetType = resultSetType;
			this.resultSetConcurrency = resultSetConcurrency;
			// The plain prepareStatement is used only when both are -1. A failure to prepare is
			// printed and rethrown unchecked, so the caller cannot carry on without a statement.
			if ((resultSetType == -1) & (resultSetConcurrency == -1))
				stm = conexao.getDatabase().prepareStatement(sql);
			else
				stm = conexao.getDatabase().prepareStatement(sql, resultSetType,
						resultSetConcurrency);
			dataInfo.setSql(sql);
			open(conexao, stm);
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void open(IConexao conexao, PreparedStatement stm) {
		this.stm = stm;
		open(stm);
	}

	@Override
	public long getSize() {
		long totalRows = 0;
		ResultSet rstAux = null;
		// Re-runs the stored SQL on a separate scroll-insensitive, read-only statement and reads
		// the row number at its last row, leaving this record set's cursor where it was. The query
		// thus runs a second time. An empty result gives 0, and any SQL error gives -1.
		try {
			// call absolute move to last
			rstAux = stm.getConnection()
					.prepareStatement(dataInfo.getSql(), ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY).executeQuery();
			rstAux.last();
			totalRows = rstAux.getRow();
			// move default to first
			rstAux.beforeFirst();
		} // fim try
		catch (SQLException ex) {
			return -1;
		} finally {
			try {
				if (rstAux != null)
					rstAux.getStatement().close(); // closes its result set too
			} catch (Exception e) {
			}
		}
		dataInfo.setDataAtualizacao(UtilDate.now());
		return totalRows;
	}

	@Override
	public boolean first() {
		try {
			return rs.first();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean isFirst() {
		try {
			return rs.isFirst();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean isBeforeFirst() {
		try {
			return rs.isBeforeFirst();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public void beforeFirst() {
		try {
			rs.beforeFirst();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean last() {
		try {
			return rs.last();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean isLast() {
		try {
			return rs.isLast();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean isAfterLast() {
		try {
			return rs.isAfterLast();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public void afterLast() {
		try {
			rs.afterLast();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean previous() {
		try {
			return rs.previous();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean next() {
		try {
			// Unlike the other moves this catches any Exception, so next before open, with rs
			// still null, returns false instead of throwing.
			return rs.next();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean absolute(int row) {
		try {
			return rs.absolute(row);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public int getInt(String campo) {
		try {
			return rs.getInt(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public PreparedStatement getStatement() {
		PreparedStatement retorno = null;
		try {
			retorno = (PreparedStatement) rs.getStatement();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return retorno;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return retorno;
	}

	@Override
	public short getShort(String campo) {
		try {
			return rs.getShort(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public Object getObject(int pIndice) {
		try {
			// Index is 1-based as in JDBC; this getter leaves the update time alone.
			return rs.getObject(pIndice);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public int getRow() throws SQLException {
		// Unlike getAbsolute, errors here reach the caller.
		dataInfo.setDataAtualizacao(UtilDate.now());
		return rs.getRow();
	}

	@Override
	public Date getDateTime(String campo) throws SQLException {
		// Builds text from the column's date part and time part and parses it back, so the result
		// keeps seconds but loses milliseconds.
		String texto = UtilDate.format(rs.getDate(campo), "dd/MM/yyyy") + " "
				+ UtilDate.format(rs.getTime(campo), "HH:mm:ss");
		dataInfo.setDataAtualizacao(UtilDate.now());
		return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
	}

	@Override
	public Date getDate(String campo) {
		try {
			// Any failure in getDateTime, checked or not, gives null.
			return getDateTime(campo);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public boolean getBoolean(String campo) {
		try {
			// True only for the value 1; SQL NULL reads as 0 and so as false. This matches
			// ConOracle.toString(boolean), which writes 1 and 0.
			return rs.getInt(campo) == 1;
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public byte getByte(String campo) {
		try {
			return rs.getByte(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public long getLong(String campo) {
		try {
			return rs.getLong(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public double getDouble(String campo) {
		try {
			return rs.getDouble(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public float getFloat(String campo) {
		try {
			return rs.getFloat(campo);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public void setPageLines(int lines) {
		// Changing the page size also moves the cursor to the first row.
		pagelines = lines;
		setPage(0);
	}

	@Override
	public int getPageLines() {
		return pagelines;
	}

	@Override
	public boolean setPage(int page) {
		dataInfo.setDataAtualizacao(UtilDate.now());
		// Pages start at 0: with 20 lines, page 2 goes to row 41. A page past the end leaves the
		// cursor after the last row and returns false, and with pagelines 0 every page maps to row
		// 1.
		absolute(page * pagelines + 1);
		return !isAfterLast();
	}

	@Override
	public boolean lastPage() {
		// Moves to the last row, then to the start of its page. E.g. 45 rows with 20 lines:
		// getPage gives (45-1)/20 = 2, so the cursor lands on row 41. An empty result returns
		// false.
		if (last()) {
			return setPage(getPage());
		}
		return false;
	}

	@Override
	public boolean firstPage() {
		return setPage(0);
	}

	@Override
	public int getAbsolute() {
		try {
			return rs.getRow();
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public int getPage() {
		try {
			// -1 means there is no current row; a page size of 0 or less puts every row on page 0.
			if (rs.getRow() <= 0)
				return -1;
			else if (isAfterLast())
				return -1;
			else if (isBeforeFirst())
				return -1;
			else if (pagelines <= 0)
				return 0;
			else
				return (rs.getRow() - 1) / pagelines;
		} catch (SQLException e) {
			e.printStackTrace();
			return 0;
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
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
		// Closes the result and the statement if they are still open, ignoring any failure.
		try {
			if (rs != null)
				if (!rs.isClosed())
					rs.close();
		} catch (Exception e) {
		}
		try {
			if (stm != null)
				if (!stm.isClosed())
					stm.close();
		} catch (Exception e) {
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public ResultSet getResultSet() {
		return rs;
	}

	@Override
	public void disconnect() {
		// The flag is set before copying, so a failed copy is not tried again.
		if (disconnected)
			return;
		disconnected = true;
		try {
			CachedRowSet wrs = new OracleCachedRowSet();
			// populate reads the rows of rs into memory, and cursor moves keep working afterwards
			// because a CachedRowSet is scrollable.
			wrs.populate(rs);
			rs.close();
			rs = wrs;
			// The closed statement is kept, so close() still closes it and tells the listeners.
			stm.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public Date getDataInicio() {
		// These accessors delegate to dataInfo, which holds the SQL, the description, the start
		// time and the last update time.
		return dataInfo.getDataInicio();
	}

	@Override
	public void setDataInicio(Date dataInicio) {
		dataInfo.setDataInicio(dataInicio);
	}

	@Override
	public String getDescricao() {
		return dataInfo.getDescricao();
	}

	@Override
	public void setDescricao(String descricao) {
		dataInfo.setDescricao(descricao);
	}

	@Override
	public String getSql() {
		return dataInfo.getSql();
	}

	@Override
	public void setSql(String sql) {
		dataInfo.setSql(sql);
	}

	@Override
	public Date getDataAtualizacao() {
		return dataInfo.getDataAtualizacao();
	}

	@Override
	public void setDataAtualizacao(Date data) {
		dataInfo.setDataAtualizacao(data);
	}

	@Override
	public String getStatus() {
		return dataInfo.getStatus();
	}

	public static void main(String[] args) {
		String arg = "x                                ";

		System.out.println(arg.length());
	}

}
