/*
 * Acts as a small browser for the tests. get and post both go through abrir, which attaches the
 * session cookie held so far, and then through ler. ler stores any new Set-Cookie, reads the body,
 * and puts a Location header in front of it when one is present. Redirects are not followed, so
 * tests can read them. Each instance keeps one session, and separate instances are separate
 * sessions.
 */
package br.com.dravilio.html;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A browser's part for the tests: its own session (cookie) and the form posts the pages' script
 * would send.
 */
public class Navegador {

	private final String base;
	/**
	 * Only the name=value part of the latest Set-Cookie; null until the server sends one.
	 */
	private String sessao = null;

	public Navegador(int porta) {
		base = "http://127.0.0.1:" + porta;
	}

	public String get(String caminho) throws Exception {
		return ler(abrir(base + caminho));
	}

	/** Posts name/value pairs to Event.jsp. */
	public String post(String... pares) throws Exception {
		StringBuilder corpo = new StringBuilder();
		// Each name and value is URL-encoded as UTF-8 and the pairs are joined with &, so ("a", "x
		// y") gives a=x+y.
		for (int x = 0; x < pares.length; x += 2) {
			corpo.append(x == 0 ? "" : "&").append(URLEncoder.encode(pares[x], "UTF-8")).append("=").append(URLEncoder.encode(pares[x + 1], "UTF-8"));
		}
		HttpURLConnection conexao = abrir(base + "/Event.jsp");
		conexao.setRequestMethod("POST");
		conexao.setDoOutput(true);
		conexao.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream saida = conexao.getOutputStream();
		saida.write(corpo.toString().getBytes("UTF-8"));
		saida.close();
		return ler(conexao);
	}

	private HttpURLConnection abrir(String url) throws Exception {
		HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are left unfollowed so the Location reaches the test.
		conexao.setInstanceFollowRedirects(false);
		if (sessao != null) {
			conexao.setRequestProperty("Cookie", sessao);
		}
		return conexao;
	}

	private String ler(HttpURLConnection conexao) throws Exception {
		String cookie = conexao.getHeaderField("Set-Cookie");
		if (cookie != null) {
			// Keeps the part before the first ';', dropping attributes such as Path.
			sessao = cookie.split(";")[0];
		}
		// Responses of 400 and above are read from the error stream; when that is null, the loop
		// reads nothing.
		InputStream entrada = conexao.getResponseCode() >= 400 ? conexao.getErrorStream() : conexao.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int lidos;
		while (entrada != null && (lidos = entrada.read(buffer)) > 0) {
			bytes.write(buffer, 0, lidos);
		}
		String location = conexao.getHeaderField("Location");
		// A redirect comes back as "Location: url" and a newline before the body, which TelasTest
		// matches with startsWith.
		return (location == null ? "" : "Location: " + location + "\n") + new String(bytes.toByteArray(), "UTF-8");
	}

	/** The value of the hidden idform field of a rendered form. */
	public static String idForm(String html) {
		// Returns an empty string when the page has no idform field.
		Matcher m = Pattern.compile("NAME='idform' VALUE='([^']*)'").matcher(html);
		return m.find() ? m.group(1) : "";
	}
}
