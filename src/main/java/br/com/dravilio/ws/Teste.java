/*
 * Inserts one row into table TESTE and prints the whole table: each value is turned into SQL text
 * by the connection's toString overloads, SQLCreator collects them into an insert that is
 * executed, and then every row is read back and printed.
 */
package br.com.dravilio.ws;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.core.ConexaoConsole;
import br.com.dravilio.core.SQLCreator;
import br.com.dravilio.db.IRecordSet;

import java.util.Date;

public class Teste {
	public static void main(String[] args) {
        Conexao objCon = ConexaoConsole.getConexao();
        SQLCreator sql = new SQLCreator("TESTE");
        sql.addCampo("CODIGO", objCon.toString(10), true);
        sql.addCampo("NOME", objCon.toString("JAKE"));
        sql.addCampo("DTNASC", objCon.toString(new Date()));
        sql.addCampo("VALOR", objCon.toString(8.58800));
        sql.addCampo("VALOR2", objCon.toString(5));
        sql.addCampo("VALOR3", objCon.toString(10));
        objCon.executeSQL(sql.getInsert());
        // The query has no filter, so rows left by earlier runs print along with the new one.
        IRecordSet rst = objCon.getRecordSet("SELECT * FROM TESTE");
        while(rst.next()){
			System.out.println(rst.getInt("CODIGO") + " - " + rst.getString("NOME") + " - " + rst.getDate("DTNASC") + " - " + rst.getDouble("VALOR") + " - " + rst.getDouble("valor2") + " - " + rst.getDouble("valor3"));
		}        
        rst.close();
    }
}
