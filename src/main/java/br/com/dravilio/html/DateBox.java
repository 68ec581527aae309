/*
 * Text box for dates with a calendar image beside it. Visibility and the enabled state are copied
 * onto the image. When InitDefaultComp.isDateAuto() is true, the automatic date mask is forced on
 * whatever value is passed in.
 */
package br.com.dravilio.html;

import br.com.dravilio.util.InitDefaultComp;

public class DateBox extends TextBox {

	private Image button;

	public DateBox(Form form, String nome) {
		this(form, nome, false);
	}
	
	public DateBox(Form form, String nome, boolean autoMaskDate) {
		super(form, nome);
		this.button = new Image(form, "btn" + nome);
		this.button.setImagem("calendar.png");
		this.setAutoMaskDate(autoMaskDate);
	}
	
	@Override
	public void setVisible(boolean valor) {
		super.setVisible(valor);
		this.button.setVisible(valor);
	}
	
	@Override
	public void setAutoMaskDate(boolean valor) {
		if (InitDefaultComp.isDateAuto()) {
			super.setAutoMaskDate(true);
		} else {
			super.setAutoMaskDate(valor);
		}
	}
	
	@Override
	public void setText(String valor) {
		super.setText(valor);
	}
	
	@Override
	public void setEnabled(boolean valor) {
		super.setEnabled(valor);
		this.button.setEnabled(valor);
	}
	
	@Override
	public String getHtml() {
		// On each render, the image is renamed from the current name id, and its click passes the
		// form and box ids to displayCalendar with a dd/mm/yyyy format.
		this.button.setName("btn" + this.getNameId());
		this.button.onclick.setClient("displayCalendar(" + this.formulario.getNameId() + "." + this.getNameId() + ", 'dd/mm/yyyy', this)");

		return super.getHtml() + button.getHtml() + "\r\n";
	}
	
	@Override
	public String getTypeName() {
		return "DateBox";
	}
}
