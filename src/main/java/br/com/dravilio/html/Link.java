/*
 * Renders a clickable anchor whose HREF runs the page's call function with the onclick event's
 * call string. When the link was built with a form, that string also includes the form's name id.
 * A hidden link yields an empty string, and the id attribute is left out when the name is empty.
 */
package br.com.dravilio.html;

public class Link extends Base
{
  private String text="";
  private String name="Link";
  private boolean visible = true;
  public Event onclick = new Event(this);
  private Form formulario;
  private String width = "100px";
    
  public Link(Form form,String nome)
  {
    this.name=nome;
    formulario=form;
  }

  public Link(String nome)
  {    
    this.name=nome;
    formulario=null;
  }

  public void setVisible(boolean valor)
  {
    this.visible=valor;
  }

  public boolean isVisible()
  {
    return this.visible;
  }

  public void setText(String valor)
  {
    this.text=valor;
  }

  public String getText() {
    return this.text;
  }

  private String getId()
  {
    if (!name.equals("")) return " id='"+getNameId()+"' ";
    else return "";
  }

  public String getHtml()
  {
    String retorno="";
    if (!visible) return "";
    retorno="<A "+getId();
    if (formulario==null)
    {
      // Without a form the call is built from the index alone; links made with the one-argument
      // constructor always take this path.
      if (onclick.isEnabled()) retorno+=" HREF=\" javascript:call("+onclick.getCall(getIndex())+")\"";
    } else {
      if (onclick.isEnabled()) retorno+=" HREF=\" javascript:call("+onclick.getCall(formulario.getNameId(),getIndex())+")\"";
    }
    
    // An empty width writes an empty style attribute. Otherwise both width and max-width receive
    // the value adjustWidth returns for the width and -3.
    retorno += " style='" + (this.width.isEmpty() ? "'" : "width:" + adjustWidth(this.width, -3) + ";max-width:" + adjustWidth(this.width, -3) + ";'");
    
    retorno+=" class='link'>"+translateComponent(text)+"</A>\r\n";
      
    return retorno;
  }

  public String getTypeName()
  {
    return "Link";
  }

  public String getNameId()
  {    
    if (getIndex()>=0) return name+String.valueOf(getIndex());
    else return name;    
  }  
  
  public void setWidth(String width) {
    this.width = width;
  }

  public String getWidth() {
    return this.width;
  }
}
