/*
 * Runs once per server in Bancos.tipos. Before each test, TESTE and the three config tables are
 * emptied. TESTE then gets 25 rows where code x has name N(100+x), date x/01/2020, VALOR x.5 and
 * VALOR2 x mod 2, and config_campos gets five TESTE fields plus one custom filter. The tests load
 * filters or fields, set filter slots after pesq_inicializar, and run pesq_executar for user 7
 * with an order column. They then walk the rows with proximo and page with setPagina.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.enums.EnmBancoDadosTipo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Configured queries: filters and fields from config_campos/config_filtros, per-user columns,
 * filters, pages and values.
 */
@RunWith(Parameterized.class)
public class ConsultaTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> tipos() {
		return Bancos.tipos();
	}

	private final EnmBancoDadosTipo tipo;
	private Conexao con;

	public ConsultaTest(EnmBancoDadosTipo tipo) {
		this.tipo = tipo;
	}

	@Before
	public void abrir() throws Exception {
		con = Bancos.abrir(tipo);
		for (String tabela : new String[] { "TESTE", "config_campos", "config_filtros", "config_campos_usuarios" }) {
			con.executeSQL("DELETE FROM " + tabela);
		}
		for (int x = 1; x <= 25; x++) {
			con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, DTNASC, VALOR, VALOR2) VALUES (" + x + ", 'N" + (100 + x) + "', "
					+ con.toString(br.com.dravilio.util.UtilDate.strToDate((x < 10 ? "0" : "") + x + "/01/2020", "dd/MM/yyyy")) + ", " + x
					+ ".5, " + (x % 2) + ")");
		}
		// Arguments follow campo's order: field, label, type, key flag, shown flag, order and
		// mask. CODIGO is the one key and VALOR2 the one hidden field.
		campo("CODIGO", "Codigo", 0, 1, 1, 0, "0");
		campo("NOME", "Nome", 1, 0, 1, 1, "");
		campo("DTNASC", "Nascimento", 2, 0, 1, 2, "dd/MM/yyyy");
		campo("VALOR", "Valor", 0, 0, 1, 3, "0.00");
		campo("VALOR2", "Ativo", 3, 0, 0, 4, "");
		// $OPCAO$ and $VALOR$ mark where the chosen operator and value go, as clausulaPorTipo
		// shows.
		con.executeSQL("INSERT INTO config_filtros (consulta, descricao, tipo, clausula) VALUES ('TESTE', 'Codigo par', 0, 'mod(CODIGO, 2) $OPCAO$ $VALOR$')");
	}

	private void campo(String campo, String descricao, int tipoCampo, int chave, int exibir, int ordem, String mascara) {
		con.executeSQL("INSERT INTO config_campos (consulta, campo, descricao, tipo, chave, exibir, ordem, alinhamento, mascara, tamanho) VALUES ('TESTE', '"
				+ campo + "', '" + descricao + "', " + tipoCampo + ", " + chave + ", " + exibir + ", " + ordem + ", '0', '" + mascara + "', 10)");
	}

	@After
	public void fechar() throws Exception {
		con.close();
	}

	/**
	 * Collects column 0 of each row left on the current page.
	 */
	private List<String> pagina(Consulta consulta) {
		List<String> linhas = new ArrayList<String>();
		while (consulta.proximo()) {
			linhas.add(consulta.linhas_valor(0));
		}
		return linhas;
	}

	@Test
	public void filtraPaginaELe() {
		Consulta consulta = new Consulta(con);
		consulta.filtro_carregar("TESTE");
		// The config_filtros row comes last, at index 4. Indexes 0 to 2 filter NOME, DTNASC and
		// VALOR, as the calls below use them.
		assertEquals(5, consulta.getQtdeFiltros());
		assertEquals("Codigo par", consulta.filtro_descricao(4));
		consulta.pesq_inicializar();
		// The option joins the operator and the text around the value with VSEP1. Names are
		// compared in lower case, so n11 picks the ten rows N110 to N119.
		consulta.pesq_filtro(0, consulta.filtro_clausula(0), "likeVSEP1%VSEP1%", "n11");
		consulta.setLinhas(4);
		assertTrue(consulta.pesq_executar("7", "TESTE", ""));
		// Three columns: NOME, DTNASC and VALOR. The key CODIGO and the hidden VALOR2 are left
		// out.
		assertEquals(3, consulta.getQtdeColunas());
		assertEquals("Nome", consulta.colunas_descricao(0));
		assertEquals("[N110, N111, N112, N113]", pagina(consulta).toString());
		assertTrue(consulta.setPagina(1));
		assertEquals("[N114, N115, N116, N117]", pagina(consulta).toString());
		assertTrue(consulta.setPagina(2));
		// Ten rows at four a page leave two on the third page, setPagina(2), which is the end.
		assertEquals("[N118, N119]", pagina(consulta).toString());
		assertTrue(consulta.getFim());

		consulta.pesq_inicializar();
		consulta.pesq_filtro(0, consulta.filtro_clausula(2), "=", "3.5");
		assertTrue(consulta.pesq_executar("7", "TESTE", "NOME"));
		assertTrue(consulta.proximo());
		assertEquals("N103", consulta.linhas_valor(0));
		// Values come out through each field's mask: dd/MM/yyyy for the date and 0.00 for VALOR.
		assertEquals("03/01/2020", consulta.linhas_valor(1));
		assertEquals("3.50", consulta.linhas_valor(2));
		// The key part pairs the key field's label with its value, then adds the row number.
		assertEquals("Codigo=3&rownumber=1", consulta.linhas_chave());
		// CSV dates take GERAL.MASKDATACSV as read when Consulta loaded, or MM/dd/yyyy hh:mm:ss.
		assertEquals(br.com.dravilio.util.UtilDate.format(br.com.dravilio.util.UtilDate.strToDate("03/01/2020", "dd/MM/yyyy"), Consulta.mascaraData),
				consulta.linhas_valorcsv(1));
		assertFalse(consulta.proximo());

		consulta.pesq_inicializar();
		consulta.pesq_filtro(0, consulta.filtro_clausula(4), "=", "1");
		consulta.pesq_filtro(1, consulta.filtro_clausula(1), "<", "05/01/2020");
		assertTrue(consulta.pesq_executar("7", "TESTE", "NOME"));
		// Odd codes dated before 5 January: 1 and 3.
		assertEquals("[N101, N103]", pagina(consulta).toString());
		consulta.setLinhas(1);
		// setPagina pages the same result again at one row a page, so page 1 holds the second row.
		assertTrue(consulta.setPagina(1));
		assertEquals("[N103]", pagina(consulta).toString());
		// Gives 25, all of TESTE, while the filter matched two.
		assertEquals(25, consulta.getSize("TESTE"));

		// The last slot, 24, in the fifth group.
		consulta.pesq_inicializar();
		consulta.pesq_filtro(24, consulta.filtro_clausula(2), "=", "3.5");
		// 0 rows a page puts every row on one page.
		consulta.setLinhas(0);
		assertTrue(consulta.pesq_executar("7", "TESTE", "NOME"));
		assertEquals("[N103]", pagina(consulta).toString());
		consulta.finalizar();
	}

	@Test
	public void colunasDoUsuario() {
		Consulta consulta = new Consulta(con);
		consulta.campo_carregar("TESTE");
		assertEquals(4, consulta.getQtdeCampos());
		consulta.campo_usu_inicializar();
		for (int x = 0; x < consulta.getQtdeCampos(); x++) {
			if (consulta.campo_campo(x).equals("VALOR")) {
				consulta.campo_usu_setar(x, (short) 1);
			}
			if (consulta.campo_campo(x).equals("NOME")) {
				consulta.campo_usu_setar(x, (short) 2);
			}
		}
		consulta.campo_usu_gravar("TESTE", "7");
		consulta = new Consulta(con);
		consulta.campo_carregar("TESTE");
		consulta.campo_usu_carregar("TESTE", "7");
		int marcados = 0;
		for (int x = 0; x < consulta.getQtdeCampos(); x++) {
			if (consulta.campo_usu_ordem(x) > 0) {
				marcados++;
			}
		}
		// Only VALOR and NOME were given an order, and the saved choice holds in a new Consulta.
		assertEquals(2, marcados);
		consulta.pesq_inicializar();
		consulta.setLinhas(0);
		assertTrue(consulta.pesq_executar("7", "TESTE", ""));
		assertEquals(2, consulta.getQtdeColunas());
		// Columns follow the user's order, 1 then 2, not the config order.
		assertEquals("VALOR", consulta.colunas_campo(0));
		assertEquals("NOME", consulta.colunas_campo(1));
		assertEquals(25, pagina(consulta).size());
		assertTrue(consulta.pesq_executarsum("7", "TESTE", ""));
		assertTrue(consulta.proximo());
		// VALOR sums to 1+2+…+25 = 325 plus 25 halves, 337.5. The CSV value is the plain number,
		// while linhas_valor applies the 0.00 mask.
		assertEquals(25 * 26 / 2 + 12.5, Double.parseDouble(consulta.linhas_valorcsv(0)), 0.001);
		assertEquals("337.50", consulta.linhas_valor(0));
		consulta.finalizar();
	}

	@Test
	public void clausulaPorTipo() {
		Consulta consulta = new Consulta(con);
		// Text type 1 wraps both sides in lower() and doubles the single quote.
		assertEquals("lower(TESTE.NOME) like  lower('%a''b%') ", consulta.trataclausula("1VSEP1TESTE.NOME$OPCAO$$VALOR$", "like", "%a'b%"));
		assertEquals("TESTE.CODIGO =  '5' ", consulta.trataclausula("0VSEP1TESTE.CODIGO$OPCAO$$VALOR$", "=", "5"));
		assertEquals("TESTE.DTNASC <  " + con.toString(br.com.dravilio.util.UtilDate.strToDate("05/01/2020", "dd/MM/yyyy")) + " ",
				consulta.trataclausula("2VSEP1TESTE.DTNASC$OPCAO$$VALOR$", "<", "05/01/2020"));
		// An unreadable date still gives a clause, one containing 3000.
		assertTrue(consulta.trataclausula("2VSEP1TESTE.DTNASC$OPCAO$$VALOR$", "<", "x").contains("3000"));
		// Type 3 turns Sim into 1 and nao into 0.
		assertEquals("TESTE.ATIVO =  1 ", consulta.trataclausula("3VSEP1TESTE.ATIVO$OPCAO$$VALOR$", "=", "Sim"));
		assertEquals("TESTE.ATIVO =  0 ", consulta.trataclausula("3VSEP1TESTE.ATIVO$OPCAO$$VALOR$", "=", "nao"));
		// An empty value drops the clause.
		assertEquals("", consulta.trataclausula("1VSEP1TESTE.NOME$OPCAO$$VALOR$", "=", ""));
		// Backslashes and dollar signs stay as the literal wrote them.
		assertEquals("lower(TESTE.NOME) =  lower('a" + (tipo == EnmBancoDadosTipo.MYSQL ? "\\\\" : "\\") + "$b') ",
				consulta.trataclausula("1VSEP1TESTE.NOME$OPCAO$$VALOR$", "=", "a\\$b"));
	}
}
