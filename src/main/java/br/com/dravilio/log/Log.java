/*
 * Saves the state of a row before it changes by copying it into an audit table named LOG_ plus the
 * source table. gravarLog takes an SQLCreator whose table and last WHERE text select the row.
 * carregaRegistro reads that row through the local connection, stores each non-null column as
 * destination-formatted text in objMapAnterior, and sets tabelaLog. geraLogRegistro then inserts
 * those values into tabelaLog on the destination, together with the LogCampos columns filled from
 * LogData. The two steps share tabelaLog and objMapAnterior, so they must run in this order.
 */
package br.com.dravilio.log;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.core.SQLCreator;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.util.Funcoes;

import java.sql.ResultSet;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

public  class Log {

	private String tabelaLog ;  
	/**
	 * Maps each trimmed, upper-cased column name to its prior value as destination text. It is
	 * cleared on every load, and null columns are left out.
	 */
	private Map<String, String>  objMapAnterior = new HashMap<String, String>();
	private Conexao conLoc;
	private Conexao conDest;
	private LogData data; 
	private Map<String, String> mapCampos;
	/**
	 * One-shot switch: when true, the next insert also carries mapCampos. geraLogRegistro resets
	 * both the switch and mapCampos after building each insert.
	 */
	private boolean logPersonalizado = false;

	public Log(Conexao conexaoLoc, Conexao conexaoDest, LogData data) {
		this.conLoc = conexaoLoc;
		this.conDest = conexaoDest;
		this.data = data;
	}
	/**
	 * Uses one connection both to read the prior row and to write the log row.
	 */
	public Log(Conexao conexao, LogData data) {
		this.conLoc = conexao;
		this.conDest = conexao;
		this.data = data;
	}
	
	public LogData getLogData(){
		return data;
	}
	
	/**
	 * Replaces the stored LogData, and later single-argument calls keep using the new one.
	 */
	public boolean gravarLog(SQLCreator sql, LogData data){
		this.data = data;
		return gravarLog(sql);
	}
	/**
	 * Returns false only when no LogData is set. A condition that matches no row ends in a
	 * RuntimeException instead.
	 */
	public boolean gravarLog(SQLCreator sql){
		//Realização do log do registro anterior
		if(data == null)
			return false;
		//carregando objeto com o Registro anterior
		carregaRegistro(sql.getTabela(),sql.getLastUsedWhere()); 
		//Gravando o registro anterior na tabela de log
		geraLogRegistro();
		return true;
	}

	private void setNomeTabelaLog(String pTabela) {
		this.tabelaLog = "LOG_" + pTabela.trim();
		
	}

	private void carregaRegistro(String tabela,String strCondicao ) {
		//Carrega o registro anterior pela conexão local
		//e converte os valores pela conexão de destino
			
			objMapAnterior.clear();
			
			//setando nome da tabela - tabelaLog
			setNomeTabelaLog(tabela);
			//Criando objeto para receber o registro anterior
			SQLCreator objSqlCreator = new SQLCreator(tabela);
			//adicionando campos
			objSqlCreator.addCampo("*");
			//carregando o registro anterior na tabela
			IRecordSet rstAnt =conLoc.getRecordSet(objSqlCreator.getSelect() + " " + strCondicao , ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			//liberando a memória do objeto sql
			objSqlCreator = null;
			// The cursor is moved back before the first row and advanced again, so the loop reads
			// the first row only; any further matching rows are not logged.
			if(rstAnt.next())
			{
				rstAnt.beforeFirst();
				rstAnt.next();
				// Fields is zero-based while getObject is one-based, hence the indexes x and x +
				// 1. LONGVARCHAR values are converted as VARCHAR.
				for(int x = 0;x<rstAnt.count(); x ++){
					String valor = null;
					if(rstAnt.getObject(x + 1) == null)
						continue;
					if(rstAnt.Fields(x).tipo == Types.LONGVARCHAR)
						valor =	conDest.toString(rstAnt.getObject(x + 1),Types.VARCHAR);
					else
						valor =	conDest.toString(rstAnt.getObject(x + 1),rstAnt.Fields(x).tipo);
					// Because names are trimmed and upper-cased, two columns that differ only in
					// case or spaces keep the later value.
					objMapAnterior.put(rstAnt.Fields(x).nome.trim().toUpperCase(), valor);
				}
			}else{ 
			//ERRO
				
				throw new RuntimeException("Não é possível carregar registro para log");
			}
			
			if (rstAnt != null){
				rstAnt.close();
				rstAnt = null;
			}
		
	}

	private void geraLogRegistro() {
		SQLCreator sql = new SQLCreator();
		
		sql.setTabela(tabelaLog);
		
		if(!logPersonalizado){
			loadSQL(sql);
		}else{		
			loadSQLPersonalizado(sql);
		}
		// Cleared right after the field list is built, so a custom field map applies to one log
		// row only.
		this.mapCampos = null;
		logPersonalizado = false;
		
		sql.append(objMapAnterior);
		
		conDest.executeSQL(sql.getInsert());
		sql = null;
	}

	private void loadSQLPersonalizado(SQLCreator sql) {
		
		// setMapCampos must be called before setLogPersonalizado(true), because a null map throws
		// NullPointerException here. The custom columns are added ahead of the standard ones.
		for (String coluna : mapCampos.keySet()) {
			 String valor = mapCampos.get(coluna);
			 sql.addCampo(coluna,valor);
	    }
		sql.addCampo(LogCampos.LOG_ID.getNome(), conDest.toString(geraCodigo()), true);
		sql.addCampo(LogCampos.LOG_DATA.getNome(), conDest.toString(data.getData()));
		sql.addCampo(LogCampos.LOG_CODUSUARIO.getNome(),conDest.toString(data.getUsuario()));
		sql.addCampo(LogCampos.LOG_NOMEUSUARIO.getNome(),conDest.toString(Funcoes.mid(data.getNomeUsuario(),0,50)));
		sql.addCampo(LogCampos.LOG_LOJA.getNome(),conDest.toString(data.getLoja()));
		sql.addCampo(LogCampos.LOG_IPADDRESS.getNome(),conDest.toString(Funcoes.mid(data.getIpAddress(),0,15)));
		sql.addCampo(LogCampos.LOG_NOMESISTEMA.getNome(),conDest.toString(Funcoes.mid(data.getNomeSistema(),0,20)));
		sql.addCampo(LogCampos.LOG_VRSBANCO.getNome(),conDest.toString(data.getVrsBanco()));
		sql.addCampo(LogCampos.LOG_VRSSISTEMA.getNome(),conDest.toString(data.getVrsSistema()));

		
    }
	private void loadSQL(SQLCreator sql) {
		sql.addCampo(LogCampos.LOG_ID.getNome(), conDest.toString(geraCodigo()), true);
		sql.addCampo(LogCampos.LOG_DATA.getNome(), conDest.toString(data.getData()));
		sql.addCampo(LogCampos.LOG_CODUSUARIO.getNome(),conDest.toString(data.getUsuario()));
		sql.addCampo(LogCampos.LOG_NOMEUSUARIO.getNome(),conDest.toString(Funcoes.mid(data.getNomeUsuario(),0,50)));
		sql.addCampo(LogCampos.LOG_LOJA.getNome(),conDest.toString(data.getLoja()));
		sql.addCampo(LogCampos.LOG_IPADDRESS.getNome(),conDest.toString(Funcoes.mid(data.getIpAddress(),0,15)));
		sql.addCampo(LogCampos.LOG_NOMESISTEMA.getNome(),conDest.toString(Funcoes.mid(data.getNomeSistema(),0,20)));
		sql.addCampo(LogCampos.LOG_VRSBANCO.getNome(),conDest.toString(data.getVrsBanco()));
		sql.addCampo(LogCampos.LOG_VRSSISTEMA.getNome(),conDest.toString(data.getVrsSistema()));
	}
	
	/**
	 * The next id is the first LOG_ID of a select sorted with addSort(..., false), plus one; for
	 * example, 41 gives 42. An empty table or any exception leaves the result at 1.
	 */
	private int geraCodigo() {
		int retorno = 1;
		try
		{
			
			SQLCreator sql = new SQLCreator(tabelaLog);
			sql.addCampo(LogCampos.LOG_ID.getNome());
			sql.addSort(LogCampos.LOG_ID.getNome(), false);
			IRecordSet rst = conDest.getRecordSet(sql.getSelect());

			if (rst.next())
				retorno  = rst.getInt(LogCampos.LOG_ID.getNome()) + 1;
			
			rst.close();
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return retorno;
	}
	public Map<String, String> getMapCampos() {
		return mapCampos;
	}
	public void setMapCampos(Map<String, String> mapCampos) {
		this.mapCampos = mapCampos;
	}
	public boolean isLogPersonalizado(){
		return logPersonalizado;
	}
	public void setLogPersonalizado(boolean logPersonalizado){
		this.logPersonalizado = logPersonalizado;
	}
	
}
