/*
 * Holds the application version constants and writes an optional audit row each time a password
 * point check is decided. Logging happens only while the static logptosenha equals exactly 1; its
 * default of -1 turns it off. Each row gets the current time, the operator, the check value, the
 * permitted flag and a random UUID as its id, all converted to SQL text by the connection.
 */
package br.com.dravilio.core;

import br.com.dravilio.db.IConexao;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.util.Date;
import java.util.UUID;

import javax.swing.JOptionPane;

public class Sistema {

    public static final int VERSAO_APP = 30519;

    public static final Date DATA_COMPILACAO = UtilDate.getDateSerial("2023", "04", "08");

    public static int logptosenha = -1;

    public static void gravaLogPtoSenha(IConexao conexao, long usuario, String pontosenha, int permitiu) {
        if (logptosenha != 1) {
            return;
        }

        String sql = "insert into ACESSO_LOGPTOSENHA(DATA,OPERADOR,PONTOSENHA,PERMITIU,ID) values ("
                + conexao.toString(UtilDate.now())
                + "," + conexao.toString(usuario)
                + "," + conexao.toString(pontosenha)
                + "," + conexao.toString(permitiu)
                + "," + conexao.toString(UUID.randomUUID().toString()) + ")";

        conexao.executeSQL(sql);
    }

	/**
	 * Formats the numeric value with "####000000" and trims it before delegating, so short numbers
	 * gain leading zeros up to at least six digits.
	 */
	public static void gravaLogPtoSenha(IConexao conexao, long usuario, long pontosenha, int permitiu) {
        gravaLogPtoSenha(conexao, usuario, Funcoes.format(pontosenha, "####000000").trim(), permitiu);
    }

    /**
     * Shows a dialog with the version number, formatted as grouped digits, and the build date.
     */
    public static void main(String[] args) {
        JOptionPane.showMessageDialog(null, "           Projeto Maxicode" + "\n" + " Vers\u00e3o: " + Funcoes.format(Funcoes.format(VERSAO_APP, "000000"), "##.##.##") + " Data: " + UtilDate.format(DATA_COMPILACAO, "dd/MM/yyyy"));
    }
}
