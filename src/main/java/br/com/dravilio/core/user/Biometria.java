package br.com.dravilio.core.user;

import br.com.dravilio.service.connection.VHttpConnection;
import br.com.dravilio.service.connection.VHttpResponse;
import br.com.dravilio.util.Funcoes;
import br.com.visualmix.generico.acesso.UsuarioDigitalData;

import java.util.List;

/**
 * Classe de acesso ao servidor de biometria
 *
 */
public class Biometria {
	
	/**
	 * @return Retorna o c?digo do erro de acesso ao servidor de biometria.
	 */
	public int getErro() {
		return erro;
	}

	/**
	 * Only getResponse sets this, and only to 7 when there is no response. It is never reset, so a
	 * later successful call still leaves 7 in place.
	 */
	private int erro;
	/**
	 * path da requisi??o ao servidor de biometria
	 */
	public final static String urlRequest = "http://"
			+ Funcoes.getParametro("BIOMETRIA.IPPORTA", "LOCALHOST:9000") + "/biometria/comparar";

	/**
	 * The URL is fixed once, when the class loads, from BIOMETRIA.IPPORTA (default
	 * LOCALHOST:9000), so later parameter changes do not reach it. Each instance keeps its own
	 * connection to that URL.
	 */
	private VHttpConnection vHttpConnection = new VHttpConnection(
			urlRequest);

	/**
	 * Compara atrav?s do servidor de biometria uma digital capturada com uma d
	 * base
	 * 
	 * @param templateCapturado
	 *            Digital capturada pelo leitor
	 * @param templateBD
	 *            Digital base para compara??o no formato string.
	 * @return <b>true< /b> digitais compat?veis <b>false< /b> digitais n?o
	 *         compat?veis
	 */
	public boolean comparar(String templateCapturado, String templateBD) {
		// Sends the body "digCadastrada=<base>&digCapturada=<captured>" with an empty path suffix,
		// so it posts to the base URL.
		return getResponse(vHttpConnection.send("digCadastrada=" + templateBD
				+ "&digCapturada=" + templateCapturado, ""));
	}

	/**
	 * Compara atrav?s do servidor de biometria uma digital capturada com todas
	 * as digitais cadastradas.
	 * 
	 * @param templateCapturado
	 *            Digital capturada pelo leitor
	 * @return <b>true< /b> Foi encontrada uma digital compat?vel <b>false< /b>
	 *         N?o foi encontrada uma digital compat?vel
	 * 
	 */
	public boolean comparar(String templateCapturado) {
		return getResponse(vHttpConnection.send("digCapturada="
				+ templateCapturado, "/todos"));
	}

	/**
	 * Compara atrav?s do servidor de biometria uma digital capturada com a base
	 * especificada pelo c?digo do usu?rio.
	 * 
	 * @param templateCapturado
	 *            Digital capturada pelo leitor
	 * @param codUsuario
	 *            Usu?rio do qual devemos buscar do banco de dados
	 * @return <b>true< /b> Foi encontrada um digital compat?vel <b>false< /b>
	 *         N?o foi encontrada um digital compat?vel.
	 */
	public boolean comparar(String templateCapturado, long codUsuario) {
		// The user code becomes the path suffix. For example, user 42 posts to ".../comparar/42".
		return getResponse(vHttpConnection.send("digCapturada="
				+ templateCapturado, "/" + codUsuario));
	}

	/**
	 * Compara atrav?s do servidor de biometria uma digital capturada com a base
	 * especificada por uma lista de digitais.
	 * 
	 * @param templateCapturado
	 *            Digital capturada pelo leitor
	 * @param usuarios
	 *            Lista de usu?rios
	 * @return c?digo do usu?rio da digital encontrada, ou -1 caso n?o tenha
	 * 
	 */
	public long comparar(String templateCapturado,
			List<UsuarioDigitalData> usuarios) {
		// Each operator code is followed by ";". Operators 12 and 34 give "12;34;", and an empty
		// list sends "usuarios=" with nothing after it.
		StringBuilder cods = new StringBuilder();
		for (final UsuarioDigitalData usuarioDigitalData : usuarios) {
			cods.append(usuarioDigitalData.getOperador() + ";");
		}
		final VHttpResponse send = vHttpConnection.send("usuarios=" + cods
				+ "&digCapturada=" + templateCapturado, "/usuarios");
		boolean ret = getResponse(send);
		if (ret) {
			// A match reply is split on "VSEP1", and the user code is read from the sixth field
			// (index 5). That field must exist and be numeric for the parse to succeed.
			final String[] retorno = send.getMessage().getText().split("VSEP1");
			return Long.parseLong(retorno[5]);
		}
		return -1;
	}

	/**
	 * The reply is pipe-separated, and the second field is the status. "x|0|..." is a match, while
	 * any other number is not. A reply with fewer than two fields returns false without touching
	 * erro, and a non-numeric status throws NumberFormatException.
	 */
	private boolean getResponse(VHttpResponse httpResponse) {
		boolean retorno = false;
		if (httpResponse == null) { // ? null caso o servidor n?o esteja
									// dispon?vel
			erro = 7; // 7 c?digo de erro do servidor
			return false;
		}

		String[] msgRetorno = httpResponse.getMessage().getText().split("[|]");

		if (msgRetorno.length < 2)
			return false;

		if (Short.parseShort(msgRetorno[1]) == 0)
			retorno = true;

		return retorno;
	}
}
