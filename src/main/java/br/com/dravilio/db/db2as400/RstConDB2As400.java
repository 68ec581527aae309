/*
 * Wraps a JDBC PreparedStatement and its ResultSet as the record set for DB2 queries, turning
 * SQLExceptions into printed traces plus default return values. open prepares the SQL on the
 * connection's Database, records the text for error reports and dataInfo, then hands the statement
 * to the inherited open(PreparedStatement). The cursor and getter methods then act on rs. Paging
 * turns a page number into an absolute row using pagelines, and getSize counts rows by running the
 * stored SQL again on a separate scrollable cursor.
 */
package br.com.dravilio.db.db2as400;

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

public class RstConDB2As400 extends RecordSetModel {

	/**
	 * SQL last opened through open(conexao, sql); it is used only in error reports.
	 */
	private String 				strSql = "";

	@Override
	public boolean existExceptions(){
		// True only when listing is on and at least one exception was collected; with listing off
		// the list may be null, so it is never read.
		if(!listexceptions) return false;
		if( exceptions.size() > 0 ) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isListexceptions() {
		return listexceptions;
	}

	@Override
	public void setListexceptions(boolean listexceptions) {
		// Turning listing on creates or empties the list, and turning it off drops it, so
		// getExceptions then returns null.
		if( listexceptions ) {
			if( exceptions == null ) {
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
	public ResultSet getResultSet(){
		return rs;
	}

	@Override
	public RstCampos Fields(int indice){
		return fields.get( indice );
	}

	@Override
	public int count(){

		int retorno = -1;

		try {
			// The column count of the result, not its row count; -1 when reading the metadata
			// fails.
			retorno = rs.getMetaData().getColumnCount();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return retorno;
	}

	@Override
	public void open(IConexao conexao, String sql){
		open(conexao, sql, -1, -1);
	}

	@Override
	public void open(IConexao conexao, String sql, int resultSetType, int resultSetConcurrency) {

		try {

			// Only when both values are -1 is the plain prepareStatement used; any other pair is
			// passed to the driver as cursor type and concurrency.
			if( resultSetType == -1 & resultSetConcurrency == -1 ){
				stm =  conexao.getDatabase().prepareStatement(sql);
			}else{
				stm =  conexao.getDatabase().prepareStatement(sql, resultSetType, resultSetConcurrency );
			}

			strSql = sql;
			dataInfo.setSql(sql);

			open( stm );

		} catch (SQLException ex) {
			// The failure is logged with its SQL and rethrown unchecked, so the caller sees it.
			Conexao.printSQLState(ex, sql);
			ex.printStackTrace();
			throw new RuntimeException(ex);
		}
	}

	@Override
	public void open(IConexao conexao, PreparedStatement stm) {
		// strSql and the SQL in dataInfo are not updated here, so error reports and getSize keep
		// the SQL set earlier.
		this.stm = stm;
		open( stm );
	}

	@Override
	public long getSize() {
		long totalRows = 0L;
		ResultSet rstAux = null;

		try {
			// Runs the stored SQL again on a scroll-insensitive, read-only cursor and jumps to the
			// last row, leaving rs where it was. An empty result gives 0, since getRow is 0 when
			// there is no row, and any error gives -1.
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

		// Only a successful count updates the refresh time.
		dataInfo.setDataAtualizacao( UtilDate.now() );

		return totalRows;
	}

	@Override
	public boolean first(){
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
	public boolean last(){
		try {
			return rs.last();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isLast(){
		try {
			return rs.isLast();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean isAfterLast(){
		try {
			return rs.isAfterLast();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void afterLast(){
		try {
			rs.afterLast();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public boolean previous(){
		try {
			return rs.previous();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean next(){
		try {
			return rs.next();
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean absolute(int row){
		try {
			return rs.absolute(row);
		} catch (SQLException ex) {
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public int getInt(String campo){
		try {
			// On error each getter prints the SQL state and returns 0, false or null, so a 0 can
			// be either a stored zero or a failed read.
			rs.getInt( campo );
			return rs.getInt( campo );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public PreparedStatement getStatement(){

		PreparedStatement retorno = null;

		try {
			retorno = (PreparedStatement) rs.getStatement();
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
		}

		return retorno;
	}

	@Override
	public short getShort(String campo){
		try {
			return rs.getShort( campo );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object getObject(int pIndice) {
		try {
			return rs.getObject( pIndice );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public int getRow() throws SQLException {
		return rs.getRow();
	}

	@Override
	public Date getDateTime(String campo) throws SQLException {
		// Reads the date and time parts of the same column separately, joins them as "dd/MM/yyyy
		// HH:mm:ss" text and parses that back, so fractions of a second are lost.
		String texto = UtilDate.format( rs.getDate(campo), "dd/MM/yyyy" ) + " " + UtilDate.format( rs.getTime( campo ), "HH:mm:ss" );
		return UtilDate.strToDate(texto, "dd/MM/yyyy HH:mm:ss");
	}

	@Override
	public Date getDate(String campo){
		try {
			return getDateTime( campo );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean getBoolean(String campo){
		try {
			// Only the value 1 is true; 0, 2 and SQL NULL, which getInt reads as 0, all give
			// false.
			return rs.getInt( campo ) == 1 ? true : false;
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return false;
		}
	}

	@Override
	public byte getByte(String campo){
		try {
			return rs.getByte( campo );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public long getLong(String campo){
		try {
			return rs.getLong( campo );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public double getDouble(String campo){
		try {
			return rs.getDouble( campo );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public float getFloat(String campo){
		try {
			return rs.getFloat( campo );
		} catch (SQLException ex) {
			Conexao.printSQLState(ex, strSql);
			ex.printStackTrace();
			return 0;
		}
	}

	@Override
	public void setPageLines(int lines) {
		// Changing the page size moves the cursor to page 0, which is the first row.
		this.pagelines = lines;
		setPage(0);
	}

	@Override
	public int getPageLines() {
		return this.pagelines;
	}

	@Override
	public boolean setPage(int page) {
		// Page p starts at row p*pagelines+1, so page 2 with 10 lines goes to row 21; the result
		// is false once that row is past the end. With pagelines 0, every page goes to row 1.
		absolute((page * this.pagelines) + 1);

		return !isAfterLast();
	}

	@Override
	public boolean lastPage() {
		// Moves to the last row to find its page, then back to that page's first row; an empty
		// result gives false.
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
		try {
			// -1 means the cursor is not on a row, and with pagelines 0 or less every row is on
			// page 0. Row 25 with 10 lines per page gives (25-1)/10 = page 2.
			if (this.rs.getRow() <= 0) {
				return -1;
			}

			if (isAfterLast()) {
				return -1;
			}

			if (isBeforeFirst()) {
				return -1;
			}

			if (this.pagelines <= 0) {
				return 0;
			}

			return (this.rs.getRow() - 1) / this.pagelines;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public int getMaxRows() {
		return this.maxRows;
	}

	@Override
	public void setMaxRows(int max) {
		this.maxRows = max;
	}

	@Override
	public void finalize() {
		try {
			// Closes the result set before its statement and ignores errors from either, so a
			// partly closed state does not stop the second close.
			if ((this.rs != null) && (!this.rs.isClosed())) {
				this.rs.close();
			}
		} catch (Exception e) {
		}
		try {
			if ((this.stm != null) && (!this.stm.isClosed())) {
				this.stm.close();
			}
		} catch (Exception e) {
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
		this.dataInfo.setDataInicio( dataInicio );
	}

	@Override
	public String getDescricao() {
		return dataInfo.getDescricao();
	}

	@Override
	public void setDescricao(String descricao) {
		this.dataInfo.setDescricao( descricao );
	}

	@Override
	public String getSql() {
		return dataInfo.getSql();
	}

	@Override
	public void setSql(String sql) {
		this.dataInfo.setSql( sql );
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
}
