package central;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the central that core.TCPClient talks to, a server these machines lack. It reads a
 * request up to "}" and answers its fields back, each followed by "VSEP1", ending in "}". The
 * fields are the request's header (Nid 5, command 2, store 4, POS 3 characters) and then the rest
 * of the request cut at its runs of blanks.
 *
 * Start: java central.ServidorCentral &lt;porta&gt;
 */
public class ServidorCentral implements Runnable {

	private final ServerSocket servidor;

	public ServidorCentral(int porta) throws IOException {
		servidor = new ServerSocket(porta, 50, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(this);
		thread.setDaemon(true);
		thread.start();
	}

	public int getPorta() {
		return servidor.getLocalPort();
	}

	public void parar() throws IOException {
		servidor.close();
	}

	public static List<String> campos(String pedido) {
		List<String> campos = new ArrayList<String>();
		int[] tamanhos = { 5, 2, 4, 3 };
		int posicao = 0;
		for (int tamanho : tamanhos) {
			if (posicao + tamanho > pedido.length()) {
				break;
			}
			campos.add(pedido.substring(posicao, posicao + tamanho));
			posicao += tamanho;
		}
		for (String parte : pedido.substring(Math.min(posicao, pedido.length())).trim().split(" {2,}")) {
			if (parte.length() > 0) {
				campos.add(parte.trim());
			}
		}
		return campos;
	}

	public void run() {
		while (!servidor.isClosed()) {
			try {
				Socket cliente = servidor.accept();
				try {
					InputStream entrada = cliente.getInputStream();
					StringBuilder pedido = new StringBuilder();
					int c;
					while ((c = entrada.read()) != -1 && c != '}') {
						pedido.append((char) c);
					}
					StringBuilder resposta = new StringBuilder();
					for (String campo : campos(pedido.toString())) {
						resposta.append(campo).append("VSEP1");
					}
					resposta.append("}");
					OutputStream saida = cliente.getOutputStream();
					saida.write(resposta.toString().getBytes(StandardCharsets.ISO_8859_1));
					saida.flush();
				} finally {
					cliente.close();
				}
			} catch (IOException e) {
				if (!servidor.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void main(String[] args) throws Exception {
		ServidorCentral central = new ServidorCentral(Integer.parseInt(args[0]));
		System.out.println("Central em 127.0.0.1:" + central.getPorta());
		Thread.currentThread().join();
	}
}
