/*
 * Holds one result column's JDBC type code and trimmed name.
 */
package br.com.dravilio.db;

public class RstCampos {

	public int tipo;
	public String nome;

	public RstCampos() {
		super();
	}
}
