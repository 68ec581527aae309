/*
 * Checked exception carrying a cause plus two separate texts, an error message and a log text;
 * WsLogs passes the line it failed to write as the log text.
 */
package br.com.dravilio.ws;

public class WsLogException extends Exception {

	private static final long serialVersionUID = -5089889041708165477L;

	String messageError;
	String messageLog;
	
	public WsLogException(String messageError, Throwable error,	String messageLog) {
		super(error);
		this.messageError = messageError;
		this.messageLog = messageLog;
	}

	public String getMessageError() {
		return messageError;
	}

	public String getMessageLog() {
		return messageLog;
	}

}
