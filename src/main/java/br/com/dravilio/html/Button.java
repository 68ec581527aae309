/*
 * Renders a single INPUT element for a form button, with a translated caption and tooltip, an
 * inline style holding the width, and client-side handlers taken from the onclick, onfocus and
 * onblur Event objects. The name attribute is the name plus index from getNameId. Handler calls
 * are built from the form's name id and this index. Visibility and enabled state are kept in this
 * class's own fields, which replace the versions in Base.
 */
package br.com.dravilio.html;

public class Button extends Base {

	/**
	 * Written as the TYPE attribute; any value is accepted.
	 */
	String type="button";
	/**
	 * Shadows the name field in Base, so setName and getName here use this copy.
	 */
	String name="button";
	String text="Executar";
	String accesskey="";
	String width="";
	String style="";
	boolean visible=true;
	boolean enabled=true;

	boolean enter=false;

	public Event onclick = new Event(this);
	public Event onfocus = new Event(this);
	public Event onblur  = new Event(this);

	String event="";
	Form formulario;
	private String toolTipText="";


	/**
	 * The name doubles as the caption, which is translated when the button is rendered.
	 */
	public Button(Form form, String nome) {

		formulario=form;
		name=nome;
		text=nome;
	}

	public Button(Form form, String nome,String texto) {

		formulario=form;
		name=nome;
		text=texto;
	}	  	

	public void setVisible(boolean valor)
	{
		visible=valor;
	}
	
	public boolean isVisible()
	{
		return visible;
	}


	public void setName(String valor)
	{
		name=valor;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	public void setEvent(String valor)
	{
		event=valor;
	}

	public String getEvent()
	{
		return event;
	}


  	public void setText(String valor)
  	{
    	text=valor;
	}
	
  	public String getText()
  	{
    	return text;
	}


  	public void setType(String valor)
  	{
    	type=valor;
	}
	
	public String getType()
  	{
    	return type;
	}	
	
	public void setAccessKey(String valor)
  	{
    	accesskey=valor;
	}
	
	public String getAccessKey()
  	{
    	return accesskey;
	}


  	public void setEnabled(boolean valor)
  	{
    	enabled=valor;
	}
	
	
	public boolean isEnabled()
  	{
    	return enabled;
	}


  	public void setWidth(String valor)
  	{
    	width=valor;
	}
	
	
	public String getWidth()
  	{
    	return width;
	}
	
	public String getHtml()
	{
	    String linha="";
		// A hidden button writes nothing at all.
		if (this.visible==false)
		{ return ""; }	

	    
	    linha="<INPUT TYPE=\""+type+"\"";
	    linha=linha+" Name=\""+this.getNameId()+"\"";

	    if (!this.getToolTipText().equals(""))
		{ linha=linha+" TITLE=\""+this.translateComponent(this.getToolTipText())+"\""; }

	    linha=linha+" value=\""+this.translateComponent(text)+"\" ";
		linha=linha+" style='";
	    if (!width.equals(""))
	    { linha=linha+"width:"+width+";";   }
		linha=linha+this.style+"'";
	    // A disabled button gets only the disabled class: no handlers and no access key are
	    // written.
	    if (enabled)
		{
	    	linha=linha+" Class=\"botao\" ";
	    	// The form must be non-null whenever an event is enabled, because its name id is read
	    	// to build the call.
	    	if (onfocus.isEnabled())
	    	{ linha=linha+" onFocus=\""+onfocus.getCall(formulario.getNameId(),this.getIndex())+"\""; }
			if (onblur.isEnabled())
	    	{ linha=linha+" onBlur=\""+onblur.getCall(formulario.getNameId(),getIndex())+"\""; }
					    
			if (onclick.isEnabled())
	    	{ 
				linha=linha+" onClick=\""+onclick.getCall(formulario.getNameId(),getIndex())+"\"";  
				// The onkeydown handler is added only when onclick is also enabled.
				if (this.enter==true)
				{
				 	linha=linha+" onkeydown=\"vazio(0,0)\"";

				}
			}


			// The access key is written without quotes.
			if (!accesskey.equals(""))
	    	{ linha=linha+" ACCESSKEY="+accesskey;  }
				
		}
		else
		{

		  linha=linha+" Class=\"botaodisabled\" ";

 		}
		linha=linha+" > \r\n";
	    return linha;
	  	}


	public String getScript()
	{
		return "";
	}

	public String getTypeName()
	{
		return "Button";
	}



	public String getNameId()
	{
		// A name of "ok" with index 2 gives "ok2"; a negative index gives the bare name.
		if (getIndex()>=0)
		{ return name+String.valueOf(getIndex());  }
		else { return name; }

	}

	public boolean isEnterOnClick() {
		return enter;
	}

	public void setEnterOnClick(boolean enter) {
		this.enter = enter;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}


}
