/*
 * Root class of the HTML components. It holds state shared by every subclass: name, index, enabled
 * flag, user, database connection, language, container link and detected browser. Its rendering
 * and script methods return empty results by default, and subclasses override them. Rendering goes
 * through getHtml(Writer), which by default writes the string from getHtml(). Labels are
 * translated through the Factoryi18n language registry keyed by languageId, while messages go
 * through a TranslateBusiness that setLanguageId keeps in step.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.factory.Factoryi18n;
import br.com.dravilio.i18n.TranslateBusiness;
import br.com.dravilio.i18n.messages.Message;
import br.com.dravilio.util.Funcoes;

import java.io.IOException;
import java.io.Writer;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/*
Classe base de tela para elementos html.
*/

public class Base {

	/**
	 * Values stored in browser by setBrowser; browser stays 0 when no rule matches.
	 */
	public static final int BROWSER_FIREFOX=1;
	public static final int BROWSER_CHROME=2;
	public static final int BROWSER_OPERA=3;
	public static final int BROWSER_SAFARI=4;

	/**
	 * Read only by Traducaox, which returns the default text when this is false.
	 */
	private boolean Translate=true;
	private String tag="";
	/**
	 * -1 means no index; subclasses append the index to their names only when it is 0 or more.
	 */
	private int index=-1;
	/**
	 * Each component has its own; containers pass theirs on to their items in setLanguageId.
	 */
	private byte languageId;
	/**
	 * Created with the component, while languageId is still 0.
	 */
	private TranslateBusiness translateBusiness = new TranslateBusiness(languageId);
	protected Conexao objConexao;
	protected int usuario=-1;
	private String beanname="";

	private boolean enabled=true;

	public int browser=0;

	String name="Base";

	/**
	 * Set by BaseList.additem and AjaxPanel.additem; stays null for components not added through
	 * them.
	 */
	public Base container=null;
	private boolean tablet=false;

	public int itemAjax=-1;

	public void setName(String valor)
	{
		name=valor;
	}

	public String getName()
	{
		return name;
	}

	public boolean isLineTable()
	{
		return false;
	}

	public void setBeanName(String valor)
	{
		beanname=valor;
	}

	public String getWidth()
	{ return "";  }


	public String getBeanName()
	{
		return beanname;

	}

	public void setUsuario(int Usuario)
	{
		usuario=Usuario;
	}

	public int getUsuario()
	{
		return usuario;
	}

	public void setLanguageId(byte languageId)
	{
		this.languageId = languageId;
		translateBusiness.setLanguage(languageId);
	}

	public byte getLanguageId()
	{
		return languageId;
	}

	public void setVisible(boolean valor)
	{

	}

	public boolean isVisible()
	{
		return true;
	}

	public void setTranslate(boolean valor)
	{
		Translate=valor;

	}

	public String getTag()
	{
		return tag;
	}

	public void setTag(String valor)
	{
		tag=valor;

	}

	/**
	 * For a container, setConexao passes its own connection down to its items before translating;
	 * the result itself comes from translateComponent and does not use the connection.
	 */
	public String getTranslated(String valor)
	{
		setConexao(objConexao);
		return translateComponent(valor, valor);

	}

	/**
	 * Pushes this component's connection to its container; in a BaseList this reaches every
	 * sibling.
	 */
	public String getTranslated(String valor,String padrao)
	{
		// Items of a Body, a FieldSet or a RadioGroup have no container.
		if (this.container != null)
			this.container.setConexao(objConexao);
		return translateComponent(valor, padrao);
	}


	public boolean getTranslate()
	{
		return Translate;
	}



	/**
	 * Subclasses override either this method or the string getHtml; this default bridges the two,
	 * so both kinds render through a Writer.
	 */
	public void getHtml(Writer out) throws IOException
	{
		out.write(this.getHtml());
	}

	@Deprecated
	public String getHtml()
	{
		return "";
	}

	public String getTypeName()
	{
		return "";
	}

	public void setRequest(Object request)
	{
		setBrowser(request);

	}

	public String getScript()
	{
		return "";
	}

	public String getScriptFooter()
	{
		return "";
	}

	public String translateComponent(String valor) {
		return translateComponent(valor, valor);

	}

	public String translateComponent(String valor, String padrao) {
		// Looks up the language for languageId, widened to short, and asks it for the translation,
		// with padrao as the fallback.
		return Factoryi18n.getInstance().getLanguage((short) languageId).getTranslate(valor, padrao);
	}

	public Locale getLocale() {
		return Factoryi18n.getInstance().getLanguage((short) languageId).getLanguageType().getLocale();
	}

	public String translateMessage(Message msg) {
		return translateBusiness.translateWord(msg);
	}

	/**
	 * Returns the default text without any lookup.
	 */
	public String Traducao(String valor,String padrao,byte Idioma)
	{
		return padrao;
	}

	/**
	 * Returns padrao when translation is off, there is no connection or the text is empty;
	 * otherwise reads config_traducao for the trimmed text and language, and uses padrao if the
	 * stored translation is empty.
	 */
	public String Traducaox(String valor,String padrao,byte Idioma)
	{

		if (!Translate)
		{ return padrao; }

		if (objConexao==null)
		{ return padrao; }

		if (valor.equals(""))
		{ return padrao; }


		String retorno="";

		String strSelect="select TRADUCAO from config_traducao where idioma = "+objConexao.toString(Idioma)+" and texto = "+objConexao.toString(valor.trim());
		IRecordSet rst = objConexao.getRecordSet(strSelect);

		if (rst.next())
		{

			retorno=Funcoes.nulltostr(rst.getString("TRADUCAO"));
			if (retorno.equals(""))
			{ retorno=padrao; }
			rst.close();
		}
		else
		{
			// An unknown text is inserted with an empty translation and read back, so it is
			// recorded and padrao is returned; if the insert affects no rows, the result is an
			// empty string.
			rst.close();
			String strInsert="insert into config_traducao (idioma,texto,traducao) values ("+objConexao.toString(Idioma)+","+objConexao.toString(valor.trim())+","+objConexao.toString("")+")";

			if (objConexao.executeSQL(strInsert)>0)
			{
				rst=objConexao.getRecordSet(strSelect);
					if (rst.next())
					{
						retorno=Funcoes.nulltostr(rst.getString("TRADUCAO")).trim();
						if (retorno.equals(""))
						{ retorno=padrao; }
						rst.close();
					}
					else
					{ rst.close(); }

				}

			}


			rst=null;
			return retorno;
		}

		public void setIndex(int valor)
		{
			index=valor;

		}


		/**
		 * Same as setIndex here; BaseList overrides it to reach its items as well.
		 */
		public void setIndexAll(int valor)
		{
			index=valor;

		}


		public int getIndex()
		{
			return index;

		}

		public String getFocusName()
		{
			return "";
		}

		public String getFormName()
		{
			return "";
		}

		public void setConexao(Conexao db)
		{
			objConexao=db;
		}

		public Conexao getConexao()
		{
			return objConexao;
		}

		public String getNameId()
		{
			return "";

		}

		public void setEnabled(boolean enabled)
		{ this.enabled=enabled; }

		public boolean isEnabled()
		{ return this.enabled; }

		public void setText(String texto)
		{

		}

		public void setBrowser(Object request)
		{

			// The request must be an HttpServletRequest, or the cast throws ClassCastException; a
			// missing User-Agent header leaves browser unchanged.
			String useragent = ((HttpServletRequest)request).getHeader("User-Agent");

			if (useragent == null)
			{ return; }

			// The checks run in this order and the first match wins, so an agent containing both
			// Chrome and Safari is recorded as Chrome.
			if (useragent.contains("Firefox"))
			{ this.browser=BROWSER_FIREFOX; return; }

			if (useragent.contains("Chrome"))
			{ this.browser=BROWSER_CHROME; return; }

			if (useragent.contains("Opera"))
			{ this.browser=BROWSER_OPERA; return; }

			if (useragent.contains("Safari"))
			{ this.browser=BROWSER_SAFARI; return; }


		}

		/**
		 * Adjusts only for a detected browser (one of the BROWSER_ constants); otherwise width is returned as given.
		 */
		protected String adjustWidth(String width,int adjust)
		{
			String retorno=width;
			try
			{
			switch (this.browser)
			{
				case BROWSER_FIREFOX:
				case BROWSER_CHROME:
				case BROWSER_OPERA:
				case BROWSER_SAFARI:
					// Units are dropped and the result is always in px: "100px" with adjust -4
					// gives "96px", and "50%" with adjust 2 gives "52px". A value such as "auto"
					// fails to parse and is returned unchanged.
					retorno=String.valueOf(Integer.parseInt(width.replace("px","").replace("%",""))+adjust)+"px";
				break;

			}

			}
			catch(Exception e)
			{ retorno=width; }

			return retorno;
		}

		public boolean isTablet() {
			return tablet;
		}

		public void setTablet(boolean tablet) {
			this.tablet = tablet;
		}

		/*
		Métodos adicionais para ser substituidos
		*/

		public void ajaxCall(String[] parameters)
		{

		}

		public TranslateBusiness getTranslateBusiness() {
			return translateBusiness;
		}
}
