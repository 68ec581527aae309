/*
 * Wraps a JDBC PreparedStatement and its ResultSet behind the RecordSetModel cursor API. open
 * prepares the SQL on the connection's Database, records it in strSql and dataInfo, and passes the
 * statement to the inherited open(stm). Most navigation methods and getters forward to rs. They
 * catch SQLException, print it and return false, 0 or null, so a failed read looks like a real
 * zero. Paging maps page numbers onto absolute row positions of pagelines rows each, and getSize
 * counts rows on a separate statement without moving rs.
 */
package br.com.dravilio.db.db2;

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

public class RstConDB2 extends RecordSetModel {
  /**
   * SQL passed to open(conexao, sql), printed when a getter fails; it stays "" when the cursor is
   * opened from a PreparedStatement.
   */
  private String strSql = "";

  /**
   * True only when collection is on and at least one exception is held.
   */
  public boolean existExceptions() {
    if (listexceptions==false)
      return false;
    else{
      if (exceptions.size()>0)
        return true;
      else
        return false;
    }
  }

  public boolean isListexceptions() {
    return listexceptions;
  }

  /**
   * Turning collection on creates or empties the list; turning it off discards the list, so
   * getExceptions then returns null.
   */
  public void setListexceptions(boolean listexceptions) {
    if (listexceptions){
      if (exceptions == null)
        exceptions = new Vector<Exception>();
      else
        exceptions.clear();
    }else
      exceptions = null;
    
    this.listexceptions = listexceptions;
  }

  public Vector<Exception> getExceptions() {
    return exceptions;
  }

  public RstConDB2() {
    super();
  }
  
  public ResultSet getResultSet(){
    return rs;
  }
  
  public RstCampos Fields(int indice){
    return fields.get(indice);
  }
  
  /**
   * Column count of the current result, or -1 if the metadata cannot be read.
   */
  public int count(){
    int retorno = -1;
       
    try {
      retorno = rs.getMetaData().getColumnCount();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    
    return retorno;
  }
  
  public void open(IConexao conexao, String sql) {
    open(conexao,sql,-1,-1);
  }

  /**
   * Only when both values are -1 is the default prepareStatement used; if just one is -1, both
   * still go to the three-argument call. Failures print the SQL state and are rethrown unchecked.
   */
  public void open(IConexao conexao, String sql, int resultSetType, int resultSetConcurrency) {
    try {
      if (resultSetType == -1 & resultSetConcurrency == -1) {
        stm = conexao.getDatabase().prepareStatement(sql);
      } else {
        stm = conexao.getDatabase().prepareStatement(sql, resultSetType, resultSetConcurrency);
      }
      strSql = sql;
      dataInfo.setSql(sql);
      open(stm);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, sql);
      ex.printStackTrace();
      throw new RuntimeException(ex);
    }
  }

  /**
   * Neither strSql nor dataInfo's SQL changes here, so getSize reruns whatever SQL was stored
   * earlier.
   */
  public void open(IConexao conexao, PreparedStatement stm){
    this.stm = stm;
    open(stm);
  }

  /**
   * Reruns the stored SQL on its own scroll-insensitive statement, jumps to the last row and reads
   * its number. For example, 25 rows gives 25, and an empty result gives row 0. Any SQL error
   * returns -1, and only a successful count updates the refresh time.
   */
  public long getSize() {
    long totalRows = 0;
    ResultSet rstAux = null;
    try {
      rstAux = stm.getConnection().prepareStatement(dataInfo.getSql(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY).executeQuery();
      rstAux.last();
      totalRows = rstAux.getRow();
      rstAux.beforeFirst();
    } catch (SQLException ex) {
      return -1;
    } finally {
      try {
        if (rstAux != null) {
          rstAux.getStatement().close(); // closes its result set too
        }
      } catch (Exception e) {
      }
    }
    dataInfo.setDataAtualizacao(UtilDate.now());
    return totalRows;
  }

  public boolean first() {
    try {
      return rs.first();
    } catch (SQLException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  public boolean isFirst() {
    try {
      return rs.isFirst();
    } catch (SQLException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  public boolean isBeforeFirst(){
    try {
      return rs.isBeforeFirst();
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    }
  }
  
  public void beforeFirst() {
    try {
      rs.beforeFirst();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  public boolean last() {
    try {
      return rs.last();
    } catch (SQLException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  public boolean isLast() {
    try {
      return rs.isLast();
    } catch (SQLException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  public boolean isAfterLast() {
    try {
      return rs.isAfterLast();
    } catch (SQLException e) {
      e.printStackTrace();
      return false;
    }
  }

  public void afterLast() {
    try {
      rs.afterLast();
    } catch (SQLException ex) {
      ex.printStackTrace();
    }
  }

  public boolean previous() {
    try {
      return rs.previous();
    } catch (SQLException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  public boolean next() {
    try {
      return rs.next();
    } catch (SQLException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  public boolean absolute(int row) {
    try {
      return rs.absolute(row);
    } catch (SQLException ex) {
      ex.printStackTrace();
      return false;
    }
  }

  /**
   * A failure prints the SQL state with strSql and returns 0; a SQL NULL also reads as 0, so the
   * two cannot be told apart. The numeric getters below work the same way.
   */
  public int getInt(String campo) {
    try {
      return rs.getInt(campo);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return 0;
    }
  }

  /**
   * The statement that produced rs, or null if it cannot be read.
   */
  public PreparedStatement getStatement() {
    PreparedStatement retorno = null;
    try {
      retorno = (PreparedStatement) rs.getStatement();
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
    }
    return retorno;
  }

  public short getShort(String campo) {
    try {
      return rs.getShort(campo);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return 0;
    }
  }

  public Object getObject(int pIndice) {
    try {      
      Object obj = rs.getObject(pIndice);      
      return obj;
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Unlike the other cursor methods, this one lets SQLException through.
   */
  public int getRow() throws SQLException {
    return rs.getRow();
  }

  /**
   * Joins the separate date and time parts as text and parses them back, so precision below one
   * second is lost.
   */
  public java.util.Date getDateTime(String campo) throws SQLException {
    String texto = UtilDate.format(rs.getDate(campo), "dd/MM/yyyy") + " " + UtilDate.format(rs.getTime(campo), "HH:mm:ss"); 
    return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
  }

  public java.util.Date getDate(String campo) {
    try {
      return getDateTime(campo);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * 1 means true and any other number means false, matching ConDB2.toString(boolean).
   */
  public boolean getBoolean(String campo) {
    try {
      return rs.getInt(campo) == 1;
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return false;
    }
  }

  public byte getByte(String campo) {
    try {
      return rs.getByte(campo);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return 0;
    }
  }

  public long getLong(String campo) {
    try {
      return rs.getLong(campo);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return 0;
    }
  }

  public double getDouble(String campo) {
    try {
      return rs.getDouble(campo);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return 0;
    }
  }

  public float getFloat(String campo) {
    try {
      return rs.getFloat(campo);
    } catch (SQLException ex) {
      Conexao.printSQLState(ex, strSql);
      ex.printStackTrace();
      return 0;
    }
  }

  /**
   * Changing the page size moves the cursor to the first row of page 0.
   */
  public void setPageLines(int lines) {
    pagelines = lines;
    setPage(0);
  }

  public int getPageLines() {
    return pagelines;
  }

  /**
   * Page p starts at row p*pagelines+1; for example, 20 lines and page 2 give row 41. The result
   * is false when that row lies past the end, and with pagelines 0 every page maps to row 1.
   */
  public boolean setPage(int page) {
    absolute((page * pagelines) + 1);
    return !isAfterLast();
  }

  /**
   * Goes to the last row, then to the start of its page. For example, 45 rows at 20 per page gives
   * page (45-1)/20 = 2 and row 41. An empty result returns false.
   */
  public boolean lastPage() {
    if (last())
      return setPage(getPage());
    else
      return false;
  }

  public boolean firstPage() {
    return setPage(0);
  }

  public int getAbsolute() {
    try {
      return rs.getRow();
    } catch (SQLException e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Returns -1 when not on a row and 0 when paging is off; otherwise the zero-based page, so row
   * 21 at 20 per page gives 1.
   */
  public int getPage() {
    try {
      if (rs.getRow() <= 0) {
        return -1;
      }
      if (isAfterLast())
        return -1;

      if (isBeforeFirst())
        return -1;

      if (pagelines <= 0) {
        return 0;
      }

      return ((rs.getRow() - 1) / pagelines);
    } catch (SQLException e) {
      e.printStackTrace();
      return 0;
    }
  }

  public int getMaxRows(){
    return maxRows;
  }
 
  public void setMaxRows(int max){
    maxRows = max;
  }
  
  /**
   * Closes rs and stm in separate try blocks so a failure on one still closes the other; errors
   * are ignored.
   */
  public void finalize() {
    try {
      if (rs != null && rs.isClosed() != true) {
        rs.close();
      }
    } catch (Exception e) {
    }
    try {
      if (stm != null && stm.isClosed() != true) {
        stm.close();
      }
    } catch (Exception e) {
    }
  }
  
  /**
   * Does nothing; the connection is left open.
   */
  public void disconnect(){
  }

  /**
   * These accessors read and write the dataInfo record, which open and getSize also update with
   * the SQL and the refresh time.
   */
  public java.util.Date getDataInicio() {
    return dataInfo.getDataInicio();
  }

  public void setDataInicio(Date dataInicio) {
    dataInfo.setDataInicio(dataInicio);
  }

  public String getDescricao() {
    return dataInfo.getDescricao();
  }

  public void setDescricao(String descricao) {
    dataInfo.setDescricao(descricao);
  }

  public String getSql() {
    return dataInfo.getSql();
  }

  public void setSql(String sql) {
    dataInfo.setSql(sql);
  }

  public java.util.Date getDataAtualizacao() {
    return dataInfo.getDataAtualizacao();
  }

  public void setDataAtualizacao(Date data) {
    dataInfo.setDataAtualizacao(data);
  }

  public String getStatus() {
    return dataInfo.getStatus();
  }
  
}
