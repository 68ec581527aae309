/*
 * Holds the control data of one record set: its SQL text, a description and two timestamps.
 * getStatus joins all four into one line, with both dates formatted by UtilDate using
 * maskDateTime.
 */
package br.com.dravilio.manager.recordset;

import br.com.dravilio.util.UtilDate;

import java.util.Date;

/**
 * Dados de controle de um recordset: a sql, a descricao e as datas de abertura e da ultima
 * atualizacao.
 */
public class RecordSetData {

	private String sql = "";
	private String descricao = "";
	/**
	 * Both dates start as the moment the object is built, so a caller that never sets them still
	 * gets real times in the status line.
	 */
	private Date dataInicio = new Date();
	private Date dataAtualizacao = new Date();

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataAtualizacao() {
		return dataAtualizacao;
	}

	public void setDataAtualizacao(Date dataAtualizacao) {
		this.dataAtualizacao = dataAtualizacao;
	}

	public String getStatus() {
		return "Descricao: " + descricao
				+ " Inicio: " + UtilDate.format(dataInicio, UtilDate.maskDateTime)
				+ " Atualizacao: " + UtilDate.format(dataAtualizacao, UtilDate.maskDateTime)
				+ " SQL: " + sql;
	}
}
