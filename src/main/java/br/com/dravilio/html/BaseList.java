/*
 * Component that holds an ordered list of child components and forwards index, connection, user,
 * language, bean name, request and browser settings to each child. Rendering writes each child in
 * order, followed by a line break. When the list is disabled, its HTML, script and footer script
 * are all empty.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

public class BaseList extends Base {

	protected Vector<Base> items=new Vector<Base>(0);
	/**
	 * Separate from the field of the same name in Base; getBeanName here reads this copy.
	 */
	private String beanname="";

	public void setIndexAll(int valor)
	{
		this.setIndex(valor);
  	  	for (int x=0;x<items.size();x++)
  	  	{
		  items.get(x).setIndexAll(valor);
		}
	}

	/**
	 * Any argument that is not a Base throws ClassCastException.
	 */
	public void additem(Object item)
	{
		((Base)item).container=this;
		items.addElement((Base)item);
	}

	public void additem(Base item)
	{
		item.container=this;
		items.addElement(item);
	}

	public  void setConexao(Conexao db)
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

	public String getScriptFooter()
	{
		if (this.isEnabled()==false) { return ""; }
    	String retorno="";
    	for (int x=0;x<items.size();x++)
    	{ retorno=retorno+items.get(x).getScriptFooter(); }

    	return retorno;
	}

	public String getScript()
	{
		if (this.isEnabled()==false) { return ""; }
    	String retorno="";
    	for (int x=0;x<items.size();x++)
    	{ retorno=retorno+items.get(x).getScript(); }	
		return retorno;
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
		if (this.isEnabled()==false) { return; }

		for (int x=0;x<items.size();x++)
    	{ 
			// Each child gets this list's bean name just before it renders, so children added
			// after setBeanName still carry it.
			items.get(x).setBeanName(getBeanName());
			items.get(x).getHtml(out); 
		}

		out.write("\r\n");
			
		
	}

	public void setRequest(Object request)
	{

		// Only the children receive the request; this list's own browser field is set through
		// setBrowser.
		for (int x=0;x<items.size();x++)
    	{ items.get(x).setRequest(request); }

	}

	public void setBeanName(String valor)
	{


		beanname=valor;
		for (int x=0;x<items.size();x++)
    	{
			
			items.get(x).setBeanName(valor);	
		}

	}

	public String getBeanName()
	{
		return beanname;

	}

	public void setBrowser(Object request)
	{
		super.setBrowser(request);
		for (int x=0;x<items.size();x++)
    	{ items.get(x).setBrowser(request); }

	}

	/**
	 * Removes the first element equal to item; removeItem(int) removes by position instead and
	 * throws ArrayIndexOutOfBoundsException when the position is out of range.
	 */
	public void removeItem(Object item)
	{
		items.remove(item);
	}

	
	public void removeItem(int item)
	{
		items.remove(item);
	}
	
	
}
