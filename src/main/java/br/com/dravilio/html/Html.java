/*
 * Serves as a generic container that can optionally wrap its children in a tag. The output is the
 * opening tag, then the raw HtmlInicial text, then each child's HTML, then the raw HtmlFinal text
 * and the closing tag. With an empty HtmlTipo no tag is written, leaving only the raw text and the
 * children. A hidden instance writes nothing at all, its children included. setText and
 * setHtmlInicial write the same field.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

public class Html extends BaseList 
{
	private String HtmlTipo    	= ""; 
	private String HtmlStyle    = ""; 
	private String HtmlProp     = "";
	private String HtmlInicial 	= "";
	private String HtmlFinal 	= "";
	/**
	 * Set by the constructors that take a form; left null otherwise.
	 */
	Form formulario;
	private	boolean visible	= true;
	
	public Html()
	{
		items = new Vector<Base>(0); 
		formulario = null;

	}
	
	public Html(String pTipo)
	{
		items = new Vector<Base>(0); 
		formulario = null;
		HtmlTipo = pTipo;
	}
	
	public Html(Form form)
	{
		items = new Vector<Base>(0); 
		formulario = form;
	}
	
	public Html(Form form, String pTipo)
	{
		items = new Vector<Base>(0); 
		formulario = form;
		HtmlTipo = pTipo;
	}

	/**
	 * Always true, whatever the contents.
	 */
	public boolean isLineTable()
	{
		return true;
	}

	/**
	 * Passes the request to the children only; this container reads nothing from it.
	 */
	public void setRequest(Object request)
	{
		for(int x = 0 ; x < items.size() ; x++)
			(items.get(x)).setRequest(request);
	}

	/**
	 * Same field as setHtmlInicial, so the two overwrite each other.
	 */
	public void setText(String valor)
	{
		HtmlInicial = valor;
	}
	
	public String getText()
	{
		return HtmlInicial;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean pVisible)
	{
		this.visible = pVisible;
	}
	
	public void setHtmlInicial(String valor)
	{
		HtmlInicial = valor;
	}
	public String getHtmlInicial()
	{
		return HtmlInicial;
	}

	public void setHtmlFinal(String valor)
	{
		HtmlFinal = valor;
	}
	public String getHtmlFinal()
	{
		return HtmlFinal;
	}

	public void setHtmlTipo(String valor)
	{
		HtmlTipo = valor;
	}
	public String getHtmlTipo()
	{
		return HtmlTipo;
	}

	public void setStyle(String valor)
	{
		HtmlStyle = valor;
	}
	public String getStyle()
	{
		return HtmlStyle;
	}

	public void setPropriedades(String valor) 
	{
		HtmlProp = valor;
	}
	
	public String getPropriedades() 
	{
		return HtmlProp;
	}
	
	
	public void additem(Base item)
	{
		item.container = this;
		items.addElement(item);
	}
	
	/**
	 * Wraps the Writer version; an IOException is printed and the partial output is returned.
	 */
	@Deprecated
	public String getHtml() 
	{
		StringWriter out = new StringWriter();
		try {
			getHtml(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
		
	}
	
	public void getHtml(Writer out) throws IOException {
			int x;
		// Returning here also skips the children and the raw before/after text.
		if (!isVisible()) return;
		
		out.write(getTipoIni() + HtmlInicial);    
		
		for(x = 0 ; x < items.size() ; x++)
			items.get(x).getHtml(out);		  
		
		out.write(HtmlFinal + getTipoFim());    
	}
	
	
	/**
	 * The id attribute is added only when name is non-empty, and it uses the indexed name from
	 * getNameId.
	 */
	private String getId()
	{
		if (!name.equals(""))
			return " id='" + getNameId() + "' ";
		else	
			return "";	
	}
	public String getNameId()
	{
		if (getIndex() >= 0)
			return name + String.valueOf(getIndex());	
		else	
			return name;	
	}	
	private String getTipoIni()     
	{
		if (HtmlTipo.equals(""))
			return "";
		// Example: tipo "div", name "x", index 1 and style "color:red" give <div id='x1'
		// style='color:red' >, with empty parts contributing nothing.
		return "<" + HtmlTipo + getId() + getProp() + getStylex() + ">";
	}
	
	private String getTipoFim()     
	{
		if (HtmlTipo.equals(""))
			return "";
		// Closes with the same tag name, and is skipped under the same empty-HtmlTipo condition as
		// the opening tag.
		return "</" + HtmlTipo + ">";
	}
	
	private String getProp()     
	{
		if (HtmlProp.equals(""))
			return "";
		return " " + HtmlProp + " ";
	}
	
	private String getStylex()     
	{
		if (HtmlStyle.equals(""))
			return "";
		return " style='" + HtmlStyle + "' ";
	}
	
	public String getTypeName()
	{
		return "Html";
	}
	public void clear()
	{
		items.clear();
	}
	public void setLanguageId(byte languageId)
	{
		super.setLanguageId(languageId);
		for(int x = 0 ; x < items.size() ; x++)
			(items.get(x)).setLanguageId(languageId);

	}
	/**
	 * Forwards the connection to children only; unlike Form it does not store it in objConexao.
	 */
	public void setConexao(Conexao db) 
	{
		for(int x = 0 ; x < items.size() ; x++)
			( items.get(x)).setConexao(db);
	}
	
	/**
	 * Stores the user and forwards it to the items present now.
	 */
	public void setUsuario(int Usuario)
	{
		usuario = Usuario;
		for(int x = 0 ; x < items.size() ; x++)
			( items.get(x)).setUsuario(usuario);
	}
	
	public String getScript() {
		String retorno = "";
		for(int x = 0 ; x < items.size() ; x++)
			retorno += items.get(x).getScript();
		return retorno;
	}
	
	public String getScriptFooter() {
		String retorno = "";
		for(int x = 0 ; x < items.size() ; x++)
			retorno += items.get(x).getScriptFooter();
		return retorno;
	}
}
