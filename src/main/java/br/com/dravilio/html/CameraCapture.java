/*
 * An Image preset to a face picture 50px wide whose click calls a client function with the title,
 * the folder's bean name and a callback name.
 */
package br.com.dravilio.html;

public class CameraCapture extends Image {

	String title;

	int scorePoints;

	Form form;

	private String callBackMethod;

	public CameraCapture(Form form, String name, String title) {
		super(form, name);
		this.form = form;
		setImagem("rosto.jpg");
		this.title = title;
		setAttr();
		callBackMethod = "";
	}

	public void setAttr() {
		setWidth("50px");
	}

	@Override
	public String getScript() {
		// Set here rather than in the constructor, so a callback name given later is included.
		onclick.setClient("fillAttrAndCallFrame('" + title + "','"
				+ form.getFolder().getBeanName() + "','" + callBackMethod + "')");
		return super.getScript();
	}

	public void setCallBackMethod(String callBackMethod) {
		this.callBackMethod = callBackMethod;
	}
}
