package br.com.dravilio.service.connection;

/**
 * Resposta de uma requisicao http: o codigo, o texto do status e a mensagem.
 */
public class VHttpResponse {

	private short status;
	private String statusText;
	private VMessage message;

	public VHttpResponse(short pStatus, String pStatusText, VMessage pMessage) {
		status = pStatus;
		statusText = pStatusText;
		message = pMessage;
	}

	public VMessage getMessage() {
		return message;
	}
}
