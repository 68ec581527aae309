/*
 * Builds the markup of an applet element from optional attributes and an ordered list of
 * name/value parameters. setParameter and addParameter fill the list, and the index getters read
 * it back. getHtml writes each attribute that is not empty, then one PARAM tag for each entry in
 * insertion order.
 */
package br.com.dravilio.html;

import java.util.ArrayList;

public class Applet extends Base {

	private class Param   {
	   public Param()
	   {


	   }

	   public String name="";
	   public String value="";

	};

	private ArrayList<Param> parametros = new ArrayList<Param>(); 
  public void clearParameters()
  {
  	  parametros.clear();
  }	

  /**
   * Replaces the value of the first parameter with this name, or appends a new parameter if none
   * matches.
   */
  public void setParameter(String nome,String valor)
  {

   for (int x=0;x<parametros.size();x++)
   {
      if (parametros.get(x).name.equals(nome))
      {
        parametros.get(x).value=valor;
	return;

      }

   }

    addParameter(nome, valor);
       

  }

  /**
   * Always appends, so the same name may appear more than once, and getHtml writes each copy.
   */
  public void addParameter(String nome,String valor)
  {
    Param novo=new Param();
    novo.name=nome;
    novo.value=valor;
    parametros.add(novo);
  }


  private String width = "";
  private String height = "";
  private String name = "";
  private String code="";
  private String archive="";

public String getArchive() {
	return archive;
}
public void setArchive(String archive) {
	this.archive = archive;
}
public String getCode() {
	return code;
}
public void setCode(String code) {
	this.code = code;
}
public String getHeight() {
	return height;
}
public void setHeight(String height) {
	this.height = height;
}
public String getName() {
	return name;
}
public void setName(String name) {
	this.name = name;
}
public String getWidth() {
	return width;
}
public void setWidth(String width) {
	this.width = width;
}

/**
 * The form argument is not kept; only the name is set.
 */
public Applet(Form form, String nome)
 {

   name=nome;

   }


  /**
   * Out-of-range indexes, including negative ones, give an empty string rather than an exception.
   */
  public String getParameterName(int index)
  {
	if (index>=0 && index<parametros.size())
	{
	 return parametros.get(index).name;
	}
	else
	{ return ""; }
	 
  }

  public String getParameterValue(int index)
  {
	if (index>=0 && index<parametros.size())
	{
	 return parametros.get(index).value;
	}
	else
	{ return ""; }

  }
 
  public int getParameterSize()
  {
	return parametros.size();  
	  
  }

  public String getHtml()
  {

  	String retorno="";
  	retorno="<applet ";
  	// An empty attribute is left out entirely; for example, name "a" and width "100" alone give
  	// <applet  name='a'  width='100'  >, followed by the parameters and the closing tag.
  	if (!this.name.equals(""))
  	{ retorno=retorno+" name='"+this.name+"' "; }
  	if (!this.code.equals(""))
  	{ retorno=retorno+" code='"+this.code+"' "; }
  	if (!this.archive.equals(""))
  	{ retorno=retorno+" archive='"+this.archive+"' "; }
  	if (!this.height.equals(""))
  	{ retorno=retorno+" height='"+this.height+"' "; }
  	if (!this.width.equals(""))
  	{ retorno=retorno+" width='"+this.width+"' "; }

  	retorno=retorno+" >";

  	for (int x=0;x<parametros.size();x++)
  	{ retorno=retorno+"<PARAM NAME='"+parametros.get(x).name+"'  VALUE='"+parametros.get(x).value+"' >"; }
  	retorno=retorno+" </applet>";
  	return retorno;

  }



}
