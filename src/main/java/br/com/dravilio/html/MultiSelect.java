/*
 * Renders a set of on/off toggle cells, one per position, with optional labels, and keeps the
 * selection in a boolean array sized by setSize. The state travels to and from the browser in a
 * hidden input whose value holds one '1' or '0' per position. setRequest reads that value back
 * using the same name id. Clicking an enabled cell calls multiSelect_Click with the cell index and
 * that id. Cells are laid out either as one row of labels above one row of cells, or, when
 * horizontal is set, as one row per position holding the cell and then its label.
 */
package br.com.dravilio.html;

import javax.servlet.http.HttpServletRequest;

public class MultiSelect extends Base {
	private String name = "MultiSelect";
	private boolean visible = true;
	private boolean enabled = true;
	private String width = "";
	private Form formulario;
	/**
	 * Number of positions; after setSize, label and valor both have exactly this length.
	 */
	private int size;
	private int alinhamento = 0;

	private String[] label;
	private boolean[] valor;
	
	private boolean printLabel = true;
	private boolean lineTable = true;
	
	private boolean horizontal = false;
	private int textAlign = 0;

	public MultiSelect(Form form, String nome) {
		this(form, nome, 0);
	}

	public MultiSelect(Form form, String nome, int tamanho) {
		this.formulario = form;
		if (!nome.equals("")) {
			this.name = nome;
		}
		this.setSize(tamanho);
	}

	public void setSize(int tamanho) {
		this.size = tamanho;
		// Calling setSize again discards every label and value, resetting them to empty strings
		// and false.
		this.label = new String[this.size];
		for (int i = 0; i < this.label.length; i++) {
			this.label[i] = new String();
		}
		this.valor = new boolean[this.size];
	}

	public String[] getLabel() {
		return label;
	}

	/**
	 * Accepts the array only when its length matches the current size and it has no null entry.
	 * Otherwise the exception is printed and the old labels stay. An accepted array is stored by
	 * reference.
	 */
	public void setLabel(String[] label) {
		try {
			if (this.label.length != label.length) {
				throw new Exception("Tamanho do array inválido.");
			}
			for (int i = 0; i < label.length; i++) {
				if (label[i] == null) {
					throw new Exception("String nula no array.");
				}
			}
			this.label = label;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null value is ignored; an out-of-range position prints the exception and changes nothing.
	 */
	public void setLabel(int posicao, String valor) {
		if (valor != null) {
			try {
				this.label[posicao] = valor;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null for an out-of-range position after printing the exception.
	 */
	public String getLabel(int posicao) {
		try {
			return this.label[posicao];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setValor(int posicao, boolean valor) {
		try {
			this.valor[posicao] = valor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false for an out-of-range position after printing the exception.
	 */
	public boolean getValor(int posicao) {
		try {
			return this.valor[posicao];
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setRequest(Object request) {
		this.setBrowser(request);
		HttpServletRequest req = (HttpServletRequest) request;
		// getParameter returns null when the field was not submitted, and setValores treats that
		// as no change.
		String valores = req.getParameter(this.getNameId());
		this.setValores(valores);
	}

	/**
	 * Only the first min(string length, size) positions are updated. For example, with size 4 and
	 * "10", position 0 becomes true, position 1 becomes false, and positions 2 and 3 keep their
	 * values. Any character other than '1' means false.
	 */
	private void setValores(String valores) {
		if (valores == null) {
			return;
		}
		char[] letras = valores.toCharArray();
		int total = Math.min(letras.length, this.valor.length);
		for (int i = 0; i < total; i++) {
			this.valor[i] = letras[i] == '1';
		}
	}

	/**
	 * Values true, false, true produce "101", the format setValores reads back.
	 */
	private String getValores() {
		String retorno = "";
		for (boolean valor : this.valor) {
			retorno += valor ? "1" : "0";
		}
		return retorno;
	}

	public void setVisible(boolean valor) {
		this.visible = valor;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setEnabled(boolean valor) {
		this.enabled = valor;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setName(String valor) {
		this.name = valor;
	}

	public String getName() {
		return this.name;
	}

	public void setWidth(String valor) {
		this.width = valor;
	}

	public String getWidth() {
		return this.width;
	}

	public int getAlinhamento() {
		return alinhamento;
	}

	public void setAlinhamento(int alinhamento) {
		this.alinhamento = alinhamento;
	}

	public int getSize() {
		return this.size;
	}

	@Override
	public boolean isLineTable() {
		return lineTable;
	}

	public void setLineTable(boolean lineTable) {
		this.lineTable = lineTable;
	}

	public boolean isPrintLabel() {
		return printLabel;
	}

	public void setPrintLabel(boolean printLabel) {
		this.printLabel = printLabel;
	}

	public String getHtml() {
		if (!this.visible) {
			// A hidden control still writes the hidden input, so its state survives the next
			// submit.
			return getHtmlNotVisible();
		} else {
			return this.getHtml(this.enabled);
		}
	}
	
	public String getHtmlDisabled() {
		String retorno = "";
		
		return retorno;
	}

	/**
	 * The enabled argument, not the field, decides whether cells get the click handler and the
	 * _disabled class suffix.
	 */
	public String getHtml(boolean enabled) {
		String retorno = "";
		retorno += "<INPUT TYPE=\"hidden\" ID=\"" + this.getNameId() + "\""
				+ " NAME=\"" + this.getNameId() + "\"" + " VALUE=\""
				+ this.getValores() + "\"" + " />\r\n";
		retorno += "<div style=\"";
		// alinhamento 0, 1 and 2 give left, center and right; any other value adds no text-align.
		if (this.alinhamento == 0) {
			retorno += "text-align:left;";
		}
		if (this.alinhamento == 1) {
			retorno += "text-align:center;";
		}
		if (this.alinhamento == 2) {
			retorno += "text-align:right;";
		}
		if (!this.width.equals("")) {
			retorno += "width:" + this.width + ";";
		}
		retorno += "\">\r\n";
		
		retorno += "<table cellspacing='1' class=\"multiselect\">\r\n";
		if(!this.horizontal) {
			if(this.printLabel) {
				retorno += "\t<tr>\r\n";
				for (String label : this.label) {
					// In the vertical layout each label is stacked one character per line by
					// getValorLabel.
					retorno += getHtmlLabel(getValorLabel(label));
				}
				retorno += "\t</tr>\r\n";
			}
			retorno += "\t<tr>\r\n";
			for (int i = 0; i < this.valor.length; i++) {
				retorno += getHtmlSelect(this.valor[i], i, enabled);
			}
			retorno += "\t</tr>\r\n";
		} else {
			for (int i = 0; i < this.valor.length; i++) {
				retorno += "\t<tr>\r\n";
				retorno += getHtmlSelect(this.valor[i], i, enabled);
				if(this.printLabel) {
					// In the horizontal layout the label is written unchanged, in the cell after
					// its toggle.
					retorno += getHtmlLabel(this.label[i]);
				}
				retorno += "\t</tr>\r\n";
			}
		}
		retorno += "</table>\r\n";

		retorno += "</div>\r\n";
		return retorno;
	}

	private String getHtmlLabel(String label) {
		String retorno = "";
		retorno += "\t\t<td class=\"multiselect_label\" ";
		if(!this.horizontal) {
			retorno += " width='15px' ";
		} else {
			if(!this.width.equals("")) {
				retorno += " width='" + this.width + "' ";
			}
			retorno += "style='";
			// textAlign uses the same 0, 1, 2 mapping and applies only in the horizontal layout.
			if(this.textAlign == 0) {
				retorno += "text-align:left;";
			}
			if(this.textAlign == 1) {
				retorno += "text-align:center;";
			}
			if(this.textAlign == 2) {
				retorno += "text-align:right;";
			}
			retorno += "'";
		}
		retorno += ">" + label + "</td>\r\n";
		return retorno;
	}

	private String getHtmlSelect(boolean valor, int i, boolean enabled) {
		String retorno = "";
		retorno += "\t\t<td width='15px'";
		// A selected cell on a disabled control, for example, gets the class
		// multiselect_item_on_disabled.
		retorno += " class=\"multiselect_item_"
				+ (valor ? "on" : "off")
				+ (enabled ? "" : "_disabled") + "\" ";
		if (enabled) {
			retorno += "onclick=\"multiSelect_Click(this, " + i + ", '"
					+ this.getNameId() + "')\"";
		}
		retorno += ">\r\n";
		retorno += "\t\t</td>\r\n";
		return retorno;
	}

	public String getHtmlNotVisible() {
		String retorno = "";
		retorno += "<INPUT TYPE=\"hidden\" ID=\"" + this.getNameId() + "\""
				+ " NAME=\"" + this.getNameId() + "\"" + " VALUE=\""
				+ this.getValores() + "\"" + " />";
		return retorno;
	}

	/**
	 * "Abc" becomes "A</br>b</br>c"; an empty label stays empty.
	 */
	private String getValorLabel(String valor) {
		String retorno = "";
		char[] letras = valor.toCharArray();
		for (int i = 0; i < letras.length; i++) {
			if (i > 0) {
				retorno += "</br>" + letras[i];
			} else {
				retorno += letras[i];
			}
		}
		return retorno;
	}

	public String getTypeName() {
		return "MultiSelect";
	}

	/**
	 * A non-negative index is appended, so name "dias" with index 2 gives "dias2".
	 */
	public String getNameId() {
		if (getIndex() >= 0) {
			return name + String.valueOf(this.getIndex());
		} else {
			return this.name;
		}
	}

	public String getFormName() {
		return this.formulario.getNameId();
	}

	public String getFocusName() {
		return this.formulario.getNameId() + "." + this.getNameId();
	}

	public String getScriptFooter() {
		String retorno = "";
		return retorno;
	}

	public void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
	}

	public boolean isHorizontal() {
		return horizontal;
	}

	public void setTextAlign(int textAlign) {
		this.textAlign = textAlign;
	}

	public int getTextAlign() {
		return textAlign;
	}
}
