package upload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the upload page (upload.jsp) of the web server that core.HttpFile posts to, which
 * these machines lack. It reads the multipart/form-data POST, saves the "conteudo" part under the
 * name in the "destino" part, inside the folder it was started with, and answers the number of
 * bytes it saved on the first body line.
 *
 * Start: java upload.ServidorUpload &lt;porta&gt; &lt;pasta&gt;
 */
public class ServidorUpload {

	private final HttpServer servidor;
	private final File pasta;

	public ServidorUpload(int porta, File pasta) throws IOException {
		this.pasta = pasta;
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/", new HttpHandler() {
			public void handle(HttpExchange troca) throws IOException {
				responder(troca);
			}
		});
		servidor.start();
	}

	public int getPorta() {
		return servidor.getAddress().getPort();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void responder(HttpExchange troca) throws IOException {
		String tipo = troca.getRequestHeaders().getFirst("Content-Type");
		if (!troca.getRequestMethod().equals("POST") || !troca.getRequestURI().getPath().endsWith("/upload.jsp") || tipo == null
				|| !tipo.contains("boundary=")) {
			enviar(troca, 404, "");
			return;
		}
		Map<String, byte[]> partes = lerPartes(ler(troca.getRequestBody()), tipo.substring(tipo.indexOf("boundary=") + 9));
		byte[] conteudo = partes.get("conteudo");
		byte[] destino = partes.get("destino");
		if (conteudo == null || destino == null) {
			enviar(troca, 400, "-1\r\n");
			return;
		}
		File arquivo = new File(pasta, new String(destino, StandardCharsets.ISO_8859_1));
		arquivo.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(arquivo.toPath(), conteudo);
		enviar(troca, 200, conteudo.length + "\r\n");
	}

	/**
	 * The parts by name: each lies between "--boundary" lines, its headers end at a blank line and
	 * its content ends at the CR LF before the next boundary.
	 */
	private static Map<String, byte[]> lerPartes(byte[] corpo, String boundary) {
		Map<String, byte[]> partes = new HashMap<String, byte[]>();
		byte[] separador = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int inicio = indexOf(corpo, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
		while (inicio >= 0) {
			int cabecalho = inicio + separador.length;
			int fimCabecalho = indexOf(corpo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), cabecalho);
			int fim = indexOf(corpo, separador, cabecalho);
			if (fimCabecalho < 0 || fim < 0 || fimCabecalho > fim) {
				break;
			}
			String cabecalhos = new String(corpo, cabecalho, fimCabecalho - cabecalho, StandardCharsets.ISO_8859_1);
			int nome = cabecalhos.indexOf("name=\"");
			if (nome >= 0) {
				String campo = cabecalhos.substring(nome + 6, cabecalhos.indexOf('"', nome + 6));
				byte[] valor = new byte[fim - fimCabecalho - 4];
				System.arraycopy(corpo, fimCabecalho + 4, valor, 0, valor.length);
				partes.put(campo, valor);
			}
			inicio = fim + 2;
		}
		return partes;
	}

	private static int indexOf(byte[] dados, byte[] procurado, int de) {
		for (int x = de; x <= dados.length - procurado.length; x++) {
			int y = 0;
			while (y < procurado.length && dados[x + y] == procurado[y]) {
				y++;
			}
			if (y == procurado.length) {
				return x;
			}
		}
		return -1;
	}

	private static byte[] ler(InputStream entrada) throws IOException {
		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int lidos;
		while ((lidos = entrada.read(buffer)) > 0) {
			corpo.write(buffer, 0, lidos);
		}
		return corpo.toByteArray();
	}

	private static void enviar(HttpExchange troca, int status, String texto) throws IOException {
		byte[] bytes = texto.getBytes(StandardCharsets.ISO_8859_1);
		troca.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(bytes);
		saida.close();
	}

	public static void main(String[] args) throws IOException {
		ServidorUpload servidor = new ServidorUpload(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Upload em 127.0.0.1:" + servidor.getPorta());
	}
}
