/*
 * Renders a tab control as HTML together with the JavaScript that switches between tabs, either as
 * a row of link headers in a table or, in radio style, as a column of radio buttons. getHtml
 * writes a hidden input holding the selected index, then the headers, then one DIV per item, of
 * which only the selected one is displayed. getScript emits the menu function that the headers
 * call and, outside radio style, a navegamenu function that steps to the next tab. setRequest
 * reads the hidden input back, so the selection survives a round trip. Items must be TabStripItem
 * instances, because most loops cast them.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This class creates a Tab control.
 * 
 */
public class TabStrip extends BaseList {
	private String name = "";
	private Form formulario;
	/**
	 * Selected tab position, stored as a byte, so positions above 127 cannot be held; getHtml
	 * resets an out-of-range value to 0 before rendering.
	 */
	private byte itemselecionado = 0;
	private boolean radioStyle = false;
	private int alinhamento = 0; //0 - esquerda, 1 - centro, 2 - direita
	private boolean visible = true;
	/**
	 * Only the value 1 changes the output: getTipoTab then appends "1" to the CSS class names of
	 * the table and its end cells.
	 */
	private int tipo = 0;
	private String  width = "";
	/**
	 * Área onde os controles podem ser colocados no lado da direita do controle
	 */
	public BaseList tabFinal = new BaseList	();

	public TabStrip(Form form, String nome) {
		super();
		formulario = form;
		name = nome;
	}
	/**
	 * Get the tabs
	 * @param index - The position of the tab control
	 * @return - A TabStripItem object
	 */
	public TabStripItem getTabItem(byte index) {
		// Returns null for an out-of-range position instead of throwing.
		if ((index >= 0) && (index < items.size())) {
			return (TabStripItem) items.get(index);
		}
		return null;
	}
	/**
	 *  Which tab is selected
	 * @return - Position of the tab selected
	 */
	public byte getSelectedIndex() {
		return itemselecionado;
	}
	/**
	 * Define the tab selected
	 * @param index - The position of the tab selected
	 */
	public void selectItem(byte index) {
		// No range check here; an invalid position is silently replaced by 0 the next time getHtml
		// runs.
		itemselecionado = index;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String valor) {
		name = valor;
	}
	
	/**
	 * Sets the container before adding, so the child knows its parent from the moment it is in the
	 * list.
	 */
	public void additem(Base valor) {
		valor.container = this;
		items.addElement(valor);
	}
	
	public boolean isRadioStyle() {
		return radioStyle;
	}
	
	/**
	 * If true - generate a radioButton
	 * If not - generate a full tab control
	 * @param radioStyle
	 */
	public void setRadioStyle(boolean radioStyle) {
		this.radioStyle = radioStyle;
	}

	@Override
	@Deprecated
	public String getHtml() {
		// An IOException is only printed, so a failed render returns whatever was written up to
		// that point.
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
		// A hidden control writes nothing, not even the hidden input, so on the next request
		// setRequest finds no parameter and keeps the current selection.
		if (!isVisible()) {
			return;			
		}	
		// The value is used as the CSS height of the wrapping div.
		if (!width.equals("")) {
			out.write("<div style='height:" + width+ "; border:0px solid;'>");
		}
		int x;
		// This changes the field itself: with 3 items and a selection of 5, the selection becomes
		// 0. With no items, it becomes 0 and no tabs are written.
		if (itemselecionado < 0 || itemselecionado >= items.size()) {
			itemselecionado = 0;
		}
		if (isRadioStyle()) {
			// The menu script writes the new index into this input, and setRequest reads it back
			// under the same name.
			out.write("<INPUT TYPE=\"hidden\"  NAME=\"" + getNameId() + "\" Value=\"" + String.valueOf(itemselecionado) + "\" > \r\n");
		} else {
			out.write("<INPUT TYPE=\"hidden\"  NAME=\"" + getNameId() + "\" Value=\"" + String.valueOf(itemselecionado) + "\" > \r\n" +
			"<table id='" + getNameId() + "' cellspacing='0' class=TabControl" + getTipoTab() + ">  <tr><td class=TabControlMenuInicio" + getTipoTab() + " style='width:5px;'>&nbsp;</td> ");				
		}
		// Invisible items get no header but still get a DIV in the second loop. Ids use the item's
		// position x, so headers, DIVs and scripts stay aligned even when tabs are skipped.
		for (x = 0; x < items.size(); x++) {
			if (((TabStripItem) items.get(x)).isVisible()) {
				if (isRadioStyle()) {
					out.write("<table>");
					if (x != itemselecionado) {
						out.write("<tr>\n\t<td width='50px'></td><td nowrap='nowrap'>");
						out.write("<input type='radio' name='radioMenu' id='itmtab" + getNameId() + String.valueOf(x) + "'   onclick=\"javascript:menu" 
						+ getNameId() + "('" + formulario.getName() + "', 'tab" + getNameId() + String.valueOf(x)
						+ "','" + String.valueOf(x) + "')\" />&nbsp;<span>" + ((TabStripItem) items.get(x)).getText() + "</span><br />");
						out.write("</td>\n</tr>\n");
					} else {
						out.write("<tr>\n\t<td width='50px'></td><td nowrap='nowrap'>");
						out.write("<input type='radio' name='radioMenu' checked='checked' id='itmtab" + getNameId() + String.valueOf(x) + "'   onclick=\"javascript:menu" 
						+ getNameId() + "('" + formulario.getName() + "', 'tab" + getNameId() + String.valueOf(x)
						+ "','" + String.valueOf(x) + "')\" />&nbsp;<span>" + ((TabStripItem) items.get(x)).getText() + "</span><br />");
						out.write("</td>\n</tr>\n");
					}
				} else {
					// The selected header gets the TabControlMenuOn class and the others get
					// TabControlMenu; the generated menu script swaps these classes when the tab
					// changes.
					if (x != itemselecionado) {
						out.write(" <td nowrap id='itmtab" + getNameId() + String.valueOf(x) + "' style='width:1%;' class=TabControlMenu> <A  class=TabControlMenu ");
					} else {
						out.write(" <td nowrap id='itmtab" + getNameId() + String.valueOf(x) + "' style='width:1%'; class=TabControlMenuOn> <A  class=TabControlMenuOn ");
					}
					// The navegamenu script looks up this lnktab id to tell whether a tab is
					// disabled.
					out.write(" id='lnktab" + getNameId() + String.valueOf(x) + "'");
				}
				if (!isRadioStyle()) {
					// A disabled item gets an anchor without HREF, so clicking does nothing, and
					// navegamenu's !el.href test skips over it.
					if (((TabStripItem) items.get(x)).getEnabled()) {
						out.write("  HREF=\"javascript:menu" + getNameId() + "('" + formulario.getName() + "', 'tab" + getNameId() + String.valueOf(x)
						+ "','" + String.valueOf(x) + "')\" ");
					}
					// Header text passes through translateComponent here, while radio labels are
					// written as given.
					out.write(">" + translateComponent(((TabStripItem) items.get(x)).getText()) + "</A></td>");
				}
			}
		}
		if (isRadioStyle()) {
			out.write("</table>\n");
			out.write("<table class='rodape'><tr><td></td></tr></table>\n");
		} else {
			// The filler cell takes 99% of the width so the tabs stay compact; the alignment
			// applies to the tabFinal content placed in it.
			out.write(" <td class=TabControlMenuFim" + getTipoTab() + " style='width:99%;text-align:" + getAlinhamento() + ";'>&nbsp;");
			tabFinal.getHtml(out);
			out.write("</td></tr> ");
			out.write(" </table> ");
		}
		// Every item, visible or not, gets a DIV with id tab<nameId><x>, which the menu script
		// shows or hides. The bean name is passed down before each item renders.
		for (x = 0; x < items.size(); x++) {
			out.write("<DIV id='tab" + getNameId() + String.valueOf(x) + "' ");
			if (x != itemselecionado) {
				out.write(" style=\"display:none\" >");
			} else {
				out.write(" style=\"display:\" >");
			}
			items.get(x).setBeanName(getBeanName());
			items.get(x).getHtml(out);
			out.write("</DIV> ");
		}
		if (!width.equals("")) {
			out.write("</div>");
		}
		out.write("\r\n");
	}

	/**
	 * Passing a negative index makes navegamenu move to the next tab, wrapping around to the
	 * first.
	 */
	public String getScriptNavegar(int indice) {
		return "navegamenu" + getNameId() + "(" + String.valueOf(indice) + ")";
	}
	
	/**
	 * Builds one JavaScript if-block per enabled item whose onclick yields a call. For example,
	 * item 2 with call f() gives " if (indice == '2') {f(); }". The index is compared as a string,
	 * which matches the ''+ind passed by navegamenu.
	 */
	private String eventositems() {
		String retorno = "";
		String evento = "";
		for (int x = 0; x < items.size(); x++) {
			if (((TabStripItem) items.get(x)).isEnabled()) {
				evento = ((TabStripItem) items.get(x)).onclick.
				   getCall(formulario.getNameId(), getIndex()).trim();
				if (!evento.equals("")) {	
					retorno += " if (indice == '" + String.valueOf(x) + "') {";
					retorno += evento + ";";
					retorno += " }";
				}
			}
		}
		return retorno;
	}
	
	public String getScript() {		
		String retorno = "";		
		int x;
		int habilitado = 0;
		// In radio style, the menu function hides every item's DIV, shows the chosen one, stores
		// its index, clears the foco field, runs the item events and calls tabfocar.
		if (isRadioStyle()) {
			retorno += "function menu" + getNameId() + "(form, Elemento, indice) { \r\n";
			retorno += "  var el \r\n";
			for (x = 0; x < items.size(); x++) {
				retorno += "   el = document.getElementById(\"tab" + getNameId() + String.valueOf(x) + "\") \r\n";
				retorno += "   el.style.display = \"none\" \r\n";
			}
			retorno += "   el  = document.getElementById(Elemento) \r\n";
			retorno += "   el.style.display  = \"\" \r\n";
			retorno += "   document.forms[form]." + getNameId() + ".value = indice; \r\n";
			retorno += "   document.forms[form].foco.value = ''; \r\n";
			retorno += "  " + eventositems() + ";\r\n";
			retorno += "   tabfocar(el);} \r\n";
			for (x = 0; x < items.size(); x++) {
				retorno += ((TabStripItem) items.get(x)).getScript();
				if (((TabStripItem) items.get(x)).isEnabled()) {
					habilitado = 1;
				}
			}
		} else {
			// If no item is enabled, navegamenu returns false at once. Otherwise, the
			// disabled-link check below would keep calling it with -1 without ever stopping.
			for (x = 0; x < items.size(); x++) {
				if (((TabStripItem) items.get(x)).isEnabled()) {
					habilitado = 1;
					break;
				}
			}
			retorno += "function navegamenu" + getNameId() + "(indice) { \r\n";
			if (habilitado == 0) {
				retorno += "  return false;\r\n";
			}
			retorno += "   var ind = parseInt(document.forms['" + formulario.getName() + "']." + getNameId() + ".value);\r\n";
			// Trace with 3 items: the current index is 2, and navegamenu(-1) gives ind 3, which
			// wraps to 0. A non-negative argument jumps straight to that tab.
			retorno += "   if (indice < 0) { \r\n";
			retorno += "      ind = ind + 1; \r\n";
			retorno += "      if (ind >= " + items.size() + ") { \r\n";
			retorno += "         ind = 0;  \r\n";
			retorno += "      } \r\n";
			retorno += "   } else { \r\n";
			retorno += "      ind = indice; \r\n";
			retorno += "    }\r\n";
			retorno += "    menu" + getNameId() + "('" + formulario.getName() + "','tab" + getNameId() + "'+ind,''+ind); \r\n";
			retorno += "    var el;\r\n";
			//Verifica se o item de menu não está desabilitado.
			retorno += "    el = document.getElementById('lnktab" + getNameId() + "'+ind);\r\n";
			// A link without href marks a disabled tab. The hidden input already holds that tab's
			// index, so the recursive -1 call moves on from there to the next one.
			retorno += "    if (!el.href) {";
			//Se estiver incrementa indice
			retorno += "       navegamenu" + getNameId() + "(-1); ";
			retorno += "    }    \r\n";
			retorno += "}    \r\n";
			retorno += "function menu" + getNameId() + "(form, Elemento, indice) { \r\n";
			retorno += "  var el \r\n";
			retorno += "  var al \r\n";
			// Only visible items are reset, because invisible ones have no lnktab or itmtab header
			// elements to look up.
			for (x = 0; x < items.size(); x++) {
				if (((TabStripItem) items.get(x)).isVisible()) {
					retorno += "   el = document.getElementById(\"tab" + getNameId() + String.valueOf(x) + "\") \r\n";
					retorno += "   el.style.display = \"none\" \r\n";
					retorno += "   al = document.getElementById(\"lnktab" + getNameId() + String.valueOf(x) + "\") \r\n";
					retorno += "   al.className = \"TabControlMenu\" \r\n";
					retorno += "   al = document.getElementById(\"itmtab" + getNameId() + String.valueOf(x) + "\") \r\n";
					retorno += "   al.className = \"TabControlMenu\" \r\n";
				}
			}
			retorno += "   el  = document.getElementById(Elemento) \r\n";
			retorno += "   el.style.display  = \"\" \r\n";
			// Elemento is 'tab' + nameId + index, so prefixing 'lnk' and 'itm' rebuilds the header
			// ids that getHtml wrote.
			retorno += "   al = document.getElementById('lnk' + Elemento) \r\n";
			retorno += "   al.className = \"TabControlMenuOn\" \r\n";
			retorno += "   al = document.getElementById('itm' + Elemento) \r\n";
			retorno += "   al.className = \"TabControlMenuOn\" \r\n";
			retorno += "   document.forms[form]." + getNameId() + ".value = indice; \r\n";
			retorno += "   document.forms[form].foco.value = ''; \r\n";
			retorno += "   menutabF2Child('" + getNameId() + "','tab" + getNameId() + "'+indice); \r\n";
			retorno += "  " + eventositems() + ";\r\n";
			retorno += "   tabfocar(el);} \r\n";
			for (x = 0; x < items.size(); x++) {
				retorno += ((TabStripItem) items.get(x)).getScript();
			}
		}
		return retorno; 
	}

	public void setRequest(Object request) {
		// The parameter name matches the hidden input. Byte.parseByte throws NumberFormatException
		// for text that is not a number or lies outside -128..127.
		String retorno = ((HttpServletRequest) request).getParameter(getNameId());
		if (retorno != null) {
			itemselecionado = Byte.parseByte(retorno);
		}
		for (int x = 0; x < items.size(); x++) {
			items.get(x).setRequest(request);
		}
	}
	/**
	 * The index is appended when it is not negative; for example, name "abas" at index 2 gives
	 * "abas2". This id prefixes every generated element id and function name, so two strips with
	 * the same id would define the same functions.
	 */
	public String getNameId() {
		if (getIndex() >= 0) {
			return name + String.valueOf(getIndex());
		} else {
			return name;
		}
	}
	/**
	 * Only the items are removed; the stale selection is reset to 0 by getHtml.
	 */
	public void clear() {
		items.clear();
	}
	public void setLanguageId(byte languageId) {
		super.setLanguageId(languageId);
		for (int x = 0; x < items.size(); x++) {
			((TabStripItem) items.get(x)).setLanguageId(languageId);
		}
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
			((TabStripItem) items.get(x)).setUsuario(usuario);
		}
	}
	
	public String getScriptFooter() {
		String retorno = "";
		for (int x = 0; x < items.size(); x++) {
			retorno += ((TabStripItem) items.get(x)).getScriptFooter();
		}
		return retorno;
	}
	/**
	 * Define the alignment of a multi-line tab control<br>
	 * 0 - Left<br>
	 * 1 - Center<br>
	 * 2 - Right<br>
	 * @param valor 0, 1 or 2
	 */
	public void setAlignment(int valor) {
		alinhamento = valor;
	}
	public int getAlignment() {
		return alinhamento;
	}
	/**
	 * Any value other than 1 or 2 falls back to left.
	 */
	private String getAlinhamento() {
		String retorno = "left";
		if (alinhamento == 1) {
			retorno = "center";
		} else if (alinhamento == 2) {
			retorno = "right";
		}		
		return retorno;
	}
	/**
	 * Is Visible?
	 */
	public void setVisible(boolean valor) {
		visible = valor;
	}
	public boolean isVisible() {
		return visible;
	}
	
	private String getTipoTab() {
		String retorno = "";
		if (tipo == 1) {
			retorno = "1";
		}	
		return retorno;
	}
	
	/**
	 * The Tab Style<br>
	 *  0 - Normal<br>
	 *  1 - New Style<br>
	 * @return the tab style
	 */
	public int getTipo() {
		return tipo;
	}
	/**
	 * Define the Tab Style<br>
	 *  0 - Normal<br>
	 *  1 - New Style<br>
	 * @param tipo
	 */
	public void setTipo(int tipo) {
		this.tipo = tipo;
	}
	public String getWidth() {
		return width;
	}
	/**
	 * When not empty, the tab control is wrapped in a div with this height
	 */
	public void setWidth(String width) {
		this.width = width;
	}
}
