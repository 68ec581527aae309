/*
 * Renders a text value as an HTML span whose CSS class and default alignment come from the type
 * code. Typed setters and getters convert dates and numbers to and from that text. Numbers are
 * formatted with a comma decimal separator and dot grouping, and getNumber reverses this by
 * stripping dots and turning the comma into a point. Each real change of text fires eventchange
 * and the optional event_change listener. Text read from the request is flagged so getHtml escapes
 * it, while text set in code is written unescaped.
 */
package br.com.dravilio.html;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class Label extends Base {
	/**
	 * Type codes for getHtml's switch; note TRANSPARENTE_CENTRO is 4 while BOTAO is 3.
	 */
	public final static int ROTULO = 0;
	public final static int TRANSPARENTE_DIREITA = 1;
	public final static int TRANSPARENTE_ESQUERDA = 2;
	public final static int TRANSPARENTE_CENTRO = 4;
	public final static int BOTAO = 3;
	private String name = "";
	private String text = "";
	private String textTranslate = "";
	private boolean visible = true;
	private byte type = ROTULO;
	private String width = "100px";
	private String height = "";
	private Form formulario;
	/**
	 * -1 means no explicit alignment, in which case getHtml picks one from the type and stores it
	 * here.
	 */
	private int alinhamento = -1;

	public EventChange eventchange = new EventChange();
	public BaseEvent event_change = null;

	private String style = "";

	public String maskDate = "dd/MM/yyyy";
	public String maskInteger = "##############0";
	public String maskNumber = "############0.0000";
	public String maskMoney = "#####,###,##0.00";

	/**
	 * Shared formatter; each numeric setter applies its own pattern before formatting, so no
	 * setter depends on the previous pattern.
	 */
	private DecimalFormat fmt = new DecimalFormat(maskInteger);

	private String toolTipText = "";

	private String maxlength = "";

	private boolean textFromRequest = false;

	/**
	 * With these symbols 1234.5 under maskMoney formats as "1.234,50"; applyPattern keeps the
	 * symbols set here.
	 */
	private void format() {
		DecimalFormatSymbols fmts = new DecimalFormatSymbols();
		fmts.setZeroDigit('0');
		fmts.setDecimalSeparator(',');
		fmts.setMonetaryDecimalSeparator(',');
		fmts.setDigit('#');
		fmts.setGroupingSeparator('.');
		fmt.setDecimalFormatSymbols(fmts);
	}

	public Label(Form formulario, String nome, String texto) {
		this.formulario = formulario;
		this.setName(nome);
		this.setText(texto);
		this.setTranslate(false);
		format();
	}

	public Label(Form formulario, String nome) {
		this.formulario = formulario;
		this.setName(nome);
		this.setTranslate(false);
		format();
	}

	public void setAlignment(int valor) {
		this.alinhamento = valor;
	}

	public Label(Form formulario, String nome, int tipo, String texto) {
		this.formulario = formulario;
		this.setName(nome);
		this.setText(texto);
		this.type = (byte) tipo;
		// Any type above ROTULO turns translation on; the value is cast to byte, so it only
		// survives in -128..127.
		if (this.type > 0) {
			this.setTranslate(true);
		} else {
			this.setTranslate(false);
		}
		format();
	}

	public Label(Form formulario, String nome, int tipo) {
		this.formulario = formulario;
		this.setName(nome);
		this.type = (byte) tipo;
		if (this.type > 0) {
			this.setTranslate(true);
		} else {
			this.setTranslate(false);
		}
		format();
	}

	@Override
	public void setRequest(Object request) {
		super.setRequest(request);
		// Reads the parameter named by getNameId. A missing parameter gives null, which setText
		// ignores, so the old text and flag are kept. The flag is set after setText because
		// setText clears it.
		String valor = ((HttpServletRequest) request).getParameter(this
				.getNameId());
		setText(valor);
		if (valor != null) {
			this.textFromRequest = true;
		}
	}

	@Override
	public void setVisible(boolean valor) {
		visible = valor;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public String getToolTipText() {
		return toolTipText;
	}

	public void setToolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
	}

	@Override
	public void setName(String valor) {
		name = valor;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setText(String valor) {
		// Null is ignored. Text equal to the current value changes nothing: no event fires and
		// textFromRequest is not cleared.
		if (valor == null) {
			return;
		}
		if (!this.text.equals(valor)) {
			this.text = valor;
			this.textFromRequest = false;
			this.textTranslate = this.text;
			this.eventchange.CallEvent();
			if (this.event_change != null) {
				this.event_change.onEvent(this);
			}
		}
	}

	public void setDate(java.util.Date valor) {
		SimpleDateFormat fmt = new SimpleDateFormat(maskDate);
		setText(fmt.format(valor));
	}

	public void setInteger(long valor) {
		fmt.applyPattern(maskInteger);
		setText(fmt.format(valor));

	}

	public void setNumber(float valor) {
		fmt.applyPattern(maskNumber);
		setText(fmt.format(valor));

	}

	public void setMoney(float valor) {
		fmt.applyPattern(maskMoney);
		setText(fmt.format(valor));

	}

	/**
	 * Builds a plain pattern without grouping, e.g. decimais 2 gives "0.00" and 3.14159 becomes
	 * "3,14"; zero or negative decimais gives "0".
	 */
	public void setNumber(float valor, byte decimais) {
		String mask = "0";
		if (decimais > 0) {
			mask = mask + ".";
		}
		for (byte i = 0; i < decimais; i++) {
			mask = mask + "0";
		}
		fmt.applyPattern(mask);
		setText(fmt.format(valor));

	}

	public long getInteger() {
		// Works with setInteger's output because maskInteger has no grouping; any other text
		// throws NumberFormatException.
		return Long.parseLong(getText());
	}

	public float getNumber() {
		// For example "1.234,50" becomes "1234.50", which parses to 1234.5.
		String valor = getText().replace(".", "").replace(",", ".");
		return Float.parseFloat(valor);
	}

	public float getMoney() {
		return getNumber();
	}

	public java.util.Date getDate() {
		try {
			// Parses with maskDate; on failure it prints the stack trace and returns null.
			Date date = new SimpleDateFormat(maskDate).parse(getText());
			return date;
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getText() {
		return this.text;
	}

	public void setWidth(String valor) {
		this.width = valor;
	}

	@Override
	public String getWidth() {
		return this.width;
	}

	public void setType(byte valor) {
		this.type = valor;
	}

	public byte getType() {
		return this.type;
	}

	@Override
	public String getHtml() {
		String retorno = "";
		String classe = "texto";
		String texto = "";
		// alinhamento: 0 = esquerda, 1 = centro, 2 = direita
		switch (type) {
		case TRANSPARENTE_DIREITA:
			classe = "rotulo";
			// An explicit alignment wins; otherwise the default is written back into alinhamento,
			// so it persists even if the type later changes.
			this.alinhamento = this.alinhamento != -1 ? this.alinhamento : 2;
			break;
		case TRANSPARENTE_ESQUERDA:
			classe = "rotulo";
			this.alinhamento = this.alinhamento != -1 ? this.alinhamento : 0;
			break;
		case BOTAO:
			classe = "botao";
			break;
		case TRANSPARENTE_CENTRO:
			classe = "rotulo";
			this.alinhamento = this.alinhamento != -1 ? this.alinhamento : 1;
			break;
		}
		if (this.visible) {
			retorno += " <span ";
			if (!this.name.equals("")) {
				retorno = retorno + " id='" + this.getNameId() + "' ";
			}

			if (!this.getToolTipText().equals("")) {
				retorno = retorno + " TITLE='" + this.getToolTipText() + "'";
			}
			retorno = retorno + " style='";
			if (alinhamento==0) {
				retorno=retorno+"text-align:left;";
			}
			if (alinhamento==1) {
				retorno=retorno+"text-align:center;";
			}
			if (alinhamento==2) {
				retorno=retorno+"text-align:right;";
			}
			if (!width.equals("")) {
				// The width goes through adjustWidth with -3 and is used for both width and
				// max-width.
				retorno = retorno + "width:" + super.adjustWidth(width, -3)
						+ ";max-width:" + super.adjustWidth(width, -3)
						+ ";";
			}
			if (!height.equals("")) {
				retorno = retorno + "height:" + height + ";";
			}
			// The custom style is appended raw inside the quoted style attribute.
			retorno+=style+"'";
			if (!this.maxlength.equals("")) {
				retorno+=" data-maxlength='"+this.maxlength+"'";
				
			}

			texto = translateComponent(this.text, this.text);
			// Only text that came from the request is escaped; text set in code may carry markup.
			if (this.textFromRequest && texto != null) {
				texto = escapeHtml(texto);
			}
			// Empty text is replaced with &nbsp; so the span always has content.
			if (texto.equals("")) {
				texto = "&nbsp;";
			}

			retorno += " class='" + classe + "'>" + texto + "</span> \r\n";
		}
		return retorno;
	}

	@Override
	public String getTypeName() {
		return "Label";
	}

	@Override
	public String getNameId() {
		if (this.getIndex() >= 0) {
			return this.name + String.valueOf(this.getIndex());
		} else {
			return this.name;
		}
	}

	@Override
	public String getFormName() {
		// Throws NullPointerException when the label was built with a null form.
		return this.formulario.getNameId();
	}

	public String getStyle() {
		return this.style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getHeight() {
		return this.height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setMaxLength(String valor) {
		this.maxlength=valor;
		
	}

	public String getMaxLength() {
		return this.maxlength;
	}

	public String getTextTranslate() {
		return textTranslate;
	}

	/**
	 * Replaces the five characters & < > " ' with entities, e.g. "a<b" becomes "a&lt;b".
	 */
	private static String escapeHtml(String valor) {
		StringBuilder sb = new StringBuilder(valor.length());
		for (int i = 0; i < valor.length(); i++) {
			char c = valor.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

}
