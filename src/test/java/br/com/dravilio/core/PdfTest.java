/*
 * Opens a PDF-type connection, feeds it table and view definitions through executeSQL, and checks
 * the file that close writes in the working directory, named from the connection description. It
 * then reopens with a description naming a folder that does not exist and expects close not to
 * throw.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertTrue;

import br.com.dravilio.enums.EnmBancoDadosTipo;

import com.lowagie.text.pdf.PdfReader;

import java.io.File;

import org.junit.Test;

/**
 * The PDF connection: table and view definitions collected by executeSQL, written on close.
 */
public class PdfTest {

	@Test
	public void closeEscreveAsDefinicoes() throws Exception {
		Conexao con = new Conexao();
		con.setTipoConexao(EnmBancoDadosTipo.PDF.getTipo());
		con.setDescricaoConexao("Base: teste 1.2");
		con.openConexao();
		StringBuilder campos = new StringBuilder();
		for (int x = 0; x < 80; x++) {
			// Lines are split by \r: the table line is name|label, followed by one
			// name|type|N|label line per field.
			campos.append("\rCAMPO" + x + "|INTEGER|N|Campo numero " + x);
		}
		con.executeSQL("TABLE\rCLIENTES|Cadastro de clientes" + campos);
		con.executeSQL("TABLE\rPRODUTOS|Cadastro de produtos\rCODIGO|INTEGER|N|Codigo");
		// Eighty fields and sixty extra tables make the report run to at least four pages.
		for (int x = 0; x < 60; x++) {
			con.executeSQL("TABLE\rTABELA" + x + "|Tabela numero " + x);
		}
		con.executeSQL("CREATE VIEW V_VENDAS AS\r\nSELECT * FROM VENDAS");
		// 'Base: teste 1.2' gives Base__teste_12: the colon and the spaces become underscores and
		// the dot is dropped.
		File arquivo = new File("Base__teste_12.pdf");
		// Deleting first makes the exists check prove that this close wrote the file.
		arquivo.delete();
		con.close();
		assertTrue(arquivo.exists());
		PdfReader pdf = new PdfReader(arquivo.getPath());
		StringBuilder texto = new StringBuilder();
		for (int p = 1; p <= pdf.getNumberOfPages(); p++) {
			texto.append(new String(pdf.getPageContent(p), "ISO-8859-1"));
		}
		assertTrue(pdf.getNumberOfPages() >= 4);
		String primeira = new String(pdf.getPageContent(1), "ISO-8859-1");
		assertTrue(primeira.indexOf("Lista de Tabelas") >= 0 && primeira.indexOf("Lista de Tabelas") < primeira.indexOf("TABELA0"));
		for (String nome : new String[] { "CLIENTES", "PRODUTOS", "V_VENDAS", "CAMPO79" }) {
			assertTrue(nome, texto.indexOf(nome) >= 0);
		}
		arquivo.delete();

		// A report that cannot be written leaves close to go on.
		con.setDescricaoConexao("pasta/que/nao/existe");
		con.openConexao();
		con.executeSQL("TABLE\rCLIENTES|Cadastro de clientes");
		con.close();
	}
}
