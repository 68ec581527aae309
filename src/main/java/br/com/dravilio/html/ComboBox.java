/*
 * Server-side model of an HTML drop-down: a list of value/description items with one selected
 * position, rendered as a SELECT, as read-only text plus a hidden field, or as a hidden field
 * only. The selection index starts at -1 (none). Selection changes, clears and removals go through
 * calleventchange, which notifies eventchange and the optional event_change listener. setRequest
 * reads the posted value back under the indexed name from getNameId and reselects the matching
 * item. getScriptFooter adds a keypress handler, and getJSON serializes the items as a
 * JavaScript-style array.
 */
package br.com.dravilio.html;

import br.com.dravilio.util.Funcoes;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ComboBox extends Base {

	private Form formulario;

	/**
	 * A single option: valor is posted as the value and descricao is shown after translation.
	 */
	public class Item {

		public String valor;

		public String descricao;

		public String getValor() {
			return valor;
		}

		public void setValor(String valor) {
			this.valor = valor;
		}

		public String getDescricao() {
			return descricao;
		}

		public void setDescricao(String descricao) {
			this.descricao = descricao;
		}

	}

	private Vector<Item> items = new Vector<Item>(0);

	private String name = "combobox";

	private String width = "100px";

	public Event onchange = new Event(this);

	private byte type = 0;

	private boolean visible = true;

	private boolean readonly = false;

	private boolean enabled = true;

	/**
	 * Position in items of the selected option, or -1 when none is selected.
	 */
	private int listindex = -1;

	/**
	 * Both listeners are called on each selection change; event_change may stay null.
	 */
	public EventChange eventchange = new EventChange();

	public BaseEvent event_change = null;

	public Event pressEnter = new Event(this);

	public Event pressEsc = new Event(this);

	private String keypress = "";
	
	@Override
	public void setRequest(Object request) {
		// A missing parameter leaves the selection untouched, while a value that matches no item
		// clears it to -1.
		String text = ((HttpServletRequest) request).getParameter(getNameId());
		setBrowser(request);
		if (text == null) {
			return;
		}
		selectitem(text);
	}

	public ComboBox(Form form, String nome) {
		formulario = form;
		name = nome;
	}

	/**
	 * Seta o nome do componente
	 * 
	 */
	public void setName(String valor) {
		name = valor;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Retorna o nome do componente
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Seta o tamanho do campo Exemplo: 80%, 600, 8cm
	 * 
	 */
	public void setWidth(String valor) {
		width = valor;
	}

	/**
	 * Retorna o tamanho do campo.
	 * 
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * Setar a visibilidade do objeto
	 * 
	 */
	public void setVisible(boolean valor) {
		visible = valor;
	}

	/**
	 * Retorna a visibilidade do objeto
	 * 
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Seta se o componente esta habilitado
	 * 
	 */
	public void setEnabled(boolean valor) {
		enabled = valor;
	}

	/**
	 * Retorna se o componente esta habilitado
	 * 
	 * @return boolean
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Retorna se o componente somente leitura.
	 * 
	 * @return boolean
	 */
	public boolean isReadOnly() {
		return readonly;
	}

	/**
	 * Seta o campo como somente leitura 'true' para setar somente leitura ou
	 * 'false' para nao setar somente leitura
	 * 
	 */
	public void setReadOnly(boolean valor) {
		readonly = valor;
	}

	/**
	 * Seta o tipo do componente
	 * 
	 */
	public void setType(byte valor) {
		type = valor;
	}

	/**
	 * Retorna o type do componente
	 *  
	 */
	public byte getType() {
		return type;
	}

	/**
	 * Retorna o indice da Lista
	 * 
	 */
	public int getListIndex() {
		return listindex;
	}

	private void calleventchange() {
		// Serve para poder executar o evento onchange()
		eventchange.CallEvent();

		if (event_change != null) {
			event_change.onEvent(this);
		}

	}
	
	/**
	 * Limpa todos os items da lista
	 * 
	 */
	public void clear() {
		items.clear();
		listindex = -1;
		calleventchange();
	}

	/**
	 * adiciona item
	 * 
	 */
	public void additem(String value) {
		additem(value, value);
	}

	/**
	 * adiciona item
	 * 
	 */
	public void additem(String value, String text) {
		
		Item newitem = new Item();
		newitem.valor = value;
		newitem.descricao = text;
		// Adding items does not change listindex or fire the change listeners.
		items.addElement(newitem);
		
	}

	/**
	 * Remove um item
	 * 
	 */
	public void removeitem(int indice) {
		items.remove(indice);
		// The selection is cleared after any removal, even of an item other than the selected one,
		// so the index never points at a shifted item.
		listindex = -1;
		calleventchange();
	}

	/**
	 * Seleciona um item
	 * 
	 */
	public void selectitem(int indice) {
		// An in-range index fires the listeners only when it differs from the current one. Any
		// out-of-range index, such as -1, resets to -1 and always fires.
		if (indice >= 0 & indice < items.size()) {
			if (listindex != indice) {
				listindex = indice;
				calleventchange();
			}
		} else {
			listindex = -1;
			calleventchange();
		}
	}

	/**
	 * Seleciona um item
	 * 
	 */
	public void selectitem(String valor) {
		int index = -1;
		// The first item whose value equals the argument wins. With no match, index stays -1, so
		// selectitem(-1) clears the selection.
		for (int x = 0; x < items.size(); x++) {
			if (items.get(x).valor.equals(valor)) {
				index = x;
				break;
			}
		}
		selectitem(index);
	}

	public void selectValue(String valor) {
		selectitem(valor);
	}

	public void selectValue(int valor) {
		int index = -1;
		for (int x = 0; x < items.size(); x++) {
			// Each item value is parsed as an integer, so "07" matches 7, and a non-numeric value
			// reached before a match throws NumberFormatException.
			if (Integer.parseInt(items.get(x).valor) == valor) {
				index = x;
				break;
			}
		}
		selectitem(index);
	}

	/**
	 * Retorna o item
	 * 
	 */
	public String getValue() {

		// Null, not an empty string, signals no selection; getText returns "" instead.
		if (listindex < 0)
			return null;
		else
			return items.get(listindex).valor;

	}

	/**
	 * Retorn o texto do item
	 * 
	 */
	public String getText() {

		if (listindex < 0)
			return "";
		else
			return items.get(listindex).descricao;
	}

	@Override
	@Deprecated
	public String getHtml() {
		
		// String form of getHtml(Writer); an IOException is printed and whatever was written so
		// far is returned.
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
		if (!visible) {
			getHtmlNotVisivel(out);
		} else if (!enabled) {
			getHtmlDisabled(out);
		} else {
			getHtmlEnabled(out);
		}
	}

	public void getHtmlDisabled(Writer out) throws IOException {
		
		out.write(" <span class=texto ");
		
		if (!width.equals("")) {
			String pwidth = width.trim();
			// When browser is nonzero, a pixel width is narrowed by 6, so "100px" becomes "94px".
			// A width that fails to parse, like "10.5px", falls back to the original text, and
			// other units pass through trimmed.
			if (browser != 0)
				try {
					if (pwidth.toUpperCase().contains("PX")) {
						pwidth = Funcoes
								.format(Integer.parseInt(pwidth.toUpperCase()
										.replaceAll("PX", "")) - 6, "####0")
								.trim()
								+ "px";
					}
				} catch (Exception e) {
					pwidth = width;
				}
			out.write(" style='width:" + pwidth + ";max-width:" + pwidth
					+ ";' ");
		}
		// The selected text is shown escaped, and the hidden field written next still posts the
		// value, since a disabled combo has no SELECT.
		out.write(" >" + escapeHtml(translateComponent(getText())) + "</span>");
		getHtmlNotVisivel(out);
		out.write("\r\n");
	}

	public void getHtmlEnabled(Writer out) throws IOException {
		int x = 0;
		out.write("<SELECT class='combo' NAME='" + getNameId()
				+ "' onFocus=\" focar(this.form, '" + getNameId() + "')\"");

		if (readonly) {
			out.write("readonly=readonly");
		}
		if (!width.equals("")) {
			out.write(" style='width:" + width + ";max-width:" + width + ";' ");
		}

		if (onchange.isEnabled()) {
			out.write(" Onchange=\""
					+ onchange.getCall(formulario.getNameId(), getIndex())
					+ "\" ");
		}
		out.write(" >");

		// Type 1 always offers a blank first option; other types add it only while nothing is
		// selected and mark it Selected. Its value is a single space, which setRequest matches to
		// no item unless one has that value.
		if (type == 1) {
			out.write("<OPTION Value = \" \">_________</OPTION>");
		} else {
			if (listindex < 0) {
				out.write("<OPTION Value = \" \" "
						+ " Selected >_________</OPTION>");
			}
		}
		for (x = 0; x < items.size(); x++) {
			// Values and descriptions are escaped because they sit in a quoted attribute and in
			// element text.
			if (listindex == x) {
				out.write("<OPTION Value = \"" + escapeHtml(items.get(x).valor) + "\""
						+ " Selected >"
						+ escapeHtml(translateComponent(items.get(x).descricao,
								items.get(x).descricao))
						+ "</OPTION>");
			} else {
				out.write("<OPTION Value = \"" + escapeHtml(items.get(x).valor) + "\" >"
						+ escapeHtml(translateComponent(items.get(x).descricao,
								items.get(x).descricao)) + "</OPTION>");
			}
		}
		out.write("</SELECT> \r\n");
	}

	public void getHtmlNotVisivel(Writer out) throws IOException {
		// Keeps the current value in the post under the same name, so setRequest still sees it
		// while the combo is hidden or disabled.
		out.write("<INPUT TYPE=\"hidden\" NAME=\"" + getNameId() + "\""
				+ " Value=\"" + escapeHtml(this.getValue()) + "\" ");

		out.write("> \r\n");
	}

	
	@Override
	public String getTypeName() {
		return "ComboBox";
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
	 * @return String
	 */
	@Override
	public String getNameId() {
		if (getIndex() >= 0) {
			return name + String.valueOf(getIndex());
		}
		return name;
	}

	@Override
	public String getFocusName() {
		return formulario.getNameId() + "." + getNameId();
	}

	@Override
	public String getScriptFooter() {
		String retorno = "";
		// No script is written unless a custom keypress function is named or an Enter or Esc event
		// is enabled.
		if (keypress.equals("") && (!pressEnter.isEnabled())
				&& (!pressEsc.isEnabled())) {
			return "";
		}

		// Binds a generated function to the field, named form_field_keypress; for form "f1" and
		// field "uf" that is f1_uf_keypress.
		retorno = retorno + "\r\n document." + formulario.getNameId() + "."
				+ getNameId() + ".onkeypress = "
				+ formulario.getNameId() + "_" + getNameId()
				+ "_keypress \r\n";
		retorno = retorno + "function " + formulario.getNameId() + "_"
				+ getNameId() + "_keypress(e) \r\n";
		retorno = retorno + "{ \r\n";
		retorno = retorno + " evento = new mxc_evento(e) \r\n";

		if (pressEnter.isEnabled()) {
			// Key codes 13 and 27 are Enter and Esc. Each matched branch runs its event and
			// returns, so the custom function runs only for other keys.
			retorno = retorno + " if (evento.keyCode == 13) { \r\n";
			retorno = retorno
					+ " "
					+ pressEnter.getCall(formulario.getNameId(), getIndex())
					+ "; \r\n";
			retorno = retorno + "    return; \r\n";
			retorno = retorno + "    } \r\n";
		}

		if (pressEsc.isEnabled()) {
			retorno = retorno + " if (evento.keyCode == 27) { \r\n";
			retorno = retorno
					+ " "
					+ pressEsc.getCall(formulario.getNameId(), getIndex())
					+ "; \r\n";
			retorno = retorno + "    return; \r\n";
			retorno = retorno + "    } \r\n";
		}

		if (!keypress.equals("")) {
			retorno = retorno + " " + keypress + "(evento); \r\n";
		}

		retorno = retorno + "} \r\n";
		return retorno;
	}

	@Override
	public String getFormName() {
		return formulario.getNameId();
	}

	public String getJSON(boolean branco) {
		String retorno = "";
		if (branco) {
			retorno = "{'value':'','text':'_________'},";
		}

		for (int x = 0; x < items.size(); x++) {
			// Backslashes and single quotes are escaped inside the quoted values.
			retorno = retorno + "{'value':'" + items.get(x).valor.replace("\\", "\\\\").replace("'", "\\'") + "','text':'"
					+ translateComponent(items.get(x).descricao).replace("\\", "\\\\").replace("'", "\\'") + "'},";
		}
		// An empty list still yields one placeholder entry, so the substring always drops a
		// trailing comma. For example, one item ("1","A") without branco gives
		// [{'value':'1','text':'A'}].
		if (retorno.trim().equals("")) {
			retorno = "{'value':'','text':'_________'},";
		}
		return "[" + retorno.substring(0, retorno.length() - 1) + "]";
	}

	public Vector<Item> getItems() {
		// Returns the live vector, so changes made through it change this combo's options.
		return items;
	}

	public void setItems(Vector<Item> items) {
		this.items = items;
	}

}
