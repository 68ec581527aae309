/*
 * Sends mail with SimpleEmail and SimpleEmailHtml to an in-process GreenMail SMTPS server on
 * loopback, then reads back what the server stored. Class setup copies the certificates from
 * GreenMail's bundled key store into a new trust store. It points the JVM's javax.net.ssl
 * properties at that store before starting the server, so the client's handshake accepts the
 * server's certificate. Each test fetches its message by recipient domain, keeping the two tests
 * from reading each other's mail, and checks its subject and body parts.
 */
package br.com.dravilio.email;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Enumeration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * E-mail through GreenMail's SMTP over SSL on loopback, trusted through a trust store made from
 * its certificate.
 */
public class EmailTest {

	/**
	 * Shared by both tests; started once in iniciar and stopped once in parar.
	 */
	private static GreenMail servidor;

	@BeforeClass
	public static void iniciar() throws Exception {
		// GreenMail's own key store, loaded from its classpath resource.
		KeyStore chaves = KeyStore.getInstance("PKCS12");
		InputStream entrada = GreenMail.class.getResourceAsStream("/greenmail.p12");
		chaves.load(entrada, "changeit".toCharArray());
		entrada.close();
		// load(null, null) creates an empty store, which receives only certificates, with no
		// private keys.
		KeyStore confianca = KeyStore.getInstance("PKCS12");
		confianca.load(null, null);
		// Each alias's certificate is copied as a trusted entry.
		for (Enumeration<String> nomes = chaves.aliases(); nomes.hasMoreElements();) {
			String nome = nomes.nextElement();
			confianca.setCertificateEntry(nome, chaves.getCertificate(nome));
		}
		File arquivo = File.createTempFile("confianca", ".p12");
		FileOutputStream saida = new FileOutputStream(arquivo);
		confianca.store(saida, "changeit".toCharArray());
		saida.close();
		// These are JVM-wide properties, so they must be in place before the default SSL context
		// is first created.
		System.setProperty("javax.net.ssl.trustStore", arquivo.getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

		// Port 0 lets the system choose a free port; porta() reads the port actually bound.
		servidor = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS));
		servidor.start();
		// The account both tests authenticate as.
		servidor.setUser("remetente@mail.example", "remetente@mail.example", "senha");
	}

	@AfterClass
	public static void parar() {
		servidor.stop();
	}

	private static int porta() {
		return servidor.getSmtps().getPort();
	}

	@Test
	public void textoComAnexo() throws Exception {
		File anexo = File.createTempFile("pendencias", ".txt");
		Files.write(anexo.toPath(), "conteudo do anexo".getBytes());
		SimpleEmail email = new SimpleEmail();
		email.setHostName("127.0.0.1");
		email.setStmPort(porta());
		email.setRemetente("remetente@mail.example", "Remetente Teste");
		email.setAutenticacao("remetente@mail.example", "senha");
		email.addDestinatario("ana@empresa.example", "Ana");
		email.setAssunto("Pendencias");
		email.setMsg("Segue o anexo");
		email.addAnexo(anexo.getPath(), "Pendencias.txt", "Pendencias");
		email.enviar();

		MimeMessage[] recebidas = servidor.getReceivedMessagesForDomain("empresa.example");
		// Takes the last message for the domain, in case an earlier send also delivered there.
		MimeMessage mensagem = recebidas[recebidas.length - 1];
		assertEquals("Pendencias", mensagem.getSubject());
		String corpo = GreenMailUtil.getWholeMessage(mensagem);
		assertTrue(corpo.contains("Segue o anexo"));
		assertTrue(corpo.contains("Pendencias.txt"));
		assertTrue(corpo.contains("conteudo do anexo"));
	}

	@Test
	public void htmlComImagem() throws Exception {
		File imagem = File.createTempFile("logo", ".png");
		Files.write(imagem.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 });
		SimpleEmailHtml email = new SimpleEmailHtml();
		email.setHostName("127.0.0.1");
		email.setStmPort(porta());
		email.setRemetente("remetente@mail.example", "Remetente Teste");
		email.setAutenticacao("remetente@mail.example", "senha");
		// This recipient is removed by limpaListaDestinos, so outro.example must receive nothing.
		email.addDestinatario("errado@outro.example", "Errado");
		email.limpaListaDestinos();
		email.addDestinatario("bruna@html.example", "Bruna");
		email.setAssunto("Relatorio");
		email.setSSL(true);
		// embed returns a content id; the HTML refers to it as cid:, and the assertions expect a
		// matching Content-ID header in the message.
		String cid = email.embed(imagem.getPath());
		email.setMsgHtml("<html><body><b>Relatorio</b><img src=\"cid:" + cid + "\"></body></html>");
		email.enviar();

		assertEquals(0, servidor.getReceivedMessagesForDomain("outro.example").length);
		MimeMessage mensagem = servidor.getReceivedMessagesForDomain("html.example")[0];
		assertEquals("Relatorio", mensagem.getSubject());
		String corpo = GreenMailUtil.getWholeMessage(mensagem);
		assertTrue(corpo.contains("<b>Relatorio</b>"));
		assertTrue(corpo.contains(imagem.getName()));
		assertTrue(corpo.contains("Content-ID: <" + cid + ">") && corpo.contains("cid:" + cid));
	}
}
