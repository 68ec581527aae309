/*
 * Builds a resources screen: a tab strip of three tabs, the third disabled, holding a menu item,
 * an image, a progress chart, sliders, a camera capture and an applet. Below the tabs are an
 * upload button and a list of the files in pasta. trocarAba reports the chosen tab, and baixar
 * streams the chosen file into the response itself, which makes EventServlet skip writing the
 * page.
 */
package exemplo;

import br.com.dravilio.html.Applet;
import br.com.dravilio.html.Body;
import br.com.dravilio.html.CameraCapture;
import br.com.dravilio.html.DataListFile;
import br.com.dravilio.html.Folder;
import br.com.dravilio.html.Form;
import br.com.dravilio.html.GraficoEvolucao;
import br.com.dravilio.html.Header;
import br.com.dravilio.html.Html;
import br.com.dravilio.html.Image;
import br.com.dravilio.html.ImageSlide;
import br.com.dravilio.html.ItemMenu;
import br.com.dravilio.html.Label;
import br.com.dravilio.html.Layout;
import br.com.dravilio.html.Line;
import br.com.dravilio.html.SliderImages;
import br.com.dravilio.html.TabStrip;
import br.com.dravilio.html.TabStripItem;
import br.com.dravilio.html.UploadFile;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Example screen: tabs, a menu item, images, a progress chart, an applet, an upload button and a
 * folder's file list whose files are streamed to the browser.
 */
public class TelaRecursos extends Folder {

	/** The folder DataListFile lists (a system property, or "arquivos" in the working folder). */
	public static String pasta = System.getProperty("exemplo.arquivos", "arquivos");

	public Body body = new Body();
	public Form form = new Form("frmRecursos");
	public TabStrip abas = new TabStrip(form, "abas");
	public TabStripItem geral = new TabStripItem("geral", "Geral");
	public TabStripItem midia = new TabStripItem("midia", "Midia");
	public TabStripItem bloqueada = new TabStripItem("bloqueada", "Bloqueada");
	public ItemMenu menu = new ItemMenu(form, "relatorios", "Relatorios");
	public Image logo = new Image(form, "logo");
	public ImageSlide slide = new ImageSlide(form, "slide");
	public SliderImages vitrine = new SliderImages(form, "vitrine");
	public CameraCapture camera = new CameraCapture(form, "camera", "Foto");
	public GraficoEvolucao grafico = new GraficoEvolucao(form, "grafico");
	public Applet applet = new Applet(form, "leitor");
	public UploadFile envio = new UploadFile(form, "envio", "uploads", "Enviar");
	/**
	 * The static pasta is set when the class is initialised, before any instance exists, so each
	 * new screen lists the folder it held at that moment.
	 */
	public DataListFile arquivos = new DataListFile(form, "arquivos", pasta, "*");
	public Label aviso = new Label(form, "aviso", "");

	public TelaRecursos() {
		body.additem(new Header("Recursos"));
		body.additem(form);
		Layout layout = new Layout(form);
		form.additem(layout);

		Layout aba = new Layout(form);
		geral.additem(aba);
		Line line = new Line(form, 0);
		Html relatorios = new Html(form);
		// Defines abrirRelatorios, which the menu item's onclick below calls; it loads the list
		// screen through Event.jsp with classe=exemplo.TelaLista.
		relatorios.setText("<script>function abrirRelatorios() { window.location = 'Event.jsp?classe=exemplo.TelaLista'; }</script>");
		line.additem(relatorios);
		line.additem(menu);
		line.additem(logo);
		line.additem(grafico);
		aba.additem(line);
		aba = new Layout(form);
		midia.additem(aba);
		line = new Line(form, 0);
		line.additem(slide);
		line.additem(vitrine);
		line.additem(camera);
		line.additem(applet);
		aba.additem(line);
		// The tab is disabled but still has the same "trocarAba" server event as the other two.
		bloqueada.setEnabled(false);
		abas.setRadioStyle(true);
		// Every tab posts trocarAba, which shows the selected tab's index in the notice label.
		geral.onclick.setServer("trocarAba");
		midia.onclick.setServer("trocarAba");
		bloqueada.onclick.setServer("trocarAba");
		abas.additem(geral);
		abas.additem(midia);
		abas.additem(bloqueada);
		layout.additem(abas);

		menu.setJavascript("HREF=\"#\" onclick=\"javascript:abrirRelatorios()\"");
		logo.setImagem("logo.png");
		slide.setImagem("produto.png");
		// LinkedHashMap keeps the insertion order, so the slider gets "Primeira" before "Segunda".
		Map<String, String> imagens = new LinkedHashMap<String, String>();
		imagens.put("Primeira", "a.png");
		imagens.put("Segunda", "b.png");
		vitrine.setContext(imagens);
		grafico.setPercbarra(40);
		grafico.setPercmarca(75);
		// The chart's end labels read 0 on the left and 100 on the right.
		grafico.setLabelesquerda("0");
		grafico.setLabeldireita("100");
		applet.setCode("Leitor.class");
		applet.setArchive("leitor.jar");
		applet.addParameter("porta", "COM1");

		arquivos.setSelection(true);
		// The folder is read once, here in the constructor; nothing else in this class calls
		// carregar again.
		arquivos.carregar();
		line = new Line(form, 0);
		line.additem(envio);
		line.additem(arquivos);
		line.additem(aviso);
		layout.additem(line);
		additem(body);
	}

	public void trocarAba() {
		aviso.setText("aba " + abas.getSelectedIndex());
	}

	/** Streams the file of the line chosen in the list. */
	public void baixar() throws IOException {
		// With no line chosen, only the notice is set and nothing is streamed.
		if (arquivos.selectedline == null) {
			aviso.setText("Nenhum arquivo");
			return;
		}
		arquivos.setContenttype("application/octet-stream");
		// The chosen line's tag is passed to Imprimir together with the servlet response.
		arquivos.Imprimir(response, arquivos.selectedline.getTag());
		// Flushing commits the response, so EventServlet sees isCommitted after the event and
		// writes no page over the file.
		response.flushBuffer();
	}
}
