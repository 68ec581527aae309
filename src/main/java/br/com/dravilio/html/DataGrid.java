/*
 * Builds an HTML table component that can page, sort, stripe its rows and offer radio or checkbox
 * selection, and then reads the submitted form back into the same state. Callers define columns
 * through header, add rows with addline and fill the current selectedline. getHtml writes the
 * markup and records any controls embedded in cells. getScript emits the client functions the
 * markup calls. setRequest reads the chosen radio and the checkboxes, passes the request to the
 * recorded controls, and then runs a paging, sorting or check-all event taken from the "evento"
 * parameter. Cells are addressed by a single number, row*1000+column, which is used both in the
 * markup and by the server.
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
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class DataGrid extends Base {

	/**
	 * Column definitions and group captions. The current column count fixes the array size of
	 * every Line created afterwards.
	 */
	public Header header = new Header(this);
	/**
	 * Cursor used by addline, getline and the line-walking helpers. A null value means no line is
	 * selected.
	 */
	public Line selectedline;
	/**
	 * Lines in display order. Sort reorders this list in place, and all paging arithmetic indexes
	 * it by position.
	 */
	public ArrayList<Line> lines = new ArrayList<DataGrid.Line>();
	/**
	 * Fired by getHtml after the pager flags are known and before any row is written.
	 */
	public EventChange eventControls = new EventChange();
	/**
	 * Fired at the end of setRequest, after checkbox state and request events have been applied.
	 */
	public EventChange eventSetRequest = new EventChange();
	public BaseEvent event_Controls = null;
	public BaseEvent event_SetRequest = null;
	private Event oncheck = new Event(this);
	private Event onfocus = new Event(this);
	private Event onblur = new Event(this);
	/**
	 * Each pager button holds only a server event name and a visibility flag that is recomputed
	 * from page and rows. getNavegadores links a button only when both are set.
	 */
	public Button firstpage = new Button(this, "firstpage");
	public Button lastpage = new Button(this, "lastpage");
	public Button nextpage = new Button(this, "nextpage");
	public Button previouspage = new Button(this, "previouspage");

	/**
	 * Optional external controls. getHtml makes each one's enabled state match the visibility flag
	 * of the matching pager button.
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
	/**
	 * When true, the striped ListaLinha1/2 classes and the ListaFundo/Lista wrapper classes are
	 * used. When false, every row gets ListaLinha3.
	 */
	private boolean fundo = true;
	/**
	 * Column that shows the sort arrow; -1 means none. sortorder is 1 or -1 and is multiplied into
	 * each comparator result.
	 */
	public int sortindex = -1;
	public int sortorder = 1;

	public Event onclick = new Event(this);
	public KeyEvent onkeypress = new KeyEvent();
	public KeyEvent onkeydown = new KeyEvent();
	/**
	 * With 0, the height and width go on the table. With 1 or more they go on the scrolling div,
	 * and a percentage width is never put on the div.
	 */
	public byte heighttype = 0;
	public byte widthtype = 0;
	public boolean exibenavegadores = true;
	/**
	 * When false, getHtml hides the next-page link even if more lines exist.
	 */
	private boolean moreLines = true;
	/**
	 * Page size. A value of 0 or less disables paging, shows every line, and makes eventos ignore
	 * all request events.
	 */
	private int rows = 0;
	/**
	 * Zero-based page number.
	 */
	private int page = 0;
	private boolean linetable = false;
	/**
	 * Controls embedded in cells during the last getHtml. setRequest forwards the request only to
	 * these, so rendering must come before request handling.
	 */
	private Vector<Base> objetos = new Vector<Base>();
	public boolean showpagenumber = false;

	/**
	 * Pager button state. The constructor starts it hidden, and getHtml, setRequest or
	 * updatePageControl later decide visibility.
	 */
	private class Button {
		public boolean visible = true;
		public Event onclick;

		public Button(Base cont, String nome) {
			onclick = new Event(cont);
			name = nome;
			visible = false;
		}
	}

	public class Column {
		public String name = "";
		public byte alignment = 0;
		public String width = "";
		public String minwidth = "";
		public String text = "";
		/**
		 * Position in header.columns, set by addcolumn. It is passed as the argument of the header
		 * click call so the server learns which column was clicked.
		 */
		protected int index = -1;
		public String tag = "";
		public boolean translate = false;
		public boolean visible = true;
		/**
		 * Selects the sort comparison: 1 long, 2 date, 3 decimal. 0 or any other value compares as
		 * text.
		 */
		public int tipo = 0;
		/**
		 * A value above 1 widens the header cell, and getHtml skips the columns it covers.
		 */
		public int colspan = 1;

		public Column(String nome) {
			name = nome;
			text = nome;
		}
	}
	
	
	private class ColumnGroupItem {
		public String text = "";
		public int span = 1;
	}	
	
	/**
	 * Captions for an optional row above the column headers. getHtml clamps the spans to the
	 * number of columns.
	 */
	public class ColumnGroup extends ArrayList<ColumnGroupItem> {
		public void addGroup(String texto, int span) {
			ColumnGroupItem item = new ColumnGroupItem();
			item.text = texto;
			item.span = span;
			add(item);
		}
		
	}
	


	public class Header {
		public Column selectedcolumn;
		public ColumnGroup columnsGroup = new ColumnGroup();
		public ArrayList<Column> columns = new ArrayList<DataGrid.Column>();
		public Event onclick;
		public boolean checked = false;

		public Header(Base cont) {
			onclick = new Event(cont);
		}

		/**
		 * Only the column list is replaced. Column groups and selectedcolumn keep their previous
		 * values.
		 */
		protected void clear() {
			columns = new ArrayList<DataGrid.Column>();

		}

		public void addcolumn(String nome, int align) {
			addcolumn(nome, align, 0);
		}

		public void addcolumn(String nome) {
			addcolumn(nome, 0);
		}

		/**
		 * The new column becomes selectedcolumn so the caller can then set its width, visibility
		 * and other fields. Its index always equals its list position.
		 */
		public void addcolumn(String nome, int align, int tipo) {
			selectedcolumn = new Column(nome);
			selectedcolumn.alignment = (byte) align;
			columns.add(selectedcolumn);
			selectedcolumn.index = columns.size() - 1;
			selectedcolumn.tipo = tipo;
		}

		public void selectcolumn(int ind) {
			selectedcolumn = columns.get(ind);
		}

		/**
		 * Matches names case-insensitively and returns the first hit, or -1 when nothing matches.
		 */
		public int getcolumnid(String nome) {
			int x;

			for (x = 0; x < columns.size(); x++) {
				if (columns.get(x).name.toUpperCase().equals(
						nome.toUpperCase())) {
					return x;
				}
			}
			return -1;
		}
	}

	/**
	 * One table row, with parallel per-column arrays for text, control, tooltip, style and
	 * colspan.
	 */
	public class Line {
		public int index = -1;
		/**
		 * Stored with "[|]" replaced by "VSEP1". getTag reverses this, while getHtml writes the
		 * stored form into the hidden input.
		 */
		private String Tag = "";
		public boolean checked = false;
		public Base[] control;
		public String[] values;
		public String[] toolTip;
		public String[] styles;
		public int[] colspan;
		public int sortindex = -1;
		public String styleline = "";
		public byte tipoStyle = 0;
		private DataGrid pai;
		public Event onclick = null;
		public boolean visible = true;
		/**
		 * A value of 1 renders the row with the header class ListaCab.
		 */
		public int type = 0;

		public String getTag() {
			return Tag.replace("VSEP1", "[|]");
		}

		public void setTag(String tag) {
			Tag = tag.replace("[|]", "VSEP1");
		}

		/**
		 * Arrays are sized to the column count at creation, and rendering reads them up to the
		 * header's current count, so define all columns before adding lines. Every cell starts
		 * empty, unstyled, with no control and a colspan of 1.
		 */
		public Line(DataGrid Pai, int qtde, int indice) {

			control = new Base[qtde];
			values = new String[qtde];
			styles = new String[qtde];
			toolTip = new String[qtde];
			colspan = new int[qtde];
			index = indice;
			pai = Pai;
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
		 * Overwrites the cell text with an img tag under ../imagens/. The file name is inserted as
		 * given.
		 */
		public void setImage(int col, String imagem) {
			values[col] = "<img src='../imagens/" + imagem + "'>"; 
		}

		/**
		 * Configura um controle dentro do componente
		 * 
		 * @param i
		 * @param base
		 */
		public void setControl(int i, Base base) {
			// A control without a container takes the enclosing grid's container.
			if (base.container == null) {
				base.container = container;
			}
			control[i] = base;
		}
	}

	public DataGrid(Form form, String nome) {
		formulario = form;
		name = nome;
	}

	/**
	 * Informa se deve fazer o texto digitado como uma tabela.
	 * 
	 * @param valor
	 *            Declara que é uma tabela.
	 */
	public void setLineTable(boolean valor) {
		linetable = valor;
	}

	/**
	 * Informa se o componente vai a tratar como uma tabela.
	 */
	@Override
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
	 * Sets the page size and registers the four server event names that eventos compares against.
	 * The names embed getNameId, so call this after the name and index are final.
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
	 * Habilita o evento para ordenar a tabela clicando no nome da coluna
	 */
	public void enableSort() {
		// Registers the server event name that eventos maps to Sort with the order toggled.
		header.onclick.setServer(getNameId() + "_sortcolumn_click");
	}

	/**
	 * Desabilita a ordenação da tabela clicando no nome da coluna
	 */
	public void desableSort() {
		header.onclick.setServer("");
	}

	/**
	 * Organiza as linhas do componente, de acordo com o índice da coluna que
	 * será utilizado para fazer a ordem
	 * 
	 * @param index
	 *            Indice da coluna do componente
	 * @param order
	 *            Ordem de ordenação, Acendente=1, Decendente=-1
	 */
	public void Sort(int index, int order) {
		// An out-of-range column is ignored and leaves the sort state unchanged.
		if (index < 0 || index >= header.columns.size()) {
			return;
		}
		sortindex = index;
		sortorder = order;
		// Resets to the first page so the new order is shown from its start.
		firstPage();
		Collections.sort(lines, new Comparator<Object>() {

			// Reads numbers in the comma-decimal style: "1.234,56" becomes "1234.56".
			private String getTextNum(String valor) {

				return (valor.replace(".", "").replace(",", ".")).trim();
			}

			public Long toLong(String valor) {
				try {
					return Long.parseLong(getTextNum(valor));
				} catch (Exception e) {
					return 0L;
				}
			}

			public Double toDouble(String valor) {
				try {
					return Double.parseDouble(getTextNum(valor));
				} catch (Exception e) {
					return 0.0;
				}
			}

			public Date toDate(String valor) {
				try {
					// An 8-character value such as "05/03/24" is parsed as dd/MM/yy, and anything
					// else as dd/MM/yyyy. Any failure yields the 1980-01-01 date built by
					// UtilDate.getDateSerial.
					if (valor.trim().length() == 8) {
						return new SimpleDateFormat("dd/MM/yy").parse(valor
								.trim());
					} else {
						return new SimpleDateFormat("dd/MM/yyyy").parse(valor
								.trim());
					}
				} catch (Exception e) {
					return UtilDate.getDateSerial("1980", "01", "01");
				}

			}

			@Override
			public int compare(Object o1, Object o2) {
				Line p1 = (Line) o1;
				Line p2 = (Line) o2;
				// Picks the comparison from the column's tipo and multiplies it by sortorder, so
				// -1 reverses it. Example: "10" against "9" gives 1 as longs but -1 as text,
				// because '1' sorts before '9'.
				if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 0) {
					return p1.values[p1.pai.sortindex]
							.compareTo(p2.values[p1.pai.sortindex])
							* p1.pai.sortorder;
				} else if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 1) {
					return toLong(p1.values[p1.pai.sortindex])
							.compareTo(toLong(p2.values[p1.pai.sortindex]))
							* p1.pai.sortorder;
				} else if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 2) {
					return toDate(p1.values[p1.pai.sortindex])
							.compareTo(toDate(p2.values[p1.pai.sortindex]))
							* p1.pai.sortorder;
				} else if (p1.pai.header.columns.get(p1.pai.sortindex).tipo == 3) {
					return toDouble(p1.values[p1.pai.sortindex])
							.compareTo(toDouble(p2.values[p1.pai.sortindex]))
							* p1.pai.sortorder;
				} else {
					return p1.values[p1.pai.sortindex]
							.compareTo(p2.values[p1.pai.sortindex])
							* p1.pai.sortorder;
				}

			}
		});
	}

	/**
	 * Decodes the row from row*1000+column. For example, 2005 gives row 2.
	 */
	public static int getRow(int index) {
		return index / 1000;
	}

	/**
	 * Decodes the column: 2005 - 2000 = 5. The encoding only round-trips while the column is below
	 * 1000.
	 */
	public static int getCol(int index) {
		int ret;
		ret = index / 1000;
		ret = ret * 1000;
		return index - ret;
	}

	/**
	 * Takes an encoded cell index, uses only its column, and keeps the current order.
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

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String valor) {
		if (valor != null) {
			name = valor;
		}
	}

	@Override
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
	 * Keeps the columns but drops all lines and resets the cursor, page, sort state and check-all
	 * flag.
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
	 * Like clearLines, but also empties the column list. The check-all flag is left as it was.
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
	 * The new line becomes the cursor. Its index is its position at the time it was added.
	 */
	public void addline() {
		selectedline = new Line(this, header.columns.size(), lines.size());
		lines.add(selectedline);
	}

	/**
	 * An out-of-range position clears the cursor, which is how the line-walking helpers report
	 * that they have run past either end.
	 */
	public void getline(int indice) {
		if (indice >= 0 && indice < lines.size()) {
			selectedline = lines.get(indice);
		} else {
			selectedline = null;
		}
	}

	public void getline(String index) {
		int indice = Integer.parseInt(index);
		indice /= 1000;
		if (indice >= 0 && indice < lines.size()) {
			selectedline = lines.get(indice);
		} else {
			selectedline = null;
		}
	}

	public boolean nextline() {
		// By position: Sort reorders the lines and keeps each line's index.
		if (selectedline != null)
			getline(lines.indexOf(selectedline) + 1);
		if (selectedline == null)
			return false;
		else
			return true;
	}

	/**
	 * Moves to the previous position. From the first line, getline(-1) clears the cursor and the
	 * method returns false.
	 */
	public boolean prevline() {
		if (selectedline != null)
			getline(lines.indexOf(selectedline) - 1);
		if (selectedline == null)
			return false;
		else
			return true;
	}

	/**
	 * Returns false when the list is empty.
	 */
	public boolean firstline() {
		getline(0);
		if (selectedline == null)
			return false;
		else
			return true;
	}

	/**
	 * Returns false when the list is empty, because getline(-1) clears the cursor.
	 */
	public boolean lastline() {
		getline(lines.size() - 1);
		if (selectedline == null)
			return false;
		else
			return true;
	}

	@Override
	public void setVisible(boolean valor) {
		visible = valor;
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void firstPage() {
		page = 0;
	}

	/**
	 * Clamps at page 0.
	 */
	public void previousPage() {
		page -= 1;
		if (page < 0) {
			page = 0;
		}
	}

	public void lastPage() {
		page = numPages() - 1;
	}

	/**
	 * Rounds up: 25 lines with 10 rows gives 2 + 1 = 3 pages, while 20 lines gives 2.
	 */
	public int numPages() {
		if (rows <= 0) {
			return 0;
		}
		return (lines.size() / rows) + ((lines.size() % rows) > 0 ? 1 : 0);
	}

	/**
	 * Clamps to the last page that numPages reports.
	 */
	public void nextPage() {
		page += 1;
		if (page > numPages() - 1) {
			page = numPages() - 1;
		}
	}

	public void setNavegadores(boolean valor) {
		exibenavegadores = valor;
	}

	public boolean isNavegadores() {
		return exibenavegadores;
	}

	@Override
	@Deprecated
	public String getHtml() {
		// An IOException is printed and whatever was written so far is returned.
		StringWriter out = new StringWriter();
		try {
			getHtml(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}

	@Override
	public void getHtml(Writer out) throws IOException {
		byte tipolinha = 0;
		int x, y;
		Line linha;
		String navegadores = "";
		int inicio, fim;
		int colspan = 0;

		// Cleared even when the grid is hidden, so a hidden grid passes the request to no embedded
		// controls.
		objetos.clear();
		if (!visible) {
			return;
		}
		// Hidden field named by the grid id and submitted with the form. The header and cell links
		// fill it through setValuex.
		out.write("<INPUT TYPE=\"hidden\" name='" + getNameId() + "' value=''>");
		if (fundo) {
			out.write("<div class=ListaFundo ");
		} else {
			out.write("<div ");
		}
		// Size on the outer div applies only for heighttype or widthtype of 1 or more. A
		// percentage width is kept off the div.
		if ((heighttype >= 1) || (widthtype >= 1)) {
			out.write(" style='");
			if ((heighttype >= 1) && (!height.equals(""))) {
				out.write("height:" + height + ";");
			}
			if ((widthtype >= 1) && (!width.equals("")) && (!width.contains("%"))) {
				out.write("width:" + width + ";");
			}
			out.write("overflow:auto;'");
		}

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
		// When lines exist, the table gets an onload that focuses the radio with id suffix 0.
		if (lines.size() > 0) {
			out.write("onload=document.getElementById(\"" + getNameId() + "_indice"
					+ "0\").focus()");
		}
		if (!width.equals("") || !height.equals("")) {
			out.write(" style='");
			if ((heighttype == 0) && (!height.equals(""))) {
				out.write("height:" + height + ";");
			}
			if ((widthtype == 0) && (!width.equals(""))) {
				out.write("width:" + width + ";");
			}
			out.write("overflow:auto;'");
		}
		out.write(">");
		if (showheader) {
			// Group spans are clamped to the remaining columns, and the last group absorbs
			// whatever is left. Example: 5 columns with spans 2,2 gives 2, then 3. A group left
			// with 0 columns is omitted.
			if (header.columnsGroup.size() > 0) {

				out.write("<TR>");
				if ((header.columns.size() > 0) && (selecao)) {
					out.write("<TD nowrap class=ListaCab align='center'></td>");
				}
				int c = 0;
				for (x = 0; x < header.columnsGroup.size(); x++) {
					colspan = header.columnsGroup.get(x).span;
					if ((c + colspan) > header.columns.size()) {
						colspan = header.columns.size() - c;
					}
					if (x == (header.columnsGroup.size()-1)) {
						colspan = header.columns.size() - c;
					}
					c += colspan;

					if (colspan > 0) {
						out.write("<TD nowrap class=ListaCab colspan=\""
								+ Funcoes.format(colspan, "###00").trim()
								+ "\"");
						out.write(" align='center'><A class=ListaCab");
						out.write(">" + translateComponent(header.columnsGroup.get(x).text)
								+ "</A></TD>");
					}
				}
				// This filler cell spans both header rows, so the column row adds its own filler
				// only when no groups exist.
				out.write("<TD rowspan=\"2\" class=\"ListaCab\" align=\"center\" nowrap=\"nowrap\" width=\"100%\">&nbsp;</TD></TR>");				
			}			

			out.write("<TR>");
			if ((header.columns.size() > 0) && (selecao)) {
				out.write("<TD nowrap class=ListaCab align='center'>");
				if (multiplo) {
					// Recomputes header.checked from the current page's lines so the check-all box
					// matches them.
					setHeaderChecked();
					out.write("<INPUT TYPE='checkbox' name=" + getNameId()
							+ "_header value='1' ");
					if (oncheck.isEnabled()) {
						out.write("onclick=\""
								+ oncheck.getCall(formulario.getNameId(), 0)
								+ "\"");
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
			
			for (x = 0; x < header.columns.size(); x++) {
				out.write("<TD nowrap class=ListaCab style='");
				if (!header.columns.get(x).width.equals("")) {
					out.write("width:" + header.columns.get(x).width + ";");
					out.write("overflow:hidden;");
				}
				if (!header.columns.get(x).minwidth.equals("")) {
					out.write("min-width:" + header.columns.get(x).minwidth
							+ ";");
				}
				if (!header.columns.get(x).visible) {
					out.write("display:none;");
				}
				out.write("' align='center' ");
				if (header.columns.get(x).colspan > 1) {
					out.write(" colspan=\""
							+ Funcoes.format(header.columns.get(x).colspan,
									"###00").trim() + "\" ");
				}
				out.write("><A class=ListaCab ");
				if (header.onclick.isEnabled()) {
					// The link first stores the column index in the hidden field through
					// setValuex, then runs the header click call with the same index.
					out.write(" HREF=\" javascript:vazio(setValuex('"
							+ getNameId() + "','" + header.columns.get(x).index
							+ "')," + header.onclick.getCall(formulario.getNameId(), header.columns.get(x).index)
							+ ")\"");
							
				}
				out.write("> " + translateComponent(header.columns.get(x).name)
						+ "</A>");
				if (x == sortindex) {
					out.write("<img src='"
							+ Funcoes.getParametro(
									EnmVmixConf.GERAL_CONTEXTPATH
											.getParametro()).trim()
							+ "/resources/images/");
					if (sortorder == -1) {
						out.write("sortdw.png");
					} else {
						out.write("sortup.png");
					}
					out.write("' align='top'>");
				}
				out.write("</TD>");
				// Skips the columns covered by a wide header cell.
				if (header.columns.get(x).colspan > 1) {
					x += header.columns.get(x).colspan - 1;
				}
			}
			if (header.columnsGroup.size() <= 0) {
				out.write("<TD class=\"ListaCab\" align=\"center\" nowrap=\"nowrap\" width=\"100%\">&nbsp;</TD>");
			}
			out.write("</TR>");
		}

		// Example: page 2, 10 rows, 25 lines gives rows 20 to 24. First and previous show when
		// page > 0; last and next show while lines remain after fim.
		if (rows > 0) {
			inicio = page * rows;
			fim = inicio + rows;
			if (fim > lines.size()) {
				fim = lines.size();
			}
			firstpage.visible = page > 0;
			lastpage.visible = fim < lines.size();
			previouspage.visible = page > 0;
			nextpage.visible = fim < lines.size();
			// oncheck gets a server event name only while paging is on, which decides whether the
			// check-all box calls it or the client _check function.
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

		// Handlers run here with the pager state already known, so they can still change lines or
		// controls before the rows are written.
		eventControls.CallEvent();
		if (event_Controls != null) {
			event_Controls.onEvent(this);
		}

		// 0 nenhuma:linha1; 1 linha1; 2 linha2; 3 branco.
		for (y = inicio; y < fim; y++) {
			if (lines.get(y).visible) {
				out.write("<TR id=\"" + getNameId() + "_line" + y + "\">");
				linha = lines.get(y);
				// tipolinha is declared outside the loop, so alternation between 1 and 2 carries
				// across visible rows. A nonzero tipoStyle forces the class and restarts the
				// alternation from it: after a forced 1, the next unforced row gets 2.
				if (linha.tipoStyle != 0) {
					tipolinha = linha.tipoStyle;
				} else {
					if (tipolinha == 1) {
						tipolinha = 2;
					} else {
						tipolinha = 1;
					}
				}
				if (!fundo) {
					tipolinha = 3;
				}
				String classe = "ListaLinha" + String.valueOf(tipolinha);
				if (lines.get(y).type == 1) {
					classe = "ListaCab";
				}
				// The hidden tag input and the selection inputs use the absolute line position y,
				// not the position within the page.
				if (selecao) {
					out.write("<td nowrap class=" + classe);
					out.write("><INPUT TYPE=\"hidden\" name=" + getNameId()
							+ "_tag" + String.valueOf(y) + " value='"
							+ encodeAttribute(linha.Tag) + "'>");
					if (multiplo) {
						out.write("<INPUT TYPE=\"checkbox\" name="
								+ getNameId() + "_check" + String.valueOf(y)
								+ " value='" + String.valueOf(y) + "'");
						if (linha.checked) {
							out.write(" CHECKED ");
						}

					} else {
						// All radios share the name _indice. Their value y is what setRequest uses
						// to select a line, and the id suffix y is what the onload focus targets.
						out.write("<INPUT TYPE=\"radio\" name=" + getNameId()
								+ "_indice  id=" + getNameId() + "_indice"
								+ (y) + " value='" + String.valueOf(y) + "'");
						if (onblur.isEnabled()) {
							out.write(" onBlur=\""
									+ onblur.getCall(formulario.getNameId(),
											getIndex()) + "\"");
						} else {
							out.write(" onBlur=\"" + getNameId() + "_line" + y
									+ ".style.fontWeight = 'normal'\"");
						}
						if (onfocus.isEnabled()) {
							out.write(" onFocus=\""
									+ onfocus.getCall(formulario.getNameId(),
											getIndex()) + "\"");
						} else {
							out.write(" onFocus=\"" + getNameId() + "_line" + y
									+ ".style.fontWeight = 'bold'\"");
						}

						// The line's own onclick takes priority over the grid's. The double-click
						// passes y*1000, which encodes column 0 of that row.
						if (linha.onclick.isEnabled()) {
							out.write(" ondblclick=\"vazio(setValuex('"
									+ getNameId() + "','" + (y * 1000 + 0)
									+ "')," + linha.onclick.getCall(formulario.getNameId(), y * 1000 + 0)
									+ ")\" ");
						} else {
							if (onclick.isEnabled()) {
								out.write(" ondblclick=\"vazio(setValuex('"
										+ getNameId() + "','" + (y * 1000 + 0)
										+ "')," + onclick.getCall(formulario.getNameId(), y * 1000 + 0)
										+ ")\" ");
							}
						}
						if ((selectedline != null)
								&& (selectedline.index == y)) {
							out.write(" CHECKED ");
						}
					}

					out.write("></td>");
				}
				// todas as colunas da linha.
				for (x = 0; x < header.columns.size(); x++) {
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
					}
					// The tooltip is escaped because it sits inside a quoted attribute.
					if (!linha.toolTip[x].equals("")) {
						out.write(" title=\"" + encodeAttribute(linha.toolTip[x]) + "\" ");
					}
					out.write(" style='");

					// A per-cell style replaces the line style rather than being added to it.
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
						out.write(" colspan=\""
								+ Funcoes
										.format(linha.colspan[x], "###00")
										.trim() + "\" ");
					}
					out.write(">");
					if (linha.control[x] == null) {
						// Chamada javascript dentro do DataGrid
						if (linha.onclick.isEnabled()) {
							out.write("<A class="
									+ classe
									+ " HREF=\" javascript:vazio(setValuex('"
									+ getNameId() + "','" + (y * 1000 + x)
									+ "')," + linha.onclick.getCall(formulario.getNameId(), y * 1000 + x)
									+ ")\" ");
						} else {
							if (onclick.isEnabled()) {
								out.write("<A class="
										+ classe
										+ " HREF=\" javascript:vazio(setValuex('"
										+ getNameId() + "','" + (y * 1000 + x)
										+ "')," + onclick.getCall(formulario.getNameId(), y * 1000 + x)
										+ ")\" ");
							}
						}

						// The style is repeated on the anchor so the link text matches the cell
						// styling.
						if ((onclick.isEnabled())
								|| (linha.onclick.isEnabled())) {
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
						// Cell text is written unescaped unless the column translates it, which is
						// what lets setImage insert markup.
						if (header.columns.get(x).translate) {
							out.write(translateComponent(linha.values[x]));
						} else {
							out.write(linha.values[x]);
						}
						if ((onclick.isEnabled())
								|| (linha.onclick.isEnabled())) {
							out.write("</A>");
						}
					} else {
						// The control is recorded for setRequest and re-indexed with its encoded
						// cell so its field names differ from cell to cell. A Pesquisa gets
						// getScript called before its HTML is written.
						objetos.add(linha.control[x]);
						linha.control[x].setIndexAll(y * 1000 + x);
						if (linha.control[x] instanceof Pesquisa) {
							linha.control[x].getScript();
						}
						linha.control[x].getHtml(out);
					}
					out.write("</TD>");
					if (linha.colspan[x] > 1) {
						x += linha.colspan[x] - 1;
					}
				}
				// A trailing 100%-wide filler cell pushes the data columns to the left.
				out.write("<TD nowrap width='100%' class=" + classe + "></TD></TR>");
			}
		}
		
		navegadores = getNavegadores();
		// The footer spans the data columns plus the filler cell, and one more when the selection
		// column exists.
		colspan = header.columns.size()+1;
		if (selecao) {
			colspan++;
		}
		String paginacao = "&nbsp;";

		// Example: page 1 of 3 reads "Página 2 de 3".
		if (showpagenumber && (rows > 0)) {
			paginacao = "&nbsp;&nbsp;Página "
					+ String.valueOf(getPage() + 1) + " de "
					+ String.valueOf(numPages()) + "&nbsp;&nbsp;";
		}

		if (!navegadores.trim().equals("")) {
			out.write("<tr>" + "<td class=ListaNavegar colspan=" + colspan
					+ " align=center>");
			out.write(navegadores + paginacao);
			out.write("</td>" + "</tr>");
		} else {
			out.write("<tr>" + "<td colspan=" + colspan + " align=center>"
					+ paginacao + "</td>" + "</tr>");
		}
		out.write("</table></div>\r\n");
	}

	/**
	 * Escapes the five characters that could break out of an attribute. It is applied to the tag
	 * and tooltip attributes.
	 */
	private static String encodeAttribute(String valor) {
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
	 * Returns an empty string when navigators are off. Otherwise it links first, previous, next
	 * and last in that order, with translated captions that fall back to Portuguese defaults.
	 */
	private String getNavegadores() {
		String retorno = "";

		if (!isNavegadores()) {
			return retorno;
		}
		if (firstpage.visible && firstpage.onclick.isEnabled()) {
			retorno = retorno
					+ "<A class=ListaNavegar HREF=\" javascript:"
					+ firstpage.onclick.getCall(formulario.getNameId(),
							0) + "\">";
			retorno = retorno
					+ translateComponent("btgPrimeira", "Primeira") + "</A>&nbsp;";
		}
		if (previouspage.visible && previouspage.onclick.isEnabled()) {
			retorno = retorno
					+ "<A class=ListaNavegar HREF=\" javascript:"
					+ previouspage.onclick.getCall(
							formulario.getNameId(), 0) + "\">";
			retorno = retorno
					+ translateComponent("btgAnterior", "Anterior") + "</A>&nbsp;";
		}
		if (nextpage.visible && nextpage.onclick.isEnabled()) {
			retorno = retorno
					+ "<A class=ListaNavegar HREF=\" javascript:"
					+ nextpage.onclick.getCall(formulario.getNameId(),
							0) + "\">";
			retorno = retorno
					+ translateComponent("btgProxima", "Próxima") + "</A>&nbsp;";
		}
		if (lastpage.visible && lastpage.onclick.isEnabled()) {
			retorno = retorno
					+ "<A class=ListaNavegar HREF=\" javascript:"
					+ lastpage.onclick.getCall(formulario.getNameId(),
							0) + "\">";
			retorno = retorno
					+ translateComponent("btgUltima", "Última") + "</A>&nbsp;";
		}
		return retorno;
	}

	@Override
	public String getTypeName() {
		return "DataGrid";
	}

	/**
	 * Example: name "grd" with index 2 gives "grd2". Every field name, function name and server
	 * event name here derives from this value.
	 */
	@Override
	public String getNameId() {
		if (getIndex() >= 0) {
			return name + String.valueOf(getIndex());
		} else {
			return name;
		}
	}

	/**
	 * Field-name prefix of the focusable selection inputs: checkboxes when selection is multiple,
	 * radios otherwise.
	 */
	public String getNameIdFoco() {
		if (multiplo) {
			return getNameId() + "_check";
		} else {
			return getNameId() + "_indice";
		}
	}

	/**
	 * Informa o conteudo da celula do DataGrid
	 * 
	 * @param index
	 *            O Indice da celula em formato unico.
	 * @return O Conteudo da celula.
	 */
	public String getCell(int index) {
		int Col = getCol(index);
		int Row = getRow(index);
		return getCell(Col, Row);
	}

	/**
	 * Informa o conteudo da celula do DataGrid
	 * 
	 * @param Col
	 *            Coluna da celula.
	 * @param Row
	 *            Linha da celula.
	 * @return O Conteudo da celula.
	 */
	public String getCell(int Col, int Row) {
		// Out-of-range coordinates return an empty string instead of throwing.
		if ((Col < 0) || (Col >= header.columns.size())) {
			return "";
		}
		if ((Row < 0) || (Row >= lines.size())) {
			return "";
		}
		return lines.get(Row).values[Col];
	}

	/**
	 * Copies the check-all state to every line on the current page, whether or not the line is
	 * visible.
	 */
	public void checkLines() {

		int inicio, fim;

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
	 * The "evento" parameter has the form name or name:index. "grd_sortcolumn_click:3" sorts
	 * column 3 with the order flipped. Without a colon the index stays "0". Only the first
	 * matching event runs.
	 */
	private void eventos(Object request) {

		if (rows <= 0) {
			return;
		}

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
		// This runs after setRequest has read the individual boxes, so the header state overrides
		// them.
		if ((getNameId() + "_oncheck_click").equals(evento)) {
			checkLines();
			return;
		}

		if ((getNameId() + "_sortcolumn_click").equals(evento)) {
			Sort(Integer.parseInt(indice), sortorder * -1);
			return;
		}

		// These compare against the names registered by setPageRows. Before that call they only
		// match an event equal to whatever getServer returns.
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

	@Override
	public void setRequest(Object request) {

		int inicio, fim;

		// The pager flags are refreshed from the current page before any event changes it. getHtml
		// recomputes them again when rendering.
		if (rows > 0) {
			inicio = page * rows;
			fim = inicio + rows;
			if (fim > lines.size()) {
				fim = lines.size();
			}
			firstpage.visible = page > 0;
			lastpage.visible = fim < lines.size();
			previouspage.visible = page > 0;
			nextpage.visible = fim < lines.size();
		} else {
			inicio = 0;
			fim = lines.size();
		}

		// The radio value is an absolute line position. A non-numeric value throws
		// NumberFormatException.
		String opcao = ((HttpServletRequest) request).getParameter(getNameId()
				+ "_indice");
		if (opcao != null) {
			getline(Integer.parseInt(opcao));
		}

		// The request reaches only the controls recorded by the last getHtml.
		for (int x = 0; x < objetos.size(); x++) {
			objetos.get(x).setRequest(request);
		}

		// In single selection, and later when hidden, there is no checkbox state to read, so only
		// events and the handlers run.
		if (!multiplo) {
			eventos(request);
			eventSetRequest.CallEvent();
			if (event_SetRequest != null) {
				event_SetRequest.onEvent(this);
			}
			return;
		}

		if (!visible) {
			eventos(request);
			eventSetRequest.CallEvent();
			if (event_SetRequest != null) {
				event_SetRequest.onEvent(this);
			}
			return;
		}

		// Browsers omit unchecked boxes, so a missing or empty parameter means unchecked.
		opcao = ((HttpServletRequest) request).getParameter(getNameId()
				+ "_header");
		if (opcao == null) {
			header.checked = false;
		} else if (opcao.equals("")) {
			header.checked = false;
		} else {
			header.checked = true;
		}

		// Only visible lines on the current page are updated. Lines on other pages keep their
		// checked value.
		for (int y = inicio; y < fim; y++) {
			if (lines.get(y).visible) {
				opcao = ((HttpServletRequest) request).getParameter(getNameId()
						+ "_check" + String.valueOf(y));
				if (opcao == null) {
					lines.get(y).checked = false;
				} else if (opcao.equals("")) {
					lines.get(y).checked = false;
				} else {
					lines.get(y).checked = true;
				}
			}
		}
		// Events run after the check state is read, so a check-all event replaces the individual
		// boxes.
		eventos(request);
		eventSetRequest.CallEvent();
		if (event_SetRequest != null) {
			event_SetRequest.onEvent(this);
		}

	}

	/*
	 * Retorna o script da tabela.
	 * 
	 * @return Retorna o comando em formato de script
	 */
	@Override
	public String getScript() {
		StringBuilder retorno = new StringBuilder();

		// When the grid is hidden, nothing is appended and the result is empty.
		if (!visible) {
			retorno.toString();
		} else {

			// _tag() returns the tag of the checked radio, or '' when none is checked. When the
			// form holds a single radio, the browser gives the element rather than a list (length
			// is null), and _tag0 is read. _check() starts at page*rows, because checkbox names
			// use absolute positions, and copies the header box state to each _checkN until a name
			// is missing.
			retorno.append("function  "
					+ getNameId()
					+ "_tag() { \n"
					+ "if (document."
					+ formulario.getNameId()
					+ "."
					+ (getNameId() + "_indice")
					+ ".length == null) \n{ \n   if (document."
					+ formulario.getNameId()
					+ "."
					+ (getNameId() + "_indice")
					+ ".checked) {\n      return document."
					+ formulario.getNameId()
					+ "['"
					+ getNameId()
					+ "_tag0"
					+ "'].value\n   }\n}\nfor (x=0;x<document."
					+ formulario.getNameId()
					+ "."
					+ getNameId()
					+ "_indice.length;x++) \n{ \n   if (document."
					+ formulario.getNameId()
					+ "."
					+ getNameId()
					+ "_indice[x].checked) \n   { \n     return document."
					+ formulario.getNameId() + "['" + getNameId()
					+ "_tag'+x].value; \n   }; \n } \n " +
					"return ''; \n} \n"

					+ "function "
					+ getNameId()
					+ "_check() "
					+ "{ \n"
					+ "    x = "
					+ String.valueOf(page * rows)
					+ " \n"
					+ "\t padrao = document."
					+ formulario.getNameId()
					+ "['"
					+ getNameId()
					+ "_header'].checked"
					+ " \n"
					+ "\t while (true) { \n"
					+ "\t   elemento = document."
					+ formulario.getNameId()
					+ "['"
					+ getNameId()
					+ "_check' + x] \n"
					+ "\t   if (elemento == null) { \n"
					+ "\t      break; \n" + "\t   } \n"
					+ "       elemento.checked = padrao \n"
					+ "\t   x++; \n" + "    } \n} \n");
			
			// Emits one key handler with one branch per enabled event, matched on its configured
			// key code. Disabled entries produce no branch.
			if (onkeypress.getSize() > 0) {
				retorno.append("function " + getNameId() + "_keypress(e) \r\n");
				retorno.append("{ \r\n");
				retorno.append(" evento = new mxc_evento(e); \r\n");
				for (int i = 0; i < onkeypress.getSize(); i++) {
					if (onkeypress.getEvent(i).isEnabled()) {
						retorno.append(" if (evento.keyCode == " + onkeypress.getKey(i)
								+ ") { \r\n");
						retorno.append(""
								+ "    "
								+ onkeypress.getEvent(i).getCall(formulario.getNameId(),
										getIndex()) + "; \r\n");
						retorno.append(" } \r\n");
					}
				}
				retorno.append("} \r\n");
			}

			if (onkeydown.getSize() > 0) {
				retorno.append("function " + getNameId() + "_keydown(e) \r\n");
				retorno.append("{ \r\n");
				retorno.append(" evento = new mxc_evento(e); \r\n");
				for (int i = 0; i < onkeydown.getSize(); i++) {
					if (onkeydown.getEvent(i).isEnabled()) {
						retorno.append(" if (evento.keyCode == " + onkeydown.getKey(i)
								+ ") { \r\n");
						retorno.append(""
								+ "    "
								+ onkeydown.getEvent(i).getCall(formulario.getNameId(),
										getIndex()) + "; \r\n");
						retorno.append(" } \r\n");
					}
				}
				retorno.append("} \r\n");
			}
			
		}
		return retorno.toString();
	}

	/**
	 * Scans all lines, not only the current page.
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
	 * Recomputes the pager visibility flags the same way getHtml does, without writing any markup.
	 */
	public void updatePageControl() {
		int inicio, fim;
		if (rows > 0) {
			inicio = page * rows;
			fim = inicio + rows;
			if (fim > lines.size()) {
				fim = lines.size();
			}
			firstpage.visible = page > 0;
			lastpage.visible = fim < lines.size();
			previouspage.visible = page > 0;
			nextpage.visible = fim < lines.size();
		} else {
			firstpage.visible = false;
			lastpage.visible = false;
			previouspage.visible = false;
			nextpage.visible = false;
			inicio = 0;
			fim = lines.size();
		}

	}

	/**
	 * Sets header.checked to true only if every line on the current page is checked, stopping at
	 * the first unchecked one. An empty page leaves the flag unchanged.
	 */
	public void setHeaderChecked() {
		int begin;
		int end;
		int z;
		if (rows > 0) {
			begin = (page * rows);
			end = begin + rows;
			if (end > lines.size()) {
				end = lines.size();
			}
		} else {
			begin = 0;
			end = lines.size();
		}
		for (z = begin; z < end; z++) {
			if (!lines.get(z).checked) {
				header.checked = false;
				return;
			} else {
				header.checked = true;
			}
		}
	}

	/**
	 * Informa a página atual, a primeira começa em 0.
	 * 
	 * @return
	 */
	public int getPage() {
		return page;
	};

	/**
	 * Ir para uma página especifica, a primeira começa em 0.
	 * 
	 * @param page
	 */
	public void setPage(int page) {
		// Stores the value as given. Unlike nextPage and previousPage, it does not clamp.
		this.page = page;
	}

}
