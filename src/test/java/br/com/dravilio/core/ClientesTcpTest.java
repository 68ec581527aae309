/*
 * Checks HttpFile.enviar against ServidorUpload and against raw sockets that send a fixed reply,
 * and checks TCPClient.enviarcentral's end character and time limit. The helper responde serves
 * one connection on its own thread. It reads the request until 300 ms pass with no data, writes
 * the reply, then holds the socket open for two seconds. A client's result must therefore come
 * from the reply or from its own limit, never from the socket closing.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import upload.ServidorUpload;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;

/**
 * HttpFile's multipart upload and TCPClient's request to the central, against their stand-ins,
 * and the reply rules they rest on.
 */
public class ClientesTcpTest {

	@Test
	public void enviaArquivoAoUpload() throws Exception {
		File pasta = Files.createTempDirectory("upload").toFile();
		ServidorUpload servidor = new ServidorUpload(0, pasta);
		try {
			File origem = File.createTempFile("estatistica", ".zip");
			byte[] dados = new byte[5000];
			// A fixed seed gives the same 5000 bytes on each run, and they are compared byte for
			// byte after the upload.
			new Random(7).nextBytes(dados);
			Files.write(origem.toPath(), dados);
			HttpFile http = new HttpFile();
			http.Porta = servidor.getPorta();
			// enviar returns the number of bytes sent, and the file lands at that relative path
			// under the upload folder.
			assertEquals(5000, http.enviar(origem.getPath(), "recebido/estaenv.zip"));
			assertArrayEquals(dados, Files.readAllBytes(new File(pasta, "recebido/estaenv.zip").toPath()));
		} finally {
			servidor.parar();
		}
	}

	/** A server that takes one request and answers the given bytes, leaving the socket open. */
	private static ServerSocket responde(final String resposta) throws Exception {
		final ServerSocket servidor = new ServerSocket(0);
		new Thread(new Runnable() {
			public void run() {
				try {
					Socket cliente = servidor.accept();
					// The 300 ms read timeout ends the drain when the client keeps its side open.
					cliente.setSoTimeout(300);
					InputStream entrada = cliente.getInputStream();
					try {
						while (entrada.read() != -1) {
						}
					} catch (SocketTimeoutException e) {
					}
					cliente.getOutputStream().write(resposta.getBytes("ISO-8859-1"));
					cliente.getOutputStream().flush();
					Thread.sleep(2000);
					cliente.close();
				} catch (Exception e) {
				}
			}
		}).start();
		return servidor;
	}

	private static int enviarPara(String resposta) throws Exception {
		ServerSocket servidor = responde(resposta);
		File origem = File.createTempFile("origem", ".txt");
		Files.write(origem.toPath(), "x".getBytes());
		HttpFile http = new HttpFile();
		http.Porta = servidor.getLocalPort();
		// 1500 ms lies between the server's 300 ms drain and its two-second hold.
		http.Tempo = 1500;
		int retorno = http.enviar(origem.getPath(), "destino.txt");
		servidor.close();
		return retorno;
	}

	@Test
	public void respostaDoUpload() throws Exception {
		// A 200 status whose body starts with a line-ended number gives that number. An error
		// status, a non-numeric body or a number with no line end gives -1.
		assertEquals(12, enviarPara("HTTP/1.1 200 OK\r\nServer: x\r\n\r\n12\r\nresto\r\n"));
		assertEquals(-1, enviarPara("HTTP/1.1 500 Erro\r\n\r\n12\r\n"));
		assertEquals(-1, enviarPara("HTTP/1.1 200 OK\r\n\r\nabc\r\n"));
		assertEquals(-1, enviarPara("HTTP/1.1 200 OK\r\n\r\n12"));
		HttpFile semServidor = new HttpFile();
		// A port taken from a socket that is then closed has no listener, so the connection is
		// refused.
		ServerSocket livre = new ServerSocket(0);
		semServidor.Porta = livre.getLocalPort();
		livre.close();
		assertEquals(-1, semServidor.enviar("nada", "nada"));
	}

	@Test
	public void fimETempoDaCentral() throws Exception {
		ServerSocket servidor = responde("ab#cd}");
		// The reply is cut just after the end character, which is kept.
		assertEquals("ab#", enviarTcp(servidor, '#', 1500));
		servidor = responde("sem fim");
		long inicio = System.currentTimeMillis();
		assertEquals("", enviarTcp(servidor, '}', 500));
		long tempo = System.currentTimeMillis() - inicio;
		// The server answers after about 300 ms and closes after about 2.3 s, so a finish under
		// 1.8 s shows that the 500 ms limit ended the wait.
		assertEquals(true, tempo >= 500 && tempo < 1800);
	}

	private static String enviarTcp(ServerSocket servidor, char fim, int tempo) throws Exception {
		String retorno = TCPClient.enviarcentral("127.0.0.1", servidor.getLocalPort(), "pedido}", tempo, fim);
		servidor.close();
		return retorno;
	}
}
