/*
 * Groups child components into an HTML fieldset with a translated legend. The connection, user,
 * language and request setters are forwarded to the items present at call time, so items added
 * later keep their defaults. `getHtml(Writer)` pushes the fieldset's bean name into each child
 * just before rendering it and skips the children when the fieldset is hidden. `getScript` and
 * `getScriptFooter` concatenate the children's scripts in list order.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class FieldSet extends BaseList
 {
  private String text = "";
  private String name = "";
  /**
   * The same value is written as both width and max-width.
   */
  private String width = "150px";
  /**
   * An empty height is rendered as height: auto.
   */
  private String height = "";
  private boolean Visible = true;
  private Form formulario;
  private boolean Enabled    = true;
  /**
   * With only a name given, the name also becomes the legend text.
   */
  public FieldSet(Form form,String nome)
    {
      formulario = form;
      this.name = nome;
      this.text = nome;
    }

  public FieldSet(Form form,String nome,String texto)
    {
      formulario = form;
      this.name = nome;
      this.text = texto;
    }

  public void setVisible(boolean visible)
    {
      Visible = visible;
    }

  public boolean isVisible()
   {
    return Visible;
   }

  public void setWidth(String valor)
   {
    width = valor;
   }

  public void setHeight(String height) {
    this.height = height;
  }

  public void setEnabled(boolean valor)
    {
      Enabled = valor;
    }

  public boolean getEnabled()
   {
     return Enabled;
   }

  public void setName(String valor)
    {
      name = valor;
    }


  public String getFormName()
    {
      return formulario.getNameId();
    }

  public String getName()
   {
    return name;
   }

  public void setText(String valor)
   {
    // A null text is ignored and the previous legend is kept.
    if (valor!=null)
     {
       text = valor;
     }
   }

  public String getText()
   {
     return text;
   }

  public void additem(Base item)
   {
     items.addElement(item);
   }



  public void setRequest(Object request)
   { 
      // Reaches only the items already added, so call this after populating the fieldset.
      for (int x=0;x<items.size();x++)
       {
        items.get(x).setRequest(request);   
       }
   }   

   @Deprecated   
  public String getHtml() 
   {
     // Renders into a `StringWriter`; an `IOException` is printed, and whatever was written so far
     // is returned.
     StringWriter out = new StringWriter();
     try {
       this.getHtml(out);
     } catch(IOException e) {
       e.printStackTrace();
     }
     return out.toString();
   }   
 
  public void getHtml(Writer out) throws IOException
   {
       out.write("<fieldset name=\""+this.getName()+"\" id=\""+this.getNameId()+"\"");
       if (isVisible())
         {
           out.write("style=\"overflow: hidden; position: relative;");
           out.write(height.equals("") ? "height: auto;" : "height: "+ height+";" );
           out.write("margin: 10px; width: "+width+"; max-width: "+width+";\" >");
         }
       else
        {
          // A hidden fieldset still writes its legend but no children.
          out.write("style=\"display: none\">");
        }

      out.write("<legend style=\"color: #191970;\">"+translateComponent(this.getText())+"</legend>");

      if  (isVisible())
       {
        for (int x=0;x<items.size();x++)
         {
           // The bean name is refreshed on each child right before rendering, so children use the
           // fieldset's current bean.
           items.get(x).setBeanName(getBeanName());
           items.get(x).getHtml(out);
         }
       }

      out.write(" </fieldset>");
   }

   public String getNameId()
   {
     // A non-negative index is appended to the name: "grp" with index 2 gives "grp2".
     if (getIndex()>=0)
     {
       return name + String.valueOf(getIndex());
     }
     return name;
   }

  public void clear()
  {
    items.clear();
  }

  public void setConexao(Conexao db)
  {
     // Stored in the inherited field as well as forwarded, so the fieldset itself uses the same
     // connection.
     objConexao = db;

    for (int x=0;x<items.size();x++)
     {
      (items.get(x)).setConexao(db);
     }
  }

  public void setUsuario(int Usuario)
  {
     usuario = Usuario;

    for (int x=0;x<items.size();x++)
    {
      items.get(x).setUsuario(usuario);
    }
  }

  public void setLanguageId(byte languageId)
  {
       // The superclass stores the language first, then each child receives it, keeping the legend
       // translation and the children's output consistent.
       super.setLanguageId(languageId);
       for (int x=0;x<items.size();x++)
      {
       items.get(x).setLanguageId(languageId);
      }
  }

  public String getScript()
   {
      String retorno = "";
      for (int x=0;x<items.size();x++)
       {
        retorno = retorno + items.get(x).getScript();
       }

      return retorno;
   }

 public String getScriptFooter()
  {
      String retorno = "";
      for (int x=0;x<items.size();x++)
       {
        retorno = retorno + items.get(x).getScriptFooter();
       }

      return retorno;
  }

  public boolean isLineTable()
      {
          return true;
      }

}
