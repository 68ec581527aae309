/*
 * Holds one static I18N; whichever of init() or getInstance() runs first fixes it, init() being
 * ignored once set and getInstance() creating an I18NDefault with an empty string.
 */
package br.com.dravilio.factory;

import br.com.dravilio.i18n.I18N;
import br.com.dravilio.i18n.I18NDefault;

public class CopyOfFactoryi18n {

	private static I18N i18n;

	
	public static I18N getInstance( )
	{
		 if( i18n == null )
			 initDefault( );
		 
		 return i18n;
	}
	
	
	private static void initDefault( )
	{
		i18n = new I18NDefault("");
		
	}
	
	
	public static void init( I18N i18nParam )
	{
		 if( i18n == null )
			 i18n = i18nParam;
	}

	
}
