/*
 * Holds an ordered list of child components, typically Line rows created by addLine, and renders
 * them inside an optional full-width table. Language, connection and user settings are passed down
 * to every child. Request data, scripts and HTML are gathered from the children only when the
 * layout is enabled. Every child added through additem gets this layout as its container.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

/*	Classe Utilizada p/ Layout de Forms e post-its. */
public class Layout extends BaseList {
	public final static int ESQUERDA = 0;
	public final static int CENTRO = 1;
	public final static int DIREITA = 2;

	private byte alignment = 0;
	private boolean enabled = true;
	private boolean table = true;
	/**
	 * The most recent line created by addLine; each call replaces this reference, while earlier
	 * lines stay in items.
	 */
	public Line line;
	private Form formulario;
	
	/**
	 * New lines share this layout's form and are registered through additem, so they get this
	 * layout as their container.
	 */
	public Line addLine() {
		this.line = new Line(this.formulario);
		this.additem(this.line);
		return this.line;
	}
	
	public Line addLine(int alinhamento) {
		this.line = new Line(this.formulario,alinhamento);
		this.additem(this.line);
		return this.line;
	}


	public Layout(Form form) {
		items = new Vector<>(0);
		this.formulario = form;
	}

	public boolean isTable() {
		return table;
	}

	public void setTable(boolean table) {
		this.table = table;
	}

	@Override
	public void setRequest(Object request){
		// A disabled layout ignores the request, so its children keep their previous values.
		if (!this.isEnabled()) {
			return;
		}
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setRequest(request);
		}
	}

	public void setAlignment(byte valor) {
		this.alignment = valor;
	}

	public byte getAlignment() {
		return alignment;
	}

	@Override
	public void additem(Base item) {
		item.container=this;
		items.addElement(item);
	}

	@Override
	public String getScript() {
		if (!this.isEnabled()) {
			return "";
		}
		String retorno = "";
		for (int x = 0; x < items.size(); x++) {
			retorno += items.get(x).getScript();
		}
		return retorno;
	}

	@Override
	@Deprecated
	public String getHtml() {
		StringWriter out = new StringWriter();
		try {
			this.getHtml(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}
	
	@Override
	public void getHtml(Writer out) throws IOException {
		if (!this.isEnabled()) {
			return;
		}
		// With table off, the children are written straight to the output with no wrapper.
		if (table) {
			out.write("<table border='0' cellpadding='1px' cellspacing='0' width=100%");
			// ESQUERDA, or any value other than CENTRO and DIREITA, writes no align attribute.
			if (this.alignment == CENTRO) {
				out.write(" align='center' ");
			}
			if (this.alignment == DIREITA) {
				out.write(" align='right' ");
			}
			out.write(">\r\n");
		}
		for (int x = 0; x < items.size(); x++) {
			// The bean name is pushed to each child just before it renders.
			items.get(x).setBeanName(this.getBeanName());
			items.get(x).getHtml(out);
		}
		if (table) {
			out.write("</table>\r\n");
		}
	}

	@Override
	public String getTypeName() {
		return "Layout";
	}

	@Override
	public void clear() {
		// Removes every child but leaves the line field pointing at the last line created.
		items.clear();

	}

	@Override
	public void setLanguageId(byte languageId) {
		super.setLanguageId(languageId);
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setLanguageId(languageId);
		}
	}

	@Override
	public void setConexao(Conexao db) {
		this.objConexao = db;
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setConexao(db);
		}
	}

	@Override
	public void setUsuario(int Usuario) {
		// Stored here first, then passed to each current child.
		this.usuario = Usuario;
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setUsuario(usuario);
		}
	}

	@Override
	public String getScriptFooter() {
		if (!this.isEnabled()) {
			return "";
		}
		String retorno = "";
		for (int x = 0; x < items.size(); x++) {
			retorno += items.get(x).getScriptFooter();
		}
		return retorno;

	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isEnabled() {
		return this.enabled;
	}
}
