/*
 * Builds an HTML e-mail through Apache Commons Email, using the same setter pattern as
 * SimpleEmail. It adds an HTML body, inline embedding, clearing of To recipients and a switchable
 * SSL flag that defaults to on. Attachments are collected in a list and attached only when enviar
 * runs. enviar applies the SSL flag, always enables TLS, attaches the files, empties the list and
 * sends, printing failures and rethrowing them as plain Exceptions that carry only the message.
 */
package br.com.dravilio.email;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.HtmlEmail;

public class SimpleEmailHtml {
	private HtmlEmail email;
	private ArrayList<EmailAttachment> anexos;
	private boolean ssl;
	public SimpleEmailHtml() {
		super();
		this.email = new HtmlEmail();
		this.anexos = new ArrayList<EmailAttachment>();
		this.ssl = true;
	}
	
	public void setDebug(boolean debug) {
		this.email.setDebug(debug);
	}
	
	public void setHostName(String hostName) {
		this.email.setHostName(hostName);
	}

	public void addDestinatario(String endereco, String nome) {
		try {
			this.email.addTo(endereco, nome);
		} catch (EmailException e) {
			e.printStackTrace();
		}
	}
	
	public void setRemetente(String endereco, String nome) {
		try {
			this.email.setFrom(endereco, nome);
		} catch (EmailException e) {
			e.printStackTrace();
		}
	}
	
	public void setAssunto(String assunto) {
		this.email.setSubject(assunto);
	}
	
	public void setMsg(String mensagem) {
		try {
			this.email.setMsg(mensagem);
		} catch (EmailException e) {
			e.printStackTrace();
		}
	}
	
	public void setMsgHtml(String mensagem) throws EmailException {
		this.email.setHtmlMsg(mensagem);
	}

	public void setAutenticacao(String login, String senha) {
		this.email.setAuthentication(login, senha);
	}
	
	/**
	 * The same value is used for both the plain and the SSL SMTP port, so one call covers both
	 * modes whatever the SSL flag is.
	 */
	public void setStmPort(int valor) {
		this.email.setSmtpPort(valor);
		this.email.setSslSmtpPort(String.valueOf(valor));
	}
	
	@Deprecated
	public void addAnexo(String caminho, String nome, String descricao) {
		EmailAttachment anexo = new EmailAttachment();
		anexo.setPath(caminho);
		anexo.setDisposition("attachment");
		anexo.setDescription(descricao);
		anexo.setName(nome);
		anexos.add(anexo);
	}
	
	public void enviar() throws Exception {
		// The SSL flag is applied only here, so setSSL must be called before enviar to take
		// effect.
		this.email.setSSL(this.getSSL());
		this.email.setTLS(true);

		for (int i = 0; i < anexos.size(); i++) {
			try {
				this.email.attach(anexos.get(i));
			} catch (EmailException e) {
		        System.out.println(e.getMessage());
				throw new Exception(e.getMessage());
			}
		}
		// Attached once: a later enviar does not attach them again.
		anexos.clear();

		try {
			this.email.send();
		} catch (EmailException e) {
	        System.out.println(e.getMessage());
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns the content id Commons Email assigns to the embedded file, for use in the HTML body
	 * passed to setMsgHtml.
	 */
	public String embed(String pathFile) throws EmailException {
		return this.email.embed(new File(pathFile));
	}
	
	/**
	 * Acts on the To addresses only; CC and BCC are not touched.
	 */
	public void limpaListaDestinos() {
		email.getToAddresses().clear();
	}
	
	public void setSSL(boolean ssl) {
		this.ssl = ssl;
	}
	
	public boolean getSSL() {
		return this.ssl;
	}
}
