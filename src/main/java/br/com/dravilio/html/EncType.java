/*
 * Form encoding choices, each holding in name the text used as the form's encoding type.
 */
package br.com.dravilio.html;

public enum EncType {

	NONE(""), ENCTYPE_MULTIPART_FORM_DATA("multipart/form-data");

	public final String name;

	private EncType(String name) {
		this.name = name;
	}

}
