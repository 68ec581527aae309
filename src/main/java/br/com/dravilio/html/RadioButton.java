/*
 * Renders one HTML radio input and reads its checked state back from a posted request. The checked
 * flag becomes true when the posted parameter named by getNameId() equals this radio's value, so
 * radios that share a name but have distinct values behave as one group; a missing parameter
 * leaves the flag untouched. getHtml picks one of three renderings, first by visibility and then
 * by enablement.
 */
package br.com.dravilio.html;

import javax.servlet.http.HttpServletRequest;

public class RadioButton extends Base{
	/**
	 * Default values: a radio built without an explicit value posts "1" if it was created checked
	 * and "0" otherwise.
	 */
	String NAO_SELECIONADO = "0";
	String SELECIONADO = "1";

	String name = "radio";
	String value = "";
	String text = "";
	boolean checked = false;
	boolean visible = true;
	boolean enabled = true;
	boolean readonly = false;
	public Event onclick = new Event(this);

	Form formulario;
	/*Construtor*/
	public RadioButton(Form pformulario, String pNome){
		formulario = pformulario;
		setName(pNome);
		checked = false;
		value = NAO_SELECIONADO;
	}

	public RadioButton(Form pformulario, String pNome, boolean pchecked){
		this(pformulario, pNome);
		checked = pchecked;
		if(pchecked){
			value = SELECIONADO;
		} else{
			value = NAO_SELECIONADO;
		}
	}
	
	/**
	 * The explicit value replaces the "0"/"1" default chosen by the three-argument constructor.
	 */
	public RadioButton(Form pformulario, String pNome, boolean pchecked, String pvalor){
		this(pformulario, pNome,pchecked);
		value=pvalor;
	}
	
	public RadioButton(Form pformulario, String pNome, boolean pchecked, String pvalor, String ptext){
		this(pformulario, pNome,pchecked,pvalor);
		this.text = ptext;
	}
	

	public String getValue(){
		return value;
	}
	
	@Override
	public void setRequest(Object prequest){
		setChecked(((HttpServletRequest)prequest).getParameter(getNameId()));
	};
	
	public void setValue(String pValor){
		value = pValor;
	}
	
	/**
	 * Null means the parameter was absent and keeps the previous state; any other string checks
	 * the radio only on an exact, case-sensitive match with value.
	 */
	public void setChecked(String pValor){
		if(pValor==null){
			return;
		}
		if(value.equals(pValor))
			checked = true;
		else
			checked = false;
	}

	public void setVisible(boolean pvalor){
		visible = pvalor;
	}

	public boolean isVisible(){
		return visible;
	}

	public void setEnabled(boolean pvalor){
		enabled = pvalor;
	}
	
	public void setChecked(boolean pchecked){
		checked = pchecked;
	}
	
	public void setText(String text){
		this.text = text;
	}	

	public boolean isReadOnly(){
		return readonly;
	};

	public void setReadOnly(boolean pvalor){
		readonly = pvalor;
	}

	public boolean isEnabled(){
		return enabled;
	};

	public void setName(String pvalor){
		name = pvalor;
	}	

	public String getName(){
		return name;
	}	

	public String getText(){
		return text;
	}
	
	public boolean isChecked(){
		return checked;
	}
	

	/**
	 * Hidden takes precedence over disabled. A hidden radio renders a hidden input carrying its
	 * value only when it is checked, as a shown one posts it.
	 */
	public String getHtml(){
		if(!visible){
			return getHtmlNotVisible();
		}

		if(!enabled){
			return getHtmlDisabled();
		}  else {
			return getHtmlEnabled();
		}
	}	
	
	
	public String getHtmlEnabled(){
		String retorno = "";
		String style = "";

		retorno = "<INPUT TYPE=\"radio\" NAME=\""+getNameId()+"\"";
		// The handler is emitted only while the event is enabled, and its call is built from the
		// owning form's id and this radio's index.
		if(onclick.isEnabled())
			retorno+= " onClick=\""+onclick.getCall(formulario.getNameId(), getIndex())+"\"";	
		if(!style.equals("")){			
			retorno = retorno+" style='"+style+"'";
		}
		retorno = retorno+" VALUE=\""+value+"\"";
		if(checked){			
			retorno = retorno+" CHECKED ";
		}
		retorno = retorno+" />"+translateComponent(text, text)+"\r\n";   
		return (retorno);	
	}
	
	
	public String getHtmlDisabled(){
		String retorno = "";

		retorno = "<INPUT TYPE=\"radio\" NAME=\""+getNameId()+"\"";
		// Browsers do not submit a disabled input, so this radio itself contributes no value to
		// the next request.
		retorno = retorno+" disabled";
		retorno = retorno+" VALUE=\""+value+"\"";
		if(checked){			
			retorno = retorno+" CHECKED ";
		}
		retorno = retorno+" />"+translateComponent(text, text)+"\r\n";   
		return (retorno);	
	}


	

	public String getHtmlNotVisible(){
		String retorno = "";
		if(!checked){
			return retorno;
		}
		retorno = "<INPUT TYPE=\"hidden\"  NAME=\""+getNameId()+"\" Value=\""+value+"\" />\r\n";
		return(retorno);
	}

	public String getTypeName(){
		return "radio";
	};
	
	/**
	 * The index is appended when it is non-negative, e.g. name "opcao" with index 2 gives
	 * "opcao2"; with a negative index the bare name is used.
	 */
	public String getNameId(){
		if(getIndex() >= 0) {
			return name+String.valueOf(getIndex());
		}
		return name;
	}
	
	public String getFormName() {
		return formulario.getNameId();
	};
	/**
	 * Qualifies the input id with the form id, as formId.inputId.
	 */
	public String getFocusName() {
		return formulario.getNameId()+"."+getNameId();
	};	
	
}
