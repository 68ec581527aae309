/*
 * Renders a small helper button for a form field in one of two looks: type 1 gives an HTML button
 * labelled "+", and any other type hands off to an internal Image that shows a search icon and
 * shares this button's click event. Visibility, enabled state and tooltip shape the markup.
 * getNameId appends the component index, so repeated rows get distinct names. getHtmlx builds a
 * third, link-based form that stays in the page hidden by style instead of being left out.
 */
package br.com.dravilio.html;

public class ButtonAid extends Base {

	String name = "";

	public Event onclick = new Event(this);

	/**
	 * 0 gives the image look and 1 the "+" button; getHtml treats every value other than 1 like 0.
	 */
	byte type = 0; // 0 - Pesquisa - 1 - Incremental

	Form formulario;

	boolean visible = true;

	boolean enabled = true;

	private String toolTipText = "";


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

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	/**
	 * Built in the constructor from the same form and name; getHtml reconfigures it on each call
	 * in the non-"+" branch.
	 */
	private Image ajuda = null;

	/**
	 * Seta o tipo 0 - Pesquisa (?) 1 - Incremental (+)
	 * 
	 */
	public void setType(byte valor) {
		type = valor;
	}

	/**
	 * Retorna o tipo 0 - Pesquisa (?) 1 - Incremental (+)
	 * 
	 */
	public byte getType() {
		return type;
	}

	/**
	 * Seta visibilidade do componente
	 * 
	 */
	public void setVisible(boolean valor) {
		visible = valor;
	}

	/**
	 * Retorna se o componente está visível
	 * 
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Seta se o componente está habilitado
	 * 
	 */
	@Override
	public void setEnabled(boolean valor) {
		enabled = valor;
	}

	/**
	 * Retorna se o componente está habilitado
	 * 
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Contrutor da classe
	 * 
	 */
	public ButtonAid(Form form, String nome) {
		formulario = form;
		name = nome;
		ajuda = new Image(form, nome);
	}

	
	@Override
	public String getHtml() {
		String linha = "";
		String texto = "";
		// A hidden button produces no markup at all, unlike getHtmlx.
		if (!visible)
			return "";
		if (type == 1) {
			texto = "+";
			linha = "<INPUT TYPE=\"button\"";
			linha = linha
					+ " style=\"height:19px;width:20px;text-align:center;\" ";
			linha = linha + " Name=\"" + getNameId() + "\"";
			// The tooltip is escaped because it is placed inside a double-quoted attribute.
			if (!getToolTipText().equals("")) {
				linha = linha + " TITLE=\"" + escapeHtml(getToolTipText()) + "\"";
			}
			linha = linha + " value=\"" + texto + "\" ";
			if (enabled) {
				linha = linha + " Class=\"botao\" ";
				if (onclick.isEnabled()) {
					linha = linha
							+ " onClick=\""
							+ onclick.getCall(formulario.getNameId(),
									getIndex()) + "\"";
				}
			} else {
				linha = linha + " Class=\"botaodisabled\" ";
			}
			linha = linha + ">";
			return linha;
		} else {
			texto = "...";
			// The image gets this button's Event object itself, so handlers set on onclick fire
			// from the icon.
			ajuda.onclick = onclick;
			ajuda.setVisible(visible);
			ajuda.setWidth("20px");
			ajuda.setHeight("16px");
			ajuda.setImagem("pesquisa2.png");
			return ajuda.getHtml();
		}

	}
	

	public String getHtmlx() {
		String texto = "";

		String estilo = "";

		// Unlike getHtml, a hidden component is still written here, only styled display:none.
		if (!visible)
			estilo = " style='display:none' ";
		else
			estilo = "";

		if (type == 1)
			texto = "+";
		else
			texto = "?";

		if (onclick.isEnabled()) {
			return "<A id='" + getNameId() + "' " + estilo
					+ " class=Ajuda HREF=\"javascript:"
					+ onclick.getCall(formulario.getNameId(), getIndex())
					+ "\" >" + texto + "</a> \r\n";
		} else {
			return "<A id='" + getNameId() + "' " + estilo
					+ " class=Ajuda HREF=\"\" >" + texto + "</a> \r\n";
		}
	}

	
	@Override
	public String getTypeName() {
		return "ButtonAid";
	}

	private static String escapeHtml(String valor) {
		if (valor == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(valor.length());
		for (int i = 0; i < valor.length(); i++) {
			char c = valor.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Retorna o nome real do componente HTML
	 * 
	 */
	@Override
	public String getNameId() {
		// For example, name "ajuda" with index 2 gives "ajuda2"; a negative index leaves the plain
		// name.
		if (getIndex() >= 0) {
			return name + String.valueOf(getIndex());
		}
		return name;
	}

}
