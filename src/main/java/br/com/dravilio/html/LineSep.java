/*
 * Renders an empty table that acts as a thicker separator between items. The table is either
 * styled by the rodape class or given a fixed pixel height taken from tipo. It holds no request
 * state, so setRequest does nothing.
 */
package br.com.dravilio.html;

import br.com.dravilio.util.Funcoes;

/**
 * Utilizado para colocar linhas mais grossas na separação de um item.
 */
public class LineSep extends Base 
{
  String name="value";
  /**
   * 0 - usa a classe rodape
   * maior que 0 - altura da linha em pixels
   */
  int tipo=0;  
  Form formulario;
  
  public LineSep(Form form,String nome)
  {
    formulario=form;
    name=nome;
  }

  public LineSep(Form form,String nome, byte type)
  {
    formulario=form;
    name=nome;
    tipo=type;
  }
  
  public LineSep(Form form,String nome,int type)
  {
    formulario=form;
    name=nome;
    tipo=type;
  }
  
  public void setRequest(Object request)
  {
  }

  public void setName(String valor)
  {
    name=valor;
  }

  public String getName()
  {
    return name;
  }

  public String getHtml()
  {
    String retorno="";
    // A tipo of 0 or less falls back to the rodape class; a positive tipo is formatted through
    // Funcoes.format and written as a height in pixels.
    if (tipo>0)
      retorno=" <table style='BORDER: 0px; WIDTH: 100%; HEIGHT:"+Funcoes.format(tipo,"##0")+"px;' ><tr><td></td></tr></table>";
    else
      retorno=" <table class='rodape'><tr><td></td></tr></table> ";
    return retorno;
  }

  public String getTypeName()
  {
    return "LineSep";
  }

  public String getNameId()
  {
    if (getIndex()>=0) return name+String.valueOf(getIndex());
    else return name;
  }  
}
