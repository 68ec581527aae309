/*
 * Pairs each system with a display name, trimmed once in the constructor, and a numeric value;
 * GENERICO holds 0 and the others 24, 30, 31 and 32.
 */
package br.com.dravilio.enums;

public enum EnmSistemas {

	GENERICO("VisualMix", 0),
	GIFTCARD("GiftCard", 24),
	AUTOMACAO("Automação", 30),
	TESOURARIA("Tesouraria", 31),
	VISUALCONTROLE("Visual Controle", 32);

	private final String nome;
	private final int value;

	EnmSistemas(String pNome, int pValor) {
		nome = pNome.trim();
		value = pValor;
	}

	public String getNome() {
		return nome;
	}

	public int getValor() {
		return value;
	}
	
}
