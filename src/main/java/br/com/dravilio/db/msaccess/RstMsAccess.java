package br.com.dravilio.db.msaccess;

import br.com.dravilio.db.IConexao;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.db.RstCampos;
import br.com.dravilio.db.ado.ADO_Connection;
import br.com.dravilio.db.ado.ADO_Fields;
import br.com.dravilio.db.ado.ADO_Recordset;
import br.com.dravilio.manager.recordset.RecordSetData;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class RstMsAccess extends RecordSetModel {

	private Vector<RstCampos> fields = new Vector<RstCampos>( 0 );
	private ADO_Fields objAdoFields = null;
	private ADO_Recordset rs = null;
	private int pagelines = 10;
	private Map<String,Integer> campos = new HashMap<String,Integer>();
	
	private boolean listexceptions = false;
	private Vector<Exception> exceptions = null;

	public RecordSetData dataInfo = new RecordSetData();
	
	@Override
	public boolean existExceptions() {
		if( !listexceptions )
			return false;
		if( exceptions.size() > 0 )
			return true;
		return false;
	}
	
	@Override
	public boolean isListexceptions() {
		return listexceptions;
	}

	@Override
	public void setListexceptions(boolean listexceptions) {
		if( listexceptions ){
			if( exceptions == null )
				exceptions = new Vector<Exception>();
			else
				exceptions.clear();
		}
		else 
			exceptions = null;
		this.listexceptions = listexceptions;
	}

	@Override
	public Vector<Exception> getExceptions() {
		return exceptions;
	}

	@Override
	public RstCampos Fields( int indice ) {
		return fields.get( indice );
	}

	public void setRecordSet(Dispatch pObjDispatch) {
		
		try {
			rs = new ADO_Recordset( pObjDispatch ); 
			carregarFields();
		}
		catch( Exception ex ){
		}
		
	}

	@Override
	public int count() {
		return -1;
	}

	@Override
	public void open( IConexao conexao, String sql ) {
		open(conexao, sql, -1 , -1);
	}

	@Override
	public void open( IConexao conexao, PreparedStatement stm ) {
	}
	
	
	@Override
	public void open(IConexao conexao, String sql, int resultSetType,
			int resultSetConcurrency) {
		try{
			rs = new ADO_Recordset();
			// Sintaxe: Public Sub Open (Source, ActiveConnection, CursorType, LockType, Options)
			// CursorType: 0 adOpenForwardOnly ; 1 adOpenKeyset ; 2 adOpenDynamic ; 3 adOpenStatic ;
			// LockType:
			// adLockUnspecified 	= -1	Unspecified type of lock. Clones inherit lock type from the original Recordset. 
			// adLockReadOnly   	= 1	    Read-only records
			// adLockPessimistic	= 2	    Pessimistic locking, record by record. The provider does what is necessary to ensure successful editing of the records, usually by locking records at the data source immediately after editing. 
			// adLockOptimistic 	= 3	    Optimistic locking, record by record. The provider uses optimistic locking, locking records only when you call the Update method. 
			// adLockBatchOptimistic= 4 	Optimistic batch updates. Required for batch update mode as opposed to immediate update mode.
			// Options:
			// adCmdText		= 1 			Indicates that the provider should evaluate Source as a textual definition of a command.
			// adCmdTable		= 2 			Indicates that the provider should evaluate Source as a table name.
			// adCmdStoredProc  = 4 			Indicates that the provider should evaluate Source as a stored procedure.		
			// Cursor estatico (3), somente leitura (1); os parametros recebidos nao sao usados.
			rs.Open(new Variant( sql ), 
					new Variant( (ADO_Connection) conexao.getDatabase() ),
					3,
					1,
					0);
			// Source, Variant. Specifies the data source for the Recordset. This can be a Command object, an SQL statement, a table name, a stored procedure call, a URL, or the name of a file or Stream object containing a persistently stored or serialized Recordset.
			// ActiveConnection, Variant. Specifies the Connection object to which the Recordset applies, or a valid ConnectionString parameter.
			// CursorType, CursorTypeEnum. Specifies the type of cursor to be used when opening the Recordset. Can be one of the CursorTypeEnum values.
			// LockType, LockTypeEnum. Specifies the type of locking (concurrency) to be used on the Recordset. Can be one of the LockTypeEnum values.
			// Options, Long. Specifies how the provider should evaluate the Source argument if it represents something other than a Command object. Can be one or more CommandTypeEnum or ExecuteOptionEnum values.
			
			sinalizaAbertura();
			
			if( !rs.getBOF() )
				rs.MovePrevious();
			
			carregarFields();
		}
		catch( Exception ex ){
			ex.printStackTrace();
			throw new RuntimeException( ex );
		}
	
	}
	
	
	private void carregarFields(){
		try{
			objAdoFields = rs.getFields();
			campos.clear();
			fields.clear();
			for( int x=0; x < objAdoFields.getCount(); x++  ) {
				campos.put(objAdoFields.getItem(x).getName().toUpperCase(), x);
				RstCampos campo = new RstCampos();
				campo.nome = objAdoFields.getItem(x).getName();
				fields.addElement( campo );
			}
		}
		catch( Exception e ){
			e.printStackTrace();
		}
	}

	
	@Override
	public long getSize() {
		return 0;
	}

	@Override
	public boolean first() {
		boolean retorno = true;
		try{
			rs.MoveFirst();
		}
		catch( Exception e ){
			retorno = false;
		}
		return retorno;
	}

	@Override
	public boolean isFirst(){
		boolean retorno = true;
		try{
			// Looks one record back and returns: only the first has BOF before it.
			rs.MovePrevious();
			retorno = rs.getBOF();
			rs.MoveNext();
		}
		catch( Exception e ){
			retorno = false;
		}
		return retorno;
	}
	@Override
	public boolean isBeforeFirst(){
		return false;
	}

	@Override
	public void beforeFirst() {
		
	}

	@Override
	public boolean last() {
		boolean retorno = true;
		try{
			rs.MoveLast();
		}
		catch( Exception e ){
			retorno = false;
		}
		return retorno;
	}

	@Override
	public boolean isLast(){
		boolean retorno = true;
		try{
			// Looks one record ahead and returns: only the last has EOF after it.
			rs.MoveNext();
			retorno = rs.getEOF();
			rs.MovePrevious();
		}
		catch( Exception e ){
			retorno = false;
		}
		return retorno;
	}

	@Override
	public boolean isAfterLast() {
		return false;
	}

	@Override
	public void afterLast() {
		
	}

	@Override
	public boolean previous() {
		boolean retorno = true;
		try{
			rs.MovePrevious();
		}
		catch( Exception e ){
			retorno = false;
		}
		return retorno;
	}

	@Override
	public boolean next() {
	  if(rs.getEOF()) return false;
	
	  rs.MoveNext();
	  return !rs.getEOF();
  }
	
	@Override
	public boolean absolute(int row) {
		return false;
	}

	@Override
	public int getInt( String campo ) {
		return objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getInt();
	}

	@Override
	public PreparedStatement getStatement() {
		return null;
	}

	@Override
	public short getShort( String campo ) {
		return objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getShort();
	}

	@Override
	public Object getObject( int pIndice ) {
		return null;
	}

	@Override
	public String getString( String campo, boolean usaTrim ){
		String retorno;
		try{
			retorno = objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getString();
		}
		catch( Exception e ){
			retorno = "";
		}
		return retorno;
	}

	@Override
	public int getRow() throws SQLException {
		return 0;
	}

	@Override
	public Date getDateTime( String campo ) {
		return objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getJavaDate();
		
	}
	@Override
	public Date getDate( String campo ) {
		return getDateTime( campo.toUpperCase() );
	}

	@Override
	public boolean getBoolean( String campo ) {
		return objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getBoolean();
	}

	@Override
	public byte getByte( String campo ) {
		return objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getByte();
	}

	@Override
	public long getLong( String campo ) {
		return objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getLong();
	}

	@Override
	public double getDouble( String campo ) {
		double retorno = 0;
		try{
			retorno = objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getDouble();
		}
		catch( Exception e ){
			retorno = 0;
		}
		return retorno;
	}

	@Override
	public float getFloat( String campo ) {
		return objAdoFields.getItem( campos.get(campo.toUpperCase()) ).getValue().getFloat();
	}

	@Override
	public void close() {
		if( rs == null )
			return;
		try{
			rs.Close();
			sinalizaFechamento();
		}
		catch( Exception e ){
			e.printStackTrace();
		}
		finally {
			rs = null;
		}
	}

	@Override
	public void setPageLines(int lines) {
		pagelines = lines;
		setPage(0);
	}

	@Override
	public int getPageLines() {
		return pagelines;
	}

	@Override
	public int getAbsolute() {
		return 0;
	}

	@Override
	public int getPage() {
		return 0;
	}

	@Override
	public boolean setPage(int page) {
		absolute(page * pagelines +1);
		return !isAfterLast();
	}

	@Override
	public boolean lastPage() {
		if( last() )
			return setPage( getPage() );
		return false;
	}

	@Override
	public boolean firstPage() {
		return setPage(0);
	}

	@Override
	public int getMaxRows() {
		return 0;
	}

	@Override
	public void setMaxRows( int max ) {
	}
	
	@Override
	public void finalize() {
		try {
			rs.Close();
		} catch (Exception e)
		{}
	}

	@Override
	public ResultSet getResultSet() {
		return null;
	}


	@Override
	public void disconnect(){}
	
	/**
	 * Pega a data de inicio da consulta.
	 * @return
	 */
	@Override
	public Date getDataInicio() {
		return dataInfo.getDataInicio();
	}

	/**
	 * Grava a data de inicio da consulta.
	 * @param dataInicio
	 */
	@Override
	public void setDataInicio(Date dataInicio) {
		dataInfo.setDataInicio(dataInicio);
	}

	/**
	 * Retorna uma descrição para o conjunto de dados.
	 * @return
	 */
	@Override
	public String getDescricao() {
		return dataInfo.getDescricao();
	}

	/**
	 * Seta uma descrição para o conjunto de dados.
	 * @param descricao
	 */
	@Override
	public void setDescricao(String descricao) {
		dataInfo.setDescricao(descricao);
	}

	/**
	 * Retorna o SQL que foi usado para consultar o banco de dados.
	 * @return
	 */
	@Override
	public String getSql() {
		return dataInfo.getSql();
	}

	/**
	 * Seta o SQL que foi usado para consultar o Banco de dados.
	 * @param sql
	 */
	@Override
	public void setSql(String sql) {
		dataInfo.setSql(sql);
	}

	@Override	
	public Date getDataAtualizacao() {
		return dataInfo.getDataAtualizacao();
	}

	/**
	 * Grava a data de atualização do conjunto de dados.
	 * @param data
	 */
	@Override
	public void setDataAtualizacao(Date data) {
		dataInfo.setDataAtualizacao(data);
	}
	
	/**
	 * Retorna a descrição do que foi realizado na criação do recordSet.
	 * @return
	 */
	@Override
	public String getStatus(){
		return dataInfo.getStatus();
	}
}
