/*
 * Groups child components and renders them inside one span whose id is the panel's name plus its
 * index, so an Ajax update can address the panel by that id. Request, language, connection and
 * user settings are pushed to the children present at the time of the call; children added later
 * do not receive earlier settings. getJSON returns the children's HTML without the span, and
 * Ajax.addAjaxPanel sends that HTML as the value.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

public class AjaxPanel extends BaseList  {
	Form formulario;
	String pnome = "";
	boolean visible=true;

	public AjaxPanel(Form form, String nome) {
	
		// Replaces the inherited list; additem below links each child to this panel as its
		// container.
		items=new Vector<Base>(0);
		formulario=form;
		pnome=nome;
	}

	public void setRequest(Object request)
	{
		for (int x=0;x<items.size();x++)
		{
			items.get(x).setRequest(request);
		}
	}

	public void setVisible(boolean visible)
	{
		this.visible=visible;
	}

	public boolean isVisible()
	{
		return this.visible;
	}

	public void additem(Base item)
	{
		item.container=this;
		items.addElement(item);
	}	
	
	public String getScript()
	{
    String retorno="";
    for (int x=0;x<items.size();x++)
    { retorno=retorno+items.get(x).getScript(); }	
		return retorno;
	}	


  /**
   * Ignores visibility, unlike getHtml; an IOException from one child is printed and the remaining
   * children are still written.
   */
  public String getJSON()
	{
		
		StringWriter out=new StringWriter();
		for (int x=0;x<items.size();x++)
		{
		    try{
			items.get(x).getHtml(out);
		    }
		    catch(IOException e)
		    {
			e.printStackTrace();
		    }
		}
		return out.toString();
	}	

	@Deprecated
	public String getHtml()
	{
		StringWriter out=new StringWriter();
		try {
		getHtml(out);
		}
		catch(IOException e)
		{ e.printStackTrace(); }
		return out.toString();
	}

	public void getHtml(Writer out) throws IOException
	{
		out.write("<span ");
		out.write(" id='"+this.getNameId()+"' ");
		out.write(" style='padding:0px;border:0px;' >");
		// When the panel is hidden, the span is still written, empty, so its id stays on the page.
		if (this.isVisible())
		{
			for (int x=0;x<items.size();x++)
			{ items.get(x).getHtml(out); }

		}
		out.write("</span>\r\n");
	}

	public String getTypeName()
	{
		return "AjaxPanel";
	}

	public void clear()
	{
	  items.clear();
  	}

	
	public void setLanguageId(byte languageId)
	{
		super.setLanguageId(languageId);
		for (int x=0;x<items.size();x++)
		{
			items.get(x).setLanguageId(languageId);
		}
	}

	  public void setConexao(Conexao db)
	  {
		this.objConexao=db;
		  for (int x=0;x<items.size();x++)
		  {
		    items.get(x).setConexao(db);
		  }

	  }

	  public void setUsuario(int Usuario)
	  {
		usuario=Usuario;
		  for (int x=0;x<items.size();x++)
		  {
		    items.get(x).setUsuario(usuario);
		  }
    }

		public String getScriptFooter()
		{
	    String retorno="";
	    for (int x=0;x<items.size();x++)
	    { retorno=retorno+items.get(x).getScriptFooter(); }
			return retorno;
		}	


	    /**
	     * A name of "painel" with index 3 gives "painel3"; index -1 gives the bare name.
	     */
	    public String getNameId()
	    {
		if (getIndex()>=0)
		{ return pnome+String.valueOf(getIndex());  }
		else { return pnome; }

	}


	}
