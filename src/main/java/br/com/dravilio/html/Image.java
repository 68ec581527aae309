/*
 * Renders an image, inside an anchor whose id is getNameId(). An explicit source is used as-is.
 * Without one, the src is context + path + imagem, where a null context falls back to the
 * configured context path plus /resources/images/. Width and height become inline styles when set.
 * A click handler is added only when the image is enabled and its onclick event is enabled, and
 * that handler needs the owning form.
 */
package br.com.dravilio.html;

import br.com.dravilio.enums.EnmVmixConf;
import br.com.dravilio.util.Funcoes;

public class Image extends Base
{
	/**
	 * Null means use the configured context path plus /resources/images/; any other value, the
	 * empty string included, is used as the prefix as given.
	 */
	private	String context		= null;
	private String path			= "";
	private	String imagem		= "";
	private	String text	= "";
	private String width		= "";
	private String height		= "";
	/**
	 * When non-empty this replaces the context/path/imagem URL, and no alt attribute is written.
	 */
	private String source		= "";
	public Event onclick = new Event(this);
	private Form formulario;
	private	boolean visible	= true;

	public Image(Form form, String nome)
	{
		formulario = form;
		name   = nome;
	}
	
	public String getContext()
	{
		return context;
	}

	public void setContext(String context)
	{
		this.context = context;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String width)
	{
		this.width = width;
	}

	public String getHeight()
	{
		return height;
	}

	public void setHeight(String height)
	{
		this.height = height;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean pVisible)
	{
		this.visible = pVisible;
	}

	public String getImagem()
	{
		return imagem;
	}

	public void setImagem(String imagem)
	{
		this.imagem = imagem;
	}

	public void setText(String valor)
	{
		text = valor;
	}

	public String getText()
	{
		return text;
	}

	/**
	 * Returns only the img markup without the wrapping anchor, or "" when hidden.
	 */
	public String  getJSON()
	{
		if (!isVisible()) return "";
		if (isEnabled()) 
		{
			return getHTMLEnabled(true);
		}
		else
		{
			return getHTMLEnabled(false);
		}
	}
	
	public String getNameId()
	{
		if (getIndex() >= 0)
			return name + String.valueOf(getIndex());
		else
			return name;
	}
	public String getSourceNameId()
	{
		return "src" + getNameId();
	}
	public String getHtml()
	{

		String retorno = "";
		retorno = "<a id=\"" + getNameId() + "\">";
		// A hidden image still emits the empty anchor with its id.
		if (!isVisible()) 
			retorno += "";
		else if (isEnabled()) 
		{
			retorno += getHTMLEnabled(true);
		}
		else
		{
			retorno += getHTMLEnabled(false);
		}
		retorno += "</a>";
		return retorno;
	}
	private String getHTMLEnabled(boolean penable)
	{
		String sOnClick = "";
		String retorno = "";

		if (source.equals(""))
		{
			// Example: context null, path "icons/" and imagem "ok.png" give the configured context
			// path followed by /resources/images/icons/ok.png.
			if(context == null)
				retorno = "<img id='" + getSourceNameId() + "' class='image' src=\"" 
							+Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() +"/resources/images/";
			else
				retorno = "<img id='" + getSourceNameId() + "' class='image' src=\"" + context;
			retorno += path + imagem + "\" alt=\"" + text + "\" ";
		}
		else
			retorno = "<img id='" + getSourceNameId() + "' class='image' src='" + source + "' ";
		
	    retorno += " style='vertical-align:middle;";
		if (!width.equals("")) 
		{
			retorno += "width:" + width + ";";
		}
		if (!height.equals(""))
		{
			retorno += "height:" + height + ";";
		}

	    retorno += "' ";
		// The handler is built with the form's indexed name and this image's index, so formulario
		// must be non-null whenever both conditions hold.
		if (penable && onclick.isEnabled())
		{
			sOnClick += onclick.getCall(formulario.getNameId(), getIndex());
			retorno += " onClick=\"" + sOnClick + "\"";
		}
		retorno += " />";
		return retorno;
	}

	/**
	 * Resolves the URL the same way as getHTMLEnabled, but returns only the URL string.
	 */
	public String getSourcex()
	{
		if (source.equals(""))
		{
			if(context == null)
				return Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() +"/resources/images/" + path + imagem;
			else
				return context + path + imagem ;
		} 
		else
			return source;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}



}
