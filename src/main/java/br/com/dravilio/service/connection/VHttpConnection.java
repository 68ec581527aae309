/*
 * Sends a form-encoded POST to a base URL plus a path and wraps the reply body in a VHttpResponse.
 * send opens and configures the connection, encodes and writes the body, reads the reply line by
 * line, closes reader and connection, then builds the response. Any IOException on the way is
 * printed and send returns null.
 */
package br.com.dravilio.service.connection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class VHttpConnection {
	
	/**
	 * Base URL; each path given to send is appended to it with no separator added.
	 */
	public String urlRequest;

	public VHttpConnection(String pLink) {
		urlRequest = pLink;
	}

	public VHttpResponse send(String pParametros, String pEndereco) {
		try {
			HttpURLConnection tConn = getHttpURLConnection(new URL(urlRequest + pEndereco));

			// Getting the output stream connects, so method and flags must already be set, as
			// getHttpURLConnection does.
			OutputStream tOutputStream = tConn.getOutputStream();

			String tMensagemRequest = configMensagemRequest(pParametros);

			dataOutputStream(tOutputStream, tMensagemRequest);

			BufferedReader tBufferedReader = getBufferedReader(tConn);

			String tMensagem = montaMensagem(tBufferedReader);

			close(tConn, tBufferedReader);

			return getReturn(tMensagem);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	private VHttpResponse getReturn(String pMensagem) {
		// Status and reason are fixed, whatever the server replied.
		return new VHttpResponse((short) 200, "OK", new VMessage(pMensagem));
	}

	private void close(HttpURLConnection pConn, BufferedReader pBufferedReader) throws IOException {
		pBufferedReader.close();
		pConn.disconnect();
	}

	private String montaMensagem(BufferedReader pBufferedReader) throws IOException {
		StringBuilder tBuilder = new StringBuilder();
		String tMsg = "";
		// readLine drops line breaks, so a multi-line body comes back joined with nothing between
		// lines.
		while ((tMsg = pBufferedReader.readLine()) != null) {
			tBuilder.append(tMsg);
		}

		return tBuilder.toString();
	}

	private BufferedReader getBufferedReader(HttpURLConnection pConn) throws IOException {
		InputStream tInputStream = pConn.getInputStream();

		InputStreamReader tInputStreamReader = new InputStreamReader(tInputStream);

		BufferedReader tBufferedReader = new BufferedReader(tInputStreamReader);
		return tBufferedReader;
	}

	private void dataOutputStream(OutputStream pOutputStream, String pMensagemRequest) throws IOException {
		DataOutputStream tDataOutputStream = new DataOutputStream(pOutputStream);
		tDataOutputStream.writeBytes(pMensagemRequest);
		tDataOutputStream.flush();
		// Closing this also closes the connection's output stream, ending the body before the
		// reply is read.
		tDataOutputStream.close();
	}

	private String configMensagemRequest(String pMensagemRequest) throws UnsupportedEncodingException {
		// Encodes everything, then restores the separators: "a=b c&d=é" becomes "a=b+c&d=%C3%A9".
		pMensagemRequest = URLEncoder.encode(pMensagemRequest, "UTF-8");

		pMensagemRequest = pMensagemRequest.replace("%3D", "=").replace("%3d", "=");
		pMensagemRequest = pMensagemRequest.replace("%26", "&");
		return pMensagemRequest;
	}

	private HttpURLConnection getHttpURLConnection(URL pUrl) throws IOException, ProtocolException {
		HttpURLConnection tConn = (HttpURLConnection) pUrl.openConnection();

		tConn.setRequestMethod("POST");
		tConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		tConn.setDoOutput(true);
		tConn.setDoInput(true);
		return tConn;
	}
}
