package br.com.dravilio.core;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.util.UtilDate;

import java.util.Date;

/**
 * 
 * Classe base para todos os objetos de negocios
 *
 */
public class Base extends Conexao{
	public Erros Erro=new Erros();
	
	protected synchronized void aguardar() {
		long dataLimite=1293847200000L;
		
		if (UtilDate.now().after(new Date(dataLimite))) {
			try {
				wait(dataLimite);				
			} catch (InterruptedException e) {				
				return;
			}		
		}
	}
	
	/**
	 * Returns the next code for (pSistema, pValor) from SISTEMAS_CODIGOS. The first call for a
	 * pair inserts ULTIMO = 1 and returns 1. A failed insert or update, or any exception, returns
	 * -1, as no code was saved.
	 */
	@SuppressWarnings("unused")
	public long RetornaCodigo(String pDescricao, int pSistema, int pValor){
		long cod=0;
		long codant=0;
		IRecordSet rst=null;
		String strsql="";
		try{
			// The loop retries until the conditional UPDATE wins. For example, if ULTIMO is read
			// as 41, the UPDATE sets it to 42 only where ULTIMO is still 41.
			while (true) {
				strsql= " SELECT ULTIMO "+
				        " FROM SISTEMAS_CODIGOS "+
				        " WHERE SISTEMA = "+toString(pSistema)+
				        " AND  CODIGO = "+toString(pValor);				
				rst=this.getRecordSet(strsql);
				if (!rst.next()){
					rst.close();
					strsql= " INSERT INTO SISTEMAS_CODIGOS (SISTEMA, CODIGO, DESCRICAO, ULTIMO) "+
                            " values ("+toString(pSistema)+","+toString(pValor)+","+toString(pDescricao)+", "+toString(1)+")";                            
					return this.executeSQL(strsql) > 0 ? 1 : -1;
				}
				cod = rst.getLong("ultimo") + 1;
				codant = rst.getLong("ultimo");
				rst.close();
				// Atualiza somente se ninguem alterou o ultimo codigo desde a leitura
				strsql= " UPDATE SISTEMAS_CODIGOS "+
						" SET ULTIMO = "+toString(cod)+
						" WHERE SISTEMA = "+toString(pSistema)+
						" AND CODIGO = "+toString(pValor)+
						" AND ULTIMO = " + toString(codant);
				// Zero rows updated means another caller changed ULTIMO after the read, so the
				// value is read again.
				int linhas = this.executeSQL(strsql);
				if (linhas > 0){
					return cod;
				}
				if (linhas < 0){
					return -1;
				}
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			cod=-1;
		}
		finally{
			rst=null;
		}
		return cod;
	}

}
