package br.com.visualmix.generico.acesso;

/**
 * Operador que tem digital cadastrada, para a comparacao da biometria.
 */
public class UsuarioDigitalData {

	private long operador;

	public UsuarioDigitalData(long operador) {
		this.operador = operador;
	}

	public long getOperador() {
		return operador;
	}
}
