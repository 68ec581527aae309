/*
 * Wraps one JDBC PreparedStatement and its ResultSet behind cursor, getter and paging methods. The
 * public open overloads prepare or accept a statement, then the private open executes it and
 * records each column's type and name as RstCampos. Cursor and getter methods delegate to the
 * ResultSet and, on SQLException, print the stack trace and return false, 0, null or "". Paging is
 * computed from pagelines and row numbers, and close releases both JDBC objects.
 */
package br.com.dravilio.core;

import br.com.dravilio.db.IConexao;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RstCampos;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

@SuppressWarnings("unused")
public abstract class RecordSet implements IRecordSet
{
	  private String strSql;
	  /**
	   * One entry per result column, with index 0 for JDBC column 1; entries are appended on each
	   * open and never cleared here.
	   */
	  private Vector<RstCampos> fields;
	  private RstCampos field;
	  private PreparedStatement stm;
	  private ResultSet rs;
	  /**
	   * Rows per page used by setPage and getPage; 10 unless changed.
	   */
	  private int pagelines;
	  
	  public RecordSet() {
		    strSql = "";
		    fields = new Vector<RstCampos>(0);
		    stm = null;
		    rs = null;
		    pagelines = 10;
		  }
	  
	  public RstCampos Fields(int Indice)
	  {
	    return fields.get(Indice);
	  }

	  public int count()
	  {
		  // -1 is returned when the metadata call throws SQLException.
		  int retorno=-1;
		 try
		 {
		    retorno=rs.getMetaData().getColumnCount();
		 }
		 catch(SQLException e)
		 {
			 e.printStackTrace();
		 }
		 
		 return retorno;
	  }
	  
	  public void open(IConexao conexao,String sql)
	  {
	    open(conexao,sql, -1, -1);
	  }

	  /**
	   * -1, -1 uses the driver default. absolute, first, last and previous need a scrollable type.
	   */
	  public void open(IConexao conexao,String sql, int resultSetType, int resultSetConcurrency)
	  {
	    try {
	      if ((resultSetType == -1) & (resultSetConcurrency == -1))
	        stm = conexao.getDatabase().prepareStatement(sql);
	      else {
	        stm = conexao.getDatabase().prepareStatement(sql, resultSetType, resultSetConcurrency);
	      }

	      // The SQL text is kept so getSize can rewrite it into a count query.
	      strSql = sql;
	      open(stm);
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
	  }

	  public void open(IConexao conexao,PreparedStatement stm)
	  {
	    try
	    {
	      // With a caller-supplied statement there is no SQL text, so getSize then prepares an
	      // empty string and returns 0 on the resulting exception.
	      strSql = "";
	      this.stm = stm;
	      open(stm);
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
	  }

	  private void open(PreparedStatement stm)
	  {
	    try
	    {
	      rs = stm.executeQuery();

	      // JDBC columns are 1-based while the loop index is 0-based, hence x + 1.
	      for (int x = 0; x < rs.getMetaData().getColumnCount(); x++) {
	        field = new RstCampos();
	        field.tipo = rs.getMetaData().getColumnType(x + 1);
	        field.nome = rs.getMetaData().getColumnName(x + 1).trim();
	        fields.addElement(field);
	      }
	    }
	    catch (Exception ex) {
	      ex.printStackTrace();
	    }
	  }

	  public long getSize()
	  {
	    long retorno = 0L;
	    ResultSet rst = null;
	    PreparedStatement stmAux = null;
	    try
	    {
	      // Replaces every '*' in the stored SQL, so "SELECT * FROM t" becomes "SELECT COUNT(*) AS
	      // TOTAL FROM t". It runs on the connection behind the open ResultSet, and any exception
	      // yields 0.
	      stmAux = rs.getStatement().getConnection().prepareStatement(this.strSql.replaceAll("[*]", "COUNT(*) AS TOTAL"));
	      rst = stmAux.executeQuery();
	      if (rst.next())
	      {
	        retorno = rst.getLong("TOTAL");
	      }

	      stmAux.close();
	      rst.close();

	      stmAux = null;
	      rst = null;
	    }
	    catch (Exception e) {
	      stmAux = null;
	      rst = null;
	    }
	    finally {
	      stmAux = null;
	      rst = null;
	    }

	    return retorno;
	  }

	  public boolean first()
	  {
	    try
	    {
	      return rs.first();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }return false;
	  }

	  public boolean isFirst()
	  {
	    try
	    {
	      return rs.isFirst();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }return false;
	  }

	  public boolean isBeforeFirst()
	  {
	    try
	    {
	      return rs.isBeforeFirst();
	    }
	    catch (SQLException e) {
	      e.printStackTrace();
	    }return false;
	  }

	  public void beforeFirst()
	  {
	    try
	    {
	      rs.beforeFirst();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }
	  }

	  public boolean last()
	  {
	    try
	    {
	      return rs.last();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }return false;
	  }

	  public boolean isLast()
	  {
	    try
	    {
	      return rs.isLast();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }return false;
	  }

	  public boolean isAfterLast()
	  {
	    try
	    {
	      return rs.isAfterLast();
	    }
	    catch (SQLException e) {
	      e.printStackTrace();
	    }return false;
	  }

	  public void afterLast()
	  {
	    try
	    {
	      rs.afterLast();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }
	  }

	  public boolean previous()
	  {
	    try {
	      return rs.previous();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }return false;
	  }

	  public boolean next()
	  {
	    try {
	      return rs.next();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }return false;
	  }

	  public boolean absolute(int row)
	  {
	    try {
	      return rs.absolute(row);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();
	    }return false;
	  }

	  public int getInt(String campo)
	  {
	    try {
	      return rs.getInt(campo);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return 0;
	  }

	  public PreparedStatement getStatement()
	  {
	    PreparedStatement retorno = null;
	    try {
	      retorno = (PreparedStatement)this.rs.getStatement();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return retorno;
	  }

	  public short getShort(String campo)
	  {
	    try {
	      return rs.getShort(campo);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return 0;
	  }

	  public Object getObject(int pIndice)
	  {
	    try {
	      return rs.getObject(pIndice);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return null;
	  }

	  public String getString(String campo)
	  {
	    try {
	      return Funcoes.nulltostr(rs.getString(campo));
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return "";
	  }

	  public int getRow() throws SQLException
	  {
	    return rs.getRow();
	  }

	  public Date getDateTime(String campo) throws SQLException
	  {
	    // Formats the date part and the time part separately and parses them back as one value, so
	    // the result has only second precision.
	    String texto = UtilDate.format(rs.getDate(campo),"dd/MM/yyyy") + " " + UtilDate.format(rs.getTime(campo),"HH:mm:ss");
	    return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
	  }

	  public Date getDate(String campo)
	  {
	    try {
	      return getDateTime(campo); 
	      }
	    catch (Exception ex) {
	    	ex.printStackTrace();	    	
	    	}
	    return null;
	  }

	  public boolean getBoolean(String campo)
	  {
	    // True only when the column's int value is exactly 1.
	    try { return rs.getInt(campo) == 1; }
	    catch (SQLException ex)
	    {
	      ex.printStackTrace();	    	    
	    }
	   return false;
	  }

	  public byte getByte(String campo)
	  {
	    try {
	      return rs.getByte(campo);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return 0;
	  }

	  public long getLong(String campo)
	  {
	    try {
	      return rs.getLong(campo);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return 0L;
	  }

	  public double getDouble(String campo)
	  {
	    try {
	      return rs.getDouble(campo);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return 0.0D;
	  }

	  public float getFloat(String campo)
	  {
	    try {
	      return rs.getFloat(campo);
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    return 0.0F;
	  }

	  public void close()
	  {
	    try
	    {
	      rs.close();
	      stm.close();
	    }
	    catch (SQLException ex) {
	      ex.printStackTrace();	    
	    }
	    finally
	    {
	      // Both references are nulled even if closing fails, so any cursor or getter call after
	      // close throws NullPointerException.
	      rs = null;
	      stm = null;
	    }
	  }

	  public void setPageLines(int lines) {
	    pagelines = lines;
	    // Changing the page size moves the cursor to the first row.
	    this.setPage(0);
	  }

	  public int getPageLines() {
	    return pagelines;
	  }

	  public boolean setPage(int page) {
	    // Page numbers start at 0, and the first row of a page is page*pagelines+1; for example,
	    // 10 lines and page 2 go to row 21.
	    this.absolute((page * pagelines) + 1);
	    return !isAfterLast();
	  }

	  public boolean lastPage() {
	    if (last())
	    {
	      // Goes to the last row, works out its page, then moves to that page's first row; with 25
	      // rows and 10 lines this is page (25-1)/10 = 2, row 21.
	      return this.setPage(getPage());
	    }

	    return false;
	  }

	  public boolean firstPage() {
	    return this.setPage(0);
	  }

	  public int getAbsolute()
	  {
	    try {
	      return rs.getRow(); }
	    catch (SQLException e)
	    {
	      e.printStackTrace();
	    }
	    return 0;
	  }

	  public int getPage()
	  {
	    try {
	      // No current row gives -1. A pagelines of 0 or less gives 0. Otherwise row 10 maps to
	      // page 0 and row 11 to page 1 with 10 lines.
	      if (rs.getRow() <= 0)
	        return -1;
	      if (isAfterLast())
	        return -1;
	      if (isBeforeFirst())
	        return -1;
	      if (pagelines <= 0) {
	        return 0;
	      }
	      return (rs.getRow() - 1) / pagelines;
	    } catch (SQLException e) {
	      e.printStackTrace();
	    } return 0;
	  }
}
