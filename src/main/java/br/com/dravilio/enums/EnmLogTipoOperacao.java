/*
 * Maps each operation to a display name and two numeric codes, one for source code and one for the
 * database; for every constant the database code is one less, e.g. EDITAR is 2 and 1.
 */
package br.com.dravilio.enums;

public enum EnmLogTipoOperacao {

	INCLUIR("Incluir", 1, 0),
	EDITAR("Editar", 2, 1),
	EXCLUIR("Excluir", 3, 2);
	
	private final String nome;
	private final int tipoOperFonte;
	private final int tipoOperDb;

	EnmLogTipoOperacao(String pNome, int pTipoOperFonte, int pTipoOperDb) {
		nome = pNome;
		tipoOperFonte = pTipoOperFonte;
		tipoOperDb = pTipoOperDb;
	}

	public String getNome() {
		return nome;
	}
	
	public int getTipoCodigoFonte() {
		return tipoOperFonte;
	}
	
	public int getTipoBancoDados() {
		return tipoOperDb;
	}
}
