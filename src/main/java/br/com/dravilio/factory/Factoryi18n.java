/*
 * Keeps a map from ELanguageType to LanguageService, shared through the object getInstance()
 * creates on first call. Every new instance is seeded with a LanguageDefault under PT_BR, and both
 * getLanguage overloads fall back to that PT_BR entry when the requested type is absent.
 * useAllDefaultLangSystem() loads file-based services for PT_BR and EN_US into the shared
 * instance, replacing the seeded PT_BR entry, while loadLanguagesFromDatabase() reads active
 * languages through LanguageDAO on the application's main connection.
 */
package br.com.dravilio.factory;

import br.com.dravilio.i18n.ELanguageType;
import br.com.dravilio.i18n.LanguageDefault;
import br.com.dravilio.i18n.LanguageService;
import br.com.dravilio.util.Language;
import br.com.dravilio.util.LanguageDAO;
import br.com.visualmix.generico.conexao.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Factoryi18n {

	private HashMap<ELanguageType, LanguageService> language = new HashMap<ELanguageType, LanguageService>();

	private static Factoryi18n instance;
	
	private static List<ELanguageType> defaultListLangType;
	
	private LanguageDAO languageDAO;
	
	static {
		// Runs at class load, so the default language list exists before useAllDefaultLangSystem()
		// or getInstance() can be called.
		makeDefaultList();
	}
	
	
	public Factoryi18n()
	{
		initDefaultLanguage();
	}

	
	public static void useAllDefaultLangSystem(String appDir)
	{
		try
		{
			// Files are read from appDir/resources/i18n/<abbrev>; the try wraps the whole loop, so
			// a missing PT_BR file prints a stack trace and skips EN_US too, leaving PT_BR on
			// LanguageDefault.
			for (ELanguageType e : defaultListLangType) 
				getInstance().addLanguage(new LanguageService(e, new FileInputStream(new File(appDir + "/resources/i18n/" + e.getAbbrev())) ));
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		
	}
	
	private static void makeDefaultList()
	{
		defaultListLangType = new LinkedList<ELanguageType>();
		defaultListLangType.add( ELanguageType.PT_BR );
		defaultListLangType.add( ELanguageType.EN_US );
	}
	
	/**
	 * @return {@link Factoryi18n}
	 */
	public static Factoryi18n getInstance( )
	{
		 if( instance == null )
			instance = new Factoryi18n( );
		 
		 return instance;
	}
	
	
	private void initDefaultLanguage( )
	{
		language.put(ELanguageType.PT_BR, new LanguageDefault());
	}
	
	
	/**
	 * Retorna um objeto LanguageService para tradução do texto 
	 * 
	 * @param languageType os tipos de idiomas estão no enumerador {@link ELanguageType}
	 * @return {@link LanguageService}
	 */
	
	public LanguageService getLanguage(ELanguageType languageType ) 
	{
		LanguageService languageService = language.get(languageType);
		
		if (languageService == null)
			languageService = language.get(ELanguageType.PT_BR); 
		
		return languageService;
	}
	
	
	public LanguageService getLanguage(short languageType ) 
	{

		LanguageService languageService = null; 
		
		try {
			// Indexes by ordinal; an out-of-range or negative value throws, is caught and printed,
			// and the PT_BR fallback below applies, as it does for a valid but unregistered type.
			languageService = language.get(ELanguageType.values()[languageType]);
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		if (languageService == null)
			languageService = language.get(ELanguageType.PT_BR); 
		
		return languageService;
	}

	
	/**
	 * Insere uma nova linguagem na fábrica 
	 * @param languageService um objeto LanguageService
	 */
	public void addLanguage( LanguageService languageService )
	{
		// put() replaces any service already held for the same type, including the seeded PT_BR
		// default.
		language.put( languageService.getLanguageType() , languageService );
	}

	
	public Set<ELanguageType> getListELanguageType()
	{
		return Collections.unmodifiableSet(language.keySet());
	}
	

	/**
	 * Carrega todos os languages ativos do banco de dados
	 */
	public List<Language> loadLanguagesFromDatabase()
	{
		languageDAO = new LanguageDAO(Application.getInstance().getConexaoPrincipal());
		
		return languageDAO.findLanguagesIsActive();
	}
	
}
