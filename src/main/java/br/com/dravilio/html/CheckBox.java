package br.com.dravilio.html;

import javax.servlet.http.HttpServletRequest;

/**
 * A checkbox that posts "1" when checked. When disabled or hidden, its value travels in a hidden
 * input under the same name.
 */
public class CheckBox extends Base {

	
	private String NAO_SELECIONADO = "0"; //Valor para campo Checkbox.
	
	private String SELECIONADO = "1"; //Valor para campo Checkbox.
	
	private String name = "checkbox";

	private String text = "";

	private String width = "";

	private boolean checked = false;

	private boolean visible = true;

	private boolean enabled = true;

	private boolean readonly = false;

	private String textTranslate;

	private Form formulario;

	public Event onclick = new Event(this);

	public CheckBox(Form form, String nome) {
		this(form, nome, false, "");
	}

	public CheckBox(Form form, String nome, boolean pchecked) {
		this(form, nome, pchecked, "");
	}

	public CheckBox(Form form, String nome, boolean pchecked, String text) {
		formulario = form;
		checked = pchecked;
		setText(text);
		setName(nome);
	}
	
	@Override
	public void setRequest(Object request) {
		// An absent parameter gives null, which setValue treats as unchecked. Browsers omit
		// unchecked boxes from a submit, so this is how unchecking is read back.
		setValue(((HttpServletRequest)request).getParameter(getNameId()));
	}

	/**
	 * Seta o tamanho do componente
	 */
	public void setWidth(String valor) {
		width = valor;
	}

	/**
	 * Retorna o tamanho do componente
	 * 
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * Seta o texto do componente
	 * 
	 */
	public void setText(String valor) {
		text = valor;
		textTranslate = text;
	}

	/**
	 * Retorna o texto do componente
	 * 
	 */
	public String getText() {
		return text;
	}

	/**
	 * Seta visibilidade
	 * 
	 */
	public void setVisible(boolean valor) {
		visible = valor;
	}

	/**
	 * Retorna se o componente está visivel
	 * 
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Setar habilitado
	 * 
	 */
	public void setEnabled(boolean valor) {
		enabled = valor;
	}

	/**
	 * Seta o valor do componente
	 * 
	 */
	public void setValue(boolean valor) {
		if (valor)
			setValue(SELECIONADO);
		else
			setValue(NAO_SELECIONADO);
	}

	/**
	 * Seta o valor do componente
	 * 
	 */
	public void setValue(String valor) {
		
		// Only the exact string "1" checks the box. Null, "0", "true" or any other text unchecks
		// it.
		if ((valor != null) && (valor.equals(SELECIONADO))) 
			checked = true;
		else
			checked = false;

	}

	/**
	 * Seta o valor do componente
	 * 
	 */
	public void setChecked(boolean pchecked) {
		checked = pchecked;
	}

	/**
	 * Retorna o valor String do componente '1' ou '0'
	 * 
	 */
	public String getValue() {
		// Derived from checked, so it is always "1" or "0" and never null.
		return isChecked() ? "1" : "0";
	}

	/**
	 * Retorna o valor boolean do componente
	 * 
	 */
	public boolean getValueBoolean() {
		return checked;
	}

	/**
	 * Retorna se o componente é somente leitura
	 * 
	 */
	public boolean isReadOnly() {
		return readonly;
	}

	/**
	 * Seta readonly
	 * 
	 */
	public void setReadOnly(boolean valor) {
		readonly = valor;
	}

	/**
	 * Retorna se o componente está habilitado
	 * 
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Seta o nome do componente
	 * 
	 */
	public void setName(String valor) {
		name = valor;
	}

	/**
	 * Retorna o nome do componente
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Verifica se e selecionado
	 * 
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Retorna o HTML do componente
	 * 
	 */
	public String getHtml() {

		// Visibility is tested before enabled, so a hidden box emits only the hidden input
		// whatever its enabled state.
		if (!visible)
			return getHtmlNotVisible();

		if (!enabled)
			return getHtmlDisabled();

		return getHtmlEnabled();
	}

	public String getHtmlEnabled() {
		String retorno = "";
		retorno = "<span class='rotulo' style='text-align:left;";

		if (!width.equals("")) {
			retorno = retorno + "width:" + width + ";max-width:" + width + ";";
		}
		retorno = retorno + "'>";

		retorno = retorno + "<INPUT TYPE=\"checkbox\" NAME=\"" + getNameId()
				+ "\"";
		// The value is always "1". An unchecked box sends nothing, which setRequest reads as
		// unchecked.
		retorno = retorno + " VALUE=\"1\"";

		if (checked) {
			retorno = retorno + " CHECKED";
		}

		if (onclick.isEnabled()) {
			retorno = retorno + " onClick=\""
					+ onclick.getCall(formulario.getNameId(), getIndex())
					+ "\"";
		}

		retorno = retorno + " />" + translateComponent(text) + "</span>\r\n";

		return retorno;

	}

	public String getHtmlDisabled() {
		String retorno = "";
		// Nao visiveis
		retorno = retorno + getHtmlNotVisible();
		retorno = retorno + "<span class='rotulo' style='text-align:left;";

		if (!width.equals("")) {
			retorno = retorno + "width:" + width + ";max-width:" + width + ";";
		}
		retorno = retorno + "'>";

		retorno = retorno + "<INPUT TYPE=\"checkbox\" NAME=\"" + getNameId()
				+ "_DISABLED\"";

		retorno = retorno + " disabled";

		if (checked) {
			retorno = retorno + " VALUE=\"" + SELECIONADO + "\"";
			retorno = retorno + " CHECKED ";
		} else {
			retorno = retorno + " VALUE=\"" + NAO_SELECIONADO + "\"";
		}

		if (!textTranslate.equals("")) {
			retorno = retorno + " translate='" + textTranslate + "'";
		}

		retorno = retorno + " />" + translateComponent(text) + "</span>\r\n";
		return retorno;

	}

	public String getHtmlNotVisible() {
		String retorno = "";
		if (checked) {
			retorno = "<INPUT TYPE=\"hidden\"  NAME=\"" + getNameId()
					+ "\" Value=\"" + SELECIONADO + "\" />\r\n";
		} else {
			retorno = "<INPUT TYPE=\"hidden\"  NAME=\"" + getNameId()
					+ "\" Value=\"" + NAO_SELECIONADO + "\" />\r\n";
		}
		return retorno;
	}

	
	@Override
	public String getTypeName() {
		return "CheckBox";
	}

	/**
	 * Retorna o nome real do componente HTML
	 * 
	 * @return String
	 */
	@Override
	public String getNameId() {

		// A non-negative index is appended, e.g. "chk" with index 2 gives "chk2". A negative index
		// keeps the plain name.
		if (getIndex() >= 0) {
			return name + String.valueOf(getIndex());
		}

		return name;
	}

	@Override
	public String getFormName() {
		return formulario.getNameId();
	}

	@Override
	public String getFocusName() {
		return formulario.getNameId() + "." + getNameId();
	}

}
