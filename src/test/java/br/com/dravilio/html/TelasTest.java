/*
 * Exercises the example's registration screen (exemplo.TelaCadastro) through an embedded server.
 * It covers the full rendering and a post back that fills the components and runs the event. It
 * also covers the validation message screen, an ajax payload, a redirect to another screen, and
 * the access log and session count around logout. The server starts once per class on a free port,
 * and each test opens its own Navegador, so each has its own session. Posts send the idform value
 * from the page they answer.
 */
package br.com.dravilio.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.core.Bancos;
import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import exemplo.Servidor;

/**
 * The html components as the example application joins them: a request in, HTML or a payload
 * out.
 */
public class TelasTest {

	private static Server servidor;
	private static int porta;

	@BeforeClass
	public static void iniciar() throws Exception {
		servidor = Servidor.iniciar(0, "src/main/resources/aplicacao.conf");
		porta = ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void parar() throws Exception {
		servidor.stop();
		// Restores Sistema.logptosenha to -1 after the server stops, so later classes in the same
		// JVM see -1 whatever was set during these tests.
		br.com.dravilio.core.Sistema.logptosenha = -1;
	}

	static Navegador navegador() {
		return new Navegador(porta);
	}

	private static final String TELA = "/Event.jsp?classe=exemplo.TelaCadastro";

	@Test
	public void rendeAPagina() throws Exception {
		String html = navegador().get(TELA);
		assertTrue(html.contains("<FORM NAME='frmCadastro' METHOD='Post' ACTION='Event.jsp'"));
		assertTrue(html.contains("<INPUT autocomplete='off'  TYPE=\"text\" NAME=\"nome\""));
		assertTrue(html.contains("<OPTION Value = \"SP\" >Sao Paulo</OPTION>"));
		assertTrue(html.contains("<legend style=\"color: #191970;\">Dados</legend>"));
		assertTrue(html.contains("onClick=\"submeterx('frmCadastro','salvar',validador(),'','Gravando','','')\""));
		// Enter (13) and F2 (113) both submit salvar with no client check.
		assertTrue(html.contains(" if (evento.keyCode == 13) { \r\n submeterx('frmCadastro','salvar', true,'','','',''); "));
		assertTrue(html.contains(" if (evento.keyCode == 113) { \r\n submeterx('frmCadastro','salvar', true,'','','',''); "));
		// Session timeout script set to 600000 ms, which is ten minutes.
		assertTrue(html.contains("setTimeout('ontimeout()',600000);"));
		assertTrue(html.contains("if (!setFocusxx('nome'))"));
		// One function per name: the first-field fallback is not replaced by the tab variant.
		assertEquals(1, html.split("function focarprimeirocampo \\(").length - 1);
		// A call with an input prompt names no undefined form.
		String chamadax = html.substring(html.indexOf("function chamadax("), html.indexOf("function call("));
		assertFalse(chamadax.contains("document.forms[form]"));
		assertTrue(html.contains("<i>Preencha os campos</i>"));
		assertTrue(html.contains("function validador() { "));
		assertTrue(html.contains("if(!isNumber(valor)){ ") && html.contains("mensagem = mensagem + 'Idade : deve conter um valor numérico\\n'"));
		// A button placed straight in a FieldSet, with a confirmation and a client check.
		assertTrue(html.contains("submeterx('frmCadastro','limpar',validar(frmCadastro, -1),'Limpar os campos?','','','')"));
		// Event.jsp with no class answers with a script that sends the top window to /sistema.jsp.
		String sistema = navegador().get("/Event.jsp");
		assertTrue(sistema.contains("top.document.location = '/sistema.jsp';"));
		assertTrue(sistema.contains("onload=\"javascript: reloadSistem();\""));
	}

	@Test
	public void postBackPreencheEExecuta() throws Exception {
		Navegador navegador = navegador();
		// The stamp of this first rendering is kept for the stale post further down.
		String carimbo = Navegador.idForm(navegador.get(TELA));
		Thread.sleep(1100);
		// The event text salvar:3:p1;p2 shows up as 3;p1;p2 at the end of the echoed span, after
		// the posted field values in order.
		String html = navegador.post("classe", "exemplo.TelaCadastro", "formname", "frmCadastro", "idform", carimbo, "evento", "salvar:3:p1;p2",
				"nome", "Ana", "idade", "42", "nascimento", "03/05/1990", "cidade", "SP", "interesses", "010", "ativo", "1", "sexo", "F",
				"planoItem", "planoItem1");
		assertTrue(html.contains(">Ana;42;03/05/1990;SP;true;true;F;C;3;p1;p2</span>"));
		assertTrue(html.contains("NAME=\"nome\" onFocus=\" focar(this.form, 'nome')\" class='texto'  style='width:100px;max-width:100px;' VALUE=\"Ana\""));
		assertTrue(html.contains("<INPUT TYPE=\"radio\" NAME=\"sexo\" VALUE=\"F\" CHECKED  />Feminino"));

		// Only the form named in formname takes the posted values, and only with the stamp of its
		// last rendering.
		html = navegador.post("classe", "exemplo.TelaCadastro", "formname", "outroForm", "idform", Navegador.idForm(html), "evento", "salvar",
				"nome", "Zeca");
		assertTrue(html.contains(">Ana;42;"));
		// carimbo belongs to a rendering that was replaced since, so the screen answers with the
		// out-of-date message and Bia never reaches salvar.
		html = navegador.post("classe", "exemplo.TelaCadastro", "formname", "frmCadastro", "idform", carimbo, "evento", "salvar", "nome", "Bia");
		assertTrue(html.contains("Tela desatualizada: abra-a novamente"));
		assertFalse(html.contains("Bia;"));
	}

	@Test
	public void mensagemEAjax() throws Exception {
		Navegador navegador = navegador();
		String html = navegador.get(TELA);
		html = navegador.post("classe", "exemplo.TelaCadastro", "formname", "frmCadastro", "idform", Navegador.idForm(html), "evento", "salvar",
				"nome", "");
		assertTrue(html.contains("Informe o nome"));
		assertTrue(html.contains(" if (evento.keyCode == 13) { \r\n submeterx('frmTela','voltar', true,'','','',''); "));
		assertTrue(html.contains("function fecharjanela() {  submeterx('frmTela','voltar', true,'','','','');"));
		// The maiusculas request returns resultado holding the upper-cased parameter, plus an
		// entry for idade.
		assertEquals("[{'tipo':'1','valor':'ANA','campo':'resultado'},{'tipo':'4','valor':'.','campo':'idade'}]",
				navegador.get(TELA + "&ajax=maiusculas&parametros=ana"));
		// The abrirLista event answers with a redirect to TelaLista with the proximaVisao event,
		// which Navegador returns as a Location line.
		String chamada = navegador.get(TELA + "&evento=abrirLista");
		assertTrue(chamada, chamada.startsWith("Location: http://127.0.0.1:" + porta + "/Event.jsp?classe=exemplo.TelaLista&evento=proximaVisao::\n"));
	}

	@Test
	public void logDeAcessoESessao() throws Exception {
		Conexao con = Bancos.abrir(EnmBancoDadosTipo.MYSQL);
		con.executeSQL("DELETE FROM acesso_logacesso");
		Navegador navegador = navegador();
		String html = navegador.get(TELA);
		// Counted after the GET opened this navigator's session, so sair must lower the count by
		// exactly one.
		long sessoes = SessionsControl.getNumSessions();
		navegador.post("classe", "exemplo.TelaCadastro", "formname", "frmCadastro", "idform", Navegador.idForm(html), "evento", "salvar:1:x",
				"nome", "Caio");
		// The salvar:1:x call is logged with the screen class, the method and the parameter x.
		IRecordSet rst = con.getRecordSet("SELECT * FROM acesso_logacesso WHERE metodo = 'salvar'");
		assertTrue(rst.next());
		assertEquals("exemplo.TelaCadastro", rst.getString("tela"));
		assertEquals("x", rst.getString("parametros"));
		rst.close();
		con.close();
		// sair ends the session, and the returned page reports conectada=false.
		html = navegador.post("classe", "exemplo.TelaCadastro", "formname", "frmCadastro", "idform", Navegador.idForm(html), "evento", "sair");
		assertTrue(html.contains("conectada=false"));
		assertEquals(sessoes - 1, SessionsControl.getNumSessions());
	}
}
