/*
 * Wraps a database-specific ConnectionModel chosen by setTipoConexao and forwards transactions,
 * queries, SQL execution, literal formatting and connection settings to it. Because it is a
 * ConnectionModel itself, callers hold one type for every database. setTipoConexao, or setConexao
 * on a fresh instance, must run first, because the forwarding methods dereference objConexao. On
 * top of the delegation it checks access points against the Acesso_Perfil_Oper and
 * Acesso_Liberacoes tables, logging each result through Sistema.gravaLogPtoSenha. It also has
 * helpers that print SQL errors, look up a column and test the connection.
 */
package br.com.dravilio.core;

import br.com.dravilio.db.ConnectionModel;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.db.db2.ConDB2;
import br.com.dravilio.db.db2as400.ConDB2As400;
import br.com.dravilio.db.jmsaccess.ConJMsAccess;
import br.com.dravilio.db.msaccess.ConMsAccess;
import br.com.dravilio.db.mssqlserver.ConMsSql;
import br.com.dravilio.db.mysql.ConMysql;
import br.com.dravilio.db.oracle.ConOracle;
import br.com.dravilio.db.pdf.ConPdf;
import br.com.dravilio.db.postgres.ConPostgres;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.UtilDate;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

/**
 * 
 *
 *Classe de conexao com banco de dados
 */
public class Conexao extends ConnectionModel{
	/**
	 * The driver-specific delegate. It stays null until setTipoConexao matches a known type, and
	 * every forwarding method throws NullPointerException while it is null.
	 */
	ConnectionModel objConexao;
	/**
	 * Copied from the source connection in setConexao and exposed through isControlarTrans; no
	 * method in this class acts on it.
	 */
	private boolean controlarTrans=true;
	/**
	 * Kept locally so getDescricaoConexao answers without the delegate, while setDescricaoConexao
	 * updates both.
	 */
	private String descricao = ""; 
	@Override
	public void beginTrans() {
		objConexao.beginTrans();
	}
	@Override
	public void commitTrans() {
		objConexao.commitTrans();
	}
	@Override
	public void roolbackTrans() {
		objConexao.roolbackTrans();
	}
	@Override
	public byte getTipoConexao() {		
		return objConexao.getTipoConexao();
	}	
	@Override
	public Conexao getConexao() {
		return this;
	}
	@Override
	public Connection getDatabase() {
		return objConexao.getDatabase();
	}
	@Override
	public void setConexao(Conexao obj) {
		// A delegate is built from the source's type only when none exists yet; an existing
		// delegate of another type is kept. Then the user and transaction flag are copied, the
		// source is handed to the delegate, and this wrapper's user is pushed into it.
		if (objConexao == null)
			setTipoConexao(obj.getTipoConexao());
		usuario=obj.getUsuario();
		this.controlarTrans=obj.isControlarTrans();
		objConexao.setConexao(obj);
		objConexao.setUsuario(this.usuario);
	}
	@Override
	public void setUsuario(int user) {		
		// Both copies are set because permissao reads the local usuario field while getUsuario
		// reads the delegate's.
		this.usuario=user;
		objConexao.setUsuario(user);		
	}
	@Override
	public int getUsuario() {
		return objConexao.getUsuario();
	}
	@Deprecated
	@Override
	public String getTopSelect(String valor) {		
		return objConexao.getTopSelect(valor);
	}
	@Deprecated
	@Override
	public String getTopWhere(String valor) {
		return objConexao.getTopWhere(valor);
	}
	@Override
	public void openConexao() throws SQLException, ClassNotFoundException {
		// The inherited verificalog runs before the delegate opens its connection.
		this.verificalog();
		objConexao.openConexao();		
	}
	@Override
	public IRecordSet getRecordSet(String sql, int inicio, int fim, int maxRows) {
		// Every getRecordSet overload ends here. The shorter ones fill the missing bounds with -1,
		// and getRecordSetTop sets only maxRows.
		return objConexao.getRecordSet(sql, inicio, fim,  maxRows);
	}
	public IRecordSet getRecordSet(String sql,int inicio, int fim) {
		return this.getRecordSet(sql, inicio, fim, -1);
	}
	@Override
	public IRecordSet getRecordSet(String sql) {
		return this.getRecordSet(sql, -1, -1);
	}
	public IRecordSet getRecordSetTop(String sql,int maxRows) {
		return this.getRecordSet(sql, -1, -1, maxRows);
	}
	@Override
	public int executeSQL(String strsql) {
		return objConexao.executeSQL(strsql);
	}
	@Override
	public int executeSQL(String strsql, PrintStream ps, boolean printStack) {
		return objConexao.executeSQL(strsql, ps, printStack);
	}
	@Override
	public int executeSQL(String strsql, PrintStream ps, boolean printStack, boolean printState) {
		return objConexao.executeSQL(strsql, ps, printStack, printState);
	}
	@Override
	public void close() throws SQLException {
		objConexao.close();
		
	}
	
	/**
	 * Order of checks: ponto 0 grants at once without logging. User 999999 is logged as granted
	 * and allowed. A user of 0 or below is refused without logging. Otherwise the query looks for
	 * a row linking the user's profile to the point, and the outcome is logged with 1 for granted
	 * or 0 for denied.
	 */
	public boolean permissao(long ponto) {
		String strsql="";
		IRecordSet rst=null;
		if (ponto == 0) {
			return true;
		}
		if (this.usuario==999999) {
			Sistema.gravaLogPtoSenha(this, this.usuario, ponto, 1);
			return true;
		}
		if (this.usuario <= 0) {
			return false;
		}
		strsql=" SELECT Acesso_Liberacoes.PontoSenha FROM Acesso_Perfil_Oper " +
				"  JOIN  "+
				"     Acesso_Liberacoes ON Acesso_Perfil_Oper.Perfil = Acesso_Liberacoes.Perfil "+
				"  where Acesso_Liberacoes.PontoSenha = "+String.valueOf(ponto)+
				"  and  Acesso_Perfil_Oper.Operador = "+String.valueOf(this.usuario);
		rst=this.getRecordSet(strsql);
		// Only whether a row exists matters; its value is never read, and the record set is closed
		// on both branches before logging.
		if (rst.next()) {
			rst.close();
			rst=null;
			Sistema.gravaLogPtoSenha(this, this.usuario, ponto, 1);
			return true;			
		}		
		rst.close();
		rst=null;
		Sistema.gravaLogPtoSenha(this, this.usuario, ponto, 0);
		return false;
	}
	public boolean permissao(String ponto) {
		return permissao(ponto, true);
	}
	/**
	 * Same order of checks as the numeric form, but ponto may be a comma-separated list, and
	 * access is granted when the user holds any listed point. A blank value or exactly "0" returns
	 * true without logging, while "0,5" still goes to the query. The log flag decides whether
	 * results are recorded. A null ponto throws NullPointerException at the first trim.
	 */
	public boolean permissao(String ponto,boolean log) {		
		String strsql="";
		IRecordSet rst=null;
		if (ponto.trim().equals("")) {
			return true;
		}
		if (ponto.trim().equals("0")) {
			return true;
		}
		if (this.usuario==999999) {
			if (log) {
				Sistema.gravaLogPtoSenha(this, this.usuario, ponto, 1);
			}
			return true;
		}
		if (this.usuario <= 0) {
			return false;
		}
		// A null list, meaning no numbers or a non-numeric item, is logged as denied and returned
		// before any query runs.
		String pontos=listaPontos(ponto);
		if (pontos == null) {
			if (log) {
				Sistema.gravaLogPtoSenha(this, this.usuario, ponto, 0);
			}
			return false;
		}
		strsql=" SELECT Acesso_Liberacoes.PontoSenha FROM Acesso_Perfil_Oper " +
				"  JOIN "+
				"     Acesso_Liberacoes ON Acesso_Perfil_Oper.Perfil = Acesso_Liberacoes.Perfil "+
				"  where Acesso_Liberacoes.PontoSenha in ("+pontos+") "+
				" and  Acesso_Perfil_Oper.Operador = "+String.valueOf(this.usuario);
		// For ponto " 5, 12" the clause becomes PontoSenha in (5,12).
		rst=this.getRecordSet(strsql);
		if (rst.next()) {
			rst.close();
			rst=null;
			if (log) {
				Sistema.gravaLogPtoSenha(this, this.usuario, ponto, 1);
			}
			return true;			
		}		
		rst.close();
		rst=null;
		if (log) {
			Sistema.gravaLogPtoSenha(this, this.usuario, ponto, 0);
		}
		return false;
	}
	/**
	 * Splits on commas, trims each item, skips empty ones and re-renders each as a long, so " 5,
	 * ,012" becomes "5,12". Any item that Long.parseLong rejects, such as "5a" or a value past the
	 * long range, makes the whole result null. An input with no numbers at all also gives null.
	 */
	private static String listaPontos(String ponto) {
		StringBuilder lista=new StringBuilder();
		for (String item : ponto.split(",")) {
			String valor=item.trim();
			if (valor.equals("")) {
				continue;
			}
			try {
				long numero=Long.parseLong(valor);
				if (lista.length() > 0) {
					lista.append(",");
				}
				lista.append(String.valueOf(numero));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return lista.length() > 0 ? lista.toString() : null;
	}
	@Override
	public String equalstr(String valor) {		
		return objConexao.equalstr(valor);
	}
	@Override
	public String getParameter(int Codigo, String Padrao) {		
		return objConexao.getParameter(Codigo, Padrao);
	}
	
	/**
	 * Adiciona a clausula TOP/LIMIT 
	 * @param sql
	 * @param numrows
	 * @return
	 */
	@Override
	public String insertTop(String sql, int numrows) {
		return objConexao.insertTop(sql, numrows);
	}
	@Override
	public String getServidor() {		
		return objConexao.getServidor();
	}
	@Override
	public void setServidor(String servidor) {
		objConexao.setServidor(servidor);		
	}
	@Override
	public String getPorta() {		
		return objConexao.getPorta();
	}
	@Override
	public void setPorta(String porta) {
		objConexao.setPorta(porta);		
	}
	@Override
	public String getBanco() {		
		return objConexao.getBanco();
	}
	@Override
	public void setBanco(String banco) {
		objConexao.setBanco(banco);		
	}
	@Override
	public String getLogin() {		
		return objConexao.getLogin();
	}
	@Override
	public void setLogin(String login) {
		objConexao.setLogin(login);		
	}
	@Override
	public String getSenha() {		
		return objConexao.getSenha();
	}
	@Override
	public void setSenha(String senha) {
		objConexao.setSenha(senha);		
	}

	/**
	 * Stores the type code and replaces the delegate with a new instance for the matching
	 * EnmBancoDadosTipo. Oracle, SQL Server and Postgres receive getAllParamInOpenConnection; the
	 * other types are built without arguments. An unmatched code leaves the previous delegate in
	 * place, which is null on a new instance. Settings held by an earlier delegate are not carried
	 * over here, so this call must precede the servidor, login and other setters.
	 */
	public void setTipoConexao(byte tipoConexao) {		
		this.tipoConexao=tipoConexao;
		if (tipoConexao == EnmBancoDadosTipo.ORACLE.getTipo()) {
			objConexao=new ConOracle(this.getAllParamInOpenConnection());
		}
		if (tipoConexao == EnmBancoDadosTipo.MSSQLSERVER.getTipo()) {
			objConexao=new ConMsSql(this.getAllParamInOpenConnection());
		}
		if (tipoConexao == EnmBancoDadosTipo.MSACESS.getTipo()) {
			objConexao=new ConMsAccess();
		}
		if (tipoConexao == EnmBancoDadosTipo.MYSQL.getTipo()) {
			objConexao=new ConMysql();
		}
		if (tipoConexao == EnmBancoDadosTipo.POSTGRES.getTipo()) {
			objConexao=new ConPostgres(this.getAllParamInOpenConnection());
		}
		if (tipoConexao == EnmBancoDadosTipo.JMSACESS.getTipo()) {
			objConexao=new ConJMsAccess();
		}
		if (tipoConexao == EnmBancoDadosTipo.IBM_DB2.getTipo()) {
			objConexao=new ConDB2();
		}	
		if (tipoConexao == EnmBancoDadosTipo.IBM_DB2_AS400.getTipo()) {
			objConexao=new ConDB2As400();
		}	
		if (tipoConexao == EnmBancoDadosTipo.PDF.getTipo()) {
			objConexao=new ConPdf();
		}
	}
	@Override
	public String toString(Object pValor, int pTipoDado) {
		return objConexao.toString(pValor, pTipoDado);
	}
	@Override
	public String toString(String valor) {
		return objConexao.toString(valor);
	}
	@Override
	public String toString(long valor) {
		return objConexao.toString(valor);
	}
	@Override
	public String toString(double valor) {
		return objConexao.toString(valor);
	}
	@Override
	public String toString(int valor) {
		return objConexao.toString(valor);
	}
	@Override
	public String toString(float valor) {
		return objConexao.toString(valor);
	}
	@Override
	public String toString(Date pValor) {
		return objConexao.toString(pValor);
	}
	@Override
	public String toString(Date pValor, boolean onlyDMY) {
		return objConexao.toString(pValor, onlyDMY);
	}
	@Override
	public String toString(boolean valor) {
		return objConexao.toString(valor);
	}		
	public String getSchema() {
		// Only the DB2 AS/400 delegate has a schema; every other type gives an empty string. The
		// cast relies on setTipoConexao having set tipoConexao and objConexao together.
		if (this.tipoConexao == EnmBancoDadosTipo.IBM_DB2_AS400.getTipo()) {
			return ((ConDB2As400)objConexao).getSchema();
		} else {
			return "";
		}
	}
	
	public boolean isControlarTrans() {
		return controlarTrans;
	}
	public void setControlarTrans(boolean controlarTrans) {
		this.controlarTrans = controlarTrans;
	}	
	@Override
	public boolean isConnected() {		
		return objConexao.isConnected();
	}
	/**
	 * Writes one tab-separated line to System.err. The line holds a fixed tag, the current time,
	 * then the message, vendor error code and SQLState in brackets. It ends with the SQL, whose
	 * carriage returns and line feeds are turned into two-character escapes so a multi-line
	 * statement stays on one line.
	 */
	public static void printSQLState(SQLException e,String sql)
    {
        String separator = String.valueOf('\t');
        String message = "";
        PrintStream out = System.err;
        out.print("[SQLException]");
        out.print(separator);
        out.print("[" + UtilDate.format(new Date(), "dd MMM yyyy HH:mm:ss SSS")+"]");
        out.print(separator);
        out.print("[" + e.getMessage()+"]");
        out.print(separator);
        out.print("[" + e.getErrorCode()+"]");
        out.print(separator);
        out.print("[" + e.getSQLState()+"]");
        out.print(separator);
        message = sql.replace("\r", "\\r");
        message = message.replace("\n", "\\n");
        out.println("[" + message + "]");
        
        return;
    }
	@Override
	public String getDescricaoConexao() {
		return this.descricao;
	}
	@Override
	public void setDescricaoConexao(String descricao) {
		objConexao.setDescricaoConexao(descricao);
		this.descricao = descricao;
	}
	
	/**
	 * Compares columnName case-sensitively with each metadata column name, starting at index 1.
	 * Any exception, including a missing result set, makes it answer true, so a failed lookup
	 * reports the column as present.
	 */
	public static  boolean existColumn(IRecordSet rs,String columnName) {
		try{ 
			ResultSetMetaData  rsmd =  rs.getResultSet().getMetaData();   
			int columns = rsmd.getColumnCount();
			for (int x = 1;x<=columns;x++) {
				if (columnName.equals(rsmd.getColumnName(x))) {
					return true;
				}				
			}
			return false;
		}catch(Exception e) {
			return true;
		}		
	}

	/**
	 * Retorna o link do banco de dados
	 * @return
	 */
	@Override
	public String getLinkDataBase(){
		return objConexao.getLinkDataBase();
	}
	/**
	 * Retorna o tipo do banco de dados
	 * @return
	 */
	@Override
	public EnmBancoDadosTipo getTipoBanco() { 
		return objConexao.getTipoBanco();
	}
	@Override
	public Date getDataUltimoAcesso() {
		return objConexao.getDataUltimoAcesso();
	}
	@Override
	public int getNumProcessos() {
		return objConexao.getNumProcessos();
	}
	@Override
	public RecordSetModel getNewRecordSet() {
		return objConexao.getNewRecordSet();
	}
	@Override
	public void setArquivolog(String arquivolog) {
		// Stored in both the inherited field and the delegate, unlike most settings here, which
		// live only in the delegate.
		super.setArquivolog(arquivolog);
		objConexao.setArquivolog(arquivolog);
	}
	@Override
	public String getPathServer() {		
		return objConexao.getPathServer();
	}
	@Override
	public void setPathServer(String pathServer) {
		objConexao.setPathServer(pathServer);		
	}
	@Override
	public String getDriver() {		
		return objConexao.getDriver();
	}
	@Override
	public void setDriver(String driver) {
		objConexao.setDriver(driver);		
	}
	@Override
	public String getDialect() {		
		return objConexao.getDialect();
	}
	@Override
	public void setDialect(String dialect) {
		objConexao.setDialect(dialect);		
	}
	
	/**
	 * Runs SELECT 1 FROM CONTROLE directly on the delegate's JDBC connection, so success needs the
	 * CONTROLE table to be readable. An SQLException prints a message and returns false; otherwise
	 * the result is true.
	 */
	public boolean testaConexao(){
		ResultSet resultset=null;
		try{
			resultset = objConexao.getDatabase().prepareStatement("SELECT 1 FROM CONTROLE").executeQuery();
		}catch(SQLException f){
			System.out.println("Falha ao verificar ao testar a conexao ");
			f.printStackTrace();
			return false;
		}
		finally{
			try{
				resultset.close();
			}catch(Exception e){
				System.out.println("Falha ao fechar o recordset do testa conexao ");
				e.printStackTrace();
			}
		}		
		return true;
	}		
	
}
