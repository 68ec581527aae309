/*
 * Holds an ordered list of radios that share one input name and renders them either side by side
 * or one per line through a Layout. Each radio gets a distinct value from a shared counter, so a
 * posted request checks the one whose value was sent. Before rendering, the group leaves exactly
 * one radio checked. Entries can be plain objects or text/value pairs, whose text is shown while
 * getValor returns the value part.
 */
package br.com.dravilio.html;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;

public class RadioGroup  extends Base{
	ArrayList<Radio> radios = new ArrayList<Radio>();
	private String nome = "";
    private int alinhamento = 0;
    public static final int ALINHAMENTO_HORIZONTAL = 0;
    public static final int ALINHAMENTO_VERTICAL = 1;
    private Form formulario;


    public RadioGroup(Form pformulario, String pNome){
        this(pformulario, pNome, ALINHAMENTO_HORIZONTAL);
    }

    public RadioGroup(Form pformulario, String pNome, int palinhamento){
        formulario = pformulario;
        this.nome = pNome;
        this.alinhamento = palinhamento;
    }
    
    /**
     * Returns the first checked radio in list order, or null when none is checked.
     */
    public Radio getSelected() {
    	for(int i = 0; i< radios.size(); i++){
    		if(radios.get(i).isChecked()) {
    			return radios.get(i);
    		}
    	}
    	return null;
    }
    
    public void setSelect(int pindex) {
    	unselectAll();
    	radios.get(pindex).setChecked(true); 
    }
    
    /**
     * Matching uses equals on getValor(), so for text/value pairs obj must equal the value string,
     * not the text; with no match every radio stays unchecked until rendering checks the first.
     */
    public void setSelect(Object obj) {
    	unselectAll();
    	for(int i = 0; i< radios.size(); i++){
    		if(radios.get(i).getValor().equals(obj)) {
    			radios.get(i).setChecked(true);
    			return;
    		}
    	}    	 
    }

    private void unselectAll() {
    	for(int i = 0; i< radios.size(); i++){
    		radios.get(i).setChecked(false);
    	}
    }
    
    public ArrayList<Radio> getRadios() {
    	return radios;
    }
    
    public Radio getRadio(int pindex) {
        	return radios.get(pindex);
    }
    
    
    public void addRadio(String ptexto, String pvalor) {
    	addRadio(ptexto,pvalor,false,-1);
    }
   
    public void addRadio(String ptexto, String pvalor, boolean pchecked) {
    	addRadio(ptexto,pvalor,pchecked,-1);
    }

    public void addRadio(String ptexto, String pvalor, boolean pchecked, int pindex) {
    	Item item = new Item();
		item.texto = ptexto;
		item.valor = pvalor;		
		addRadio(item, pchecked,pindex);
	}
    
    public void addRadio(String pvalor) {
    	addRadio(pvalor,false);
    }
    
    public void addRadio(Object pvalor) {
    	addRadio(pvalor,false,-1);
    }
    
    public void addRadio(Object pvalor, boolean pchecked) {
    	addRadio(pvalor,pchecked,-1);
    }
    
    /**
     * Incremented after each radio is built, so the first radio's value is nome+"Item0" and the
     * next nome+"Item1".
     */
    int c = 0;
    public void addRadio(Object pvalor, boolean pchecked, int pindex) {
    	Radio radio = new Radio(formulario, nome+"Item",pvalor);
		c++;   	
    	radio.setChecked(pchecked);
		// A non-negative pindex inserts at that position and shifts later radios; a negative one
		// appends.
		if(pindex >= 0) {
			radios.add(pindex,radio);
		}else {
			radios.add(radio);
		}		
	}

	@Override
	public void setRequest(Object prequest) {
		super.setRequest(prequest);
		for(Radio radio: radios) {
			radio.setRequest(prequest);
		}
	}


	private class Item{
    	
    	String texto = ""; 
    	String valor = "";
    	
		@Override
		public String toString() {
			return texto;
		}

    }
    
    public class Radio extends RadioButton {

		private Object valor;
    	
		public Radio(Form pformulario, String pNome, Object pvalor) {
			// The outer counter c is read here, before addRadio increments it, which gives each
			// radio a distinct value within this group.
			super(pformulario, pNome, false, pNome+String.valueOf(c));
			super.setText(pvalor.toString());
			valor = pvalor;
		}
		
		public void setValor(Object pvalor) {
			this.valor = pvalor;
		}
		
		public Object getValor() {
			if(valor instanceof Item) {
				return ((Item)valor).valor;
			}
			return valor;
		}
		
    }

    public String getNome(){
    	return nome;
    }
    
    public void setNome(String pnome){
    	nome = pnome;
    }
    
    public void setAlinhamento(int palinhamento){
        alinhamento = palinhamento;
    }

    public int getAlinhamento(){
        return alinhamento;
    }
    
    /**
     * When the list is non-empty, leaves exactly one radio checked: the first is checked up front,
     * and each checked radio unchecks itself and every radio before it, then rechecks itself, so
     * the last checked one wins. E.g. with B and C of A, B, C checked, only C ends checked; with
     * none checked, A does.
     */
    private void carregaRadios() {
    	for(int i=0; i< radios.size(); i++) {
    		if (i==0) {
    			radios.get(0).setChecked(true);
    		}
    		if(radios.get(i).isChecked()) {
    			for(int j=i ; j>= 0;j--) {
    				radios.get(j).setChecked(false);
    			}
    			radios.get(i).setChecked(true);
    		}
    	}
    }



	@Override
	public boolean isLineTable() {		
		return true;
	}


	@Override
	public void getHtml(Writer out) throws IOException {
		// Normalizes the selection before writing, since a request or direct setChecked calls can
		// leave none or several radios checked.
		carregaRadios();
        if(alinhamento == ALINHAMENTO_HORIZONTAL){
			for(Radio radio: radios) {
				out.write(radio.getHtml());
				out.write("\r\n");
			}
		} else {
			Layout layout = new Layout(formulario);
			for(Radio radio: radios) {				
				layout.additem(radio);
				layout.addLine();
			}
			layout.getHtml(out);
		}
	}
	
}
