package biometria;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the biometrics service, a device-backed server these machines lack. It answers
 * POST /biometria/comparar (plain, /todos, /&lt;codigo&gt; and /usuarios) on loopback, comparing
 * the captured template (digCapturada) with the given one (digCadastrada) or with the stored
 * templates of a file of "operador;template" lines. Two templates match when at least 90% of
 * their positions hold the same character.
 *
 * The reply is "BIOMETRIA|status|" followed by the fields, each after "VSEP1": route, templates
 * compared, best score, threshold and the operator found (-1 for none). Status 0 is a match, 1
 * none.
 *
 * Start: java biometria.ServidorBiometria &lt;porta&gt; &lt;arquivo&gt;
 */
public class ServidorBiometria {

	public static final double LIMIAR = 0.9;

	private final HttpServer servidor;
	private final List<String[]> digitais = new ArrayList<String[]>();

	public ServidorBiometria(int porta, String arquivo) throws IOException {
		for (String linha : Files.readAllLines(Paths.get(arquivo), StandardCharsets.UTF_8)) {
			String[] partes = linha.trim().split(";", 2);
			if (partes.length == 2) {
				digitais.add(partes);
			}
		}
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
		servidor.createContext("/biometria/comparar", new HttpHandler() {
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

	/**
	 * The share of positions that hold the same character, over the longer template.
	 */
	public static double semelhanca(String a, String b) {
		int tamanho = Math.max(a.length(), b.length());
		if (tamanho == 0) {
			return 0;
		}
		int iguais = 0;
		for (int x = 0; x < Math.min(a.length(), b.length()); x++) {
			if (a.charAt(x) == b.charAt(x)) {
				iguais++;
			}
		}
		return (double) iguais / tamanho;
	}

	private void responder(HttpExchange troca) throws IOException {
		Map<String, String> campos = lerCampos(troca.getRequestBody());
		String rota = troca.getRequestURI().getPath().substring("/biometria/comparar".length());
		String capturada = valor(campos, "digCapturada");
		List<String[]> candidatas = new ArrayList<String[]>();
		if (rota.equals("") || rota.equals("/")) {
			candidatas.add(new String[] { "-1", valor(campos, "digCadastrada") });
			rota = "/";
		} else if (rota.equals("/todos")) {
			candidatas.addAll(digitais);
		} else if (rota.equals("/usuarios")) {
			for (String operador : valor(campos, "usuarios").split(";")) {
				candidatas.addAll(doOperador(operador.trim()));
			}
		} else {
			candidatas.addAll(doOperador(rota.substring(1)));
		}
		double melhor = 0;
		String operador = "-1";
		for (String[] digital : candidatas) {
			double nota = semelhanca(capturada, digital[1]);
			if (nota > melhor) {
				melhor = nota;
				if (nota >= LIMIAR) {
					operador = digital[0];
				}
			}
		}
		String status = melhor >= LIMIAR ? "0" : "1";
		String resposta = "BIOMETRIA|" + status + "|VSEP1" + rota + "VSEP1" + candidatas.size() + "VSEP1" + melhor + "VSEP1" + LIMIAR
				+ "VSEP1" + operador;
		byte[] bytes = resposta.getBytes(StandardCharsets.UTF_8);
		troca.sendResponseHeaders(200, bytes.length);
		OutputStream saida = troca.getResponseBody();
		saida.write(bytes);
		saida.close();
	}

	private List<String[]> doOperador(String operador) {
		List<String[]> retorno = new ArrayList<String[]>();
		for (String[] digital : digitais) {
			if (digital[0].equals(operador)) {
				retorno.add(digital);
			}
		}
		return retorno;
	}

	private static String valor(Map<String, String> campos, String nome) {
		String valor = campos.get(nome);
		return valor == null ? "" : valor;
	}

	private static Map<String, String> lerCampos(InputStream entrada) throws IOException {
		ByteArrayOutputStream corpo = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int lidos;
		while ((lidos = entrada.read(buffer)) > 0) {
			corpo.write(buffer, 0, lidos);
		}
		Map<String, String> campos = new HashMap<String, String>();
		for (String par : new String(corpo.toByteArray(), StandardCharsets.US_ASCII).split("&")) {
			String[] partes = par.split("=", 2);
			if (partes.length == 2) {
				campos.put(URLDecoder.decode(partes[0], "UTF-8"), URLDecoder.decode(partes[1], "UTF-8"));
			}
		}
		return campos;
	}

	public static void main(String[] args) throws IOException {
		ServidorBiometria servidor = new ServidorBiometria(Integer.parseInt(args[0]), args[1]);
		System.out.println("Biometria em 127.0.0.1:" + servidor.getPorta());
	}
}
