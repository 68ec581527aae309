/*
 * Collects update instructions for a page, each one a type code, a target and a value, and turns
 * them into a single string in one of two formats chosen by tipo. With tipo 1, additem escapes
 * every value through ajaxReplace and forHTML, and getJSON joins the fields with "@" and separates
 * items with the "VSEP1" marker. Otherwise, the add methods escape text themselves and getJSON
 * writes a JSON-like array with single quotes. The add methods only append to items, and listindex
 * tracks a selection that clear and removeitem reset to -1.
 */
package br.com.dravilio.html;

import br.com.dravilio.util.Funcoes;

import java.io.UnsupportedEncodingException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;

public class Ajax extends BaseList {

	public HttpServletResponse response;

	/**
	 * One queued instruction: tipo is the code written by getJSON ("1" to "7" in the add methods),
	 * campo is the target id or event name, and valor is the value, possibly escaped.
	 */
	private class Item {

		public String tipo;
		public String campo;
		public String valor;
	};

	private Vector<Item> items = new Vector<Item>(0);
	private int listindex = -1;
	/**
	 * Any value other than 1 behaves as 0, because every check in this class compares with 1.
	 */
	private int tipo = 0;

	public Ajax() {
		tipo = 0;
	}

	public Ajax(int tipo) {
		super();
		this.tipo = tipo;

	}

	public int getListIndex() {
		return listindex;

	}

	public void clear() {

		items.clear();
		listindex = -1;
	}

	public void addAjaxPanel(AjaxPanel panel) {
		additem("1", panel.getNameId(), panel.getJSON());

	}

	public void addImage(Image image) {

		additem("1", image.getNameId(), image.getJSON());

	}

	public void addLabel(Label textbox) {

		// With tipo 1 the raw text is passed, because additem escapes it; otherwise it is escaped
		// here, so ajaxReplace runs once either way.
		additem("1", textbox.getNameId(), tipo == 1 ? textbox.getText() : ajaxReplace(textbox.getText()));

	}

	public void addTextBox(TextBox textbox) {

		additem("1", textbox.getNameId(), tipo == 1 ? textbox.getText() : ajaxReplace(textbox.getText()));

	}

	public void addComboBox(ComboBox combobox, boolean branco) {

		// Apostrophes become %27 so they cannot end the single-quoted 'valor' string in the array
		// format; the replacement is applied in both formats.
		additem("2", combobox.getNameId(), combobox.getJSON(branco).replace("'", "%27"));
	}

	public void addEventServer(String evento, String mensagem) {
		additem("3", evento, mensagem);
	}

	public void addFocus(String objeto) {

		additem("4", objeto, ".");

	}

	public void addTBody(String id, String html) {

		// additem escapes again in the "@" format.
		additem("5", id, tipo == 1 ? html : ajaxReplace(html));

	}

	public void addScript(String script) {

		additem("6", "", tipo == 1 ? script : ajaxReplace(script));

	}

	public void addImageSource(Image image) {

		additem("7", image.getSourceNameId(), image.getSourcex());

	}

	/**
	 * The format is decided for each item when it is added, so tipo should be set before any item
	 * is added; changing it later mixes values escaped in different ways.
	 */
	public void additem(String ptipo, String pcampo, String pvalor) {
		Item newitem = new Item();
		newitem.tipo = ptipo;
		newitem.campo = pcampo;

		if (tipo == 1) {
			try {

				newitem.valor = forHTML(ajaxReplace(pvalor));

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

		} else {
			newitem.valor = pvalor;
		}


		items.addElement(newitem);
	}

	/**
	 * Clears the selection, because the indices of the items after the removed one shift down.
	 */
	public void removeitem(int indice) {
		items.remove(indice);
		listindex = -1;
	}

	/**
	 * An index outside 0..size-1, including -1, clears the selection.
	 */
	public void selectitem(int indice) {
		if (indice >= 0 && indice < items.size()) {
			if (listindex != indice) {
				listindex = indice;
			}

		} else {
			listindex = -1;
		}
	}

	/**
	 * Compares against the stored valor, which with tipo 1 is already escaped and encoded, so the
	 * caller must pass that form; the first match wins, and no match clears the selection.
	 */
	public void selectitem(String valor) {
		int index = -1;
		for (int x = 0; x < items.size(); x++) {

			if (items.get(x).valor.equals(valor)) {
				index = x;
				break;
			}
		}
		this.selectitem(index);

	}

	public String getTypeName() {
		return "Ajax";
	}

	public String getJSON() {
		// No items gives an empty string rather than "[]", which also keeps the substring below
		// from running on an empty string.
		if (items.size() == 0) {
			return "";
		}
		String retorno = "";
		if (tipo == 1) {
			retorno = "VSEP1";

		}

		for (int x = 0; x < items.size(); x++) {

			if (tipo == 1) {

				// After the leading marker, each item adds tipo@campo@valor@VSEP1, so in outline
				// two items give VSEP1a@b@c@VSEP1d@e@f@VSEP1.
				retorno = retorno + items.get(x).tipo + "@" + items.get(x).campo + "@"
						+ items.get(x).valor + "@" + "VSEP1";

			} else {
				retorno = retorno + "{'tipo':'" + items.get(x).tipo + "','valor':'"
						+ items.get(x).valor + "','campo':'" + items.get(x).campo + "'},";
			}

		}
		if (tipo == 1) {
			return retorno;

		} else {
			// Drops the trailing comma: for one item with tipo "4", campo "x" and valor ".", this
			// gives [{'tipo':'4','valor':'.','campo':'x'}].
			return "[" + retorno.substring(0, retorno.length() - 1) + "]";
		}

	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	private static void addCharEntity(Integer aIdx, StringBuilder aBuilder) {
		String padding = "";
		// Pads to three digits: 7 gives "&#007;", 65 gives "&#065;", 300 gives "&#300;".
		if (aIdx <= 9) {
			padding = "00";
		} else if (aIdx <= 99) {
			padding = "0";
		}
		String number = padding + aIdx.toString();
		aBuilder.append("&#" + number + ";");
	}

	/**
	 * Copies the text character by character, which yields the same string, then encodes it with
	 * Funcoes.encode in mode 1; if encoding throws, the trace is printed and the unencoded copy is
	 * returned.
	 */
	public static String forHTML(String aText) throws UnsupportedEncodingException {
		final StringBuilder result = new StringBuilder();
		System.out.println();
		final StringCharacterIterator iterator = new StringCharacterIterator(aText);
		char character = iterator.current();
		while (character != CharacterIterator.DONE) {
			result.append(character);
			character = iterator.next();
		}
		String resultAux = String.valueOf(result.toString());
		try {

			resultAux = Funcoes.encode(resultAux, 1);

		} catch (Exception e) {

			e.printStackTrace();
		}
		return resultAux;
	}

	// escapes the characters used as separators in the response
	static public String ajaxReplace(String texto) {

		// Occurrences of the item marker are first turned into "|" so the loop escapes them as
		// "$1"; "$" itself becomes "$0", so "a@b$" gives "a$2b$0". A null text throws
		// NullPointerException.
		final StringBuffer out = new StringBuffer();
		texto = texto.replace("VSEP1", "|");

		for (int x = 0; x < texto.length(); x++) {
			switch (texto.charAt(x)) {
				case '@':
					out.append("$2");
					break;
				case '|':
					out.append("$1");
					break;

				case '$':
					out.append("$0");
					break;
				case 39:// '
					out.append("$3");
					break;
				default:
					out.append(texto.charAt(x));
			}
		}
		return out.toString();
	}
};
