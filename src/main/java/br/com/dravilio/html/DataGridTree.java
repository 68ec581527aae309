/*
 * Builds an HTML table grid whose rows can each own a nested grid of child rows, with optional
 * radio or checkbox selection, header sorting, paging and embedded controls, and reads the posted
 * form back into its state. Callers define columns on header, add lines and fill their cell
 * arrays, then call getHtml; getHtmlPadrao writes the full table and getHtmlLines writes the rows,
 * recursing into open child grids. On the next request setRequest restores selection and checks,
 * then eventos applies sort and page events. ajaxCall serves the rows of a folded child body,
 * which it finds by the id built from getTBodyName and getTBodyNameFull, and linesOpen carries the
 * open-state keys shared by a grid and its children.
 */
package br.com.dravilio.html;

import br.com.dravilio.enums.EnmVmixConf;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * getIndex, setIndex, itemAjax and translateComponent, used throughout, are inherited through
 * Base.
 */
public class DataGridTree extends Base {

    /**
     * Holds the state of one paging link; getHtmlPadrao and setRequest recompute visible from the
     * current page, and getNavegadores writes the link only when it is visible and its onclick has
     * a server event.
     */
    private class Button {

        public boolean visible = true;
        public Event onclick;

        public Button(Base cont, String nome) {
            onclick = new Event(cont);
            name = nome;
            // Each button starts hidden until a render or setRequest works out the page window.
            visible = false;
        }
    }

    /**
     * Settings of one grid column; alignment 1 is centre, 2 is right and any other value is left,
     * and tipo picks how Sort compares the column: 1 as a whole number, 2 as a date, 3 as a
     * decimal, otherwise as text.
     */
    public class Column {

        public String name = "";
        public byte alignment = 0;
        public String width = "";
        public String minwidth = "";
        public String text = "";
        /**
         * Position in header.columns, set by addcolumn and written into the header link as the
         * sort column; it stays -1 for a column never added.
         */
        protected int index = -1;
        public String tag = "";
        public boolean translate = false;
        public boolean visible = true;
        public int tipo = 0;
        /**
         * A header colspan above 1 makes the header loop skip the columns it covers, so a span of
         * 3 at position 1 moves the loop on to position 4.
         */
        public int colspan = 1;

        public Column(String nome) {
            name = nome;
            text = nome;
        }

        /**
         * Copies display and sort settings but not name, tag, colspan or index, so the target
         * keeps its own identity and position.
         */
        public void setColumn(Column coluna) {
            alignment = coluna.alignment;
            width = coluna.width;
            minwidth = coluna.minwidth;
            text = coluna.text;
            translate = coluna.translate;
            visible = coluna.visible;
            tipo = coluna.tipo;
        }
    }

    private class ColumnGroupItem {

        public String text = "";
        public int span = 1;
    }

    /**
     * Groups render as an extra header row above the column names; getHtmlPadrao clips each span
     * so the groups never cover more than the column count, and the last group takes whatever
     * columns remain.
     */
    public class ColumnGroup extends ArrayList<ColumnGroupItem> {

        public void addGroup(String texto, int span) {
            ColumnGroupItem item = new ColumnGroupItem();
            item.text = texto;
            item.span = span;
            super.add(item);
        }
    }

    public class Header {

        /**
         * Always points at the most recently added or selected column, which is how
         * addcolumn(Column) reaches the column it has just created.
         */
        public Column selectedcolumn;
        public ArrayList<Column> columns = new ArrayList<Column>();
        public ColumnGroup columnsGroup = new ColumnGroup();
        public Event onclick;
        public boolean checked = false;
        public Header(Base cont) {
            onclick = new Event(cont);
        }

        /**
         * Only the column list is reset; column groups, the checked state and the click event are
         * kept.
         */
        protected void clear() {
            columns = new ArrayList<Column>();
        }

        /**
         * Creates a new column at the end under the given column's name, alignment and type, then
         * copies its other settings onto it, so the argument itself is never stored in the list.
         */
        public void addcolumn(Column coluna) {
            addcolumn(coluna.name, coluna.alignment,coluna.tipo);
            selectedcolumn.setColumn(coluna);
        }

        public void addcolumn(String nome, int align, int tipo) {
            selectedcolumn = new Column(nome);
            selectedcolumn.alignment = (byte) align;
            columns.add(selectedcolumn);
            // index equals the new position, so index and list order agree as long as columns are
            // only appended.
            selectedcolumn.index = columns.size() - 1;
            selectedcolumn.tipo = tipo;
        }

        public void addcolumn(String nome, int align) {
            addcolumn(nome, align, 0);
        }

        public void addcolumn(String nome) {
            addcolumn(nome, 0);
        }

        public void selectcolumn(int ind) {
            selectedcolumn = columns.get(ind);
        }

        /**
         * Compares names case-insensitively and returns the first match, or -1 when no column has
         * the name.
         */
        public int getcolumnid(String nome) {
            for (int x = 0; x < columns.size(); x++) {
                if (columns.get(x).name.toUpperCase().equals(nome.toUpperCase())) {
                    return x;
                }
            }
            return -1;
        }
    }

    /**
     * One row of the grid; every per-cell array is sized to the column count when the line is
     * built, so columns must be defined before lines are added.
     */
    public class Line {

        /**
         * Position in lines at creation; sorting reorders lines but never changes index, so radio
         * and checkbox values stay tied to the same line.
         */
        public int index = -1;
        private String Tag = "";

        public void setTag(String tag) {
            Tag = tag;
        }

        public String getTag() {
            return Tag;
        }
        public boolean checked = false;
        public Base[] control;
        public String[] values;
        public String[] toolTip;
        public String[] styles;
        public int[] colspan;
        public int sortindex = -1;
        public String styleline = "";
        public DataGridTree pai = null;
        public Event onclick = null;
        public boolean visible = true;
        public DataGridTree filhos = null;
        public boolean filhosopen = false;
        /**
         * Creation position used to name the child body; like index it is not changed by Sort,
         * which is why ajaxCall finds lines by number.
         */
        public int number = 0;
        /**
         * A type of 1 renders the row with the header class ListaCab instead of a striped line
         * class.
         */
        public int type = 0;
        /**
         * Marks a line that has a child grid and therefore gets a fold button instead of a hidden
         * placeholder input.
         */
        public boolean usafilhos = false;

        public Line(DataGridTree Pai, int qtde, int indice) {
            control = new Base[qtde];
            values = new String[qtde];
            styles = new String[qtde];
            toolTip = new String[qtde];
            colspan = new int[qtde];
            index = indice;
            pai = Pai;
            pai.linesOpen = Pai.linesOpen;
            // Every cell starts with an empty value, style and tool tip, no control and a colspan
            // of 1, so rendering can compare cells against "" without null checks.
            for (int x = 0; x < qtde; x++) {
                values[x] = "";
                styles[x] = "";
                toolTip[x] = "";
                control[x] = null;
                colspan[x] = 1;
            }
            onclick = new Event(Pai);
        }

        /**
         * Passing false detaches the child grid and returns null. Passing true builds a fresh
         * child grid that shares the parent's form, name, index, selection mode, button state and
         * open-line set, hides its header and page number, turns paging off and copies every
         * parent column. The child's tbodyname appends this line's number to the parent's, so
         * nesting depth equals the count of hyphen-separated segments, which getHtmlLines uses for
         * indentation.
         */
        public DataGridTree setFilhos(boolean temfilhos) {
            if (!temfilhos) {
                filhos = null;
                usafilhos = false;
                return filhos;
            }

            filhos = new DataGridTree(pai.formulario, pai.name);
            filhosopen = false;
            filhos.showheader = false;
            filhos.showpagenumber = false;
            filhos.rows = 0;
            // The parent grid must know it has children so getHtmlLines and the header add the
            // extra tree column.
            pai.usafilhos = true;
            pai.selectedline.usafilhos = true;
            filhos.setIndex(pai.getIndex());
            filhos.selecao = pai.selecao;
            filhos.multiplo = pai.multiplo;
            filhos.enableButton = pai.enableButton;
            // Assigning the same set object lets an open or close recorded through ajaxCall be
            // seen by the grids that share it.
            filhos.linesOpen = pai.linesOpen;
            for (int x = 0; x < pai.header.columns.size(); x++) {
                pai.header.selectcolumn(x);
                filhos.header.addcolumn(pai.header.selectedcolumn);
            }
            // tipo 1 makes getHtml write only this grid's rows, without the surrounding table,
            // header or footer.
            filhos.tipo = 1;
            if (pai.tbodyname.equals("")) {
                filhos.tbodyname = Funcoes.format(number, "0000000").trim();
            } else {
                filhos.tbodyname = pai.tbodyname + "-" + Funcoes.format(number, "0000000").trim();
            }
            filhos.pai = pai;
            return filhos;
        }

        /**
         * Stores a ready-made img tag as the cell value; values are written to the page without
         * escaping, so the tag renders as an image.
         */
        public void setImage(int col, String imagem) {
            values[col] = "<img src='../imagens/" + imagem + "'>";
        }
    }
    public Header header = new Header(this);
    public Line selectedline = null;
    public DataGridTree selectedgrid = null;
    public ArrayList<Line> lines = new ArrayList<Line>();
    /**
     * Keys of open child bodies, each the grid's name id followed by the line's body name;
     * getHtmlLines reads it to render a body open and ajaxCall adds and removes keys as bodies
     * fold.
     */
    public Set<String> linesOpen=new HashSet<String>();
    /**
     * Handlers fired by getHtmlPadrao just before the rows are written, so they can still change
     * lines and controls.
     */
    public EventChange eventControls = new EventChange();
    /**
     * Handlers fired at the end of setRequest after selection, checks and events have been
     * applied.
     */
    public EventChange eventSetRequest = new EventChange();
    public BaseEvent event_Controls = null;
    public BaseEvent event_SetRequest = null;
    /**
     * Called by ajaxCall with the child grid about to be sent, before its rows are rendered.
     */
    public BaseEvent event_AjaxFilho = null;
    private Event oncheck = new Event(this);
    private Event onfocus = new Event(this);
    private Event onblur = new Event(this);
    public Button firstpage = new Button(this, "firstpage");
    public Button lastpage = new Button(this, "lastpage");
    public Button nextpage = new Button(this, "nextpage");
    public Button previouspage = new Button(this, "previouspage");
    /**
     * Optional outside controls whose enabled state getHtmlPadrao sets from the matching paging
     * link's visibility.
     */
    private Base btnFirstPage = null;
    private Base btnPreviousPage = null;
    private Base btnNextPage = null;
    private Base btnLastPage = null;
    private String name = "";
    private String width = "100%";
    private byte alignment = 0;
    private String height = "250px";
    private boolean showheader = true;
    private Form formulario;
    private boolean selecao = false;
    private boolean multiplo = false;
    private boolean visible = true;
    private boolean fundo = true;
    public int sortindex = -1;
    public int sortorder = 1;
    public Event onclick = new Event(this);
    public KeyEvent onkeypress = new KeyEvent();
    public KeyEvent onkeydown = new KeyEvent();
    /**
     * 0 writes the height as a min-height on the outer div; 1 or more writes a fixed height with
     * overflow:auto.
     */
    public byte heighttype = 0;
    /**
     * 0 puts the width on the table; 1 or more puts it on the outer div instead, but only when it
     * has no percent sign.
     */
    public byte widthtype = 0;
    public boolean exibenavegadores = true;
    /**
     * When false the next-page link stays hidden even if more lines follow the current page.
     */
    private boolean moreLines = true;
    /**
     * Lines per page; 0 or less shows every line and turns paging events off.
     */
    private int rows = 0;
    private int page = 0;
    private boolean linetable = false;
    /**
     * Controls embedded in cells during the last full render; setRequest passes the request on to
     * each of them.
     */
    private Vector<Base> objetos = new Vector<Base>();
    public boolean showpagenumber = false;
    /**
     * 0 for a top-level grid, 1 for a child grid made by Line.setFilhos.
     */
    public int tipo = 0;
    /**
     * Hyphen-joined line numbers from the root down to this child grid, empty for the root.
     */
    public String tbodyname = "";
    public boolean usafilhos = false;
    public DataGridTree pai = null;
    /**
     * Raw value of the request parameter named after the grid, or -1 when it is absent.
     */
    private String event_index = "";
    public boolean enableButton = true;

    public DataGridTree(Form form, String nome) {
        formulario = form;
        name = nome;
    }

    public void setLineTable(boolean valor) {
        linetable = valor;
    }

    public boolean isLineTable() {
        return linetable;
    }

    public void setNextNavigator(Base nextNavigator) {
        btnNextPage = nextNavigator;
    }

    public void setPreviousNavigator(Base previousNavigator) {
        btnPreviousPage = previousNavigator;
    }

    public void setFirstNavigator(Base firstNavigator) {
        btnFirstPage = firstNavigator;
    }

    public void setLastNavigator(Base lastNavigator) {
        btnLastPage = lastNavigator;
    }

    public boolean isMoreLines() {
        return moreLines;
    }

    public void setMoreLines(boolean moreLines) {
        this.moreLines = moreLines;
    }

    /**
     * Besides the page size, names the server events of the four paging links; eventos compares
     * the posted event against these names, so this must be called for paging to respond.
     */
    public void setPageRows(int valor) {
        rows = valor;
        firstpage.onclick.setServer(getNameId() + "_firstpage_click");
        previouspage.onclick.setServer(getNameId() + "_previouspage_click");
        lastpage.onclick.setServer(getNameId() + "_lastpage_click");
        nextpage.onclick.setServer(getNameId() + "_nextpage_click");
    }

    public int getPageRows() {
        return rows;
    }

    /**
     * Header links then post the _sortcolumn_click event with the column index, which eventos
     * turns into a Sort in the opposite order.
     */
    public void enableSort() {
        header.onclick.setServer(getNameId() + "_sortcolumn_click");
    }

    public void desableSort() {
        header.onclick.setServer("");
    }

    /**
     * Sorts only this grid's own lines, leaving child grids in their order, and resets to the
     * first page. An index outside the columns returns before anything changes. order 1 is
     * ascending and -1 descending, since every comparison result is multiplied by it.
     */
    public void Sort(int index, int order) {
        if ((index < 0) || (index >= header.columns.size())) {
            return;
        }
        sortindex = index;
        sortorder = order;
        firstPage();
        Collections.sort(lines, new Comparator<Object>() {

            // Reads numbers written as 1.234,56: dots are dropped and the comma becomes the
            // decimal point, giving 1234.56.
            private String getTextNum(final String valor) {
                return valor.replace(".", "").replace(",", ".").trim();
            }

            // Any text that still does not parse, including an empty cell, counts as 0, so
            // unparsable cells sort together with zero.
            public Long toLong(final String valor) {
                try {
                    return Long.parseLong(getTextNum(valor));
                } catch (Exception e) {
                }
                return 0L;
            }

            public Double toDouble(final String valor) {
                try {
                    return Double.parseDouble(getTextNum(valor));
                } catch (Exception e) {
                }
                return 0D;
            }

            // An eight-character value is read as dd/MM/yy and anything else as dd/MM/yyyy; a
            // failed parse falls back to the date UtilDate.getDateSerial builds from 1980, 01, 01,
            // so bad dates sort together.
            public Date toDate(final String valor) {
                try {
                    if (valor.trim().length() == 8) {
                        return new SimpleDateFormat("dd/MM/yy").parse(valor.trim());
                    } else {
                        return new SimpleDateFormat("dd/MM/yyyy").parse(valor.trim());
                    }
                } catch (Exception e) {
                }
                return UtilDate.getDateSerial("1980", "01", "01");
            }

            // The sort column and order are read through each line's pai, which is this grid for
            // every line in lines; types other than 1, 2 and 3 fall back to plain text comparison,
            // the same as type 0.
            public int compare(Object o1, Object o2) {
                Line p1 = (Line) o1;
                Line p2 = (Line) o2;
                if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 0) {
                    return p1.values[p1.pai.sortindex].compareTo(p2.values[p1.pai.sortindex]) * p1.pai.sortorder;

                } else if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 1) {
                    return toLong(p1.values[p1.pai.sortindex]).compareTo(toLong(p2.values[p1.pai.sortindex])) * p1.pai.sortorder;

                } else if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 2) {
                    return toDate(p1.values[p1.pai.sortindex]).compareTo(toDate(p2.values[p1.pai.sortindex])) * p1.pai.sortorder;

                } else if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 3) {
                    return toDouble(p1.values[p1.pai.sortindex]).compareTo(toDouble(p2.values[p1.pai.sortindex])) * p1.pai.sortorder;

                } else {
                    return p1.values[p1.pai.sortindex].compareTo(p2.values[p1.pai.sortindex]) * p1.pai.sortorder;
                }
            }
        });
    }

    // Cell indexes are encoded as row * 1000 + column.
    public static int getRow(int index) {
        return index / 1000;
    }

    /**
     * Removes the whole thousands from the index, leaving the column; for 5002 the row is 5 and
     * the column 2. Columns must stay below 1000 for the two parts to separate.
     */
    public static int getCol(int index) {
        int ret = index / 1000;
        ret = ret * 1000;
        return index - ret;
    }

    /**
     * Takes the column from an encoded cell index and sorts by it, keeping the current order
     * rather than reversing it.
     */
    public void ajaxSort(int index) {
        setSort(getCol(index), sortorder);
        Sort(sortindex, sortorder);
    }

    public void setSort(int index, int order) {
        sortindex = index;
        sortorder = order;
    }

    public int getSortOrder() {
        return sortorder;
    }

    public int getSortIndex() {
        return sortindex;
    }

    public String getName() {
        return name;
    }

    public void setName(String valor) {
        if (valor != null) {
            name = valor;
        }
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String valor) {
        if (valor != null) {
            width = valor;
        }
    }

    public boolean isShowHeader() {
        return showheader;
    }

    public void setShowHeader(boolean valor) {
        showheader = valor;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String valor) {
        if (valor != null) {
            height = valor;
        }
    }

    public byte getAlignment() {
        return alignment;
    }

    public void setAlignment(int valor) {
        alignment = (byte) valor;
    }

    public void setSelection(boolean valor) {
        selecao = valor;
        multiplo = false;
    }

    public boolean getSelection() {
        return selecao;
    }

    public void setFundo(boolean valor) {
        fundo = valor;
    }

    public boolean getFundo() {
        return fundo;
    }

    public void setMultiSelection(boolean valor) {
        selecao = valor;
        multiplo = valor;
    }

    public boolean getMultiSelection() {
        return multiplo;
    }

    /**
     * Drops all lines and resets selection, page, header check and sort, but keeps the columns.
     */
    public void clearLines() {
        lines.clear();
        selectedline = null;
        page = 0;
        header.checked = false;
        sortindex = -1;
        sortorder = 1;
    }

    /**
     * Also drops the columns, unlike clearLines, but leaves header.checked and the column groups
     * as they are.
     */
    public void clear() {
        page = 0;
        header.clear();
        lines.clear();
        selectedline = null;
        sortindex = -1;
        sortorder = 1;
    }

    /**
     * The new line gets the current line count as both index and number and becomes the selected
     * line, ready for its values to be filled.
     */
    public void addline() {
        selectedline = new Line(this, header.columns.size(), lines.size());
        selectedline.number = lines.size();
        lines.add(selectedline);
    }

    /**
     * Any index outside the list clears the selection instead of throwing, which is how the
     * navigation methods detect the end.
     */
    public void getline(int indice) {
        if ((indice < 0) || (indice >= lines.size())) {
            selectedline = null;
            return;
        }
        selectedline = lines.get(indice);
    }

    public void getGrid(String index) {
        String[] ind = index.split(";");
        if (ind.length > 1) {
            selectedgrid = getTBody(ind[1]);
        } else {
            selectedgrid = this;
        }
        if (selectedgrid == null) {
            return;
        }
        int indice = Integer.parseInt(ind[0]) / 1000;
        selectedgrid.getline(indice);
    }

    /**
     * Uses only the row part of a cell id and ignores any body id, so it always selects in this
     * grid.
     */
    public void getline(String index) {
        String[] ind = index.split(";");
        int indice = Integer.parseInt(ind[0]) / 1000;
        getline(indice);
    }

    /**
     * With no selection it returns false without moving; stepping past the last line leaves the
     * selection null.
     */
    public boolean nextline() {
        if (selectedline != null) {
            getline(lines.indexOf(selectedline) + 1);
        }
        if (selectedline == null) {
            return false;
        }
        return true;
    }

    public boolean prevline() {
        if (selectedline != null) {
            getline(lines.indexOf(selectedline) - 1);
        }
        if (selectedline == null) {
            return false;
        }
        return true;
    }

    public boolean firstline() {
        getline(0);
        if (selectedline == null) {
            return false;
        }
        return true;
    }

    /**
     * On an empty grid getline(-1) clears the selection and false is returned.
     */
    public boolean lastline() {
        getline(lines.size() - 1);
        if (selectedline == null) {
            return false;
        }
        return true;
    }

    public void setVisible(boolean valor) {
        visible = valor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void firstPage() {
        page = 0;
    }

    /**
     * Never goes below page 0.
     */
    public void previousPage() {
        page--;
        if (page < 0) {
            page = 0;
        }
    }

    public void lastPage() {
        page = numPages() - 1;
    }

    /**
     * Rounds up: 25 lines at 10 rows gives 2 full pages plus 1 for the remaining 5, so 3. Without
     * paging it is 0.
     */
    public int numPages() {
        if (rows <= 0) {
            return 0;
        }
        return (lines.size() / rows) + ((lines.size() % rows > 0) ? 1 : 0);
    }

    public void nextPage() {
        page++;
        if (page > numPages()) {
            page = numPages();
        }
    }

    public void setNavegadores(boolean valor) {
        exibenavegadores = valor;
    }

    public boolean isNavegadores() {
        return exibenavegadores;
    }

    /**
     * Renders into a string; an IOException from the writer is printed and whatever was written so
     * far is returned.
     */
    @Deprecated
    public String getHtml() {
        StringWriter out = new StringWriter();
        try {
            getHtml(out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toString();

    }

    /**
     * Body name for a line: its number formatted with the pattern 0000000, prefixed by this grid's
     * tbodyname and a hyphen when this is a child grid, so each level adds one segment.
     */
    private String getTBodyName(int linenumber) {
        if (tbodyname.equals("")) {
            return Funcoes.format(linenumber, "0000000").trim();
        }
        return tbodyname + "-" + Funcoes.format(linenumber, "0000000").trim();
    }

    /**
     * Cell id passed to setValuex: row*1000+column, so column 2 of row 5 gives 5002; child grids
     * append ; and their full body id so getGrid can find them again.
     */
    private String getXY(int coluna, int linha) {
        if (tbodyname.equals("")) {
            return Funcoes.format((linha * 1000) + coluna, "#########0").trim();
        } else {
            return Funcoes.format((linha * 1000) + coluna, "#########0").trim() + ";" + getTBodyNameFull();
        }
    }

    /**
     * Writes rows inicio to fim-1 of lines, skipping invisible ones. Row and cell ids use y, the
     * position in lines, while selection values use each line's index. After each row with a child
     * grid a TBODY is written for it; when open the child's rows follow directly, otherwise the
     * body stays empty and hidden until the fold button's ajax call.
     */
    private void getHtmlLines(Writer out, int inicio, int fim) throws IOException {
        byte tipolinha = 0;
        String classe = "";
        int nivel = 0;
        int n = 0;
        String tabnivel = "";
        // Indentation grows with nesting: a one-segment tbodyname gives two spaces then L, each
        // further segment adds four more, and the root grid gets none.
        if (!tbodyname.equals("")) {
            nivel = tbodyname.split("-").length;
            n = nivel;
            if (nivel > 0) {
                tabnivel = "&nbsp;&nbsp;";
                n--;
            }
            while (n > 0) {
                tabnivel = tabnivel + "&nbsp;&nbsp;&nbsp;&nbsp;";
                n--;
            }
            tabnivel = tabnivel + "L";
        }
        for (int y = inicio; y < fim; y++) {
            if (lines.get(y).visible) {
                out.write("<TR data-tbody='" + getNameId() + "-bdy-" + tbodyname + "' id=\"" + getNameId() + "_line" + y + "\">");
                // Stripes alternate between ListaLinha1 and ListaLinha2 over visible rows only;
                // with fundo off every row uses ListaLinha3.
                if (tipolinha == 1) {
                    tipolinha = 2;
                } else {
                    tipolinha = 1;
                }
                if (!fundo) {
                    tipolinha = 3;
                }
                classe = "ListaLinha" + String.valueOf(tipolinha);
                if (lines.get(y).type == 1) {
                    classe = "ListaCab";
                }
                Line linha = lines.get(y);
                // The tree column is written for a grid with children and for every child grid, so
                // parent and child columns line up; a line without its own children gets a hidden
                // input in place of the fold button.
                if (usafilhos || tipo == 1) {
                    if (fundo) {
                        if (nivel == 0) {
                            tipolinha = 2;
                        }
                        if (nivel == 1) {
                            tipolinha = 1;
                        }
                        if (nivel >= 2) {
                            tipolinha = 3;
                        }
                    }
                    out.write("<td nowrap class=" + classe + " style='min-width:20px' align=\"left\">");
                    out.write(tabnivel);
                    if (usafilhos || linha.filhos != null) {
                        if (!linha.usafilhos) {
                            out.write("<INPUT TYPE=\"hidden\" id=\"txtHiddenButton\" value=\"invalid input\">");
                        }

                        else{
                            out.write("<INPUT TYPE=\"button\"");
                            out.write(" style=\"padding:0;height:15px;width:15px;text-align:center;\" ");
                            out.write(" id=\"" + getNameId() + "-btn-" + getTBodyName(linha.number) + "\"");
                            // The button shows - when the body is open, by the line's own flag or
                            // by a key in linesOpen, and + when it is folded; its click goes
                            // through ajaxCallEvent with the button and body ids.
                            if (linha.filhosopen || linesOpen.contains(getNameId() + getTBodyName(linha.number))) {
                                out.write(" data-fold=\"-\" ");
                                out.write(" value=\"-\" ");
                            } else {
                                out.write(" data-fold=\"+\" ");
                                out.write(" value=\"+\" ");

                            }
                            out.write(" Class=" + (enableButton ? "\"botao\"" : "\"botaodisabled\""));
                            out.write(" onClick=\"" +
                                    ajaxCallEvent(getNameId() + "-btn-" + getTBodyName(linha.number),
                                            getNameId() + "-bdy-" + getTBodyName(linha.number)) + "\"");
                            out.write(">");
                        }

                    }
                    out.write("</td>");
                }
                // The selection cell carries a hidden _tag input per row, read by the _tag script
                // function, and either a checkbox named by line index for multiple selection or a
                // radio in the shared _indice group whose value is the line index.
                if (selecao) {
                    out.write("<td nowrap class=" + classe);
                    out.write("><INPUT TYPE=\"hidden\" name=" + getNameId() + "_tag" + String.valueOf(y) + " value='" + escapeAttribute(linha.Tag) + "'>");
                    if (multiplo) {
                        out.write("<INPUT TYPE=\"checkbox\" name=" + getNameId() + "_check" + String.valueOf(linha.index) + " value='" + String.valueOf(linha.index) + "'");
                        if (linha.checked) {
                            out.write(" CHECKED ");
                        }
                    } else {
                        out.write("<INPUT TYPE=\"radio\" name=" + getNameId() + "_indice " + " id=" + getNameId() + "_indice" + y + " value='" + String.valueOf(linha.index) + "'");
                        // Without configured focus events the radio only bolds its row on focus
                        // and restores it on blur, using the row id written above.
                        if (onblur.isEnabled()) {
                            out.write(" onBlur=\"" + onblur.getCall(formulario.getNameId(), getIndex()) + "\"");
                        } else {
                            out.write(" onBlur=\"" + getNameId() + "_line" + y + ".style.fontWeight = 'normal'\"");
                        }
                        if (onfocus.isEnabled()) {
                            out.write(" onFocus=\"" + onfocus.getCall(formulario.getNameId(), getIndex()) + "\"");
                        } else {
                            out.write(" onFocus=\"" + getNameId() + "_line" + y + ".style.fontWeight = 'bold'\"");
                        }
                        // A double click first stores the cell id of column 0 through setValuex,
                        // then runs the line's own click event, or the grid's when the line has
                        // none.
                        if (linha.onclick.isEnabled()) {
                            out.write(" ondblclick=\"vazio(setValuex('" + getNameId() + "','" + getXY(0, y) + "')," + linha.onclick.getCall(formulario.getNameId(), (y * 1000) + 0) + ")\" ");
                        } else if (onclick.isEnabled()) {
                            out.write(" ondblclick=\"vazio(setValuex('" + getNameId() + "','" + getXY(0, y) + "')," + onclick.getCall(formulario.getNameId(), (y * 1000) + 0) + ")\" ");
                        }
                    }
                    out.write("></td>");
                }

                for (int x = 0; x < header.columns.size(); x++) {
                    out.write("<td nowrap class=\"" + classe + "\"");
                    switch (header.columns.get(x).alignment) {
                        case 1:
                            out.write(" align=\"center\" ");
                            break;
                        case 2:
                            out.write(" align=\"right\" ");
                            break;
                        default:
                            out.write(" align=\"left\" ");
                            break;
                    }
                    // Tool tips are escaped because they sit inside a double-quoted attribute.
                    if (!linha.toolTip[x].equals("")) {
                        out.write(" title=\"" + escapeAttribute(linha.toolTip[x]) + "\" ");
                    }
                    out.write(" style='");
                    // A cell style replaces the line style rather than adding to it; hidden
                    // columns keep their cell but get display:none so positions stay aligned with
                    // the header.
                    if (linha.styles[x].equals("")) {
                        if (!linha.styleline.equals("")) {
                            out.write(linha.styleline);
                        }
                    } else {
                        out.write(linha.styles[x]);
                    }
                    if (!header.columns.get(x).visible) {
                        out.write("display:none;");
                    }
                    out.write("' ");

                    if (linha.colspan[x] > 1) {
                        out.write(" colspan=\"" + Funcoes.format(linha.colspan[x], "###00").trim() + "\" ");
                    }
                    out.write(" >");
                    // Plain cells become links when the line or the grid has a click event, the
                    // line's taking precedence; the value is written as is, or through
                    // translateComponent when the column asks for translation.
                    if (linha.control[x] == null) {
                        if (linha.onclick.isEnabled()) {
                            out.write("<A class=" + classe + " HREF=\" javascript:vazio(setValuex('" + getNameId() + "','" + getXY(x, y) + "')," + linha.onclick.getCall(formulario.getNameId(), (y * 1000) + x, ":" + getXY(x, y)) + ")\" ");
                        } else if (onclick.isEnabled()) {
                            out.write("<A class=" + classe + " HREF=\" javascript:vazio(setValuex('" + getNameId() + "','" + getXY(x, y) + "')," + onclick.getCall(formulario.getNameId(), (y * 1000) + x, ":" + getXY(x, y)) + ")\" ");
                        }
                        if (onclick.isEnabled() || linha.onclick.isEnabled()) {
                            out.write(" style='");
                            if (linha.styles[x].equals("")) {
                                if (!linha.styleline.equals("")) {
                                    out.write(linha.styleline);
                                }
                            } else {
                                out.write(linha.styles[x]);
                            }
                            out.write("'>");
                        }
                        if (header.columns.get(x).translate) {
                            out.write(translateComponent(linha.values[x]));
                        } else {
                            out.write(linha.values[x]);
                        }
                        if (onclick.isEnabled() || linha.onclick.isEnabled()) {
                            out.write("</A>");
                        }
                    } else {
                        // Embedded controls are recorded in objetos for setRequest and indexed
                        // with the cell number, such as 5002 for column 2 of row 5, before they
                        // render themselves.
                        objetos.add(linha.control[x]);
                        linha.control[x].setIndexAll((y * 1000) + x);
                        linha.control[x].getHtml(out);
                    }
                    out.write("</TD>");
                    // A colspan above 1 skips the covered columns, so a cell spanning 2 at column
                    // 1 makes the next cell column 3.
                    if (linha.colspan[x] > 1) {
                        x = x + linha.colspan[x] - 1;
                    }
                }
                out.write("<TD nowrap width='100%' class=" + classe + "></TD></TR>");

                // The body id is the grid name id, -bdy- and this line's body name, matching
                // getTBodyNameFull of the child grid. data-ajax N marks rows already written
                // inline; S marks a hidden body whose rows are fetched when it is opened.
                if (usafilhos && linha.filhos != null) {
                    out.write("<TBODY id='" + getNameId() + "-bdy-" + getTBodyName(linha.number) + "'" );
                    if (linha.filhosopen || linesOpen.contains(getNameId() + getTBodyName(linha.number))) {
                        out.write(" data-ajax='N' >");
                        out.write("</TBODY>");
                        linha.filhos.getHtmlFilho(out);
                    } else  {
                        out.write(" data-ajax='S' style='display:none'> ");
                        out.write("</TBODY>");
                    }
                }
            }
        }
    }

    /**
     * Returns null for null and otherwise replaces ampersand, less-than, greater-than and both
     * quote characters with entities, so a value cannot end a quoted attribute.
     */
    private static String escapeAttribute(String valor) {
        if (valor == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(valor.length());
        for (int i = 0; i < valor.length(); i++) {
            char c = valor.charAt(i);
            switch (c) {
                case '&':
                    sb.append("&amp;");
                    break;
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '"':
                    sb.append("&quot;");
                    break;
                case '\'':
                    sb.append("&#39;");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Registers the grid with the form's ajax items before writing; a child grid writes only its
     * rows, any other grid the full table.
     */
    public void getHtml(Writer out) throws IOException {
        formulario.addItemAjax(this);
        if (tipo == 1) {
            getHtmlFilho(out);
        } else {
            getHtmlPadrao(out);
        }
    }

    /**
     * Takes the parent's ajax item so fold buttons in child rows call back through the same item
     * as their parent's.
     */
    public void getHtmlFilho(Writer out) throws IOException {
        itemAjax = pai.itemAjax;
        getHtmlLines(out, 0, lines.size());
    }

    /**
     * Full render: outer div and table, optional group row and header row, the rows of the current
     * page, and a footer with navigation links and page number. objetos is emptied first so it
     * holds only controls from this render, and an invisible grid writes nothing.
     */
    public void getHtmlPadrao(Writer out) throws IOException {
        int colspan = 0;
        String paginacao = "";
        String navegadores = "";

        objetos.clear();

        if (!visible) {
            return;
        }
        // Hidden field named after the grid; setRequest reads it back into event_index.
        out.write("<INPUT TYPE=\"hidden\" name='" + getNameId() + "' value=''>");
        if (fundo) {
            out.write("<div class=ListaFundo ");
        } else {
            out.write("<div ");
        }
        out.write(" style='");
        if (heighttype == 0 && !height.equals("")) {
            out.write("min-height:" + height + ";");
            out.write("_height:" + height + ";");
        }

        if ((heighttype >= 1) || (widthtype >= 1)) {
            if ((heighttype >= 1) && (!height.equals("")) ) {
                out.write("height:" + height + ";");
            }
            if ((widthtype >= 1) && (!width.equals("")) && (!width.contains("%"))) {
                out.write("width:" + width + ";");
            }
            out.write("overflow:auto;");
        }

        out.write("'");
        if (!fundo) {
            out.write("><Table ");
        } else {
            out.write("><Table class=Lista ");
        }


        if (onkeypress.getSize() > 0) {
            out.write("onkeypress=" + getNameId() + "_keypress() ");
        }
        if (onkeydown.getSize() > 0) {
            out.write("onkeydown=" + getNameId() + "_keydown() ");
        }
        // When there are lines the table gets an onload that focuses the first radio, _indice0.
        if (lines.size() > 0) {
            out.write("onload=document.getElementById(\"" + getNameId() + "_indice0\").focus()");
        }
        if (!width.equals("")) {
            out.write(" style='");
            if (widthtype == 0 && !width.equals("")) {
                out.write("width:" + width + ";");
            }
            out.write("overflow:auto;'");
        }
        out.write(">");

        if (showheader) {
            int c = 0;
            // The group row begins with an empty cell covering the selection and tree columns when
            // present, then one cell per group. For 5 columns and spans 2, 2, 3 the cells span 2,
            // 2 and 1, the last taking what remains; a group whose span works out to 0 is not
            // written.
            if (header.columnsGroup.size() > 0) {
                out.write("<TR>");
                if (header.columns.size() > 0) {
                    if (usafilhos && selecao) {
                        out.write("<TD nowrap class=ListaCab colspan=2 align='center'></td>");
                    } else if (usafilhos || selecao) {
                        out.write("<TD nowrap class=ListaCab align='center'></td>");
                    }
                }
                for (int x = 0; x < header.columnsGroup.size(); x++) {
                    colspan = header.columnsGroup.get(x).span;
                    if (c + colspan > header.columns.size()) {
                        colspan = header.columns.size() - c;
                    }
                    
                    if (x == header.columnsGroup.size() - 1) {
                        colspan = header.columns.size() - c;
                    }
                    c = c + colspan;
                    if (colspan > 0) {
                        out.write("<TD nowrap class=ListaCab colspan=\"" + Funcoes.format(colspan, "###00").trim() + "\"");
                        out.write(" align='center'><A class=ListaCab>");
                        out.write(translateComponent(header.columnsGroup.get(x).text));
                        out.write("</A></TD>");
                    }
                }
                // This filler cell spans two rows, covering the column-name row too, which is why
                // that row adds its own filler only when there are no groups.
                out.write("<TD rowspan=\"2\" class=\"ListaCab\" align=\"center\" nowrap=\"nowrap\" width=\"100%\">&nbsp;</TD></TR>");
            }

            out.write("<TR>");
            if (header.columns.size() > 0 && usafilhos) {
                out.write("<TD nowrap class=ListaCab align='center'>");
                out.write("&nbsp;&nbsp;&nbsp;");
                out.write("</TD>");
            }
            // For multiple selection setHeaderChecked first recomputes the header box from the
            // current page, so it shows checked only when every line there is checked. Its click
            // posts the oncheck event when paging is on, and otherwise runs the _check script that
            // copies the header state to the page's checkboxes.
            if (header.columns.size() > 0 && selecao) {
                out.write("<TD nowrap class=ListaCab align='center'>");
                if (multiplo) {
                    setHeaderChecked();
                    out.write("<INPUT TYPE='checkbox' name=" + getNameId() + "_header value='1' ");
                    if (oncheck.isEnabled()) {
                        out.write("onclick=\"" + oncheck.getCall(formulario.getNameId(), 0) + "\"");
                    } else {
                        out.write("onclick=" + getNameId() + "_check()");
                    }
                    if (header.checked) {
                        out.write(" CHECKED ");
                    }
                    out.write(">");
                } else {
                    out.write("&nbsp;&nbsp;&nbsp;");
                }
                out.write("</TD>");
            }
            for (int x = 0; x < header.columns.size(); x++) {
                out.write("<TD nowrap class=ListaCab style='");
                if (!header.columns.get(x).width.equals("")) {
                    out.write("width:" + header.columns.get(x).width + ";");
                    out.write("overflow:hidden;");
                }
                if (!header.columns.get(x).minwidth.equals("")) {
                    out.write("min-width:" + header.columns.get(x).minwidth + ";");
                }
                if (!header.columns.get(x).visible) {
                    out.write("display:none;");
                }
                out.write("' align='center' ");

                if (header.columns.get(x).colspan > 1) {
                    out.write(" colspan=\"" + Funcoes.format(header.columns.get(x).colspan, "###00").trim() + "\" ");
                }
                
                out.write("><A class=ListaCab ");
                // With sorting enabled, each column name links to setValuex with the column index
                // followed by the sort event carrying the same index.
                if (header.onclick.isEnabled()) {
                    out.write(" HREF=\" javascript:vazio(setValuex('" + getNameId() + "','" + header.columns.get(x).index + "')," + header.onclick.getCall(formulario.getNameId(), header.columns.get(x).index) + ")\"");
                }
                out.write("> " + translateComponent(header.columns.get(x).name, header.columns.get(x).text) + "</A>");
                // The sorted column gets an arrow image under the context path configured by
                // EnmVmixConf.GERAL_CONTEXTPATH: sortdw.png for order -1, sortup.png otherwise.
                if (x == sortindex) {
                    out.write("<img src='" + Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() + "/resources/images/");
                    if (sortorder == -1) {
                        out.write("sortdw.png");
                    } else {
                        out.write("sortup.png");
                    }
                    out.write("' align='top'>");
                }

                out.write("</TD>");
                if (header.columns.get(x).colspan > 1) {
                    x = x + header.columns.get(x).colspan - 1;
                }
            }
            if (header.columnsGroup.size() <= 0) {
                out.write("<TD class=\"ListaCab\" align=\"center\" nowrap=\"nowrap\" width=\"100%\">&nbsp;</TD>");
            }
            out.write("</TR>");
        }

        int inicio = 0;
        int fim = 0;

        if (rows > 0) {
            inicio = page * rows;
            fim = inicio + rows;
            if (fim > lines.size()) {
                fim = lines.size();
            }
            firstpage.visible = (page > 0);
            lastpage.visible = (fim < lines.size());
            previouspage.visible = (page > 0);
            nextpage.visible = (fim < lines.size());
            oncheck.setServer(getNameId() + "_oncheck_click");

            if (!isMoreLines()) {
                nextpage.visible = false;
            }
        } else {
            inicio = 0;
            fim = lines.size();

            firstpage.visible = false;
            lastpage.visible = false;
            previouspage.visible = false;
            nextpage.visible = false;
            oncheck.setServer("");

        }

        if (btnFirstPage != null) {
            btnFirstPage.setEnabled(firstpage.visible);
        }
        if (btnLastPage != null) {
            btnLastPage.setEnabled(lastpage.visible);
        }
        if (btnNextPage != null) {
            btnNextPage.setEnabled(nextpage.visible);
        }
        if (btnPreviousPage != null) {
            btnPreviousPage.setEnabled(previouspage.visible);
        }

        // Both handlers run after the page window is fixed but before any row is written, so
        // changes they make appear in this render.
        eventControls.CallEvent();
        if (event_Controls != null) {
            event_Controls.onEvent(this);
        }

        getHtmlLines(out, inicio, fim);

        navegadores = getNavegadores();

        // The footer spans every column plus the trailing filler cell, plus one for selection and
        // one for the tree column; 4 columns with both give 7.
        colspan = header.columns.size() + 1;
        if (selecao) {
            colspan = colspan + 1;
        }
        if (header.columns.size() > 0 && usafilhos) {
            colspan = colspan + 1;
        }

        paginacao = "&nbsp;";
        // Page numbers are shown 1-based, so page 0 of 3 reads Página 1 de 3.
        if (showpagenumber && (rows > 0)) {
            paginacao = "&nbsp;&nbsp;Página " + String.valueOf(getPage() + 1) + " de " + String.valueOf(numPages()) + "&nbsp;&nbsp;";
        }

        // With no navigation links the footer cell is written without the ListaNavegar class and
        // holds only the page text.
        if (!navegadores.trim().equals("")) {
            out.write("<tr><td class=ListaNavegar colspan=" + colspan + " align=center>");
            out.write(navegadores + paginacao);
            out.write("</td></tr>");
        } else {
            out.write("<tr><td colspan=" + colspan + " align=center>" + paginacao + "</td></tr>");
        }

        out.write("</table></div>\r\n");
    }

    /**
     * Returns an empty string when navigators are turned off; otherwise each visible link with an
     * enabled click event is added in the order first, previous, next, last, with translated
     * captions.
     */
    private String getNavegadores() {
        String retorno = "";

        if (!isNavegadores()) {
            return retorno;
        }

        if (firstpage.visible) {
            if (firstpage.onclick.isEnabled()) {
                retorno = retorno + "<A class=ListaNavegar HREF=\" javascript:" + firstpage.onclick.getCall(formulario.getNameId(), 0) + "\">";
                retorno = retorno + translateComponent("btgPrimeira", "Primeira") + "</A>&nbsp;";
            }
        }
        if (previouspage.visible) {
            if (previouspage.onclick.isEnabled()) {
                retorno = retorno + "<A class=ListaNavegar HREF=\" javascript:" + previouspage.onclick.getCall(formulario.getNameId(), 0) + "\">";
                retorno = retorno + translateComponent("btgAnterior", "Anterior") + "</A>&nbsp;";
            }
        }
        if (nextpage.visible) {
            if (nextpage.onclick.isEnabled()) {
                retorno = retorno + "<A class=ListaNavegar HREF=\" javascript:" + nextpage.onclick.getCall(formulario.getNameId(), 0) + "\">";
                retorno = retorno + translateComponent("btgProxima", "Próxima") + "</A>&nbsp;";
            }
        }
        if (lastpage.visible) {
            if (lastpage.onclick.isEnabled()) {
                retorno = retorno + "<A class=ListaNavegar HREF=\" javascript:" + lastpage.onclick.getCall(formulario.getNameId(), 0) + "\">";
                retorno = retorno + translateComponent("btgUltima", "Última") + "</A>&nbsp;";
            }
        }
        return retorno;
    }

    public String getTypeName() {
        return "DataGrid";
    }

    /**
     * Name plus index when the index is 0 or more, so grid grd with index 2 is grd2; every id and
     * parameter name this grid writes starts with it.
     */
    public String getNameId() {
        if (getIndex() >= 0) {
            return name + String.valueOf(getIndex());
        } else {
            return name;
        }
    }

    /**
     * Prefix of the input that takes focus: checkboxes for multiple selection, the radio group
     * otherwise.
     */
    public String getNameIdFoco() {
        if (multiplo) {
            return getNameId() + "_check";
        } else {
            return getNameId() + "_indice";
        }
    }

    public String getCell(int index) {
        return getCell(getCol(index), getRow(index));
    }

    /**
     * An out-of-range column or row returns an empty string instead of throwing.
     */
    public String getCell(int Col, int Row) {
        if ((Col < 0) || (Col >= header.columns.size())) {
            return "";
        }
        if ((Row < 0) || (Row >= lines.size())) {
            return "";
        }
        return lines.get(Row).values[Col];
    }

    /**
     * Copies header.checked onto the lines of the current page only, using the same window as the
     * render.
     */
    public void checkLines() {
        int inicio = 0;
        int fim = 0;

        if (rows > 0) {
            inicio = page * rows;
            fim = inicio + rows;
            if (fim > lines.size()) {
                fim = lines.size();
            }
        } else {
            inicio = 0;
            fim = lines.size();
        }

        for (int y = inicio; y < fim; y++) {
            lines.get(y).checked = header.checked;
        }
    }

    /**
     * Reads the evento parameter as name:index, the index defaulting to 0. The check and sort
     * events are handled whatever the paging; a sort click reverses the current order, so repeated
     * clicks on a column toggle it. Paging events are matched against the names set by
     * setPageRows.
     */
    private void eventos (Object request) {
        String indice = "0";
        String evento = ((HttpServletRequest) request).getParameter("evento");
        if (evento == null) {
            return;
        }
        String[] seventos = evento.split(":");
        if (seventos.length > 0) {
            evento = seventos[0];
        }
        if (seventos.length > 1) {
            indice = seventos[1];
        }
        if ((getNameId() + "_oncheck_click").equals(evento)) {
            checkLines();
            return;
        }
        if ((getNameId() + "_sortcolumn_click").equals(evento)) {
            Sort(Integer.parseInt(indice), sortorder * -1);
            return;
        }
        // Without paging there are no page events.
        if (rows <= 0) {
            return;
        }
        if (nextpage.onclick.getServer().equals(evento)) {
            nextPage();
            return;
        }
        if (previouspage.onclick.getServer().equals(evento)) {
            previousPage();
            return;
        }
        if (firstpage.onclick.getServer().equals(evento)) {
            firstPage();
            return;
        }
        if (lastpage.onclick.getServer().equals(evento)) {
            lastPage();
            return;
        }

    }

    /**
     * Restores state from a posted form. The link visibility is recomputed first, then the single
     * selection, then every embedded control from the last render reads its own fields. Checkbox
     * state is read only for a visible multiple-selection grid, and events come after it so an
     * oncheck event can overwrite the page's checks with the header's. The set-request handlers
     * always run last.
     */
    public void setRequest(Object p) {
        String opcao = "";
        int inicio = 0;
        int fim = 0;

        if (rows > 0) {
            inicio = page * rows;
            fim = inicio + rows;
            if (fim > lines.size()) {
                fim = lines.size();
            }

            firstpage.visible = (page > 0);
            lastpage.visible = (fim < lines.size());
            previouspage.visible = (page > 0);
            nextpage.visible = (fim < lines.size());
        } else {
            inicio = 0;
            fim = lines.size();
        }

        event_index = ((HttpServletRequest) p).getParameter(getNameId());
        if (event_index == null) {
            event_index = "-1";
        }

        opcao = ((HttpServletRequest) p).getParameter(getNameId() + "_indice");
        if (opcao != null) {
            // The radio's value is the line's index, which a sort does not change.
            selectedline = null;
            for (Line l : lines) {
                if (l.index == Integer.parseInt(opcao)) {
                    selectedline = l;
                }
            }
        }

        for (int x = 0; x < objetos.size(); x++) {
            objetos.get(x).setRequest(p);
        }

        if (!multiplo) {
            eventos(p);
            eventSetRequest.CallEvent();
            if (event_SetRequest != null) {
                event_SetRequest.onEvent(this);
            }
            return;
        }

        if (!visible) {
            eventos(p);
            eventSetRequest.CallEvent();
            if (event_SetRequest != null) {
                event_SetRequest.onEvent(this);
            }
            return;
        }

        // Any non-empty value means the header box was ticked; a missing or empty parameter clears
        // it.
        opcao = ((HttpServletRequest) p).getParameter(getNameId() + "_header");
        if (opcao == null) {
            header.checked = false;
        } else if (opcao.equals("")) {
            header.checked = false;
        } else {
            header.checked = true;
        }

        checkedValues((HttpServletRequest) p, lines);
        eventos(p);

        eventSetRequest.CallEvent();
        if (event_SetRequest != null) {
            event_SetRequest.onEvent(this);
        }


    }

    /**
     * Updates checks only on visible lines, since hidden lines have no checkbox in the page, and
     * descends into every child grid's lines, reading parameter names built from this grid's name
     * id.
     */
    private void checkedValues (HttpServletRequest p, ArrayList<Line> line) {
        String opcao = "";
        for (Line l: line) {
            if (l.visible) {
                opcao = p.getParameter(getNameId() + "_check" + (l.index));
                if (opcao == null) {
                    l.checked = false;
                } else if (opcao.equals("")) {
                    l.checked = false;
                } else {
                    l.checked = true;
                }
            }
            if (l.filhos != null) {
                checkedValues (p, l.filhos.lines);
            }
        }
    }

    /**
     * Builds the page script: _tag returns the tag of the ticked radio, also handling a lone radio
     * that has no length, and _check copies the header box to checkboxes numbered from the first
     * line of the page until one is missing. Key functions are added only when key events exist,
     * and an invisible grid returns an empty string.
     */
    public String getScript() {
        StringBuilder retorno = new StringBuilder();
        if (!visible) {
            retorno.toString();
        } else {

            retorno.append("function  " + getNameId() + "_tag() \u007B \n" +
                    "if (document." + formulario.getNameId() + "." + getNameId() + "_indice.length " +
                    "== null) \n" +
                    "\u007B \n" +
                    "   if (document." + formulario.getNameId() + "." + getNameId() + "_indice.checked) \u007B\n" +
                    "      return document." + formulario.getNameId() + "['" + getNameId() + "_tag0'].value\n" +
                    "   \u007D\n" +
                    "\u007D\n" +
                    "for (x=0;x\u003Cdocument." + formulario.getNameId() + "." + getNameId() + "_indice.length;x++) \n" +
                    "\u007B \n" +
                    "   if (document." + formulario.getNameId() + "." + getNameId() + "_indice[x].checked) \n" +
                    "   \u007B \n" +
                    "     return document." + formulario.getNameId() + "['" + getNameId() + "_tag'+x].value; \n" +
                    "   \u007D; \n" +
                    " \u007D \n" +
                    " return ''; \n" +
                    "\u007D \n" +
                    " function " + getNameId() + "_check() \u007B \n" +
                    "    x = " + String.valueOf((page * rows)) + " \n" +
                    "\t padrao = document." + formulario.getNameId() + "['" + getNameId() + "_header'].checked \n" +
                    "\t while (true) \u007B \n" +
                    "\t   elemento = document." + formulario.getNameId() + "['" + getNameId() + "_check' + x] \n" +
                    "\t   if (elemento == null) \u007B \n" +
                    "\t      break; \n" +
                    "\t   \u007D \n" +
                    "       elemento.checked = padrao \n" +
                    "\t   x++; \n" +
                    "    \u007D \n" +
                    "\u007D \n");

            // Each enabled key event becomes a test on evento.keyCode that makes its call; the
            // table's onkeypress attribute written in getHtmlPadrao calls this function.
            if (onkeypress.getSize() > 0) {

                retorno.append("function " + getNameId() + "_keypress(e) \r\n");
                retorno.append("{ \r\n");
                retorno.append(" evento = new mxc_evento(e); \r\n");

                for (int i = 0; i
                     < onkeypress.getSize(); i++) {
                    if (onkeypress.getEvent(i).isEnabled()) {
                        retorno.append(" if (evento.keyCode == " + onkeypress.getKey(i) + ") { \r\n");
                        retorno.append("    " + onkeypress.getEvent(i).getCall(formulario.getNameId(), getIndex()) + "; \r\n");
                        retorno.append(" } \r\n");
                    }
                }
                retorno.append("} \r\n");
            }

            if (onkeydown.getSize() > 0) {
                retorno.append("function " + getNameId() + "_keydown(e) \r\n");
                retorno.append("{ \r\n");

                retorno.append(" evento = new mxc_evento(e); \r\n");

                for (int i = 0; i
                     < onkeydown.getSize(); i++) {
                    if (onkeydown.getEvent(i).isEnabled()) {
                        retorno.append(" if (evento.keyCode == " + onkeydown.getKey(i) + ") { \r\n");
                        retorno.append("    " + onkeydown.getEvent(i).getCall(formulario.getNameId(), getIndex()) + "; \r\n");
                        retorno.append(" } \r\n");
                    }
                }
                retorno.append("} \r\n");
            }
        }
        return retorno.toString();
    }

    /**
     * True when any line of this grid is checked, on any page; child grid lines are not looked at.
     */
    public boolean isItemChecked() {
        for (int x = 0; x < lines.size(); x++) {
            if (lines.get(x).checked) {
                return true;
            }
        }
        return false;
    }

    public boolean isFirstPageControl() {
        return firstpage.visible;
    }

    public boolean isLastPageControl() {
        return lastpage.visible;
    }

    public boolean isNextPageControl() {
        return nextpage.visible;
    }

    public boolean isPreviousPageControl() {
        return previouspage.visible;
    }

    /**
     * Recomputes the four link flags with the same window rules as the render, without writing
     * anything.
     */
    public void updatePageControl() {
        if (rows > 0) {
            int inicio = page * rows;
            int fim = inicio + rows;

            if (fim > lines.size()) {
                fim = lines.size();
            }

            firstpage.visible = (page > 0);
            lastpage.visible = (fim < lines.size());
            previouspage.visible = (page > 0);
            nextpage.visible = (fim < lines.size());
        } else {
            firstpage.visible = false;
            lastpage.visible = false;
            previouspage.visible = false;
            nextpage.visible = false;
            int inicio = 0;
            int fim = lines.size();
        }
    }

    /**
     * Sets header.checked true only when every line of the current page is checked; the first
     * unchecked line stops the loop with false, and an empty page leaves it unchanged.
     */
    public void setHeaderChecked() {
        int begin = 0;
        int end = 0;

        if (rows > 0) {
            begin = page * rows;
            end = begin + rows;

            if (end > lines.size()) {
                end = lines.size();
            }

        } else
        {
            begin = 0;
            end = lines.size();
        }

        for (int z = begin; z < end; z++) {
            if (!lines.get(z).checked) {
                header.checked = false;
                break;
            } else {
                header.checked = true;
            }
        }
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * Full body id: name id, -bdy- and tbodyname, so the root's ends with -bdy- and a child's
     * matches the TBODY id written by its parent.
     */
    private String getTBodyNameFull() {
        return getNameId() + "-bdy-" + tbodyname;
    }

    public DataGridTree getTBody(String id) {
        return getTBody(this, id);
    }

    /**
     * Returns 1 when nome is a prefix of id, meaning id lies in that child grid or below it; the
     * length test keeps substring from running past the end of id.
     */
    private int isId(String nome, String id) {
        if (nome.equals("id")) {
            return 0;
        } else if (nome.length() > id.length()) {
            return -1;
        } else if (id.substring(0, nome.length()).equals(nome)) {
            return 1;
        }
        return -1;
    }

    public DataGridTree[] getPais() {
        return getPais(this);
    }

    /**
     * Walks the pai links upward, listing the grid first and the root last; a grandchild yields
     * grandchild, child, root.
     */
    public DataGridTree[] getPais(DataGridTree grid) {
        Vector<DataGridTree> lista = new Vector<DataGridTree>();
        DataGridTree proximo = grid;
        while (true) {
            lista.add(proximo);
            if (proximo.pai == null) {
                return lista.toArray(new DataGridTree[0]);
            }
            proximo = proximo.pai;
        }
    }

    /**
     * Depth-first search for the grid whose full body id equals id: a child whose id is a prefix
     * of the target is descended into, and the first such child ends the search at this level,
     * giving null when the target is not below it.
     */
    public DataGridTree getTBody(DataGridTree grid, String id) {
        if (grid.getTBodyNameFull().equals(id)) {
            return grid;
        }
        for (int l = 0; l < grid.lines.size(); l++) {
            if (grid.lines.get(l).filhos != null) {
                switch (isId(grid.lines.get(l).filhos.getTBodyNameFull(), id)) {
                    case 0:
                        return grid.lines.get(l).filhos;
                    case 1:
                        return getTBody(grid.lines.get(l).filhos, id);
                }
            }
        }
        return null;
    }

    /**
     * Serves a fold button click. The body id, its current style and its data-ajax mark come from
     * the folder's request, and a missing one is logged and ends the call. The owning line is
     * found by number in the child grid's parent, its open state is flipped, and when the rows
     * were not already written the child grid is rendered and handed to folder.ajax.addTBody.
     */
    public void ajaxCall (String[] parameters) {
        Folder folder = formulario.getFolder();
        if (folder == null) {
            System.out.println("DataGridTree " + getNameId() + " Folder nulo");
            return;
        }

        String bdy = folder.request.getParameter("bdy");
        String style = folder.request.getParameter("style");
        String dataAjax = folder.request.getParameter("data-ajax");
        if (bdy == null) {
            System.out.println("DataGridTree " + getNameId() + " bdy nulo");
            return;
        }
        if (style == null) {
            System.out.println("DataGridTree " + getNameId() + " style nulo");
            return;
        }
        if (dataAjax == null) {
            System.out.println("DataGridTree " + getNameId() + " data-ajax nulo");
            return;
        }

        DataGridTree grid = getTBody(bdy);
        if (grid == null) {
            System.out.println("DataGridTree " + getNameId() + "'" + bdy + "' nao encontrado");
        } else {
            String[] bdyArray =  bdy.split("[-]");
            // Removing -bdy- turns the body id into the name id plus body name key that
            // getHtmlLines looks up in linesOpen.
            String indexLinha = bdy.replace("-bdy-", "").replace("-btn-", "");
            // The body is named by the line's number, which a sort does not change.
            Line linhaAtual = null;
            for (Line l : grid.pai.lines) {
                // The last hyphen segment of the body id is the line's number in its parent grid,
                // as getTBodyName appends it.
                if (l.number == Integer.parseInt(bdyArray[bdyArray.length - 1])) {
                    linhaAtual = l;
                }
            }
            // A style of none means the body was hidden, so this click opens it; any other style
            // closes it.
            if (style.equals("none")) {
                linhaAtual.filhosopen = true;
                linesOpen.add (indexLinha);
            } else {
                linhaAtual.filhosopen = false;
                linesOpen.remove(indexLinha);
            }
            // N means the rows were rendered inline already, so only the open state needed
            // updating.
            if(dataAjax.equals("N")){
                return;
            }
            // The handler runs before rendering, so lines it loads into the child grid are part of
            // the reply.
            if (event_AjaxFilho != null) {
                event_AjaxFilho.onEvent(grid);
            }
            StringWriter out = new StringWriter();
            try {
                // Sharing the set lets open descendants of this child render open too.
                grid.linesOpen = linesOpen;
                grid.getHtmlFilho(out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            folder.ajax.addTBody(bdy, out.toString());
        }
    }
    /**
     * Builds the button's onclick: a datagridtreefold call with the button id, the body id and an
     * ajax call carrying the body id, with style and data-ajax written as @@@@. Returns the text
     * null when the form has no folder.
     */
    public String ajaxCallEvent(String botao, String corpo) {
        Folder f = formulario.getFolder();
        if (f == null) return "null";
        String ajaxcall = Ajax.ajaxReplace(f.ajaxCall(itemAjax , "", "", "&bdy=" + corpo + "&style=@@@@&data-ajax=@@@@"));
        return  "datagridtreefold('" + botao + "','" + corpo + "','" + ajaxcall + "')";
    }
    public String getEventIndex() {
        return event_index;
    }

}
