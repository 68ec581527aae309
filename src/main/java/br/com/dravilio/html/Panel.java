/*
 * Renders a div that groups child components, applying alignment, border, width, height and extra
 * inline style from its fields. Children are rendered in order only when the panel is visible and
 * at least one child reports visible. Otherwise an empty div with display:none is written. It
 * passes language, connection and user settings to each child and concatenates their scripts and
 * footer scripts. It always reports isLineTable, so a Line holding it lays out its items in
 * separate cells.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

public class Panel extends BaseList
{
  /**
   * 1 centers and 2 right-aligns the content; any other value left-aligns it.
   */
  private byte alignment=0;
  String width="100%";
  String height="";

  /**
   * Appended unchanged after the generated declarations, which always end with a semicolon, so
   * these rules come last in the style attribute.
   */
  String style = "";
  boolean border=true;
  boolean visible=true;

  Form formulario;
  
  public Panel(Form form)
  {
    super();
    this.items=new Vector(0);
    this.formulario=form;
  }
  
  public Panel(Form form,int alinhamento)
  {
    super();
    this.items=new Vector(0);
    this.formulario=form;
    this.alignment=(byte)alinhamento;
  }

  public boolean isLineTable()
  {
    return true;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void setBorder(boolean valor)
  {
    this.border=valor;
  }
  
  public boolean isBorder()
  {
    return this.border;
  }
  
  public String getHeight()
  {
    return height; 
  }
  
  public void setHeight(String valor)
  {
    // A null value is ignored and keeps the previous height; an empty height writes no height
    // rule.
    if (valor!=null)
    this.height=valor;
  }

  
  public void setWidth(String valor)
  {
    this.width=valor;
  }

  public String getWidth()
  {
    return this.width;
  }

  public void setAlignment(byte valor)
  {
    this.alignment=valor;
  }

  public void setAlignment(int valor)
  {
    this.alignment=(byte)valor;
  }

  public byte getAlingment()
  {
    return this.alignment;
  }

  public void additem(Base item)
  {
    item.container=this;
    items.addElement(item) ;
  }

  public String getScript()
  {
    String retorno="";
    for (int x=0;x<items.size();x++)
    {
      retorno+=items.get(x).getScript();
    }
    return retorno;
  }

  /** @deprecated */
  public String getHtml()
  {
    StringWriter out = new StringWriter();
    try {
      this.getHtml(out);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return out.toString();
  }

  public void getHtml(Writer out) throws IOException
  {
    String retorno="";
    boolean visivel=false;
    int x=0;

    // o painel fica oculto quando nenhum item estiver visível
    for (x=0 ; x<items.size() ; x++) {
      if (items.get(x).isVisible()) {
        visivel=true;
        break;
      }
    }

    // The visible flag can only hide the panel. A visible panel with no visible children, or with
    // no children at all, is hidden too.
    if (!visible) visivel = false;

    retorno="<div class='panel' ";

    retorno += " style='padding-bottom:1px;padding-top:1px;text-align:";
    if (this.alignment==1) retorno+="center;"; else
      if (this.alignment==2) retorno+="right;"; else
        retorno+="left;";

    if (!this.border)
        retorno+="border:0px;";
    
    // Width defaults to 100%; an empty width writes neither width nor max-width.
    if (!this.width.equals(""))
        retorno+="width:"+width+";max-width:"+width+";";

    if (!this.height.equals(""))
        retorno+="height:"+height+";";
    if (!visivel) 
    {
      retorno += "display:none;";
    }
    out.write(retorno + this.style + "' >");
      
    // A hidden panel writes no children at all, whereas Line still renders its items when hidden.
    if (visivel) for (x=0 ; x<items.size() ; x++) {
      items.get(x).setBeanName(getBeanName());
      items.get(x).getHtml(out);
    }

    out.write("</div>\r\n");
  }

  public String getTypeName()
  {
    return "Panel";
  }

  public void clear()
  {
    // Only the items are removed; sizing, style and flags keep their values.
    items.clear();
  }

  public void setLanguageId(byte languageId)
  {
    super.setLanguageId(languageId);
    for (int x=0 ; x<items.size() ; x++) items.get(x).setLanguageId(languageId);
  }

  public void setConexao(Conexao db) {
    objConexao = db;
    for (int x=0 ; x<items.size() ; x++) {
      items.get(x).setConexao(db);
    }
  }

  public void setUsuario(int Usuario) {
    usuario = Usuario;
    for (int x=0 ; x<items.size() ; x++) {
      items.get(x).setUsuario(usuario);
    }
  }

  public String getScriptFooter()
  {
    String retorno = "";
    for (int x = 0; x < items.size(); x++) {
      retorno += items.get(x).getScriptFooter();
    }
    return retorno;
  }

  /**
   * Appends an Html item with the text <br>, which renders after the items already added.
   */
  public void addBreakLine() {
    Html html = new Html();
    html.setText("<br>");
    this.additem(html);
  }

  public String getStyle() {
    return style;
  }

  public void setStyle(String style) {
    this.style = style;
  }
}
