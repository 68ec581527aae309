/*
 * Builds a list screen: a paged, sortable, multi-select grid of 25 generated lines, a tree of
 * three groups whose children arrive by AJAX, a view and a search bound to "TESTE", and a lookup
 * box. The data-bound parts are set up in initialize because the connection is only available
 * then. marcadas walks the grid to report the checked lines, and proximaVisao advances the view;
 * TelaCadastro calls proximaVisao through callFolder.
 */
package exemplo;

import br.com.dravilio.html.Base;
import br.com.dravilio.html.BaseEvent;
import br.com.dravilio.html.Body;
import br.com.dravilio.html.DataGrid;
import br.com.dravilio.html.DataGridTree;
import br.com.dravilio.html.DataSearch;
import br.com.dravilio.html.DataView;
import br.com.dravilio.html.Folder;
import br.com.dravilio.html.Form;
import br.com.dravilio.html.Header;
import br.com.dravilio.html.Label;
import br.com.dravilio.html.Layout;
import br.com.dravilio.html.Line;
import br.com.dravilio.html.Pesquisa;
import br.com.dravilio.html.TextBox;

/**
 * Example screen: a grid with pages, sort, selection and a control in a cell, a tree whose
 * children come by AJAX, a view bound to config_campos, a search and a lookup box.
 */
public class TelaLista extends Folder {

	public Body body = new Body();
	public Form form = new Form("frmLista");
	public DataGrid grade = new DataGrid(form, "grade");
	public DataGridTree arvore = new DataGridTree(form, "arvore");
	public DataView visao = new DataView(form, "visao");
	public DataSearch busca = new DataSearch(form, "busca");
	public Pesquisa pesquisa = new Pesquisa(form, "pesquisa", "Produtos");
	public Label selecionadas = new Label(form, "selecionadas", "");
	public TextBox quantidade = new TextBox(form, "quantidade");

	public TelaLista() {
		body.additem(new Header("Listas"));
		body.additem(form);
		Layout layout = new Layout(form);
		form.additem(layout);

		grade.header.addcolumn("Codigo", 2, 1);
		grade.header.addcolumn("Nome", 0, 0);
		grade.header.addcolumn("Quantidade");
		grade.header.addcolumn("Ativo");
		grade.header.selectedcolumn.translate = true;
		// Each addline makes the new line the selectedline, which the next statements fill.
		for (int x = 1; x <= 25; x++) {
			grade.addline();
			grade.selectedline.values[0] = String.valueOf(x);
			// The letter is 'A' plus (x * 7) mod 26: x = 1 gives 'H' and x = 4 gives 'C'. Since 7
			// and 26 share no factor, the 25 lines get 25 different letters and none gets 'A'.
			grade.selectedline.values[1] = "Item " + (char) ('A' + (x * 7) % 26);
			grade.selectedline.values[2] = x == 2 ? "no" : "";
			grade.selectedline.values[3] = x % 2 == 0 ? "yes" : "no";
			// The tag repeats the code, and it is what marcadas lists for checked lines.
			grade.selectedline.setTag(String.valueOf(x));
		}
		// Selects the first line, so the quantity box is placed in column 2 of that line only.
		grade.getline(0);
		grade.selectedline.setControl(2, quantidade);
		// With 10 rows per page, the 25 lines fill three pages of 10, 10 and 5.
		grade.setPageRows(10);
		grade.setSelection(true);
		grade.setMultiSelection(true);
		grade.enableSort();
		Line line = new Line(form, 0);
		line.additem(grade);
		layout.additem(line);
		line = new Line(form, 0);
		line.additem(selecionadas);
		layout.additem(line);

		arvore.header.addcolumn("Grupo");
		for (int x = 0; x < 3; x++) {
			arvore.addline();
			arvore.selectedline.values[0] = "Grupo " + x;
			// Each group is flagged as having children, and event_AjaxFilho fills them when they
			// are asked for.
			arvore.selectedline.setFilhos(true);
		}
		arvore.event_AjaxFilho = new BaseEvent() {
			@Override
			public void onEvent(Base item) {
				DataGridTree filhos = (DataGridTree) item;
				// The old lines are cleared first, so loading the same group again does not add a
				// second child.
				filhos.clearLines();
				filhos.addline();
				filhos.selectedline.values[0] = "Filho carregado";
			}
		};
		line = new Line(form, 0);
		line.additem(arvore);
		layout.additem(line);

		visao.setPageRows(5);
		line = new Line(form, 0);
		line.additem(visao);
		layout.additem(line);
		layout.additem(busca);
		pesquisa.setView("TESTE", "CODIGO");
		line = new Line(form, 0);
		line.additem(pesquisa);
		layout.additem(line);
		additem(body);
	}

	@Override
	public void initialize() {
		// getConexao is set by EventServlet after the constructor and before this call, so the
		// binding cannot be made in the constructor.
		visao.setDataBinding("TESTE", getConexao());
		busca.inicializar("TESTE", this);
	}

	/** Lists the tags of the checked lines. */
	public void marcadas() {
		String texto = "";
		for (grade.firstline(); grade.selectedline != null; grade.nextline()) {
			if (grade.selectedline.checked) {
				texto += grade.selectedline.getTag() + ",";
			}
		}
		selecionadas.setText(texto + "qtd=" + quantidade.getText());
	}

	public void proximaVisao() {
		visao.setNextPage();
	}
}
