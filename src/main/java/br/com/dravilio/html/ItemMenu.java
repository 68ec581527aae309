/*
 * Renders one menu entry as a 16px icon followed by a link whose text passes through
 * translateComponent. At construction the text is compared case-insensitively with each
 * EKeyIconItemMenu key. The first match supplies the icon and access key; otherwise icone stays
 * "padrao.png" and there is no access key. The click handler is a raw javascript string when one
 * is set. Otherwise it is the onclick event's call, built with the form's name id when a form is
 * attached.
 */
package br.com.dravilio.html;

import br.com.dravilio.enums.EnmVmixConf;
import br.com.dravilio.i18n.EKeyIconItemMenu;
import br.com.dravilio.util.Funcoes;

public class ItemMenu extends Base {
	private String icone = "padrao.png";
	private String accesskey = "";
	private String text = "Item";
	private String textTranslate;	
	private String name = "ItemMenu";
	private boolean visible = true;
	public Event onclick = new Event(this);
	private String javascript = "";
	private Form formulario;

	@Override
	public void setName(String valor) {
		super.setName(valor);
	}

	public ItemMenu(Form formulario, String nome, String texto) {
		this.setName(nome);
		this.setText(texto);
		this.formulario = formulario;
		// The icon lookup runs after setText, so it matches the text rather than the name; the
		// constructors without a texto argument pass nome as the text.
		this.setIcone();
	}

	public ItemMenu(Form formulario, String nome) {
		this(formulario, nome, nome);
	}

	public ItemMenu(String nome) {
		this(null, nome, nome);
	}

	public ItemMenu(String nome, String texto) {
		this(null, nome, texto);
	}

	private void setIcone() {
		// Tentando obter uma associação do nome com Icone
		this.setIconi18n(this.text);
	}

	/**
	 * Stops at the first key that matches; when none matches, accesskey and icone keep their
	 * current values and false is returned.
	 */
	private boolean setIconi18n(String t) {
		for (EKeyIconItemMenu i : EKeyIconItemMenu.values()) {
			if (t.equalsIgnoreCase(i.getKey())) {
				this.accesskey = i.getAccess();
				this.icone = i.getIconName();
				return true;
			}
		}
		return false;
	}

	public void setIcone(String icone) {
		this.icone = icone;
	}

	public String getIcone() {
		return this.icone;
	}

	@Override
	public void setVisible(boolean valor) {
		this.visible = valor;
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public void setText(String valor) {
		this.text = valor;
		// textTranslate is reset to the raw text on every call.
		textTranslate = this.text;
		
	}

	public String getText() {
		return this.text;
	}

	@Override
	public String getHtml() {
		String retorno = "";
		if (!this.visible) {
			return "";
		}

		retorno = "<img width=16px height=16px src='"
				+ Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() 
				+ "/resources/images/"
				+ this.icone
				+ "' align='top'>"
				+ "<A class=PrincipalMenu ";
		// A non-empty javascript string replaces both HREF and onclick and is written as given;
		// without a form the event call is built from the index alone.
		if (this.javascript.equals("")) {
			if (formulario == null) {
				if (onclick.isEnabled()) {
					
					retorno += " HREF=\"#\" onclick=\"javascript:" + onclick.getCall(this.getIndex()) + "\"";
				}
			} else {
				if (onclick.isEnabled()) {
					retorno += " HREF=\"#\" onclick=\"javascript:" + onclick.getCall(formulario.getNameId(), this.getIndex()) + "\"";
				}
			}
		} else {
			retorno += " " + this.javascript + " ";
		}
		// The attribute is emitted only when the icon lookup or setAccesskey supplied a value.
		if (!accesskey.equals("")) {
			retorno += " accesskey=\"" + accesskey + "\" ";
		}
		retorno += ">" + this.translateComponent(text)+ "</a>&nbsp;&nbsp;\r\n";
		return retorno;
	}

	@Override
	public String getTypeName() {
		return "ItemMenu";
	}

	@Override
	public String getNameId() {
		if (this.getIndex() >= 0) {
			// A non-negative index is appended to the name, e.g. "menu" with index 0 gives
			// "menu0".
			return this.getName() + String.valueOf(this.getIndex());
		} else {
			return this.getName();
		}
	}

	public String getAccesskey() {
		return this.accesskey;
	}

	public void setAccesskey(String accesskey) {
		this.accesskey = accesskey;
	}

	public Form getFormulario() {
		return this.formulario;
	}

	public void setFormulario(Form formulario) {
		this.formulario = formulario;
	}
	
	public String getJavascript() {
		return javascript;
	}
	
	public void setJavascript(String javascript) {
		this.javascript = javascript;
	}

	public String getTextTranslate() {
		return textTranslate;
	}

}
