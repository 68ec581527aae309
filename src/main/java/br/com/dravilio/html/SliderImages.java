/*
 * Builds a self-contained image carousel: a box with previous and next buttons, one img for each
 * entry of the context map or a placeholder image when the map is null, and an inline script that
 * shows one image at a time. The sizes are CSS strings such as "120px", inserted into the styles
 * exactly as given.
 */
package br.com.dravilio.html;

import br.com.dravilio.enums.EnmVmixConf;
import br.com.dravilio.util.Funcoes;

import java.util.Map;

public class SliderImages extends Base{
	private Map<String, String> context=null;
	private String imagem="";
	private String imageWidth="120px";
	private String imageHeight="120px";
	private String sliderWidth="170px";
	private String sliderHeight="170px";
	public Event onclick = new Event(this);
	private Form formulario;
	private boolean visible = true;

	public SliderImages(Form pFormulario, String pNome){      	
		formulario = pFormulario;
		name = pNome;
	}

	/**
	 * @return the context
	 */
	public Map<String, String> getContext() {
		return context;
	}

	/**
	 * @param pContext the context to set
	 */
	public void setContext(Map<String, String> pContext) {
		this.context = pContext;
	}

	/**
	 * @return the width
	 */
	public String getImageWidth() {
		return imageWidth;
	}

	/**
	 * @param pWidth the width to set
	 */
	public void setImageWidth(String pWidth) {
		this.imageWidth = pWidth;
	}

	/**
	 * @return the height
	 */
	public String getImageHeight() {
		return imageHeight;
	}

	/**
	 * @param pHeight the height to set
	 */
	public void setHeight(String pHeight) {
		this.imageHeight = pHeight;
	}


	public boolean isVisible(){
		return visible ;
	};

	public void setVisible(boolean pVisible){
		visible = pVisible;
	}



	public String getImagem() {
		return imagem;
	}

	public void setImagem(String imagem) {
		this.imagem = imagem;
	}

	public String getHtml() {		
		String retorno = "<div style=\"max-height:"+getSliderHeight()+";max-width:"+getSliderWidth()+";\">";
		retorno +="<div align=\"center\">  <button class=\"w3-button w3-black w3-display-left\" onclick=\"plusDivs(-1)\">&#10094;</button>  <button class=\"w3-button w3-black w3-display-right\" onclick=\"plusDivs(1)\">&#10095;</button>  </div>";
		retorno +="  <div>";
		// Without a context, the placeholder path is the configured context path, trimmed,
		// followed by /resources/images/product_not_found.jpg.
		if(context==null){
			retorno +="<img class=\"mySlides\" src=\""+Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim()+"/resources/images/product_not_found.jpg\" + style=\"height:"+getImageHeight()+";width:"+getImageWidth()+"\";>";
		} else {
			// Each key becomes the image id and each value its src; slide order follows the map's
			// iteration order.
			for (Map.Entry<String, String> entry : context.entrySet()) {
				retorno +="<img id=\""+entry.getKey()+"\" class=\"mySlides\" src=\""+entry.getValue()+"\"style=\"height:"+getImageHeight()+";width:"+getImageWidth()+"\";>";
			}
		}
		// The script keeps slideIndex 1-based and wraps it: with three images, next from 3 gives
		// 4, which resets to 1, and previous from 1 gives 0, which resets to 3. Every element with
		// class mySlides is hidden before the current one is shown.
		retorno+= "</div></div> "+
		"<script> "+
		"var slideIndex = 1;"+
		"showDivs(slideIndex);"+
		"function plusDivs(n) {"+
		" showDivs(slideIndex += n);"+
		"}"+
		"function showDivs(n) {"+
		"var i; var x = document.getElementsByClassName(\"mySlides\");"+
		"if (n > x.length) {slideIndex = 1}"+
		"if (n < 1) {slideIndex = x.length}"+
		"for (i = 0; i < x.length; i++) { x[i].style.display = \"none\"; }"+
		"x[slideIndex-1].style.display = \"block\";"+
		"}"+
		"</script>";
		return retorno;
	}

	/**
	 * @return the sliderWidth
	 */
	public String getSliderWidth() {
		return sliderWidth;
	}

	/**
	 * @param sliderWidth the sliderWidth to set
	 */
	public void setSliderWidth(String sliderWidth) {
		this.sliderWidth = sliderWidth;
	}

	/**
	 * @return the sliderHeight
	 */
	public String getSliderHeight() {
		return sliderHeight;
	}

	/**
	 * @param sliderHeight the sliderHeight to set
	 */
	public void setSliderHeight(String sliderHeight) {
		this.sliderHeight = sliderHeight;
	}

	/**
	 * @param imageHeight the imageHeight to set
	 */
	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

}
