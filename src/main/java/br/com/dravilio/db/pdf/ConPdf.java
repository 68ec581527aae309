/*
 * Turns the connection API into a schema report writer: instead of running SQL, executeSQL keeps
 * the table and view definitions it is given, and close renders them into a PDF file named after
 * the connection description. A caller opens the connection, feeds the definitions through
 * executeSQL, then calls close, which runs imprimirPdf. imprimirPdf sets up the page header and
 * footer, prints a summary of all tables, then gives each table or view its own page. The field
 * curry tracks the height used on the current page: addTable and printFiltros add to it and
 * newPage sets it back to zero. Query methods return null or empty strings, and every permission
 * check returns true.
 */
package br.com.dravilio.db.pdf;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.ConnectionModel;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class ConPdf extends ConnectionModel
{

	/**
	 * Holds the definitions in arrival order: TABLE entries as given, views as "VIEW\rname\rsql on
	 * one line"; openConexao and close replace it with an empty list.
	 */
	private Vector<String> lista = new Vector<String>();
	/**
	 * Created only in imprimirPdf, so newPage, getHeight, addTable and printFiltros need that call
	 * to have run first.
	 */
	Document document;
	/**
	 * Sum, in points, of the heights of the tables added since the last newPage.
	 */
	float curry = 0;
	
	/**
	 * Nothing is written to a database, so transaction calls have no effect.
	 */
	public void beginTrans() {}
	public void commitTrans() {}
	public void roolbackTrans() {}
	
	public ConPdf getConexao()
	{
		return this;
	}

	public Connection getDatabase()
	{
		// If setConexao already marked the connection as open, openConexao returns at once and the
		// Database it copied is returned; otherwise Database is set to null.
		try {
			openConexao();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return Database;
	}

	public String getTopSelect( String valor )
	{
		return "";
	}

	public String getTopWhere( String valor )
	{
		return " ";
	}
	
	public static void main( String param[] )
	{
		// Shows the CRLF-to-space replacement that executeSQL applies to view text; this prints "1
		// 2 3".
		String s = "1\r\n2\r\n3";
		System.out.println( s.replaceAll("\r\n", " ") );
	}

	public void openConexao() throws SQLException, ClassNotFoundException
	{
		// A repeated call while connected returns here and keeps the definitions already
		// collected.
		if( conectado )
			return;
		
		Database = null;
		conectado = true;
		lista = new Vector<String>();
	}

	public IRecordSet getRecordSet( String sql, int linhaInicial, int linhaFinal, int maxRows )
	{
		return null;
	}
	
	public IRecordSet getRecordSet( String sql )
	{
		return getRecordSet( sql, -1, -1, -1 );
	}

	// Collects table and view definitions to be printed when the connection is closed
	public int executeSQL( String strsql )
	{
		// A null statement throws NullPointerException here; statements that start with neither
		// prefix are ignored, but still return 1.
		if( strsql.startsWith("TABLE") ) {
			lista.add( strsql );
		}
		
		if( strsql.startsWith("CREATE VIEW") ) {
			// Example: "CREATE VIEW vw_a AS\r\nSELECT x" gives the first line "CREATE VIEW vw_a
			// AS", so colunas[2] is "vw_a". The stored entry is "VIEW\rvw_a\rCREATE VIEW vw_a AS
			// SELECT x". A first line with fewer than three space-separated words throws
			// ArrayIndexOutOfBoundsException.
			String linhas[] = strsql.split( "\r\n" );
			String colunas[] = linhas[0].split( " " );
			lista.add( "VIEW" + "\r" + colunas[2] + "\r" + strsql.replaceAll("\r\n", " ") );
		}
		
		return 1;
	}

	public void close() throws SQLException
	{
		// The report is written before the state is cleared, so every definition collected since
		// opening appears in it.
		imprimirPdf();
		Database = null;
		conectado = false;
		lista = new Vector<String>();
	}

	public void newPage()
	{
		try {
			document.newPage();
			curry = 0;
		} catch ( DocumentException e ) {
			e.printStackTrace();
		}
	}
	
	public float getCurry()
	{
		return curry;
	}

	public float getHeight()
	{
		int sizeHeader = 100;
		// Leaves 100 points for the running header; on a Letter page (792 points high) this
		// returns 692.
		return document.getPageSize().height() - sizeHeader;
	}

	public void addTable( PdfPTable tabela, int alinhamento )
	{
		// The table is wrapped in a borderless one-column table at full width, so the alignment
		// chosen below positions it within the page width.
		PdfPTable reltable = new PdfPTable(1);
		reltable.getDefaultCell().setBorderWidth(0);
		reltable.getDefaultCell().setPadding(0);
		reltable.setWidthPercentage(100);
		int relwidths[] = {100};
		try {
			reltable.setWidths( relwidths );
		} catch( DocumentException e ) {
			e.printStackTrace();
		}
		// 0 is left, 1 is center, 2 is right; any other value centers.
		switch( alinhamento ) {
		case 0:
			reltable.setHorizontalAlignment(Element.ALIGN_LEFT);
			tabela.setHorizontalAlignment(Element.ALIGN_LEFT);
			break;
		case 1:
			reltable.setHorizontalAlignment(Element.ALIGN_CENTER);
			tabela.setHorizontalAlignment(Element.ALIGN_CENTER);
			break;
		case 2:
			reltable.setHorizontalAlignment(Element.ALIGN_RIGHT);
			tabela.setHorizontalAlignment(Element.ALIGN_RIGHT);
			break;
		default:
			reltable.setHorizontalAlignment(Element.ALIGN_CENTER);
			tabela.setHorizontalAlignment(Element.ALIGN_CENTER);
		}
		reltable.addCell(tabela);
		try {
			document.add(reltable);
			// The wrapper's total height is added, which keeps getCurry in step with the page.
			curry += reltable.getTotalHeight();
		} catch ( DocumentException e1 ) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Both format constants hold the same day-first pattern, so both getters return the same text.
	 */
	static final private String formatoDataAnoMesDia = "dd/MM/yyyy HH:mm:ss";
	static final private String formatoDataDiaMesAno = "dd/MM/yyyy HH:mm:ss";
	
	public String getFormatoDataAnoMesDia()
	{
		return formatoDataAnoMesDia;
	}

	public String getFormatoDataDiaMesAno()
	{
		return formatoDataDiaMesAno;
	}

	protected void printFiltros( String filtros[] )
	{
	    // An empty array adds nothing and leaves curry unchanged.
	    if( filtros.length>0 ) {
			try {
				PdfPTable pdffiltros = new PdfPTable(1);
				pdffiltros.getDefaultCell().setPadding(0);
				pdffiltros.getDefaultCell().setBackgroundColor(new Color(255,255,255) );
				pdffiltros.getDefaultCell().setBorder(Rectangle.NO_BORDER );
				pdffiltros.getDefaultCell().setPadding(0);
				int relwidths[] = { 100 };
				pdffiltros.setWidths( relwidths );
				pdffiltros.setWidthPercentage(100);
				com.lowagie.text.Font font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 9, com.lowagie.text.Font.NORMAL, new Color(0,0,0));
			    for( int c = 0; c < filtros.length; c++ ) {
			    	// Each filter gets its own row in 9-point Helvetica, with a leading space.
			    	pdffiltros.addCell( new Phrase( " " + filtros[c], font ) );
			    }
				pdffiltros.getDefaultCell().setBackgroundColor(new Color(255,255,255) );
				// After the filter rows comes a 10-point row with a 2-point bottom border that
				// draws a rule, then a 5-point blank row as a gap.
				pdffiltros.getDefaultCell().setBorderWidthBottom(2);
				pdffiltros.getDefaultCell().setFixedHeight(10);
				pdffiltros.addCell( " " );
				pdffiltros.getDefaultCell().setBorderWidthBottom(0);
				pdffiltros.getDefaultCell().setFixedHeight(5);
				pdffiltros.addCell( " " );
				document.add( pdffiltros );
				curry += pdffiltros.getTotalHeight();
			} catch( DocumentException e ) {
				e.printStackTrace();
			}
	    }
	}

	private void imprimirview( Document document, String linhas )
	{
		PdfTable p = new PdfTable( this, 1 );
		p.setAlinhamento( Element.ALIGN_CENTER );
		p.setHeader( 0, "Definição da View", 580, 0 );
		p.printHeader();
		// Entry layout is "VIEW", the name, then the SQL text. Appending " | |" makes sure that
		// aux[0] exists even when the name has no pipe.
		String linha[] = linhas.split( "\r" );
		String aux[] = (linha[1]+" | |").split( "[|]" );
		String filtros[] = {
			"View.......: "+aux[0]
		};
		printFiltros( filtros );
		// The whole view SQL goes into the single column as one value.
		p.setValor( 0, linha[2] );
		p.printLine();
		p.printTable();
	}

	private void imprimirtabela( Document document, String linhas )
	{
		PdfTable p = new PdfTable( this, 4 );
		p.setAlinhamento( Element.ALIGN_CENTER );
		p.setHeader( 0, "Campo", 150, 0 );
		p.setHeader( 1, "Tipo", 80, 1 );
		p.setHeader( 2, "Nulo", 50, 1 );
		p.setHeader( 3, "Descrição", 300, 0 );
		p.printHeader();
		// linha[0] is the marker, linha[1] is "name|description" and each later line is
		// "field|type|null|description". An entry without a "\r" throws when linha[1] is read.
		String linha[] = linhas.split( "\r" );
		String aux[] = (linha[1]+" | |").split( "[|]" );
		// A '#' in the table description splits it into extra filter lines. Example: "A#B" gives
		// "Tabela......: name ", "Descrição.: A", "B".
		String filtros[] = (
			"Tabela......: "+aux[0]+"#"+
			"Descrição.: "+aux[1]
			).split("#");
		for( int x = 2; x < filtros.length; x++ ) {
			// Lines after the first two are indented by 19 spaces to sit under the labelled lines.
			filtros[x] = "                   " + filtros[x];
		}
		printFiltros( filtros );
		for( int l = 2; l < linha.length; l++ ) {
			// After padding, "f|t|n" splits into "f", "t", "n " and " ", so field rows need at
			// least two pipes; with only one, campos[3] throws.
			String campos[] = (linha[l]+" | |").split( "[|]" );
			p.setValor( 0, campos[0] );
			p.setValor( 1, campos[1] );
			p.setValor( 2, campos[2] );
			// In field descriptions '#' becomes a line break inside the cell.
			p.setValor( 3, campos[3].replace("#","\r") );
			p.printLine();
		}
		p.printTable();
	}

	public void imprimirtabelas( Document document )
	{
		PdfTable p = new PdfTable( this, 2 );
		p.setAlinhamento( Element.ALIGN_CENTER );
		p.setHeader( 0, "Nome da Tabela", 180, 0 );
		p.setHeader( 1, "Descrição da Tabela", 405, 0 );
		p.printHeader();
		int qtde = 0;
		
		for( int x = 0; x < lista.size(); x++ ) {
			// Entries are read by prefix: TABLE entries are at least five characters long and view
			// entries start with "VIEW\r", so substring(0,5) cannot fail here.
			if( lista.get(x).substring(0,5).equals("TABLE") ) {
				String linha[] = lista.get(x).split( "\r" );
				String aux[] = (linha[1]+" | |").split("[|]");
				p.setValor( 0, aux[0] );
				p.setValor( 1, aux[1].replace("#","\r") );
				p.printLine();
				qtde++;
			}
		}
		// The count covers TABLE entries only; views are not included.
		String filtros[] = ("Lista de Tabelas do Banco de Dados ("+String.valueOf(qtde)+" tabelas)").split("#");
		printFiltros( filtros );
		p.printTable();
	}
	
	public void imprimirPdf()
	{
		OutputStream saida = null;
		try {
			// Example: "Base Teste: 1.0" becomes "Base_Teste__10" before the Funcoes.getSpace(100)
			// result is appended. The string is then cut to 100 characters and trimmed. A null
			// description throws NullPointerException.
			String nomearquivo = descricao.replace(" ", "_").replace(".", "").replace(":", "_") + Funcoes.getSpace(100); 
			saida = new FileOutputStream(nomearquivo.substring(0, 100).trim() + ".pdf");
		} catch( FileNotFoundException e1 ) {
			// Sem arquivo nao ha relatorio a escrever.
			e1.printStackTrace();
			return;
		}
		// Letter page with 10-point margins on every side.
		document = new Document(PageSize.LETTER, 10, 10, 10, 10);
		try {
			// The writer must be attached before document.open, or nothing reaches the file.
			PdfWriter.getInstance( document, saida );
		} catch ( DocumentException e ) {
			e.printStackTrace();
		}
		
		Phrase cabecalho = new Phrase();
		// Header table in an 80:20 split: company and date on the first row, connection
		// description and time on the second.
		PdfPTable datatable = new PdfPTable( 2 );
		datatable.getDefaultCell().setPadding(3);
		int headerwidths[] = { 80, 20 };
		try {
			datatable.setWidths( headerwidths );
		} catch( DocumentException e ) {
			e.printStackTrace();
		}
		datatable.setWidthPercentage(100);
		datatable.getDefaultCell().setBorderWidth(0);
		datatable.getDefaultCell().setBorderWidthTop(2);
		datatable.getDefaultCell().setGrayFill(1);
		datatable.getDefaultCell().setBackgroundColor(new Color(255,255,255) );
		datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		com.lowagie.text.Font font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 13, com.lowagie.text.Font.BOLD, new Color(0,0,0));
		datatable.addCell( new Phrase( "Empresa Exemplo", font ) );
		font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 10, com.lowagie.text.Font.NORMAL, new Color(0,0,0));
		datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
		datatable.getDefaultCell().setVerticalAlignment(Element.ALIGN_BOTTOM);
		datatable.addCell( new Phrase( "Data: "+ UtilDate.format( UtilDate.now(), "dd/MM/yy" ), font ) );
		datatable.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
		datatable.getDefaultCell().setVerticalAlignment(Element.ALIGN_TOP);
		datatable.getDefaultCell().setBorderWidthTop(0);
		datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 12, com.lowagie.text.Font.NORMAL, new Color(0,0,0));
		datatable.addCell(new Phrase( getDescricaoConexao(), font));
		datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
		font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 10, com.lowagie.text.Font.NORMAL, new Color(0,0,0));
		datatable.addCell(new Phrase( "Hora: "+ UtilDate.format( UtilDate.now(), "HH:mm:ss" ), font));
		// Two 5-point rows with a 2-point bottom border draw a rule under the header text,
		// followed by two blank 5-point rows.
		datatable.getDefaultCell().setBorderWidthBottom(2);
		datatable.getDefaultCell().setFixedHeight(5);
		datatable.addCell( " " );
		datatable.addCell( " " );
		datatable.getDefaultCell().setBorderWidthBottom(0);
		datatable.getDefaultCell().setFixedHeight(5);
		datatable.addCell( " " );
		datatable.addCell( " " );
		cabecalho.add( datatable );
		// A second two-column table adds one blank row as space below the header.
		datatable = new PdfPTable( 2 );
		datatable.getDefaultCell().setPadding(2);
		try {
			datatable.setWidths( headerwidths );
		} catch( DocumentException e ) {
			e.printStackTrace();
		}
		datatable.setWidthPercentage(100);
		datatable.getDefaultCell().setBorderWidth(0);
		datatable.getDefaultCell().setGrayFill(1);
		datatable.getDefaultCell().setBackgroundColor(new Color(255,255,255) );
		font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 10, com.lowagie.text.Font.NORMAL, new Color(0,0,0));
		datatable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		datatable.addCell( new Phrase( " ", font ) );
		datatable.addCell( new Phrase( " ", font ) );
		cabecalho.add( datatable );
		font = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 7, com.lowagie.text.Font.NORMAL, new Color(0,0,0));
		Phrase rodape = new Phrase( "Página ", font );
		HeaderFooter header = new HeaderFooter( cabecalho, false );
		header.setBorderWidth( 2 );
		header.setBorderWidthBottom( 2 );
		header.setAlignment(Element.ALIGN_CENTER);
		document.setHeader( header );
		// With true, iText appends the page number after "Página " on each page.
		HeaderFooter footer = new HeaderFooter( rodape, true );
		footer.setAlignment(Element.ALIGN_CENTER);
		document.setFooter( footer );
		document.open();
		document.getPageNumber();

		imprimirtabelas( document );
		// The detail pages start after the summary, so the first table or view needs no extra
		// break; primeira skips it.
		newPage();
		
		boolean primeira = true;
		for( int x = 0; x < lista.size(); x++ ) {
			if( lista.get(x).substring(0,5).equals("TABLE") ) {
				if( primeira ) {
					primeira = false;
				} else {
					newPage();
				}
				imprimirtabela( document, lista.get(x) );
			}
			// A TABLE entry never starts with "VIEW", so at most one of the two branches runs for
			// an entry.
			if( lista.get(x).substring(0,4).equals("VIEW") ) {
				if( primeira ) {
					primeira = false;
				} else {
					newPage();
				}
				imprimirview( document, lista.get(x) );
			}
		}
		
		// Closing the document writes the remaining content; the stream is closed only after that.
		document.close();
		
		try {
			saida.close();
		} catch( IOException e ) {
			e.printStackTrace();
		}
	}

	public boolean permissao( long ponto )
	{
		return true;
	}

	public boolean permissao( String ponto, boolean log )
	{
		return true;
	}

	public boolean permissao( String ponto )
	{
		return true;
	}

	public String equalstr( String valor )
	{
		return "";
	}

	public String getParameter( int Codigo, String Padrao )
	{
		// No parameters are stored, so the given default is always returned.
		String retorno = Padrao;
		return retorno;
	}

	public String insertTop( String sql, int numrows )
	{
		return sql;
	}

	/**
	 * @return the servidor
	 */
	public String getServidor()
	{
		return Servidor;
	}

	/**
	 * @param servidor the servidor to set
	 */
	public void setServidor( String servidor )
	{
		Servidor = servidor;
	}

	/**
	 * @return the porta
	 */
	public String getPorta()
	{
		return Porta;
	}

	/**
	 * @param porta the porta to set
	 */
	public void setPorta( String porta )
	{
		Porta = porta;
	}

	/**
	 * @return the banco
	 */
	public String getBanco()
	{
		return Banco;
	}

	/**
	 * @param banco the banco to set
	 */
	public void setBanco( String banco )
	{
		Banco = banco;
	}

	/**
	 * @return the login
	 */
	public String getLogin()
	{
		return Login;
	}

	/**
	 * @param login the login to set
	 */
	public void setLogin( String login )
	{
		Login = login;
	}

	/**
	 * @return the senha
	 */
	public String getSenha()
	{
		return Senha;
	}

	/**
	 * @param senha the senha to set
	 */
	public void setSenha( String senha )
	{
		Senha = senha;
	}

	public String toString( Object pValor, int pTipoDado )
	{
		String retorno = "";
		// Renders a value as SQL literal text, picking the form by the java.sql.Types code.
		switch( pTipoDado ) {
		case Types.NULL:
			retorno = Funcoes.nulltostr("");
			break;
		case Types.BINARY:
		// BINARY and NCLOB produce an empty string.
		case Types.NCLOB:
			break;
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
			// For these types, and for the numeric, date and default cases, a null pValor throws
			// NullPointerException.
			retorno = toString( pValor.toString() );
			break;
		case Types.TINYINT:
		case Types.NUMERIC:
		case Types.DECIMAL:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
			retorno = pValor.toString();
			break;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
		{
			SimpleDateFormat formatter = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
			// Example: noon on 5 March 2024 becomes '2024/03/05 12:00:00'.
			retorno = "'"+formatter.format( pValor )+"'";
			break;
		}
		case Types.BOOLEAN:
			// parseBoolean gives true only for "true" in any letter case, so every other text
			// becomes "0".
			retorno = toString( Boolean.parseBoolean( pValor.toString() ) ); 
			break;
		default:
			retorno = pValor.toString(); 
			break;
		}
		
		return retorno;
	}

	public String toString( String valor )
	{
		// Single quotes are replaced by backticks before the value is wrapped in quotes. Example:
		// O'Brien becomes 'O`Brien'.
		return "'"+Funcoes.nulltostr( valor ).replaceAll("'", "`")+"'"; 
	}

	public String toString( long valor )
	{
		return String.valueOf( valor ); 
	}

	public String toString( double valor )
	{
		return String.valueOf( valor ); 
	}

	public String toString( int valor )
	{
		return String.valueOf( valor ); 
	}

	public String toString( float valor )
	{
		return String.valueOf( valor ); 
	}

	public String toString( java.util.Date pValor )
	{
		java.util.Date valor;
		if( pValor == null ) {
			// A null date is printed as the epoch, formatted in the default time zone.
			valor = new java.util.Date( 0 );
		} else {
			valor = pValor;
		}
		String retorno = "";
		SimpleDateFormat formatter = new SimpleDateFormat( formatoDataDiaMesAno );
		retorno = "'"+formatter.format( valor )+"'";
		return retorno;
	}

	public String toString( boolean valor )
	{
		if( valor ) {
			return "1";
		} else {
			return "0";
		}
	}

	public byte getTipoConexao()
	{
		return getTipoBanco().getTipo();
	}

	@Override
	public void setConexao( Conexao obj )
	{
		// Copies the other connection's settings and its open state, so a later openConexao keeps
		// that Database when conectado is true.
		Servidor = obj.getServidor();
		Porta = obj.getPorta();
		Banco = obj.getBanco();
		Login = obj.getLogin();
		Senha = obj.getSenha();
		conectado = obj.isConnected();
		Database = obj.getDatabase();
	}

	@Override
	public boolean isConnected()
	{
		return conectado;
	}

	@Override
	public String getDescricaoConexao()
	{
		return descricao;
	}

	@Override
	public void setDescricaoConexao( String descricao )
	{
		this.descricao = descricao;
	}

	@Override
	public String getLinkDataBase()
	{
		// There is no linked database, so a fixed "." is returned.
		return ( "." );
	}

	@Override
	public String toString( Date pValor, boolean onlyDMY )
	{
		return null;
	}

	@Override
	public EnmBancoDadosTipo getTipoBanco()
	{
		return EnmBancoDadosTipo.PDF;
	}

	@Override
	public RecordSetModel getNewRecordSet()
	{
		return null;
	}

}
