/*
 * Holds one tab: its label text, an enabled and visible state, an onclick Event that TabStrip
 * folds into its menu script, and the child controls that TabStrip renders inside the tab's DIV.
 * Request, connection, user, language and script calls are forwarded to every child.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 
 * An TabStripItem item
 * 
 */
public class TabStripItem extends BaseList {
	private String text = "";
	private String name = "";
	private boolean enabled = true;
	private boolean visible = true;
	
	/**
	 * TabStrip calls getCall on this event for enabled items; an empty call adds no handler.
	 */
	public Event onclick = new Event(this);
	
	public TabStripItem(String nome) {
		super();
		name = nome;
		text = nome;
	}
	public TabStripItem(String nome, String texto) {
		super();
		name = nome;
		text = texto;
	}
		
	public void setEnabled(boolean valor) {
		enabled = valor;
		// The flag is kept locally for getEnabled and getHtml, and also passed to the base class,
		// whose isEnabled TabStrip reads when building scripts.
		super.setEnabled(valor);
	}
	public boolean getEnabled() {
		return enabled;
	}
	public void setName(String valor) {
		name = valor;
	}
	public String getName() {
		return name;
	}
	public void setText(String valor) {
		// A null value is ignored, and the previous text is kept.
		if (valor != null) {
			text = valor;
		}
	}
	public String getText() {
		return text;
	}	
	public void additem(Base valor) {
		valor.container = this;
		items.addElement(valor);
	}
	public void setRequest(Object request) {
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setRequest(request);
		}
	}
	
	@Override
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
	@Override	
	public void getHtml(Writer out) throws IOException {
		// A disabled or hidden item renders none of its children, so its DIV in TabStrip stays
		// empty, while a disabled tab's header is still shown without a link.
		if (enabled && visible) {
			for (int x = 0; x < items.size(); x++) {
				items.get(x).setBeanName(getBeanName());
				items.get(x).getHtml(out);
			}
		} 
	}
	
	/**
	 * Uses the same scheme as TabStrip: the name, followed by the index when the index is not
	 * negative.
	 */
	public String getNameId() {
		if (getIndex()>=0) {
			return name + String.valueOf(getIndex());
		} else {
			return name;
		}
	}
	public void clear() {
		items.clear();
	}
	public void setConexao(Conexao db) {
		objConexao = db;
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setConexao(db);
		}
	}
	public void setUsuario(int Usuario) {
		usuario = Usuario;
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setUsuario(usuario);
		}
	}
	public void setLanguageId(byte languageId) {
		super.setLanguageId(languageId);
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setLanguageId(languageId);
		}
	}
	/**
	 * Is Visible?
	 */
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}	
	public String getScript() {
		String retorno = "";
		for (int x = 0; x < items.size(); x++) {
			retorno += items.get(x).getScript();
		}
		return retorno;
	}
	
	public String getScriptFooter() {
		String retorno = "";
		for (int x = 0; x < items.size(); x++) {
			retorno += items.get(x).getScriptFooter();
		}
		return retorno;
	}
	
}
