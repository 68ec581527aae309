/*
 * Combines a text box with a search image button and a label placed after it, and wires both a
 * click on the button and F4 in the text box to the same client-side pesquisa(...) call. The
 * call's arguments come from view, key field, title, filter, group-by and row count, which are
 * read only when getScript runs, so setters take effect if called before rendering.
 */
package br.com.dravilio.html;

public class Pesquisa extends TextBox{
	public Image button;
	public Label label;
	private String filtro = "";
	private String view = "";
	private String campoChave = "";
	private String titulo = "";
	private String groupBy = "";
	private int qtdLinhas = 10;
	private Event pressF4 = new Event(this);
	private boolean showSearch;

    public Pesquisa(Form pformulario, String pnome){
    	this(pformulario,  pnome, "");
    }


	public Pesquisa(Form pformulario, String pnome, String ptitulo){
    	 this(pformulario,  pnome, ptitulo,true);
    }

    /**
     * The label and button ids are built from this box's id with "lbl" and "btn" prefixes, so
     * getNameId() must already be valid once super(...) returns; pshowSearch only decides whether
     * getHtml emits the button.
     */
    public Pesquisa(Form pformulario, String pnome, String ptitulo, boolean pshowSearch){      	
        super(pformulario, pnome);
        label= new Label(pformulario, "lbl"+getNameId(),"" );
        label.setWidth("250px");
        label.setAlignment(0);
        button = new Image(formulario, "btn"+getNameId());
        button.setImagem("pesquisa.png");
        titulo = ptitulo;
        showSearch = pshowSearch;
    }
    
    public String getGroupBy() {
		return groupBy;
	}
    
    public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}
    
    public String getFiltro() {
		return filtro;
	}
    
    public void setFiltro(String pfiltro) {
		filtro = pfiltro;
	}
    
    public String getView() {
		return view;
	}
    
    /**
     * View and key field are set together because the search call always passes both.
     */
    public void setView( String pview, String pcampochave ) {
    	view = pview;
    	campoChave = pcampochave; 
	}
    
    public String getCampoChave() {
		return campoChave;
	}
    
    public String getTitulo() {
		return titulo;
	}
    
    public void setTitulo(String ptitulo) {
		this.titulo = ptitulo;
	}
    
    /**
	 * @param pqtdLinhas the qtdLinhas to set
	 */
	public void setQtdLinhas(int pqtdLinhas) {
		this.qtdLinhas = pqtdLinhas;
	}
	
	/**
	 * @return the qtdLinhas
	 */
	public int getQtdLinhas() {
		return qtdLinhas;
	}
    
    
	public void setVisible(boolean pvalor){
		super.setVisible(pvalor);
		label.setVisible(pvalor);
		button.setVisible(pvalor);
	}

	/**
	 * The label is not touched here, unlike in setVisible.
	 */
	public void setEnabled(boolean pvalor){
		super.setEnabled(pvalor);
		button.setEnabled(pvalor);
	}    
   
    public String getHtml(){
        return super.getHtml()+(showSearch ? button.getHtml() : "")+label.getHtml()+"\r\n";
    }

    public String getScript(){
    	// Each argument is wrapped in single quotes, e.g. view "clientes", key "codigo" and 10
    	// rows give pesquisa('clientes', then the box id, 'codigo', false, then title, filter and
    	// group-by, and '10' last.
    	button.onclick.setClient("pesquisa('"+this.view+"', '"+getNameId()+"', '"+this.campoChave+"', false, '"+this.titulo+"', '"+this.filtro+"', '"+this.groupBy+"','"+String.valueOf(qtdLinhas)+"')");
    	// F4 reuses the button's call but gets an empty script when the button is both disabled
    	// and hidden; either condition alone keeps it active.
    	pressF4.setClient(!button.isEnabled() && !button.isVisible()?"":button.onclick.getClient());
        onkeydown.addKeyEvent(KeyEvent.KEY_F4, pressF4);
    	return super.getScript();
    }
    
    public String getTypeName(){
             return "Pesquisa";
    }


	public boolean isShowSearch() {
		return showSearch;
	}


	public void setShowSearch(boolean showSearch) {
		this.showSearch = showSearch;
	}


}
