/*
 * Holds a named string value rendered as hidden markup: a hidden span reachable by its id when
 * tipo is 1, otherwise a hidden input, with the text HTML-escaped in both. setRequest reads the
 * posted parameter under getNameId(), and only the hidden input is part of a form submission. A
 * missing parameter leaves the text unchanged because setText ignores null.
 */
package br.com.dravilio.html;

import javax.servlet.http.HttpServletRequest;

public class Value extends Base {
  String name                       = "value";
  String text                       = "";
  byte   tipo                       = 1;   // 1 - span, outro - input.hidden;
    
  Form   formulario;    

    public Value(Form f, String nome) {
        formulario = f;
        name       = nome;
    }

    public Value(Form f, String nome, byte tipo) {
        formulario = f;
        name       = nome;
        this.tipo  = tipo;
    }

    public void setRequest(Object request) {
        HttpServletRequest req = (HttpServletRequest) request;
        setText(req.getParameter(getNameId()));
    }
        
    public void setName(String valor) {
        name = valor;
    }

    public String getName() {
        return name;
    }

    public void setText(String valor) {
        if (valor != null) {
           text = valor;
        }
    }

    public String getText() {
        return text;
    }

    public String getHtml() {
      String retorno = "";
      if (tipo == 1){
    	  retorno = " <span style='display: none' id='" + getNameId() + "' >" + escapeHtml(this.text) + "</span>";
      }else {
    	  retorno = "<INPUT TYPE=\"hidden\"  NAME=\"" + this.getNameId() + "\" Value=\"" + escapeHtml(this.text) + "\" > \r\n";
      }
      return retorno;
    }

    private static String escapeHtml(String valor) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again.
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    public String getTypeName(){
    	return "Value";
    	}

    public String getNameId(){
     // The index is appended when it is zero or more, e.g. total with index 2 gives total2.
     if (this.getIndex() >= 0){
     	return name + String.valueOf(this.getIndex());
     }else {
      	return name;
     }
   }

}
