/*
 * Names configuration keys as dotted GROUP.FIELD strings in the POOLING and GERAL groups, returned
 * by getParametro().
 */
package br.com.dravilio.enums;

public enum EnmVmixConf {
	
	POOLING_URL("POOLING.URL"),
	POOLING_PORTA("POOLING.PORTA"),
	POOLING_PATH("POOLING.PATH"),
	GERAL_CONTEXTPATH("GERAL.CONTEXTPATH"),
	GERAL_PAGELOAD("GERAL.PAGELOAD"),
	
	;
	
	private final String parametro;

	EnmVmixConf(String pValor) {
		parametro = pValor;
	}

	public String getParametro() {
		return parametro;
	}

}
