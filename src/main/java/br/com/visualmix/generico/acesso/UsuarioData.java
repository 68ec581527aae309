/*
 * Holds the code and status that Usuario.editar reads from ACESSO_OPERADORES and Usuario.salvar
 * writes back.
 */
package br.com.visualmix.generico.acesso;

import br.com.dravilio.core.BaseData;

/**
 * Dados do operador em edicao.
 */
public class UsuarioData extends BaseData {

	private int codigo;
	private short situacao;

	public int getCodigo() {
		return codigo;
	}

	public void setCodigo(int codigo) {
		this.codigo = codigo;
	}

	public short getSituacao() {
		return situacao;
	}

	public void setSituacao(short situacao) {
		this.situacao = situacao;
	}
}
