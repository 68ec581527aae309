/*
 * Modal variant of Folder that sets adicionarTela to false and, when modal, renders through
 * getHtml(false). confirm and cancel show a lazily created MessageBox whose onload calls
 * confirmarmodal or cancelarmodal. Event parameters are read as name@value pairs, and the first
 * parameter is the session key of the calling Folder.
 */
package br.com.dravilio.html;

/**
 * Esta classe será necessario para chamadas de classe em sistema dentro da mesma tela.
 * 
 */

public class FolderModal extends Folder {
	private boolean modal = true;
	public Body tela = null;

	// Evitar que a classe seja adicionada na Tela
	public FolderModal(){
		this.adicionarTela = false;
	}
	public void setModal(boolean pmodal){
		this.modal = pmodal;
	}
	public boolean getModal(){
		return this.modal;
	}
	

	public void confirm(String retorno)
	{
		addtela();
		tela.setOnLoad("confirmarmodal('"+retorno+"')");
		Show(tela);
	}
	public void confirm()
	{
		confirm("");
	}
	
	private void addtela(){
		// The MessageBox is created and registered only once, so later confirm or cancel calls
		// reuse the same body.
		if(tela == null)
		{
			tela = new MessageBox();
			super.additem(tela);
		}
	}
	
	public void cancel()
	{
		addtela();
		tela.setOnLoad("cancelarmodal()");
		Show(tela);
	}
	
	@Override
	public void additem(Body item)
	{
		super.additem(item);
	}
	
	public Folder getCaller()
	{
		return (Folder)getSistema().getSession().getAttribute(super.getParameters()[0]);	
	}
	
	public void activate(){
		
	}
	
	public String getValue(String nome)
	{
		String [] retorno = super.getParameters();
		for(int x = 0; x < retorno.length;x++)
		{
			
			// Entries without '@' are skipped, and names are compared trimmed and
			// case-insensitively.
			String [] valores = retorno[x].split("@");
			
			if (valores.length>1)
				if (valores[0].trim().toUpperCase().equals(nome.trim().toUpperCase()))
					return valores[1].replace("$4",":").replace("$3", ";").replace("$2", "@").replace("$1", "VSEP1").replace("$0", "$");
		}
		return null;
	}
	
	@Override
	public String getHtml()
	{
		if(this.modal)
		{
			return super.getHtml(false);
		}
		else
		{
			return super.getHtml(true);
		}
	}
	
	
}
