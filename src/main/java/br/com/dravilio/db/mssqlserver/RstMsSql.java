/*
 * Wraps a JDBC ResultSet for SQL Server queries behind the RecordSetModel contract. The open
 * overloads prepare a statement from SQL text, optionally with a result-set type and concurrency,
 * store the SQL in dataInfo and pass the statement on. Cursor moves and typed getters delegate to
 * the inherited rs field. They catch SQLException, print it, add it to the exceptions vector when
 * listing is on, and return a default (false, 0 or null) instead of throwing. Most calls stamp
 * dataInfo's update time in a finally block, so it records the last access. Paging is worked out
 * from pagelines over absolute row numbers, and getSize counts rows by re-running the stored SQL.
 */
package br.com.dravilio.db.mssqlserver;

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

public class RstMsSql extends RecordSetModel {

	@Override
	public boolean existExceptions() {
		// When listing is off, setListexceptions has set exceptions to null, so the flag must be
		// checked before the vector is touched.
		if(!listexceptions){
			return false;
		}
		if(exceptions.size()>0){
			return true;
		}
		return false;
	}

	@Override
	public boolean isListexceptions() {
		return listexceptions;
	}

	@Override
	public void setListexceptions(boolean listexceptions) {
		// Turning listing on reuses and empties an existing vector rather than replacing it.
		// Turning it off drops the vector, which is why every add elsewhere is guarded by the
		// flag.
		if (listexceptions) {
			if (exceptions == null) {
				exceptions = new Vector<>();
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
		// A value of -1 tells the caller the metadata could not be read; the failure is otherwise
		// only recorded and printed.
		int retorno = -1;
		try {
			retorno = rs.getMetaData().getColumnCount();
		} catch (SQLException e) {
			if (this.listexceptions) {
				exceptions.add(e);
			}
			e.printStackTrace();
		}
		return retorno;
	}

	@Override
	public void open(IConexao conexao, String sql) {
		// The pair -1, -1 makes the four-argument open call the driver's default prepareStatement.
		open(conexao, sql, -1, -1);
	}

	@Override
	public void open(IConexao conexao, String sql, int resultSetType,
			int resultSetConcurrency) {
		Date datai = new Date();
		try {
			// Both values must be -1 to take the plain path. If only one is -1, the three-argument
			// prepareStatement receives that -1 unchanged.
			if (resultSetType == -1 & resultSetConcurrency == -1) {
				stm = conexao.getDatabase().prepareStatement(sql);
			} else {
				stm = conexao.getDatabase().prepareStatement(sql,
						resultSetType, resultSetConcurrency);
			}
			// The SQL is kept in dataInfo so getSize can later prepare and run the same text
			// again.
			dataInfo.setSql(sql);
			this.open(conexao, stm);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
			// After recording and printing, the failure is rethrown unchecked, so callers of open
			// do see it, unlike the cursor methods.
			throw new RuntimeException(ex);
		}
		// log queries that take longer than two seconds
		long tempo = (new Date().getTime() - datai.getTime());
		// Queries slower than 2000 ms are printed with their elapsed time. A query that fails
		// throws before this.
		if (tempo > (1000 * 2)) {
			// For example, a query that took 2500 ms prints "2500" followed by its SQL text.
			System.out.println(Funcoes.format(tempo, "#####0") + " " + sql);
		}
	}

	@Override
	public void open(IConexao conexao, PreparedStatement stm) {
		try {
			// stm is stored before delegating, so getSize and finalize can reach it even if the
			// delegate throws.
			this.stm = stm;
			this.open(stm);
		} catch (Exception ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
			// The exception is rethrown unchanged once it has been recorded.
			throw ex;
		}
	}

	@Override
	public long getSize() {

		// counts the rows by re-running the query on a scrollable result set
		long totalRows = 0;
		ResultSet rstAux = null;
		try {
			// This needs stm from an earlier open, because its connection runs the copy. The new
			// statement is scroll-insensitive and read-only, so last() works whatever type rs was
			// opened with, and rs itself is not moved.
			rstAux = stm
					.getConnection()
					.prepareStatement(dataInfo.getSql(), ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY).executeQuery();
			rstAux.last();
			// With 42 rows, last() lands on row 42 and getRow returns 42.
			totalRows = rstAux.getRow();
			rstAux.beforeFirst();
		} catch (SQLException ex) {
			// A failure returns -1 without adding to the exception list and without stamping the
			// update time; the finally block still closes what was opened.
			return -1;

		} finally {
			try {
				if (rstAux != null) {
					rstAux.getStatement().close(); // closes its result set too
				}
			} catch (Exception ex2) {
			}
		}
		dataInfo.setDataAtualizacao(UtilDate.now());
		return totalRows;
	}

	@Override
	public boolean first() {
		try {
			// A false result can mean an empty result or an error; only existExceptions, when
			// listing is on, tells them apart.
			return rs.first();
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public boolean isFirst() {
		try {
			return rs.isFirst();
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public boolean isBeforeFirst() {
		try {
			return rs.isBeforeFirst();
		} catch (SQLException e) {
			if (this.listexceptions) {
				exceptions.add(e);
			}
			e.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public void beforeFirst() {
		try {
			rs.beforeFirst();
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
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
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public boolean isLast() {
		try {
			return rs.isLast();
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public boolean isAfterLast() {
		try {
			return rs.isAfterLast();
		} catch (SQLException e) {
			if (this.listexceptions) {
				exceptions.add(e);
			}
			e.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public void afterLast() {
		try {
			rs.afterLast();
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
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
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public boolean next() {
		try {
			return rs.next();
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public boolean absolute(int row) {
		try {
			// JDBC rows are 1-based, and a negative row counts back from the end.
			return rs.absolute(row);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public int getInt(String campo) {
		try {
			// Both a failure and an SQL NULL give 0 here.
			return rs.getInt(campo);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return 0;
	}

	@Override
	public PreparedStatement getStatement() {
		PreparedStatement retorno = null;
		try {
			// The cast requires the statement that produced rs to be a PreparedStatement.
			retorno = (PreparedStatement) rs.getStatement();
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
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
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}

		return 0;
	}

	@Override
	public Object getObject(int indice) {
		try {
			// The index is a 1-based JDBC column number. This getter does not stamp the update
			// time.
			return rs.getObject(indice);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	public int getRow() throws SQLException {
		// Unlike the other getters, this one lets SQLException reach the caller.
		dataInfo.setDataAtualizacao(UtilDate.now());
		return rs.getRow();

	}

	@Override
	public Date getDateTime(String campo) throws SQLException {
		// The value is rebuilt from the date part and the time part as text and parsed back, so
		// precision ends at whole seconds.
		String texto = UtilDate.format(rs.getDate(campo), "dd/MM/yyyy") + " "
				+ UtilDate.format(rs.getTime(campo), "HH:mm:ss");
		dataInfo.setDataAtualizacao(UtilDate.now());
		return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
	}

	@Override
	public Date getDate(String campo) {
		try {
			// The returned Date carries the time of day as well. Any failure, including a parse
			// error, yields null.
			return getDateTime(campo);
		} catch (Exception ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return null;
	}

	@Override
	public boolean getBoolean(String campo) {
		try {
			// Only exactly 1 counts as true, so 2, -1 and NULL (read as 0) all give false.
			return rs.getInt(campo) == 1;
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	@Override
	public byte getByte(String campo) {
		try {
			return rs.getByte(campo);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return 0;
	}

	@Override
	public long getLong(String campo) {
		try {
			return rs.getLong(campo);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return 0;
	}

	@Override
	public double getDouble(String campo) {
		try {
			return rs.getDouble(campo);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return 0;
	}

	@Override
	public float getFloat(String campo) {
		try {
			return rs.getFloat(campo);
		} catch (SQLException ex) {
			if (this.listexceptions) {
				exceptions.add(ex);
			}
			ex.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return 0;
	}

	@Override
	public void setPageLines(int lines) {
		pagelines = lines;
		// Changing the page size moves the cursor back to row 1.
		setPage(0);
	}

	@Override
	public int getPageLines() {
		return pagelines;
	}

	@Override
	public boolean setPage(int page) {
		dataInfo.setDataAtualizacao(UtilDate.now());
		// With pagelines 10, page 2 calls absolute(21). The result of absolute is ignored; a row
		// past the end leaves the cursor after the last row, so isAfterLast decides the return
		// value.
		absolute((page * pagelines) + 1);
		return !isAfterLast();
	}

	@Override
	public boolean lastPage() {
		// With 25 rows and pagelines 10, last() moves to row 25, getPage gives (25 - 1) / 10 = 2,
		// and setPage moves to row 21. An empty result returns false at once.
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
			if (this.listexceptions) {
				exceptions.add(e);
			}
			e.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return 0;
	}

	@Override
	public int getPage() {
		try {
			// getRow is 0 when there is no current row, so before-first, after-last and empty
			// results all report -1.
			if (rs.getRow() <= 0) {
				return -1;
			}
			if (this.isAfterLast()) {
				return -1;
			}
			if (this.isBeforeFirst()) {
				return -1;
			}
			// A page size of zero or less would divide by zero, so every row is treated as page 0.
			if (pagelines <= 0) {
				return 0;
			}
			// Row 21 with pagelines 10 gives (21 - 1) / 10 = 2.
			return (rs.getRow() - 1) / pagelines;
		} catch (SQLException e) {
			if (this.listexceptions) {
				exceptions.add(e);
			}
			e.printStackTrace();
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		// On SQLException the result is 0, not the -1 used for positions off the rows.
		return 0;
	}

	@Override
	public int getMaxRows() {
		return maxRows;
	}

	@Override
	public void setMaxRows(int max) {
		// The value is only stored in this class; getMaxRows returns it.
		maxRows = max;
	}

	@Override
	public void finalize() {
		try {
			if (rs != null) {
				if (!rs.isClosed()) {
					rs.close();
				}
			}
		} catch (Exception ex) {
		}
		try {
			if (stm != null) {
				if (!stm.isClosed()) {
					stm.close();
				}
			}
		} catch (Exception ex2) {
		} finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	@Override
	public void disconnect() {

	}

	@Override
	public Date getDataInicio() {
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
	public void setDataAtualizacao(Date dataAtualizacao) {
		dataInfo.setDataAtualizacao(dataAtualizacao);
	}

	@Override
	public String getStatus() {
		return dataInfo.getStatus();
	}

}
