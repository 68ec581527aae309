/*
 * Names the audit columns that every log row gets, each name trimmed once.
 */
package br.com.dravilio.log;

public   enum LogCampos {
	
	LOG_ID("LOG_ID"),
	LOG_DATA("LOG_DATA"),
	LOG_CODUSUARIO("LOG_CODUSUARIO"),
	LOG_NOMEUSUARIO("LOG_NOMEUSUARIO"),
	LOG_IPADDRESS("LOG_IPADDRESS"),
	LOG_LOJA("LOG_LOJA"),
	LOG_VRSSISTEMA("LOG_VRSSISTEMA"),
	LOG_NOMESISTEMA("LOG_NOMESISTEMA"),
	LOG_VRSBANCO("LOG_VRSBANCO");
	
	/**
	 * The column name as used in SQL, equal to the constant's own name.
	 */
	private final String nome;

	private LogCampos(String pNome) {
		this.nome  = pNome.trim();
	}

	public String getNome() {
		return nome;
	}
}
