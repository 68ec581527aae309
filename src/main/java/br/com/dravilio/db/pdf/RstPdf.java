/*
 * Wraps one JDBC query result for reading and paging, and keeps the column list, the SQL text and
 * an optional exception log beside the cursor. Callers open it through a connection or a prepared
 * statement. The private open then runs the query and reads the column names and types from the
 * metadata. Cursor moves, typed getters and paging all go through the shared ResultSet, so open
 * must succeed before any of them is used. Most wrappers print a SQLException and return a default
 * value (false, 0, null or an empty string) instead of throwing it. The description, dates and
 * status live in the separate dataInfo object.
 */
package br.com.dravilio.db.pdf;

import br.com.dravilio.db.IConexao;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RstCampos;
import br.com.dravilio.manager.recordset.RecordSetData;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public class RstPdf implements IRecordSet 
{
	private String                strSql;
	private Vector<RstCampos>     fields;
	private RstCampos             field;
	private PreparedStatement     stm;
	private ResultSet             rs;
	/**
	 * Must stay positive for paging; getPage returns 0 when it is zero or negative.
	 */
	private int                   pagelines;  //Linhas de cada pagina, (Usado para Paginacao)
	/**
	 * A value of -1, or anything up to zero, means no limit: only positive values reach
	 * setMaxRows.
	 */
	private int                   maxRows;
	
	private boolean               listexceptions;
	/**
	 * Null while listing is off; setListexceptions creates or clears it.
	 */
	private Vector<Exception>     exceptions;
	public RecordSetData          dataInfo;
	
	public RstPdf()
	{
		strSql = "";
		
		fields = new Vector<RstCampos>(0);
		stm  = null;
		rs   = null;
		pagelines = 10;
		maxRows   = -1;

		listexceptions = false;
		exceptions = null;
		dataInfo = new RecordSetData();
	}
	
	@Override
	public boolean existExceptions() 
	{
		// When listing is off the exception list is not consulted, so this returns false even if
		// errors happened.
		if (!listexceptions)
			return false;
		
		if (exceptions.size() > 0)
			return true;
		else
			return false;
	}
	
	@Override
	public boolean isListexceptions() 
	{
		return listexceptions;
	}

	@Override
	public void setListexceptions(boolean listexceptions) 
	{
		// Turning listing on empties any earlier list, and turning it off discards it, so
		// getExceptions returns null after false.
		if (listexceptions)
		{
			if (exceptions == null)
				exceptions = new Vector<Exception>();
			else
				exceptions.clear();
		}
		else
			exceptions = null;
		
		this.listexceptions = listexceptions;
	}
	
	@Override
	public Vector<Exception> getExceptions() 
	{
		return exceptions;
	}
	
	@Override
	public ResultSet getResultSet() 
	{
		return rs;
	}

	@Override
	public RstCampos Fields(int indice) 
	{
		return  fields.get(indice);
	}

	@Override
	public int count() 
	{
		// Returns -1 when the metadata cannot be read, including before open.
		int retorno  = -1;
		
		try 
		{
			retorno = rs.getMetaData().getColumnCount();
		}
		catch (SQLException e) 
		{
			// CONTROLAR LOG DE ERRO!!!
			e.printStackTrace();
		}				
		
		return retorno;
	}
	
	@Override
	public void open(IConexao conexao,String sql)
	{
		open(conexao,sql,-1,-1);
		
	}

	@Override
	public void open(IConexao conexao,String sql,int resultSetType,int resultSetConcurrency) 
	{
		try 
		{
			// Both -1 selects the plain prepareStatement, which under JDBC gives a forward-only,
			// read-only result; first, last, absolute and paging then fail and return false.
			if (resultSetType == -1 & resultSetConcurrency == -1)
				stm = conexao.getDatabase().prepareStatement(sql);
			else
				stm = conexao.getDatabase().prepareStatement(sql,resultSetType,resultSetConcurrency);
			
			// Stored only on this path, because getSize wraps this text in a count query.
			strSql = sql;
			open(stm);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}		
	}

	@Override
	public void open(IConexao conexao,PreparedStatement stm) 
	{
		try 
		{
			// The SQL text of an external statement is not available here, so it is cleared.
			strSql     = "";
			this.stm   = stm;
			open(stm);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			throw ex;
		}
		
	}
	
	private void open(PreparedStatement stm)
	{
		try 
		{
	      // The limit must be set before executeQuery to affect this result.
	      if (maxRows > 0)
	    	  stm.setMaxRows(maxRows);
	      
	      //-------------------------------- MONTADOR DE CAMPOS
	      rs = stm.executeQuery();
			
		  // JDBC columns count from 1, hence x+1; each column adds one RstCampos with its
		  // java.sql.Types code and trimmed name.
		  for (int x=0;x < rs.getMetaData().getColumnCount();x++)
		  {
		     field = new RstCampos();
	         field.tipo = rs.getMetaData().getColumnType(x+1);
	         field.nome = rs.getMetaData().getColumnName(x+1).trim();
	         fields.addElement(field);
		  }
		}
		catch (Exception ex) 
		{
			// When listing is on, the failure is logged before the statement is closed and
			// rethrown unchecked.
			if (listexceptions)
				exceptions.add(ex);
			ex.printStackTrace();
			// The caller gets the failure, not a record set with no result set to read.
			close();
			throw new RuntimeException(ex);
		}
	}

	@Override
	public long getSize() 
	{
		long retorno = 0;
		ResultSet rst = null;
		PreparedStatement stmAux = null;
		
		try 
		{
			// Counts rows with a subquery on the same connection, for example "select * from t"
			// becomes "SELECT COUNT(*) AS TOTAL FROM (select * from t) AS TOTAL_SQL".
			stmAux = rs.getStatement().getConnection().prepareStatement("SELECT COUNT(*) AS TOTAL FROM (" + strSql + ") AS TOTAL_SQL");
			
			if (maxRows > 0)
				stmAux.setMaxRows(maxRows);

			rst = stmAux.executeQuery();
			
			if (rst.next())
				retorno = rst.getLong("TOTAL");
			
			stmAux.close();
			rst.close();
			stmAux = null;
			rst    = null;
		} 
		catch (Exception e) 
		{
			stmAux = null;
			rst    = null;
		}
		finally
		{
			stmAux = null;
			rst    = null;
		}
		
		return retorno;
	}
	
	@Override
	public boolean first()
	{
		try 
		{
			return rs.first();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean isFirst()
	{
		try 
		{
			return rs.isFirst();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean isBeforeFirst() 
	{
		try 
		{
			return rs.isBeforeFirst();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void beforeFirst() 
	{
		try 
		{
			rs.beforeFirst();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}		
	}
	
	@Override
	public boolean last()
	{
		try 
		{
			return rs.last();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean isLast()
	{
		try 
		{
			return rs.isLast();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean isAfterLast() 
	{
		try 
		{
			return rs.isAfterLast();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			return false;
		}
	}
	
	@Override
	public void afterLast() 
	{
		try 
		{
			rs.afterLast();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}		
	}

	@Override
	public boolean previous() 
	{
		try 
		{
			return rs.previous();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean next() 
	{
		try 
		{
			return rs.next();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	@Override
	public boolean absolute(int row) 
	{
		try 
		{
			return rs.absolute(row);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public int getInt(String campo) 
	{
		try 
		{
			return rs.getInt(campo);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return 0;
		}
	}
	
	@Override
	public PreparedStatement getStatement()
	{
		PreparedStatement retorno = null;
		
		try 
		{
			// The cast holds for statements opened here, which are always PreparedStatement.
			retorno = (PreparedStatement) rs.getStatement();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		
		return retorno;
	}
	

	@Override
	public short getShort(String campo) 
	{
		try 
		{
			return rs.getShort(campo);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return 0;
		}
	}
	
	@Override
	public Object getObject(int indice) 
	{
		try 
		{
			return rs.getObject(indice);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return null;
		}
	}
	
	@Override
	public String getString(String campo) 
	{
		try 
		{
			// A SQLException yields an empty string; a present value passes through
			// Funcoes.nulltostr.
			return Funcoes.nulltostr(rs.getString(campo));
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return "";
		}		
	}
	
	@Override
	public String getString(String campo,boolean usaTrim) 
	{
		try 
		{
			if (usaTrim)
				return Funcoes.nulltostr(rs.getString(campo)).trim();
			return  Funcoes.nulltostr(rs.getString(campo));
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return "";
		}
	}
	
	@Override
	public int getRow() throws SQLException
	{
		return rs.getRow();
	}
	
	@Override
	public Date getDateTime(String campo) throws SQLException
	{
		// Rebuilds one timestamp by formatting the date part and the time part of the same column
		// and parsing the joined text back.
		String texto = UtilDate.format(rs.getDate(campo), "dd/MM/yyyy") + " " + UtilDate.format(rs.getTime(campo), "HH:mm:ss"); 
		return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
	}
	
	@Override
	public Date getDate(String campo) 
	{
		try 
		{
			//Retorna data e hora do campo
			return getDateTime(campo);
		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			return null;
		}		
	}
	
	@Override
	public boolean getBoolean(String campo) 
	{
		try 
		{
			// Only the integer 1 counts as true; 0, 2 or -1 give false.
			return rs.getInt(campo) == 1;
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return false;
		}
	}
	
	@Override
	public byte getByte(String campo) 
	{
		try 
		{
			return rs.getByte(campo);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return 0;
		}
	}
	
	@Override
	public long getLong(String campo) 
	{
		try 
		{
			return rs.getLong(campo);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return 0;
		}
	}
	
	@Override
	public double getDouble(String campo) 
	{
		try 
		{
			return rs.getDouble(campo);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public float getFloat(String campo) 
	{
		try 
		{
			return rs.getFloat(campo);
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
			return 0;
		}
		
	}
	
	@Override
	public void close() 
	{
		try 
		{
			// A query that failed to open has a statement but no result set.
			if (rs != null)
				rs.close();
			if (stm != null)
				stm.close();
		} 
		catch (SQLException ex) 
		{
			ex.printStackTrace();
		}
		finally
		{
			rs  = null;
			stm = null;
		}
	}

	@Override
	public void disconnect() 
	{
		
	}
	
	@Override
	public void setPageLines(int lines)
	{
		// Changing the page size moves the cursor to the first row through setPage(0).
		pagelines = lines;
		
		setPage(0); //Comecar Sempre Pela Primeira Pagina
	}
	
	@Override
	public int getPageLines()
	{
		return pagelines;
	}
	
	@Override
	public boolean setPage(int page) 
	{
	   // With 10 lines per page, page 2 moves to absolute row 21; if the result has fewer rows,
	   // the cursor lands after the last row and the method returns false.
	   absolute(page * pagelines + 1); //Devido o Cursor Do resultset sempre inicializar em 1 e nunca em 0!!!
	   
	   return !isAfterLast();
	}
	
	@Override
	public boolean lastPage() 
	{
		// For 35 rows and 10 lines per page, last() puts the cursor on row 35, getPage gives 3,
		// and setPage(3) moves back to row 31, the start of that page.
		if (last())
			return setPage(getPage());
		else
			return false;
	}
	
	@Override
	public boolean firstPage() 
	{
		return setPage(0);
	}
	
	@Override
	public int getAbsolute()
	{
		try 
		{
			return rs.getRow();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
			return 0;
		}
	}
	
	@Override
	public int getPage()
	{
	   try 
	   {
		   // Row 0 means no current row, as before the first or after the last, so -1 is returned.
		   if (rs.getRow() <= 0) return -1;
		
		   if (isAfterLast()) return -1;
		  
		   if (isBeforeFirst()) return -1;
		
		   if (pagelines <= 0) return 0;
		
		   // Row 21 with 10 lines per page gives (21-1)/10 = 2, the zero-based page number.
		   return (rs.getRow() - 1) / pagelines;
	   } 
	   catch (SQLException e) 
	   {
		  e.printStackTrace();
		  return 0;
	   }
	}
	
	@Override
	public int getMaxRows() 
	{
		return maxRows;
	}
	
	@Override
	public void setMaxRows(int max) 
	{
		maxRows = max;
	}
	
	@Override
	public void finalize()
	{
		try 
		{
			// Closes only what is still open and ignores every error, since nothing can report it
			// at this point.
			if (rs != null)
				if (!rs.isClosed())
					rs.close();
		} 
		catch (Exception e) 
		{
		}

		try 
		{
			if (stm != null)
				if (!stm.isClosed())
					stm.close();
		} 
		catch (Exception e) 
		{
		}
	}

	@Override
	public Date getDataInicio() 
	{
		return dataInfo.getDataInicio();
	}

	@Override
	public void setDataInicio(Date dataInicio) 
	{
		dataInfo.setDataInicio(dataInicio);
	}

	@Override
	public String getDescricao() 
	{
		return dataInfo.getDescricao();
	}

	@Override
	public void setDescricao(String descricao) 
	{
		dataInfo.setDescricao(descricao);
	}

	@Override
	public String getSql() 
	{
		return dataInfo.getSql();
	}

	@Override
	public void setSql(String sql) 
	{
		dataInfo.setSql(sql);
	}

	@Override
	public Date getDataAtualizacao() 
	{
		return dataInfo.getDataAtualizacao();
	}

	@Override
	public void setDataAtualizacao(Date dataAtualizacao) 
	{
		dataInfo.setDataAtualizacao(dataAtualizacao);
	}

	@Override
	public String getStatus() 
	{
		return dataInfo.getStatus();
	}
	
}
