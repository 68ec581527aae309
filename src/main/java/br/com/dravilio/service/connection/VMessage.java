/*
 * Holds one reply text, set at construction and only read afterwards.
 */
package br.com.dravilio.service.connection;

public class VMessage {

	private String text;
	
	public VMessage(String pText) {
		text = pText;
	}
	
	public String getText() {
		return text;
	}
}
