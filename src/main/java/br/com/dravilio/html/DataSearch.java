/*
 * Builds a search panel on a form, made of a filter row (field combo, operator combo, value text
 * box and a "Ver" button), a data grid, and previous/next buttons. The grid and the buttons sit
 * inside an AJAX panel. After construction, inicializar must be called with a Folder whose
 * connection is set, because it creates the Consulta that every later query, page change and sort
 * goes through. setRequest reads the "evento" parameter and sends filter clicks or Enter presses
 * to pesquisar, header clicks to ordenar and the page buttons to anterior or proximo. Each load
 * fills the grid rows from Consulta.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Consulta;
import br.com.dravilio.util.Funcoes;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DataSearch extends Layout {

    private Form formulario;
    /**
     * Set only by inicializar; proximo, anterior, ordenar and setAjax all use folder.ajax, so they
     * need inicializar to have run first.
     */
    private Folder folder;
    /**
     * Null until inicializar or setConsulta runs; every method that delegates to it needs one of
     * those first.
     */
    private Consulta consulta;
    private String view = "";
    /**
     * Zero-based page number. carregar resets it to 0, and carregarLista hides "Anterior" while it
     * is 0.
     */
    private int paginaAtual = 0;
    /**
     * Server event name fired by a row click or by Enter on the grid; it stays empty until
     * setEventOnClick is called.
     */
    private String eventOnClick = "";
    /**
     * Maximum number of characters shown per cell; when it is 0 or less, full text is shown.
     */
    private int colunmsLenght = 0;
    /**
     * Sort field passed to pesq_executar. It takes columnSortDefault on a new search and the
     * clicked header's tag on a sort.
     */
    private String ordem = "";
    private Label lblBranco;
    public DataGrid lista;
    private AjaxPanel ajaxDtg;
    private Layout layoutAux;
    private boolean carregarFiltros = true;
    private boolean carregarNavegadores = true;
    /**
     * Together with oldIndice, remembers the last sorted column; clicking the same header again
     * flips this flag.
     */
    private boolean asc = true;
    private int oldIndice = 0;
    public final Filtros filtros = new Filtros();
    public final Navegadores navegadores = new Navegadores();
    private String columnSortDefault = "";
    /**
     * Bound to the Enter key on the grid, so that Enter fires the same server event as a row
     * click.
     */
    private Event lista_pressEnter = new Event(this);
    /**
     * Keyed by the upper-case column field name; each map translates a raw cell value into the
     * text to display.
     */
    private Map<String, Map<?, ?>> correspondente = new HashMap<String, Map<?, ?>>();
    /**
     * Maps a grid column index to the control placed in that column of every loaded row.
     */
    private Map<Integer, Base> controls = new HashMap<Integer, Base>();
    /**
     * When it equals 1, each query value is written one column to the right, leaving grid column 0
     * unfilled by query values.
     */
    private int alignControls;

    public DataSearch(Form form, String valor) {
        this(form, valor, true, true);
    }

    /**
     * @param filtros Deve ser carregado o filtro de pesquisa ?
     * @param navegadores Deve ser carregado os navegadores ?
     */
    public DataSearch(Form form, String valor, boolean filtros, boolean navegadores) {
        super(form);
        super.setName(valor);
        this.formulario = form;
        this.carregarFiltros = filtros;
        this.carregarNavegadores = navegadores;
        // Child control names are built from getName(), so setName must run before this, and the
        // layout can only be assembled after the controls exist.
        inicializarObjetos();
        setAtributoObjetos();
        setObjetosLayout();
    }

    /**
     * Reads the name back from consulta rather than from the view field.
     */
    public String getView() {
        return this.consulta.getConsulta();
    }

    public void setView(String view) {
        this.view = view;
        this.consulta.filtro_carregar(view);
    }
    
    /**
     * A second call for the same column replaces the earlier control.
     */
    public void setControls(Base controls, int coluna) {
        this.controls.put(coluna, controls);
    }

    /**
     * Retorna TRUE se deve carregar o filtro de pesquisa
     */
    public boolean isCarregarFiltros() {
        return carregarFiltros;
    }

    /**
     * Retorna TRUE se deve carregar o navegadores
     */
    public boolean isCarregarNavegadores() {
        return carregarNavegadores;
    }

    /**
     * Torna a visibilidade do filtro de pesquisa
     *
     * @param visible TRUE = exibir, FALSE = não exibir
     */
    public void exibirFiltros(boolean visible) {
        this.filtros.campos.setVisible(visible);
        this.filtros.opcoes.setVisible(visible);
        this.filtros.pesquisar.setVisible(visible);
        this.filtros.valor.setVisible(visible);
        this.filtros.ver.setVisible(visible);
    }

    /**
     * Torna a visibilidade do navegadores
     *
     * @param visible TRUE = exibir, FALSE = não exibir
     */
    public void exibirNavegadores(boolean visible) {
        // carregarLista sets this visibility again after every load, based on the page number and
        // on consulta.getFim().
        this.navegadores.anterior.setVisible(visible);
        this.navegadores.proximo.setVisible(visible);
    }

    /**
     * All controls are created even when the filters or the navigators are not loaded, so
     * exibirFiltros, exibirNavegadores and setEvents can always reach them. For a panel named
     * "busca", the value box is "busca_text_valor", and its event becomes
     * "busca_text_valor_press_enter".
     */
    private void inicializarObjetos() {
        this.filtros.pesquisar = new Label(this.formulario, super.getName()
                + "_label_pesquisar", 1, "Pesquisar");
        this.filtros.campos = new ComboBox(this.formulario, super.getName()
                + "_combo_campos");
        this.filtros.opcoes = new ComboBox(this.formulario, super.getName()
                + "_combo_opcoes");
        this.filtros.valor = new TextBox(this.formulario, super.getName()
                + "_text_valor");
        this.filtros.ver = new Button(this.formulario, super.getName()
                + "_button_ver", "Ver");

        this.lblBranco = new Label(this.formulario, super.getName()
                + "_label_branco", 1, "");

        this.lista = new DataGrid(this.formulario, super.getName() + "_datagrid_lista");
        this.ajaxDtg = new AjaxPanel(this.formulario, super.getName() + "_ajaxpanel_dtg");
        this.layoutAux = new Layout(formulario);

        this.navegadores.anterior = new Button(this.formulario, super.getName()
                + "_button_anterior", "Anterior");
        this.navegadores.proximo = new Button(this.formulario, super.getName()
                + "_button_proximo", "Próximo");
    }

    private void setAtributoObjetos() {
        this.filtros.valor.setWidth("150px");
    }

    /**
     * The filter row is added straight to this layout. The grid, the blank spacer line and the
     * navigator row go into layoutAux inside ajaxDtg, so an AJAX refresh of ajaxDtg redraws the
     * grid and the buttons but not the filters. The inherited line field is reused as a cursor for
     * each new row.
     */
    private void setObjetosLayout() {
        if (this.carregarFiltros) {
            this.line = new Line(this.formulario);
            super.additem(this.line);
            this.filtros.addComponentes(this.line);
        }

        this.line = new Line(this.formulario, 1);
        this.line.additem(this.lista);
        layoutAux.additem(this.line);

        if (this.carregarNavegadores) {
            this.line = new Line(this.formulario, 1);
            this.line.additem(this.lblBranco);
            layoutAux.additem(this.line);

            this.line = new Line(this.formulario, 1);
            this.navegadores.addComponentes(this.line);
            layoutAux.additem(this.line);
        }

        ajaxDtg.additem(layoutAux);
        this.line = new Line(this.formulario, 1);
        this.line.additem(this.ajaxDtg);
        super.additem(this.line);
    }
    
    public AjaxPanel getAjaxPanel() {
        return ajaxDtg;
    }

    /**
     * Deve ser executado depois de setar uma conexão no objeto folder
     *
     * @param view Nome da View
     */
    public void inicializar(String view, Folder folder) {
        // The buttons stay hidden until a load decides whether each one should show.
        this.exibirNavegadores(false);
        this.view = view;
        this.folder = folder;
        super.setConexao(folder.getConexao());
        // The connection is taken from the folder before Consulta is built on it. The page size
        // starts at 10 rows and can be changed later through setLinhas.
        this.consulta = new Consulta(super.getConexao());
        this.consulta.setUsuario(getUsuario());
        this.consulta.filtro_carregar(view);
        this.consulta.setLinhas(10);

        // The combo is cleared first so that calling inicializar again does not duplicate entries.
        // Each item stores the filter clause as its value and the description as its text.
        this.filtros.campos.clear();
        for (int x = 0; x < this.consulta.getQtdeFiltros(); x++) {
            this.filtros.campos.additem(this.consulta.filtro_clausula(x), this.consulta.filtro_descricao(x));
        }
        this.filtros.campos.selectitem(0);

        Funcoes.carregaopcoes(this.filtros.opcoes);

        // The panel's connection is set back to the one held by consulta.
        super.setConexao(this.consulta.getConexao());

        // The grid's own navigators are turned off because this panel supplies "Anterior" and
        // "Próximo".
        this.lista.exibenavegadores = false;
        this.setEvents();
    }

    public void setLinhas(int valor) {
        this.consulta.setLinhas(valor);
    }

    /**
     * Each server event name is a control name plus a suffix, and eventos compares incoming names
     * with exactly these strings, so the two must change together.
     */
    private void setEvents() {
        this.filtros.ver.onclick.setServer(this.filtros.ver.getName() + "_click");
        this.filtros.valor.pressEnter.setServer(this.filtros.valor.getName() + "_press_enter");
        this.filtros.campos.pressEnter.setServer(this.filtros.campos.getName() + "_press_enter");
        this.filtros.opcoes.pressEnter.setServer(this.filtros.opcoes.getName() + "_press_enter");

        this.lista.header.onclick.setServer(this.lista.getName() + "_header_click");

        // eventOnClick is empty here unless setEventOnClick already ran; setEventOnClick rewires
        // both of these events.
        this.lista.onclick.setServer(this.eventOnClick);
        this.lista_pressEnter.setServer(eventOnClick);
        this.lista.onkeypress.addKeyEvent(KeyEvent.KEY_ENTER, lista_pressEnter);

        this.navegadores.anterior.onclick.setServer(this.navegadores.anterior.getName() + "_click");
        this.navegadores.proximo.onclick.setServer(this.navegadores.proximo.getName() + "_click");
    }

    /**
     * Retorna o objeto Consulta.
     */
    public br.com.dravilio.core.Consulta getConsulta() {
        return this.consulta;
    }

    /**
     * Replaces the query object and copies its view name; it does not reload the filter combo or
     * the grid.
     */
    public void setConsulta(br.com.dravilio.core.Consulta objConsulta) {
        this.consulta = objConsulta;
        this.view = objConsulta.getConsulta();
    }

    /**
     * Clears the folder's AJAX queue, moves one page forward, fills the rows from the query that
     * carregar already ran, then queues ajaxDtg so that only the grid panel is redrawn. For
     * example, page 0 becomes page 1.
     */
    public void proximo() {
        folder.ajax.clear();
        this.paginaAtual++;
        this.consulta.setPagina(this.paginaAtual);
        this.carregarLista();
        folder.ajax.addAjaxPanel(ajaxDtg);
    }

    /**
     * Same as proximo but moves one page back; carregarLista shows "Anterior" again only while the
     * page is above 0.
     */
    public void anterior() {
        folder.ajax.clear();
        this.paginaAtual--;
        this.consulta.setPagina(this.paginaAtual);
        this.carregarLista();
        folder.ajax.addAjaxPanel(ajaxDtg);
    }

    /**
     * Atualiza o conteúdo do DataGrid
     */
    public void atualizar() {
        // Reloads the grid while trying to keep the selected row. The key is the part of the row
        // tag before the first "&" (tag "42&x" gives "42"). Rows are walked page by page through
        // proximo until that key is found. When a page turns out empty, the grid is reloaded from
        // the start. Any exception falls back to pesquisar, which also resets the filter and the
        // sort.
        String tag = "";
        try {
            // When no row is selected, there is nothing to keep, so a plain reload is enough.
            if (this.lista.selectedline == null) {
                carregar(false);
                return;
            }
            tag = this.lista.selectedline.getTag().split("&")[0];
            carregar(false);
            int c = 0;
            do {
                c = 0;
                do {
                    this.lista.getline(c);
                    // A null selection here means there is no row at index c, so the search moves
                    // on to the next page.
                    if (this.lista.selectedline == null) {
                        proximo();
                        if (this.lista.selectedline == null) {
                            carregar(false);
                            return;
                        }
                    }
                    if (this.lista.selectedline.getTag().split("&")[0].equals(tag)) {
                        break;
                    }
                    c++;
                } while (this.lista.nextline());

                if (this.lista.selectedline == null) {
                    proximo();
                    if (this.lista.selectedline == null) {
                        carregar(false);
                        return;
                    }
                }
            } while (!this.lista.selectedline.getTag().split("&")[0].equals(tag)
                    && this.lista.selectedline != null);
        } catch (Exception e) {
            pesquisar();
        } finally {
            // Runs on every path, including the early returns, so the grid's own navigators stay
            // off after any reload.
            this.lista.exibenavegadores = false;
        }
    }

    /**
     * Starts a new search: default sort column, a fresh Consulta search, and one filter at slot 0
     * made from the field combo, the operator combo and the value text. The sort state is reset
     * after loading, so the next header click starts from column 0 ascending.
     */
    public void pesquisar() {
        this.ordem = this.columnSortDefault;
        this.consulta.pesq_inicializar();
        this.consulta.pesq_filtro(0, this.filtros.campos.getValue(), this.filtros.opcoes.getValue(), this.filtros.valor.getText());
        this.carregar(true);
        this.asc = true;
        this.oldIndice = 0;
    }

    /**
     * Fills the grid rows from consulta until proximo returns false, tagging each row with
     * linhas_chave. Each cell tries a mapped value first. Otherwise, when colunmsLenght is
     * positive, long text is cut, so that with 5, "Paralelepipedo" becomes "Paral...". In every
     * other case the raw text is shown.
     */
    private void carregarLista() {
        this.lista.lines.clear();
        while (this.consulta.proximo()) {
            this.lista.addline();
            this.lista.selectedline.setTag(this.consulta.linhas_chave());
            for (int x = 0; x < this.consulta.getQtdeColunas(); x++) {
                // Upper-casing the field name matches the keys stored by addCorrespondente.
                Object vlrCorresp = getValorCorrespondente(this.consulta.colunas_campo(x).toUpperCase(), this.consulta.linhas_valorObject(x));
                if(vlrCorresp != null) {
                    this.lista.selectedline.values[alignControls == 1 ? x + 1 : x] = vlrCorresp.toString();
                } else if (this.colunmsLenght > 0) {
                    if (this.consulta.linhas_valor(x).length() > this.colunmsLenght) {
                        this.lista.selectedline.values[alignControls == 1 ? x + 1 : x] =
                                this.consulta.linhas_valor(x).substring(0, this.colunmsLenght) + "...";
                    } else {
                        this.lista.selectedline.values[alignControls == 1 ? x + 1 : x] =
                                this.consulta.linhas_valor(x);
                    }
                } else {
                    this.lista.selectedline.values[alignControls == 1 ? x + 1 : x] =
                            this.consulta.linhas_valor(x);
                }
            }
            // The same control instance is placed in that column of every row.
            for(Integer coluna : controls.keySet()) {
                this.lista.selectedline.control[coluna] = controls.get(coluna);
            }
        }

        // Selects the first row, then sets the navigators from the page number and from the end
        // flag.
        this.lista.getline(0);

        if (this.paginaAtual == 0) {
            this.navegadores.anterior.setVisible(false);
        } else {
            this.navegadores.anterior.setVisible(true);
        }

        if (this.consulta.getFim()) {
            this.navegadores.proximo.setVisible(false);
        } else {
            this.navegadores.proximo.setVisible(true);
        }
    }

    /**
     * Carrega o conteúdo do DataGrid
     *
     * @param reordena TRUE = torna o objeto Consulta disponivel para a
     * utilização de outra Query
     */
    public void carregar(boolean reordena) {
        // Runs the query and rebuilds the header columns. When pesq_executar returns false, the
        // grid stays cleared and the header is not rebuilt. The page is reset to 0 before the rows
        // are loaded, and the sort marker is drawn with -1 for descending and 1 for ascending.
        this.lista.clear();

        if (!this.consulta.pesq_executar(this.getUsuario() + "", this.view, this.ordem, reordena)) {
            return;
        }
        for (int x = 0; x < this.consulta.getQtdeColunas(); x++) {
            this.lista.header.addcolumn(this.consulta.colunas_descricao(x),
                    this.consulta.colunas_alinhamento(x));
            // The column tag holds the field name, and ordenar later reads it as the sort key.
            this.lista.header.selectedcolumn.tag = this.consulta.colunas_campo(x);
        }

        this.paginaAtual = 0;
        this.consulta.setPagina(this.paginaAtual);
        this.carregarLista();
        this.lista.setSort(this.oldIndice, !asc ? -1 : 1);
    }

    /**
     * Parses indice three times, so a non-numeric value throws NumberFormatException before the
     * load. Clicking column 2 twice gives ascending first, then descending. Any other column
     * starts ascending again.
     */
    public void ordenar(String indice) {
        folder.ajax.clear();
        this.lista.header.selectcolumn(Integer.parseInt(indice));
        this.ordem = this.lista.header.selectedcolumn.tag;
        if (this.oldIndice == Integer.parseInt(indice)) {
            asc = !asc;
        } else {
            asc = true;
        }
        this.oldIndice = Integer.parseInt(indice);
        this.carregar(true);
        folder.ajax.addAjaxPanel(ajaxDtg);
    }
    
    /**
     * Método de eventos do request
     */
    @Override
    public void setRequest(Object request) {
        super.setRequest(request);
        if(eventos((HttpServletRequest) request)) {
            if(folder != null) {
                folder.setEvent("");
            }
        }
    }
    
    /**
     * Splits "evento" at ":" into an event name and a column index. For example,
     * "busca_datagrid_lista_header_click:3" gives ordenar the index "3", and the index defaults to
     * "0" when none is given. Returns true only when a name matches; a missing parameter returns
     * false.
     */
    private boolean eventos(HttpServletRequest request) {
        String indice = "0";
        String evento = request.getParameter("evento");

        if (evento == null) {
            return false;
        }

        String[] seventos = evento.split(":");

        if (seventos.length > 0) {
            evento = seventos[0];
        }
        if (seventos.length > 1) {
            indice = seventos[1];
        }

        if (evento.trim().equals(this.filtros.ver.getName() + "_click")) {
            this.pesquisar();
            return true;
        }
        if (evento.trim().equals(this.filtros.campos.getName() + "_press_enter")) {
            this.pesquisar();
            return true;
        }
        if (evento.trim().equals(this.filtros.valor.getName() + "_press_enter")) {
            this.pesquisar();
            return true;
        }
        if (evento.trim().equals(this.filtros.opcoes.getName() + "_press_enter")) {
            this.pesquisar();
            return true;
        }
        if (evento.trim().equals(this.navegadores.anterior.getName() + "_click")) {
            this.anterior();
            return true;
        }
        if (evento.trim().equals(this.lista.getName() + "_header_click")) {
            this.ordenar(indice);
            return true;
        }
        if (evento.trim().equals(this.navegadores.proximo.getName() + "_click")) {
            this.proximo();
            return true;
        }
        return false;
    }

    /**
     * Groups the filter controls, which the enclosing panel creates in its constructor.
     * getComponentes lists them in the order they appear in the row.
     */
    public class Filtros {

        private Label pesquisar;
        private ComboBox campos;
        private ComboBox opcoes;
        private TextBox valor;
        private Button ver;

        public Label getPesquisar() {
            return pesquisar;
        }

        public ComboBox getCampos() {
            return campos;
        }

        public ComboBox getOpcoes() {
            return opcoes;
        }

        public TextBox getValor() {
            return valor;
        }

        public Button getVer() {
            return ver;
        }

        public Vector<Base> getComponentes() {
            Vector<Base> obj = new Vector<Base>();
            obj.add(pesquisar);
            obj.add(campos);
            obj.add(opcoes);
            obj.add(valor);
            obj.add(ver);
            return obj;
        }

        public void addComponentes(Line line) {
            for (Base componente : getComponentes()) {
                line.additem(componente);
            }
        }
    }

    /**
     * Groups the two page buttons; their order in getComponentes is their order in the navigator
     * row.
     */
    public class Navegadores {

        private Button anterior, proximo;

        public Button getAnterior() {
            return anterior;
        }

        public Button getProximo() {
            return proximo;
        }

        public Vector<Base> getComponentes() {
            Vector<Base> obj = new Vector<Base>();
            obj.add(anterior);
            obj.add(proximo);
            return obj;
        }

        public void addComponentes(Line line) {
            for (Base componente : getComponentes()) {
                line.additem(componente);
            }
        }
    }

    public Folder getFolder() {
        return folder;
    }

    /**
     * Takes effect at the next load of the rows.
     */
    public void setColunmsLenght(int colunmsLenght) {
        this.colunmsLenght = colunmsLenght;
    }

    public int getColunmsLenght() {
        return this.colunmsLenght;
    }

    /**
     * Uses folder, so it must come after inicializar. With AJAX on, the header and page buttons
     * call client functions named after the panel plus "Ordenar", "Anterior" or "Proximo", and
     * their server events are cleared. Turning it off restores the server names that setEvents
     * uses. The filter controls are unaffected either way.
     */
    public void setAjax(boolean enable) {
        folder.ajax.setTipo(1);
        if (enable) {
            this.lista.header.onclick.setClient(
                    folder.ajaxCall(super.getName() + "Ordenar", this.lista.getName()));

            this.navegadores.anterior.onclick.setClient(
                    folder.ajaxCall(super.getName() + "Anterior", this.navegadores.anterior.getName()));

            this.navegadores.proximo.onclick.setClient(
                    folder.ajaxCall(super.getName() + "Proximo", this.navegadores.proximo.getName()));

            this.lista.header.onclick.setServer("");
            this.navegadores.anterior.onclick.setServer("");
            this.navegadores.proximo.onclick.setServer("");
        } else {
            this.lista.header.onclick.setServer(this.lista.getName() + "_header_click");
            this.navegadores.anterior.onclick.setServer(this.navegadores.anterior.getName() + "_click");
            this.navegadores.proximo.onclick.setServer(this.navegadores.proximo.getName() + "_click");

            this.lista.header.onclick.setClient("");
            this.navegadores.anterior.onclick.setClient("");
            this.navegadores.proximo.onclick.setClient("");
        }
    }

    public void setEventOnClick(String event) {
        // The name is trimmed, and row selection on the grid is turned on only when a name is
        // given.
        this.eventOnClick = event.trim();
        this.lista.onclick.setServer(this.eventOnClick);
        this.lista_pressEnter.setServer(eventOnClick);
        if (!this.eventOnClick.trim().equals("")) {
            this.lista.setSelection(true);
        } else {
            this.lista.setSelection(false);
        }
    }
    
    public void setFiltroFixo(String filtro) {
        this.consulta.setFiltroFixo(filtro);
    }
    
    /**
     * Atribui um Map de valores correspondente a coluna do datagrid
     * @param coluna - coluna do datagrid
     * @param valores - valores a ser correspondido
     */
    public void addCorrespondente(String coluna, Map<?, ?> valores) {
        // Keys are stored upper-case to match carregarLista's lookup; adding the same column again
        // replaces its map.
        this.correspondente.put(coluna.toUpperCase(), valores);
    }
    
    /**
     * Limpar o Map de correspondentes
     */
    public void clearCorrespondentes() {
        this.correspondente.clear();
    }
    
    public String getColumnSortDefault() {
        return columnSortDefault;
    }

    public void setColumnSortDefault(String columnSortDefault) {
        this.columnSortDefault = columnSortDefault;
    }
    
    /**
     * Returns null when the column has no map or the value has no match, and carregarLista then
     * shows the raw text. A Double value that misses the exact lookup is tried as byte, short,
     * int, float and long, in that order, so a map keyed by Integer 1 matches the value 1.0.
     */
    private Object getValorCorrespondente(String coluna, Object valorCorres) {
        Map<?, ?> valor = null;
        if (correspondente.containsKey(coluna)) {
            valor = correspondente.get(coluna);
        }
        if (valor != null) {
            if (valor.containsKey(valorCorres)) {
                return valor.get(valorCorres);
            } else {
                if (valorCorres instanceof Double) {
                    double vlr = (Double) valorCorres;
                    if (valor.containsKey((byte) vlr)) {
                        return valor.get((byte) vlr);
                    }
                    if (valor.containsKey((short) vlr)) {
                        return valor.get((short) vlr);
                    }
                    if (valor.containsKey((int) vlr)) {
                        return valor.get((int) vlr);
                    }
                    if (valor.containsKey((float) vlr)) {
                        return valor.get((float) vlr);
                    }
                    if (valor.containsKey((long) vlr)) {
                        return valor.get((long) vlr);
                    }
                }
            }
        }
        return null;
    }
    
    public void setOrdemPadraoAsc(boolean asc) {
        this.consulta.setOrdemPadraoAsc(asc);
    }
    
    public boolean getOrdemPadraoAsc() {
        return this.consulta.getOrdemPadraoAsc();
    }
}
