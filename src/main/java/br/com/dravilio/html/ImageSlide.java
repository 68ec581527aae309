/*
 * Renders one image as an HTML img tag. getHtml wraps it in an anchor and getJSON returns it bare.
 * The src comes from one of three sources chosen by the id field. Width and height become inline
 * style entries only when they are non-empty. An onClick call tied to the owning form's name id is
 * added only when the slide and its onclick event are both enabled. getSourcex separately resolves
 * an image URL from source, context, path and imagem without building any markup.
 */
package br.com.dravilio.html;

import br.com.dravilio.enums.EnmVmixConf;
import br.com.dravilio.util.Funcoes;

/*	Classe Utilizada para incluir imagens nos Pageset */
public class ImageSlide extends Base {
	private String context = null;
	private String path = "";
	private String imagem = "";
	private String text = "";
	private String width = "";
	private String height = "";
	private String source="";
	private String id="";
	public Event onclick = new Event(this);

	private Form formulario;
	private boolean visible = true;

	public ImageSlide(Form form, String nome) {
		this.formulario = form;
		this.name = nome;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContext() {
		return this.context;
	}

	public void setContext(String context) {
		this.context = context;
	}

	@Override
	public String getWidth() {
		return this.width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return this.height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public boolean isVisible() {
		return this.visible;
	}

	@Override
	public void setVisible(boolean pVisible) {
		this.visible = pVisible;
	}

	public String getImagem() {
		return this.imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	@Override
	public void setText(String valor) {
		this.text = valor;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Returns the img markup without the surrounding anchor, or an empty string when hidden; the
	 * enabled state only decides whether the click handler is emitted.
	 */
	public String getJSON() {
		String retorno = "";
		if (!this.isVisible()) {
			return "";
		} else {
			if (this.isEnabled()) {
				retorno = this.getHTMLEnabled(true);
			} else {
				retorno = this.getHTMLEnabled(false);
			}
			return retorno;
		}

	}

	@Override
	public String getNameId() {
		// A non-negative index is appended to the name, e.g. name "foto" with index 2 gives
		// "foto2"; a negative index leaves the name unchanged.
		if (this.getIndex() >= 0) {
			return this.name + String.valueOf(this.getIndex());
		} else {
			return this.name;
		}

	}
	public String getSourceNameId() {
		return "src"+getNameId();
	}

	@Override
	public String getHtml() {
		String retorno = "";
		// The anchor is written even when the slide is hidden, so the element id stays in the page
		// and only the img inside it is dropped.
		retorno = "<a id=\"" + this.getNameId() + "\">";
		if (!this.isVisible()) {
			retorno += "";
		} else {
			if (this.isEnabled()) {
				retorno += this.getHTMLEnabled(true);
			} else {
				retorno += this.getHTMLEnabled(false);
			}
		}
		retorno += "</a>";
		return retorno;
	}

	private String getHTMLEnabled(boolean penable) {
		String retorno = "";
		// Se o ID vir em Branco usa o id Default
		if (this.getId().equals("")) {
			retorno = "<img id='Default' class='image' "
					+ "src=\""
					+ Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() 
					+ "/resources/images/"
					+ this.imagem
					+ "\" alt=\"" + this.text + "\" ";
		
		}else {
            // Se o ID for image-loaded -> ImagemTemporária
			if (this.getId().equals("image-loaded")) {
				retorno = "<img id='" + this.getId() + "' class='image' "
			            + "src=\""
                        + Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() 
                        + "/resources/images/temp/"
			            + this.getImagem() + "\" alt=\"" + this.text + "\" ";
			} else {
				//CASO CONTRÁRIO: usa a imagem como caminho completo
				retorno = "<img id='" + this.getId() + "' class='image' src=\""
						+ this.getImagem() + "\" alt=\"" + this.text + "\" ";
			}
		}
		retorno += " style='vertical-align:middle;";
		if (!this.width.equals("")) {
			retorno += "width:" + this.width + ";";
		}
		if (!this.height.equals("")) {
			retorno += "height:" + this.height + ";";
		}

		retorno += "' ";

		// A disabled slide still renders the image but never gets the onClick attribute, even if
		// its event is enabled.
		if (penable) {
			if (this.onclick.isEnabled()) {
				retorno += " onClick=\""
						+ this.onclick.getCall(formulario.getNameId(), this.getIndex()) + "\"";
			}
		}

		retorno += " />";
		return retorno;
	}

	public String getSourcex() {
		String retorno;
		// A non-empty source wins outright. Otherwise, with no context the URL starts from the
		// configured context path, e.g. path "a/" and imagem "b.png" give
		// "<ctx>/resources/images/a/b.png". With a context set it is context + path + imagem, with
		// no separators added.
		if (this.source.equals("")) {
			if (this.context==null) {
				retorno = Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim() 
						+ "/resources/images/" +this.path + this.imagem;
			}else{
				retorno = this.context+this.path + this.imagem;
			}
		} else {
			retorno = this.source;
		}
		return retorno; 
	}
	public String getSource() {
		return this.source;
	}
	public void setSource(String source) {
		this.source = source;
	}
}
