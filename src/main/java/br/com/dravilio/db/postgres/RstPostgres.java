/*
 * Wraps a JDBC ResultSet produced from a PreparedStatement behind a record-set API with cursor
 * moves, typed column reads, paging and an optional exception list. The open overloads prepare or
 * accept a statement, record the SQL in the shared dataInfo, then hand the statement to the
 * single-argument open. Most later calls work on rs and stamp dataInfo's update time in a finally
 * block. Most SQLExceptions are printed and turned into a neutral return such as false, 0, -1 or
 * null. Only open(conexao, sql) rethrows them unchecked, while getRow and getDateTime let them
 * propagate. Paging is built on absolute row numbers and pagelines, and getSize reruns the stored
 * SQL separately to count rows.
 */
package br.com.dravilio.db.postgres;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.IConexao;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.db.RstCampos;
import br.com.dravilio.util.UtilDate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class RstPostgres extends RecordSetModel {

	/**
	 * True only when listing is switched on and the vector holds at least one exception; with
	 * listing off the vector is never touched, so a null vector is not dereferenced here.
	 */
	@Override
	public boolean existExceptions() {
		if (!listexceptions)
			return false;
		else if (exceptions.size() > 0) 
			return true;
		
		return false;
	}
	

	@Override
	public boolean isListexceptions() {
		return listexceptions;
	}

	/**
	 * Turning listing on reuses and empties an existing vector or creates one; turning it off
	 * discards the vector, so getExceptions then returns null.
	 */
	@Override
	public void setListexceptions(boolean listexceptions) {
		if (listexceptions) {
			if (exceptions == null)
				exceptions = new Vector<Exception>();
			else
				exceptions.clear();
		}
		else
			exceptions = null;
		this.listexceptions = listexceptions;
	}
	
    public Vector<Exception> getExceptions() {
        return exceptions;
    }
	
	public ResultSet getResultSet() {
		return rs;
	}
	
	public RstCampos Fields(int indice) {
		return fields.get(indice);
	}

	/**
	 * Counts columns, not rows (see getSize); returns -1 if the metadata cannot be read.
	 */
	public int count() {
		int retorno = -1;

		try {
			retorno = rs.getMetaData().getColumnCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return retorno;
	}
	
	public void open(IConexao conexao, String sql) {
		open(conexao, sql, -1, -1);
	}

	/**
	 * Passing -1 for both arguments keeps the driver's default statement type and concurrency;
	 * otherwise both values go to prepareStatement as given.
	 */
	public void open(IConexao conexao, String sql, int resultSetType, int resultSetConcurrency) {
		try {
			if (resultSetType == -1 & resultSetConcurrency == -1)
				stm = conexao.getDatabase().prepareStatement(sql);
			else
				stm = conexao.getDatabase().prepareStatement(sql, resultSetType, resultSetConcurrency);
			// The SQL is recorded before opening so getSize can rerun it and error messages can
			// show it.
			dataInfo.setSql(sql);
			
			open(stm);
        } catch (SQLException ex) {
        	Conexao.printSQLState(ex, sql);
        	ex.printStackTrace();
         	// Failures here are not swallowed: after the state and stack trace are printed,
         	// callers get an unchecked RuntimeException wrapping the SQLException.
         	throw new RuntimeException(ex);
        }
	}

	@Override
	public void open(IConexao conexao, PreparedStatement stm) {
		// No SQL text comes with the statement, so getSize has no query to count.
		dataInfo.setSql("");
    	this.stm = stm;
		open(stm);
	}
	
	/**
	 * Counts rows by running the stored SQL again on a new scrollable, read-only statement from
	 * the same connection, so the cursor of rs stays where it is; the row number at last() is the
	 * total, e.g. 42 rows put last() on row 42.
	 */
	public long getSize() {
		long totalRows = 0;
		ResultSet rstAux = null;
		
		try {
			rstAux = stm.getConnection().prepareStatement(
					dataInfo.getSql(),
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
					.executeQuery();
	        // For an empty result last() returns false and getRow() reports 0, so the total is 0.
	        rstAux.last();
	        totalRows = rstAux.getRow();
	        rstAux.beforeFirst();
		}
		catch (SQLException ex) {
			// Any SQL failure gives -1, and this return leaves before the update time is stamped
			// below.
			return -1;
		}
		finally {
			try {
				if (rstAux != null)
					rstAux.getStatement().close(); // closes its result set too
			} catch (Exception e) {
			}
		}
		
		dataInfo.setDataAtualizacao(UtilDate.now());
    	return totalRows;
	}
	
	/**
	 * Each cursor method from here through absolute follows one pattern: delegate to rs, print and
	 * swallow an SQLException and return false, and stamp the update time in finally so it changes
	 * even on failure.
	 */
	public boolean first() {
		try {
			return rs.first();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}
	
	public boolean isFirst() {
		try {
			return rs.isFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}
	
	public boolean isBeforeFirst() {
		try {
			return rs.isBeforeFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}
	
	public void beforeFirst() {
		try {
			rs.beforeFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

	public boolean last() {
		try {
			return rs.last();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	public boolean isLast() {
		try {
			return rs.isLast();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	public boolean isAfterLast() {
		try {
			return rs.isAfterLast();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	public void afterLast() {
		try {
			rs.afterLast();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}
	
	public boolean previous() {
		try {
			return rs.previous();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	public boolean next() {
		try {
			return rs.next();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
	    	dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return false;
	}

	public boolean absolute(int row) {
		try {
			return rs.absolute(row);
		} catch (SQLException e) {
			e.printStackTrace();
		}
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
		return false;
	}
	
	/**
	 * Typed readers return 0, false or null when the read fails, after printing the SQL state with
	 * the current query, so a caller cannot tell such a value from real data.
	 */
	public int getInt(String campo) {
    	try {
			return rs.getInt(campo);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return 0;
	}

	public PreparedStatement getStatement() {
		PreparedStatement retorno = null;
    	try {
    		// The cast holds only when rs came from a PreparedStatement; null is returned on
    		// SQLException.
    		retorno = (PreparedStatement) rs.getStatement();
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return retorno;
	}

	public short getShort(String campo) {
    	try {
			return rs.getShort(campo);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return 0;
	}

	public Object getObject(int indice) {
    	try {
			return rs.getObject(indice);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return null;
	}

	/**
	 * Unlike getAbsolute, errors propagate here; the time is stamped before the read, so it
	 * changes even when getRow throws.
	 */
	public int getRow() throws SQLException {
		dataInfo.setDataAtualizacao(UtilDate.now());
    	return rs.getRow();
	}

	/**
	 * Reads the date and time parts separately, formats them as dd/MM/yyyy and HH:mm:ss, joins
	 * them with a space and parses the text back, so any fraction of a second is dropped.
	 */
	public Date getDateTime(String campo) throws SQLException {
		String texto = UtilDate.format(rs.getDate(campo), "dd/MM/yyyy") + 
				" " + 
				UtilDate.format(rs.getTime(campo), "HH:mm:ss");
		dataInfo.setDataAtualizacao(UtilDate.now());
		return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
	}

	public Date getDate(String campo) {
    	try {
			return getDateTime(campo);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return null;
		
	}

	public boolean getBoolean(String campo) {
    	try {
			// True only for the integer 1; 0, 2 or -1 give false, and SQL NULL reads as 0 and so
			// also gives false.
			return (rs.getInt(campo) == 1);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return false;
	}

	public byte getByte(String campo) {
    	try {
			return rs.getByte(campo);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return 0;
	}

	public long getLong(String campo) {
    	try {
			return rs.getLong(campo);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return 0;
	}

	public double getDouble(String campo) {
    	try {
			return rs.getDouble(campo);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return 0;
	}

	public float getFloat(String campo) {
    	try {
			return rs.getFloat(campo);
		} catch (SQLException ex) {
        	Conexao.printSQLState(ex, dataInfo.getSql());
        	ex.printStackTrace();
        }
    	finally {
    		dataInfo.setDataAtualizacao(UtilDate.now());
    	}
    	return 0;
	}

	public void setPageLines(int lines) {
		this.pagelines = lines;
		// Changing the page size also moves the cursor to the first row of page 0.
		setPage(0);
	}
	
	public int getPageLines() {
		return pagelines;
	}

	public boolean setPage(int page) {
		dataInfo.setDataAtualizacao(UtilDate.now());

		// Pages are 0-based and rows 1-based: with 20 lines, page 2 starts at row 2*20+1 = 41;
		// with 0 lines every page starts at row 1.
		absolute(page * pagelines + 1);
		
		// Success is judged by whether the cursor ran past the last row, not by the result of
		// absolute.
		return !isAfterLast();
	}
	
	public boolean lastPage() {
		// With 45 rows and 20 lines, last() lands on row 45, getPage gives (45-1)/20 = 2, and
		// setPage(2) moves back to row 41; if last() finds no row, false is returned.
		if (last())			
			return setPage(getPage());
		
		return false;
	}
	
	public boolean firstPage() {
		return setPage(0);
	}

	/**
	 * Gives the same value as getRow, but errors are swallowed and 0 is returned, which also
	 * stands for no current row.
	 */
	public int getAbsolute() {
		try {
			return rs.getRow();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		return 0;
	}
	
	/**
	 * Método responsável por retonar o numero da página que esta o 
	 * cursor do registro, se for maior que a última página retorna -1
	 * @return int 
	 */
	public int getPage() {
		// Returns -1 when there is no current row, before the first or after the last; a page size
		// of 0 or less means no paging, so every row is on page 0.
		try {
			if (rs.getRow() <= 0) //no absolute
				return -1;
			else if (isAfterLast())
				return -1;
			else if (isBeforeFirst())
				return -1;
			else {
				if (pagelines <= 0)
					return 0;
				else
					return  ((rs.getRow() - 1) / pagelines);
			}
		
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally {
			dataInfo.setDataAtualizacao(UtilDate.now());
		}
		// On SQLException the result is 0, the same as the first page.
		return 0;
	}
	
	public int getMaxRows() {
		return this.maxRows;
	}
	
	public void setMaxRows(int max) {
		this.maxRows = max;
	}
	
	/**
	 * Closes rs before its statement, each in its own try so a failure on one still lets the other
	 * close; errors are ignored, and null or already closed objects are skipped.
	 */
	public void finalize() {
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
        	
        }
    	
    	dataInfo.setDataAtualizacao(UtilDate.now());
	}

	/**
	 * Does nothing; resources are released in finalize.
	 */
	@Override
	public void disconnect() {
		
	}	
	
	/**
	 * These accessors delegate to the shared dataInfo; setSql changes the query that getSize
	 * reruns without reopening rs.
	 */
	public Date getDataInicio() {
		return this.dataInfo.getDataInicio();
	}
	
	public void setDataInicio(Date dataInicio) {
	    dataInfo.setDataInicio(dataInicio);
	}
	
	public String getDescricao() {
		return this.dataInfo.getDescricao();
	}

	public void setDescricao(String descricao) {
		this.dataInfo.setDescricao(descricao);
 	}
	
    public String getSql() {
        return dataInfo.getSql();
    }

    public void setSql(String sql) {
        dataInfo.setSql(sql);
    }

    public Date getDataAtualizacao() {
        return dataInfo.getDataAtualizacao();
    }

    public void setDataAtualizacao(Date data) {
        dataInfo.setDataAtualizacao(data);
    }
	
	public String getStatus() {
		return dataInfo.getStatus();
	}
}
