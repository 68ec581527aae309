/*
 * Renders a page header as a table. It shows an icon taken from the configured context path plus
 * /resources/images/, the translated title, and a menu cell filled by the child items. Tablet and
 * desktop output differ in two ways. The desktop menu cell starts with two non-breaking spaces. On
 * a tablet, an extra "Menu" item is inserted just before the first ItemMenu child.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.enums.EnmVmixConf;
import br.com.dravilio.util.Funcoes;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Vector;

public class Header extends BaseList 
{
	String title   = "Titulo da Pagina";
	/**
	 * File name only; getHtml prefixes it with the context path and the /resources/images/ folder.
	 */
	private String icone = "cadtopo.gif";
	
	public Header (String titulo)
	{
		items = new Vector<Base>(0); 
		title = titulo;
	}
	
	public void setTitle(String valor)
	{
		title = valor;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public void setIcone(String valor)
	{
		this.icone = valor;
	}
	
	public String getIcone()
	{
		return icone;
	}
		
	public void additem(Base item)
	{
		item.container = this;
		items.addElement(item);
	}
	
	public String getScript()	
	{
		String retorno = "";
		for(int x = 0 ; x < items.size() ; x++)
			retorno += items.get(x).getScript();
		return retorno;
	}	
		
	/**
	 * Wraps the Writer version; an IOException is printed and the partial output is returned.
	 */
	@Deprecated
	public String getHtml()     
	{
		StringWriter out = new StringWriter();
		try {
			getHtml(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}
	
		public void getHtml(Writer out) throws IOException {
			boolean primeiro;
			int x;
		if (isTablet()) {
			out.write("<table  class='Principal'><TR> \r\n");
			out.write("<td ROWSPAN=\"2\"><IMG width=37px height=37px SRC=\""+Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() +"/resources/images/" + icone + "\" ALIGN='TOP'></td>"); 
			out.write("<td class='PrincipalCab'>"+ translateComponent(title)+ "</td></tr> \r\n");
			out.write("<tr><td id='Header_MenuPrincipal' class=PrincipalMenu >\r\n");
		}
		else {
			out.write("<table  class='Principal'><TR> \r\n");
			out.write("<td ROWSPAN=\"2\"><IMG width=37px height=37px SRC=\""+Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() +"/resources/images/" + icone + "\" ALIGN='TOP'></td>"); 
			out.write("<td class='PrincipalCab'>"+ translateComponent(title)+ "</td></tr> \r\n");
			out.write("<tr><td id='Header_MenuPrincipal' class=PrincipalMenu >&nbsp;&nbsp;\r\n");
		} 
		
		// Arms the one-time insertion of the tablet menu item; it is disarmed on the first
		// ItemMenu, so at most one extra item is written.
		primeiro = false;
		
		
		// no tablet, um item de menu extra abre o menu principal antes do primeiro ItemMenu
		if (isTablet())
			primeiro = true;
		for(x = 0 ; x < items.size() ; x++)
		{
			// Bean name and tablet flag are pushed to each child right before it renders.
			items.get(x).setBeanName(getBeanName());
			items.get(x).setTablet(isTablet());
			if ((primeiro) && (items.get(x) instanceof ItemMenu)) {
				primeiro = false;
				// The extra item is built anew on every render and borrows the form of the
				// ItemMenu it precedes. If no child is an ItemMenu, nothing is inserted.
				ItemMenu item = new ItemMenu(((ItemMenu) items.get(x)).getFormulario(), "itmHome", "Menu");
				item.setJavascript(" HREF=\"#\" onclick=\"javascript:parent.callframemenu()\"");
				// Marks the inserted item's click with server value "tablet".
				item.onclick.setServer("tablet");
				item.getHtml(out);
			}
			// The original child is still rendered, after any inserted item.
			items.get(x).getHtml(out);		  
		}
	
			out.write("</td></tr></table> \r\n");
	}
		
	public String getTypeName()
	{
		return "Header";
	}

	public void clear()
	{
		items.clear();
	}
	public void setLanguageId(byte languageId)
	{
		super.setLanguageId(languageId);
		for(int x = 0 ; x < items.size() ; x++)
			(items.get(x)).setLanguageId(languageId);

	}
	public void setConexao(Conexao db) 
	{
		objConexao = db;
		for(int x = 0 ; x < items.size() ; x++)
			(items.get(x)).setConexao(db);
	}
	
	/**
	 * Stores the user and forwards it to the items present now.
	 */
	public void setUsuario(int Usuario)
	{
		usuario = Usuario;
		for(int x = 0 ; x < items.size() ; x++)
			( items.get(x)).setUsuario(usuario);
	}
	public String getScriptFooter() {
		String retorno = "";
		for(int x = 0 ; x < items.size() ; x++)
			retorno += items.get(x).getScriptFooter();
		return retorno;
	}
}
