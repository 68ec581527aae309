/*
 * Renders an HTML form around its child items and later reads a submitted request back into them.
 * getHtml writes hidden fields (formname, idform, evento, inputbox, foco), and on each call it
 * replaces idform with the current date text. setRequest acts only when the posted formname equals
 * getNameId(). It then treats the post as valid only if the posted idform equals the stored one,
 * so a post must come from this instance's latest render. When valid, it passes the request to
 * every child and splits the event into name and index.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class Form extends BaseList 
{
	private String name = "formulario"; 
	private String action = "Event.jsp"; 	
	/**
	 * Holds the token written into the hidden idform field. It stays empty until the first render,
	 * so before that a request with no idform still counts as valid.
	 */
	private String idform = "";
	private String evento = "";
	private String indice = "";
	private String inputbox = "";
	private boolean valido = true;
	/**
	 * Set only when the posted formname matches this form, even if idform then fails to match;
	 * isRequest reports it.
	 */
	private boolean atualizou = false;
	public Body body = null;
	
	/**
	 * Stores the user and pushes it to the items already added; items added later do not receive
	 * it.
	 */
	public void setUsuario(int Usuario)
	{
		usuario = Usuario;
		for(int x = 0 ; x < items.size() ; x++)
			( items.get(x)).setUsuario(usuario);
	}
	
	
	@Override
	public void setRequest(Object request) 
	{
		setBrowser(request);
		atualizou = false;
		String formname = ((HttpServletRequest) request).getParameter("formname");
		// A post for another form, or one without formname, leaves valido, evento and indice as
		// they were.
		if (formname == null)
			return;
		if (!formname.equals(getNameId()))
			return;
		atualizou = true;
		String id = ((HttpServletRequest) request).getParameter("idform");
		if (id == null)
			id = "";
		if (idform.equals(id)){
			valido = true;
			for(int x = 0 ; x < items.size() ; x++)
				items.get(x).setRequest(request);			
			// inputbox and evento are read only after the children have processed the request;
			// absent values become empty strings.
			inputbox = ((HttpServletRequest) request).getParameter("inputbox");
			if (inputbox == null)
				inputbox = "";
			evento = ((HttpServletRequest) request).getParameter("evento");
			if (evento == null)
				evento = "";
			// o evento pode vir no formato "evento:indice"
			String [] eventos = evento.split(":");
			if (eventos.length > 1){
				evento = eventos[0];
				indice = eventos[1];
			}
			else
				indice = "";
		}
		else
			valido = false;
	}
	
		
	public Form (String nome) 
	{
		items = new Vector<Base>(0);
		name = nome;
	}
	public boolean isRequest()
	{
		return atualizou;
	}
	public boolean isValid()
	{
		return valido;
	}
	

	public void setName(String valor)
	{
		name = valor;
	}
	public String getName()
	{
		return name;
	}
	public String getEvent()
	{
		return evento;
	}
	public String getEventIndex()
	{
		return indice;
	}
	public void setAction(String valor)
	{
		action = valor;
	}
	public String getAction()
	{
		return action;
	}
	public void setIdForm(String valor)
	{
		idform = valor;
	}
	public String getIdForm()
	{
		return idform;
	}
	

	/**
	 * Sets the back-reference to this form before appending, so a child can reach its container.
	 */
	public void additem(Base item)	{
		item.container = this;
		items.addElement(item);
	}
	
	public String getScript() {
		String retorno = "";
		for(int x = 0 ; x < items.size() ; x++)
			retorno += items.get(x).getScript();
		return retorno;
	}	
		
	/**
	 * Wraps the Writer version; an IOException is printed and whatever was written so far is
	 * returned.
	 */
	@Deprecated
	public String getHtml() {
		StringWriter out = new StringWriter();
		try {
			getHtml(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}
	
		
	public void getHtml(Writer out) throws IOException {
		Date data = new Date();
		// Date.toString has one-second resolution, so two renders within the same second produce
		// the same token and both pages' posts are accepted.
		this.idform = data.toString();
		this.valido = true;
		int x = 0;
		out.write("<table border='0' cellpadding='0' cellspacing='0' width=100% >"); 
		out.write("<tr><td>");
		// onsubmit returns false, so the browser's own submit is cancelled.
		out.write("<FORM NAME='" + getNameId() + "' METHOD='Post' ACTION='" + action + "' onsubmit='return false;'> \r\n"); 
		out.write("<INPUT TYPE='hidden' NAME='beanid' VALUE='" + getBeanName() + "'>"); 
		out.write("<INPUT TYPE='hidden' NAME='formname' VALUE='" + getNameId() + "'>" );
		out.write("<INPUT TYPE='hidden' NAME='idform' VALUE='" + idform + "'>" );
		out.write("<INPUT TYPE='hidden' NAME='evento' VALUE=''>" );
		out.write("<INPUT TYPE='hidden' NAME='inputbox' VALUE=''>" );
		out.write("<INPUT TYPE='hidden' NAME='foco' VALUE=''>" );
		for(x = 0 ; x < items.size() ; x++)
		{
			// Each child gets the form's bean name just before it renders, so it reflects the
			// value at render time.
			items.get(x).setBeanName(getBeanName());
			items.get(x).getHtml(out);		  
		}
		out.write("</Form>");
		out.write("</TD></TR></TABLE>\r\n");
	}
		
	public String getTypeName()
	{
		return "Form";
	}
	/**
	 * Appends the index when it is non-negative, e.g. name "formulario" at index 2 gives
	 * "formulario2"; setRequest compares formname against this same value.
	 */
	public String getNameId()
	{
		if (getIndex() >= 0)
			return name + String.valueOf(getIndex());	
		else	
			return name;	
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
	public void setConexao(Conexao db) 
	{
		objConexao = db;
		for(int x = 0 ; x < items.size() ; x++)
			( items.get(x)).setConexao(db);
	}


	public String getScriptFooter() {
		String retorno = "";
		for(int x = 0 ; x < items.size() ; x++)
			retorno += items.get(x).getScriptFooter();
		return retorno;
	}
	public String getInputBox() {
		return inputbox;
	}
	/**
	 * Returns the body's container, or null when either the body or its container is unset.
	 */
	public Folder getFolder() {
		if (this.body != null)
			if (this.body.container != null)
				return this.body.container;
		return null;
	}
	/**
	 * Registers only items whose itemAjax is negative, and only when body and its container are
	 * set; otherwise the call does nothing.
	 */
	public void addItemAjax(Base item) {
		if (item.itemAjax < 0)
			if (this.body != null)
				if (this.body.container != null)
					this.body.container.additemAjax(item);
		
	}
}
