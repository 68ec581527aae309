package br.com.dravilio.db.pdf;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;

import java.awt.Color;
import java.util.Vector;

/**
 * Tabela do relatorio em PDF: o cabecalho das colunas e as linhas, guardadas ate o printTable,
 * que as envia ao documento pelo ConPdf. Quando a pagina enche, a parte pronta e impressa, uma
 * nova pagina e aberta e o cabecalho se repete.
 */
public class PdfTable {

	private ConPdf conexao;
	private int colunas;
	private int alinhamento = 1;
	private String titulos[];
	private float larguras[];
	private int alinhamentos[];
	private String valores[];
	private Vector<String[]> linhas = new Vector<String[]>();
	private PdfPTable tabela;
	private com.lowagie.text.Font fontHeader = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 9, com.lowagie.text.Font.BOLD, new Color(0,0,0));
	private com.lowagie.text.Font fontValor = new com.lowagie.text.Font(com.lowagie.text.Font.HELVETICA, 8, com.lowagie.text.Font.NORMAL, new Color(0,0,0));

	public PdfTable( ConPdf conexao, int colunas )
	{
		this.conexao = conexao;
		this.colunas = colunas;
		titulos = new String[colunas];
		larguras = new float[colunas];
		alinhamentos = new int[colunas];
		valores = new String[colunas];
		for( int c = 0; c < colunas; c++ ) {
			titulos[c] = "";
			larguras[c] = 1;
			valores[c] = "";
		}
	}

	/**
	 * 0 esquerda, 1 centro, 2 direita.
	 */
	public void setAlinhamento( int alinhamento )
	{
		this.alinhamento = alinhamento;
	}

	public void setHeader( int coluna, String titulo, float largura, int alinhamento )
	{
		titulos[coluna] = titulo;
		larguras[coluna] = largura;
		alinhamentos[coluna] = alinhamento;
	}

	/**
	 * Inicia a tabela com a linha de titulos.
	 */
	public void printHeader()
	{
		tabela = new PdfPTable( colunas );
		try {
			tabela.setTotalWidth( larguras );
			tabela.setLockedWidth( true );
		} catch( DocumentException e ) {
			e.printStackTrace();
		}
		tabela.getDefaultCell().setPadding(2);
		tabela.getDefaultCell().setBackgroundColor( new Color(220,220,220) );
		for( int c = 0; c < colunas; c++ ) {
			tabela.getDefaultCell().setHorizontalAlignment( alinhamentos[c] );
			tabela.addCell( new Phrase( titulos[c], fontHeader ) );
		}
		tabela.getDefaultCell().setBackgroundColor( new Color(255,255,255) );
		tabela.setHeaderRows(1);
	}

	public void setValor( int coluna, String texto )
	{
		valores[coluna] = texto == null ? "" : texto;
	}

	/**
	 * Guarda a linha com os valores ate o printTable.
	 */
	public void printLine()
	{
		linhas.add( valores );
		valores = new String[colunas];
		for( int c = 0; c < colunas; c++ ) {
			valores[c] = "";
		}
	}

	private void addLinha( String linha[] )
	{
		for( int c = 0; c < colunas; c++ ) {
			tabela.getDefaultCell().setHorizontalAlignment( alinhamentos[c] );
			tabela.addCell( new Phrase( linha[c], fontValor ) );
		}
	}

	/**
	 * Envia a tabela ao documento; a linha que nao cabe na pagina vai para uma nova pagina,
	 * abaixo do cabecalho repetido.
	 */
	public void printTable()
	{
		for( String linha[] : linhas ) {
			addLinha( linha );
			if( tabela.size() > 2 && conexao.getCurry() + tabela.getTotalHeight() > conexao.getHeight() ) {
				tabela.deleteLastRow();
				conexao.addTable( tabela, alinhamento );
				conexao.newPage();
				printHeader();
				addLinha( linha );
			}
		}
		linhas.clear();
		conexao.addTable( tabela, alinhamento );
	}
}
