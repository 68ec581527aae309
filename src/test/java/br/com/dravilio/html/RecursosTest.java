/*
 * Loads the example's resources screen (exemplo.TelaRecursos) from an embedded server. It checks
 * the markup for tabs, menu, images, slides, column widths, applet and upload call, then downloads
 * a file from the screen's file list. Setup writes two files to a temporary folder and puts its
 * path in the exemplo.arquivos system property before the server starts. The listing test expects
 * exactly those files.
 */
package br.com.dravilio.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import exemplo.Servidor;

/**
 * Tabs, menu, images, chart, applet, upload and the file list of the example's resources screen.
 */
public class RecursosTest {

	private static Server servidor;
	private static int porta;
	private static final String TELA = "/Event.jsp?classe=exemplo.TelaRecursos";

	@BeforeClass
	public static void iniciar() throws Exception {
		// relatorio.txt holds a known text for the download check; grande.bin is 3000 zero bytes,
		// listed as 2Kb.
		File pasta = Files.createTempDirectory("arquivos").toFile();
		Files.write(new File(pasta, "relatorio.txt").toPath(), "conteudo do relatorio".getBytes());
		Files.write(new File(pasta, "grande.bin").toPath(), new byte[3000]);
		// Set before Servidor.iniciar, because the listed files are expected to come from this
		// folder.
		System.setProperty("exemplo.arquivos", pasta.getPath());
		servidor = Servidor.iniciar(0, "src/main/resources/aplicacao.conf");
		porta = ((ServerConnector) servidor.getConnectors()[0]).getLocalPort();
	}

	@AfterClass
	public static void parar() throws Exception {
		servidor.stop();
	}

	@Test
	public void abasImagensEComponentes() throws Exception {
		String html = new Navegador(porta).get(TELA);
		assertTrue(html.contains("onclick=\"javascript:menuabas('frmRecursos', 'tababas1','1')\" />&nbsp;<span>Midia</span>"));
		assertTrue(html.contains("<DIV id='tababas1'  style=\"display:none\" >"));
		assertTrue(html.contains(">Relatorios</a>") && html.contains("abrirRelatorios()"));
		assertTrue(html.contains("<img id='srclogo' class='image' src=\"/resources/images/logo.png\""));
		assertTrue(html.contains("<img id='Default' class='image' src=\"/resources/images/produto.png\""));
		assertTrue(html.contains("<img id=\"Primeira\" class=\"mySlides\" src=\"a.png\""));
		assertTrue(html.contains("onClick=\"fillAttrAndCallFrame('Foto','','')\""));
		// Two cells at 40% and 60%, written with a leading zero.
		assertTrue(html.contains("<td width='040.00%'") && html.contains("<td width='060.00%'"));
		assertTrue(html.contains("<applet  name='leitor'  code='Leitor.class'  archive='leitor.jar'  ><PARAM NAME='porta'  VALUE='COM1' >"));
		assertTrue(html.contains("parent.showframe('br/com/visualmix/generico/jspupload/Tela.jsp?path=uploads&filename=&criapath=0', 350, 100)"));
		// The tab script calls the events of the enabled tabs only.
		assertTrue(html.contains(" if (indice == '1') {submeterx('frmRecursos','trocarAba'"));
		assertFalse(html.contains(" if (indice == '2')"));
	}

	@Test
	public void listaEEnviaArquivo() throws Exception {
		Navegador navegador = new Navegador(porta);
		String html = navegador.get(TELA);
		assertTrue(html.contains(">relatorio.txt</TD>") && html.contains(">grande.bin</TD>") && html.contains(">2Kb</TD>"));
		// No listing order is assumed: the line index of relatorio.txt is worked out from where it
		// appears in the HTML.
		int linha = html.indexOf(">relatorio.txt</TD>") < html.indexOf(">grande.bin</TD>") ? 0 : 1;
		// Posting the baixar event with that line index returns the file's content as the response
		// body.
		String arquivo = navegador.post("classe", "exemplo.TelaRecursos", "formname", "frmRecursos", "idform", Navegador.idForm(html), "evento",
				"baixar", "arquivos_indice", String.valueOf(linha));
		assertEquals("conteudo do relatorio", arquivo);
	}
}
