/*
 * Reads the LANGUAGE table through the Conexao given at construction and maps each row to a
 * Language of id, abbreviation, name, active flag and image path. The two finders differ only in
 * their query: active rows ordered by ID, or every row in the database's own order. main loads a
 * configuration, then prints both counts.
 */
package br.com.dravilio.util;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.IRecordSet;
import br.com.visualmix.generico.conexao.Application;

import java.util.ArrayList;
import java.util.List;

public class LanguageDAO {
	
	private Conexao con;
	
	public LanguageDAO(Conexao pCon) {
		con = pCon;
	}
	
	
	public static void main(String[] args) {
		Application.ArquivoConf = "VM_VisualStore_Adm.conf";
		Application.initialize();
		LanguageDAO dao = new LanguageDAO(Application.getInstance().getConexaoPrincipal());
		
		System.out.println(dao.findLanguages().size());
		System.out.println(dao.findLanguagesIsActive().size());
	}
	
	

	public List<Language> findLanguagesIsActive() {
		
		List<Language> lista = new ArrayList<>();
		
		IRecordSet rst = con.getRecordSet(
				"SELECT * FROM LANGUAGE WHERE ACTIVE=1 ORDER BY ID");
		
		while(rst.next()) {
			// The flag is true only when ACTIVE equals 1; any other value gives false.
			lista.add(new Language(
					rst.getInt("ID"),
					rst.getString("ABBREV"), 
					rst.getString("NAME"), 
					rst.getInt("ACTIVE")==1, 
					rst.getString("IMG_PATH")
					));
		}
					
		rst.close();
		
		return lista;		
	}	
	
	public List<Language> findLanguages() {
		
		List<Language> lista = new ArrayList<>();
		
		IRecordSet rst = con.getRecordSet(
				"SELECT * FROM LANGUAGE");
		
		while(rst.next()) {
			lista.add(new Language(
					rst.getInt("ID"),
					rst.getString("ABBREV"), 
					rst.getString("NAME"), 
					rst.getInt("ACTIVE")==1, 
					rst.getString("IMG_PATH")
					));
		}
					
		rst.close();
		
		return lista;		
	}
}
