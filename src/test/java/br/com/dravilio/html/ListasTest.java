/*
 * Drives the example's list screen (exemplo.TelaLista) over HTTP through an embedded server. It
 * covers grid paging, sorting and cell controls, a tree whose bodies load on demand, a paged data
 * view over table TESTE, and a search panel. Class setup empties TESTE and the config_* tables,
 * inserts 25 rows and the three column definitions, then starts the example server on a free port.
 * Each test uses its own Navegador, so it has its own session. Each post sends the idform taken
 * from the previous HTML, so the steps must run in order.
 */
package br.com.dravilio.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.core.Bancos;
import br.com.dravilio.core.Conexao;
import br.com.dravilio.enums.EnmBancoDadosTipo;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import exemplo.Servidor;

/**
 * Grids, tree, view and search of the example's list screen.
 */
public class ListasTest {

	private static Server servidor;
	private static int porta;
	private static final String TELA = "/Event.jsp?classe=exemplo.TelaLista";

	@BeforeClass
	public static void iniciar() throws Exception {
		// The rows go in before the server starts, so the screen has them on its first load.
		Conexao con = Bancos.abrir(EnmBancoDadosTipo.MYSQL);
		for (String tabela : new String[] { "TESTE", "config_campos", "config_filtros", "config_campos_usuarios" }) {
			con.executeSQL("DELETE FROM " + tabela);
		}
		// NOME runs from N101 to N125 and VALOR from 1.5 to 25.5; row 10, for example, is N110
		// with 10.5. The view and search assertions below depend on these values.
		for (int x = 1; x <= 25; x++) {
			con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, VALOR) VALUES (" + x + ", 'N" + (100 + x) + "', " + x + ".5)");
		}
		// Column definitions for query TESTE: CODIGO as key, NOME, and VALOR with mask 0.00, which
		// gives the 10.50 checked later.
		con.executeSQL("INSERT INTO config_campos (consulta, campo, descricao, tipo, chave, exibir, ordem, alinhamento, mascara, tamanho) "
				+ "VALUES ('TESTE', 'CODIGO', 'Codigo', 0, 1, 1, 0, '0', '0', 10)");
		con.executeSQL("INSERT INTO config_campos (consulta, campo, descricao, tipo, chave, exibir, ordem, alinhamento, mascara, tamanho) "
				+ "VALUES ('TESTE', 'NOME', 'Nome', 1, 0, 1, 1, '0', '', 20)");
		con.executeSQL("INSERT INTO config_campos (consulta, campo, descricao, tipo, chave, exibir, ordem, alinhamento, mascara, tamanho) "
				+ "VALUES ('TESTE', 'VALOR', 'Valor', 0, 0, 1, 2, '2', '0.00', 10)");
		con.close();
		// Port 0 picks a free port; the real one is read from the first connector.
		servidor = Servidor.iniciar(0, "src/main/resources/aplicacao.conf");
		porta = ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void parar() throws Exception {
		servidor.stop();
	}

	/**
	 * The eight fixed entries (class, form name, idform from the given HTML, event) come first and
	 * the extra field pairs follow, so pares holds 8 + campos.length entries.
	 */
	private static String evento(Navegador navegador, String html, String evento, String... campos) throws Exception {
		String[] pares = new String[8 + campos.length];
		String[] fixos = { "classe", "exemplo.TelaLista", "formname", "frmLista", "idform", Navegador.idForm(html), "evento", evento };
		System.arraycopy(fixos, 0, pares, 0, 8);
		System.arraycopy(campos, 0, pares, 8, campos.length);
		return navegador.post(pares);
	}

	/** The search's result panel. */
	private static String busca(String html) {
		// Cuts from the first occurrence of the panel id to the end; if the id is absent,
		// substring(-1) throws.
		return html.substring(html.indexOf("busca_ajaxpanel_dtg"));
	}

	/** The grid's navigation links. */
	private static String navegacao(String html) {
		// From the first navigation cell up to the end of its row.
		int inicio = html.indexOf("<td class=ListaNavegar");
		return html.substring(inicio, html.indexOf("</tr>", inicio));
	}

	@Test
	public void gradePaginaOrdenaESeleciona() throws Exception {
		Navegador navegador = new Navegador(porta);
		String html = navegador.get(TELA);
		assertTrue(html.contains("id=\"grade_line9\""));
		assertFalse(html.contains("id=\"grade_line10\""));
		assertTrue(html.contains("TYPE=\"text\" NAME=\"quantidade2\""));
		// Only the column marked for translation is translated.
		assertTrue(html.contains(">2</TD><td nowrap class=\"ListaLinha2\" align=\"left\"  style='' >Item O</TD><td nowrap class=\"ListaLinha2\" align=\"left\"  style='' >no</TD><td nowrap class=\"ListaLinha2\" align=\"left\"  style='' >Sim</TD>"));
		// On the first page only the forward links are rendered.
		assertTrue(navegacao(html).contains("submeterx('frmLista','grade_nextpage_click:0'"));
		assertFalse(navegacao(html).contains("grade_previouspage_click"));

		html = evento(navegador, html, "grade_nextpage_click:0");
		assertTrue(html.contains("id=\"grade_line10\"") && html.contains("id=\"grade_line19\""));
		assertFalse(html.contains("id=\"grade_line9\"") || html.contains("id=\"grade_line20\""));
		html = evento(navegador, html, "grade_lastpage_click:0");
		assertTrue(html.contains("id=\"grade_line24\"") && html.contains("id=\"grade_line20\""));
		assertFalse(navegacao(html).contains("grade_nextpage_click"));
		html = evento(navegador, html, "grade_nextpage_click:0");
		assertTrue(html.contains("id=\"grade_line24\""));
		html = evento(navegador, html, "grade_previouspage_click:0");
		assertTrue(html.contains("id=\"grade_line10\""));
		html = evento(navegador, html, "grade_firstpage_click:0");
		assertTrue(html.contains("id=\"grade_line0\""));

		html = evento(navegador, html, "grade_sortcolumn_click:1");
		// The sort order flips on each click, starting from the grid's order 1, so the first
		// click sorts descending.
		assertEquals("Item Z Item Y", html.replaceAll("(?s).*?>(Item .)<.*?>(Item .)<.*", "$1 $2"));
		// A second click flips the order back to ascending.
		html = evento(navegador, html, "grade_sortcolumn_click:1");
		assertEquals("Item B Item C", html.replaceAll("(?s).*?>(Item .)<.*?>(Item .)<.*", "$1 $2"));

		// The control in a cell is named by its line and column as rendered: line 6 after the sort.
		assertTrue(html.contains("TYPE=\"text\" NAME=\"quantidade6002\""));
		html = evento(navegador, html, "marcadas", "grade_check0", "0", "grade_check3", "3", "quantidade6002", "7");
		assertTrue(html.contains(">15,8,qtd=7</span>"));
		assertTrue(html.contains("<INPUT TYPE=\"checkbox\" name=grade_check3 value='3' CHECKED"));
	}

	@Test
	public void arvoreVisaoEBusca() throws Exception {
		Navegador navegador = new Navegador(porta);
		String html = navegador.get(TELA);
		// Before the ajaxItem request the body renders hidden with data-ajax 'S'; the next full
		// page renders it with 'N'.
		assertTrue(html.contains("<TBODY id='arvore-bdy-0000001' data-ajax='S' style='display:none'>"));
		// The answer is a one-entry list whose campo is the requested body id.
		String filhos = navegador.get(TELA + "&ajax=ajaxItem&itemajax=00000&bdy=arvore-bdy-0000001&style=none&data-ajax=S");
		assertTrue(filhos, filhos.startsWith("[{'tipo':'5','valor':'") && filhos.contains("Filho carregado") && filhos.endsWith("'campo':'arvore-bdy-0000001'}]"));
		html = navegador.get(TELA);
		assertTrue(html.contains("<TBODY id='arvore-bdy-0000001' data-ajax='N' >"));
		assertTrue(html.contains("if (document.frmLista.arvore_indice.length == null)"));
		// Without pages the tree still sorts, and a body opened after the sort is its own line's.
		html = evento(navegador, html, "arvore_sortcolumn_click:0");
		assertTrue(html.indexOf(">Grupo 2<") < html.indexOf(">Grupo 0<"));
		// Loading body 0000000 after the sort leaves body 0000002 still unloaded, as the next
		// assertion checks.
		navegador.get(TELA + "&ajax=ajaxItem&itemajax=00000&bdy=arvore-bdy-0000000&style=none&data-ajax=S");
		html = navegador.get(TELA);
		assertTrue(html.contains("<TBODY id='arvore-bdy-0000002' data-ajax='S' style='display:none'>"));

		// The view shows five rows at a time: N101 to N105, then proximaVisao moves to N106
		// onward.
		assertTrue(html.contains(">N101</TD>") && html.contains(">N105</TD>") && !html.contains(">N106</TD>"));
		html = evento(navegador, html, "proximaVisao");
		assertTrue(html.contains(">N106</TD>") && html.contains(">10.50</TD>") && !html.contains(">N105</TD>"));

		assertTrue(html.contains("<OPTION Value = \"likeVSEP1%VSEP1%\" >Contem</OPTION>"));
		html = evento(navegador, html, "busca_button_ver_click", "busca_combo_campos", "1VSEP1TESTE.NOME$OPCAO$$VALOR$", "busca_combo_opcoes",
				"likeVSEP1%VSEP1%", "busca_text_valor", "n11");
		assertTrue(busca(html).contains(">N110<") && busca(html).contains(">N119<") && !busca(html).contains(">N120<"));
		// The second option with n1 matches all 25 names, and the panel shows them ten at a time:
		// N101 to N110, then N111 to N120, then back again.
		html = evento(navegador, html, "busca_button_ver_click", "busca_combo_campos", "1VSEP1TESTE.NOME$OPCAO$$VALOR$", "busca_combo_opcoes",
				"likeVSEP1 VSEP1%", "busca_text_valor", "n1");
		assertTrue(busca(html).contains(">N101<") && busca(html).contains(">N110<") && !busca(html).contains(">N111<"));
		html = evento(navegador, html, "busca_button_proximo_click");
		assertTrue(busca(html).contains(">N111<") && busca(html).contains(">N120<") && !busca(html).contains(">N110<"));
		html = evento(navegador, html, "busca_button_anterior_click");
		assertTrue(busca(html).contains(">N101<") && !busca(html).contains(">N111<"));
		assertTrue(html.contains("onClick=\"pesquisa('TESTE', 'pesquisa', 'CODIGO', false, 'Produtos', '', '','10')\""));

		// A fixed filter set after binding reloads the view and counts only its rows.
		Conexao con = Bancos.abrir(EnmBancoDadosTipo.MYSQL);
		// Built directly, outside the server, on a connection of its own.
		DataView visao = new DataView(new Form("frm"), "visao");
		visao.setPageRows(5);
		visao.setDataBinding("TESTE", con);
		// After binding, the fixed filter leaves CODIGO 1 to 3. Three rows fit under the page size
		// of 5, so isMoreLines is false.
		visao.setFiltroFixo("CODIGO <= 3");
		assertEquals(3, visao.lines.size());
		assertFalse(visao.isMoreLines());
		con.close();
	}
}
