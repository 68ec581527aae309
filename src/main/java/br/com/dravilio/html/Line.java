/*
 * Represents one table row of a form layout. It holds child components, passes request, language,
 * connection and user settings down to each of them, and renders them all inside a single cell.
 * Items added with additem point back to the line through their container field. Any item that
 * reports isLineTable switches rendering to a nested one-row table with one cell per item. Scripts
 * and footer scripts are gathered by concatenating each child's output in insertion order. A type
 * line of 1 renders only a separator row and ignores the text and items.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

public class Line extends BaseList
{  
  /**
   * Alignment code read by getHtml: 1 gives center, 2 gives right, and any other value gives left.
   */
  private byte alignment=0;
  private String texto="";
  private byte typeline=0;
  /**
   * Set as soon as any added item reports isLineTable, and never reset afterwards, not even by
   * clear.
   */
  private boolean tabela=false;
  Form formulario;

  public void setTypeLine(byte valor) {
    typeline = valor;
  }

  public byte getTypeLine() {
    return typeline;
  }

  public Line(Form form)
  {
    super();
    this.items=new Vector(0);
    this.formulario=form;
  }
  
  public Line(Form form,int alinhamento)
  {
    super();
    this.items=new Vector(0);
    this.formulario=form;
    this.alignment=(byte)alinhamento;
  }
  
  public Line(Form form,int alinhamento, String text)
  {
    super();
    this.items=new Vector(0);
    this.formulario=form;
    this.alignment=(byte)alinhamento;
    this.texto=text;
  }
  
  public void setRequest(Object request)
  {
    for (int x=0 ; x<items.size() ; x++) items.get(x).setRequest(request);
  }

  public void setText(String valor)
  {
    this.texto=valor;
  }

  public void setAlignment(byte valor)
  {
    this.alignment=valor;
  }

  public byte getAlingment()
  {
    return this.alignment;
  }

  public void additem(Base item)
  {    
    item.container=this;
    items.addElement(item) ;
    // One such item is enough to wrap every item of the line in its own table cell.
    if (item.isLineTable()) tabela=true;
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
    boolean visivel=false;
    int x=0;
    // Separator lines skip the visibility test and never render their items.
    if (typeline == 1) {
      out.write("<tr><td class='Separador'> </td></tr>");
      return;
    }

    // com o texto vazio, a linha fica oculta quando nenhum item estiver visível
    if (this.texto.equals("")) {
      for (x=0 ; x<items.size() ; x++) {
        if (items.get(x).isVisible()) {
          visivel=true;
          break;
        }
      }
    }
    else visivel=true;

    out.write("<tr> <td align=");
    if (this.alignment==1) out.write("'center' "); else
      if (this.alignment==2) out.write("'right' "); else
        out.write("'left' ");
    // A hidden row is still written with all its items, so those items stay in the page markup.
    if (!visivel) out.write(" style='display:none' ");
    out.write(" nowrap >" + translateComponent(texto));
    if (tabela) {
      out.write("<table style='border-collapse:collapse;' cellpadding='1px' border='0' cellspacing='0' style='border=0px;paddig:0px;'><tr>");
      for (x=0 ; x<items.size() ; x++) {
       // Each child receives this line's bean name just before rendering, so the name is refreshed
       // on every render.
       items.get(x).setBeanName(getBeanName());
       out.write("<td>");
        items.get(x).getHtml(out);
        out.write("</td>");
      }
      out.write("</tr></table>");
    }
    else {
      for (x=0 ; x<items.size() ; x++) {
       items.get(x).setBeanName(getBeanName());
       items.get(x).getHtml(out);
      }
    }
    out.write("</td></tr>\r\n");
  }

  public String getTypeName()
  {
    return "Line";
  }

  /**
   * Only the items are removed; alignment, text, type line and the tabela flag keep their values.
   */
  public void clear()
  {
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
}
