/*
 * Builds a multipart e-mail through Apache Commons Email. Setters pass the sender, recipients,
 * subject, text, host, port and login straight to a MultiPartEmail, while attachments are only
 * collected in a list. enviar then switches SSL and TLS on, attaches the collected files and
 * sends. It turns any Commons Email failure into a plain Exception that carries only the message.
 * The main method is a sample run of that sequence.
 */
package br.com.dravilio.email;

import java.util.ArrayList;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.MultiPartEmail;

public class SimpleEmail {
	private MultiPartEmail email;
	private ArrayList<EmailAttachment> anexos;

	public SimpleEmail() {
		this.email = new MultiPartEmail();
		this.anexos = new ArrayList<EmailAttachment>();
	}
	
	public void setDebug(boolean debug) {
		this.email.setDebug(debug);
	}
	
	public void setHostName(String hostName) {
		this.email.setHostName(hostName);
	}

	/**
	 * Errors from Commons Email are printed and not thrown, so an invalid address is simply not
	 * added.
	 */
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
	
	public void setAutenticacao(String login, String senha) {
		this.email.setAuthentication(login, senha);
	}
	
	/**
	 * enviar always turns SSL on, so the SSL port gets the same value.
	 */
	public void setStmPort(int valor) {
		this.email.setSmtpPort(valor);
		this.email.setSslSmtpPort(String.valueOf(valor));
	}
	
	/**
	 * Only records the attachment; it is handed to the email when enviar runs.
	 */
	public void addAnexo(String caminho, String nome, String descricao) {
		EmailAttachment anexo = new EmailAttachment();
		anexo.setPath(caminho);
		anexo.setDisposition("attachment");
		anexo.setDescription(descricao);
		anexo.setName(nome);
		anexos.add(anexo);
	}
	
	public void enviar() throws Exception {
		this.email.setSSL(true);
		this.email.setTLS(true);
		
		// The first attachment that fails stops enviar before anything is sent; the new exception
		// keeps only the message text, not the cause.
		for (int i = 0; i < anexos.size(); i++) {
			try {
				this.email.attach(anexos.get(i));
			} catch (EmailException e) {
				throw new Exception(e.getMessage());
			}
		}
		
		try {
			this.email.send();
		} catch (EmailException e) {
			throw new Exception(e.getMessage());
		}
	
	}
	
	public static void main(String[] args)  {
		SimpleEmail email = new SimpleEmail();

	    email.addDestinatario("ana@empresa.example", "Ana");
	    email.addDestinatario("bruna@empresa.example", "Bruna");
	    email.addDestinatario("carlos@empresa.example", "Carlos");

	    email.setAssunto("Teste de envio de e-mail by Java");
	    
	    email.setRemetente("remetente@mail.example", "Remetente Teste");
	    email.setAutenticacao("remetente@mail.example", "senha"); 
	    email.setHostName("smtp.gmail.com");

	    email.setMsg("");
	    email.addAnexo("C:/drive/clientes/exemplo/Pendências Loja.xls", "Pendências Loja.xls", "Pendências Loja.xls");
	    email.setStmPort(995);
	    
	    
	    try {
			email.enviar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	    

	    
	}

}
