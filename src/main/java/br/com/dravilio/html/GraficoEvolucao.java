/*
 * Builds the HTML for a horizontal progress chart at a given pixel width. A pale bar fills
 * percbarra percent of a bordered box, and a thin red marker is placed at percmarca percent. Below
 * the box sits a ruler with 50 minor ticks, major ticks every tenth and labels 0 to 100, followed
 * by a left label and a right label. Both percentages are clamped to 0–100 by their setters, and
 * getHtml returns an empty string when the chart is hidden.
 */
package br.com.dravilio.html;

import br.com.dravilio.util.Funcoes;

public class GraficoEvolucao  extends Base
{
	/**
	 * Starts at 100, so a new chart shows a full bar until setPercbarra is called.
	 */
	private float percbarra	= 100f; // de 0 a 100
	private float percmarca	= 100f; // de 0 a 100
	private String labelesquerda	= "";
	private String labeldireita	= "";
	private	boolean visible	= true;
	private int width=500;
	/**
	 * Set only by the two-argument constructor; the single-argument one leaves it null.
	 */
	Form formulario;
	
	public GraficoEvolucao(String name)
	{
		this.name = name;
		formulario = null;
	}	
	
	public GraficoEvolucao(Form form, String name)
	{
		this.name = name;
		formulario = form;
	}	
	
	public String getHtml()
	{
		// Width of the empty remainder, so the two cells together always total 100 percent.
		float percsobra = 100f - this.percbarra;
		String retorno = "";
		// Subtracting 2 centres the 4px-wide marker on its point. Example: width 500 and percmarca
		// 40 give 200 - 2 = 198px. At percmarca 0 the result is -2, which is clamped to 0 below.
		float marca = (width * this.percmarca)/100f -2f; 
		if  (marca < 0)
			marca = 0;
		// The hidden check comes after the arithmetic, which has no side effects, so an invisible
		// chart still returns "".
		if (!isVisible()) 
			return retorno;
		// Two pixels wider than the tables, which leaves room for the bar table's 1px border on
		// each side.
		retorno += "<div style='text-align:left;width:" + Funcoes.format(width+2, "00000") + "px'>";
		// The marker is offset down by 42px from its place in the flow and is 44px tall, so it is
		// drawn over the bar table that follows it.
		retorno += "<div style='position:relative;width:4px;height:44px;top:+42px;left:+" + Funcoes.format(marca, "00000") +"px;background-color:red'>&nbsp;</div>";
		retorno += "<table style='border-collapse:collapse;width:" + Funcoes.format(width, "00000") + "px;height:40px;background-color:white;padding:0px;border:1px solid black;'><tr style='padding:0px;border:0px solid black;padding:0px;background-color:yellow;'>\n"
		 + "<td width='"+ Funcoes.format(this.percbarra, "000.00") + "%' style='background-color:#FFFF99;padding:0px;border:0px;'></td>\n"
		 + "<td width='"+ Funcoes.format(percsobra, "000.00") + "%' style= 'background-color:white;padding:0px;border:0px;'></td></tr></table>";
		retorno += "<table style='font-size:0.6em; border-collapse:collapse;width:" + Funcoes.format(width, "00000") + "px;'>" ;
		retorno += "<tr style='padding:0px;border:0px;height:5px'> <td style='border-left:1px solid gray;border-right:1px solid gray'></td>";

		// One leading cell plus 49 more make 50 columns, each 2 percent of the scale, drawn as
		// minor ticks.
		for (int x = 1; x <= 49; x++)
			retorno += "<td style='border-right:1px solid gray'></td>";
		retorno += "</tr>";
		// Ten cells spanning 5 columns each cover the same 50 columns, drawing a major tick at
		// every 10 percent.
		retorno += "<tr style='padding:0px;border:0px;height:5px;'>"
			+"<td colspan=5 width='10%' style='border-left:1px solid gray;border-right:1px solid gray'></td>"
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>"
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>"
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>" 
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>"
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>" 
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>"
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>"
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td>" 
			+"<td colspan=5 width='10%' style='border-right:1px solid gray'></td></tr>";
		// The first label spans 1 column (2%) and the second spans 4 (8%), so the right-aligned
		// "10" sits on the 10 percent tick. Every later label spans 5, for 1 + 4 + 9×5 = 50
		// columns.
		retorno += "<tr style='padding:0px;border:0px;text-align:right'>"
			+"<td colspan=1 width='2%' style='text-align:left'>0</td>"
			+"<td colspan=4 width='8%'>10</td>"
			+"<td colspan=5 width='10%'>20</td>"
			+"<td colspan=5 width='10%'>30</td>"
			+"<td colspan=5 width='10%'>40</td>"
			+"<td colspan=5 width='10%'>50</td>"
			+"<td colspan=5 width='10%'>60</td>"
			+"<td colspan=5 width='10%'>70</td>"
			+"<td colspan=5 width='10%'>80</td>"
			+"<td colspan=5 width='10%'>90</td>"
			+"<td colspan=5 width='10%'>100</td>" 
			+"</tr>";
		retorno += "</table>";
		retorno += "<table style='font-size:1em; border-collapse:collapse;width:" + Funcoes.format(width, "00000") + "px;'>" ;
		retorno += "<tr style='padding:0px;border:0px;text-align:right'><td width='50%' style='text-align:left'>" + this.labelesquerda+"</td><td width='50%' style='text-align:right'>" + this.labeldireita+"</td></tr>";
		retorno += "</table>";
		retorno += "</div>";
		return retorno;
	}

	public float getPercbarra()
	{
		return percbarra;
	}

	/**
	 * Clamps to 0–100, e.g. 150 becomes 100 and -5 becomes 0; NaN fails both comparisons and is
	 * stored unchanged.
	 */
	public void setPercbarra(float percbarra)
	{
		this.percbarra = percbarra;
		if (this.percbarra > 100f)
			this.percbarra = 100f;
		if (this.percbarra < 0f)
			this.percbarra = 0f;
	}

	public float getPercmarca()
	{
		return percmarca;
	}

	/**
	 * Same clamping as setPercbarra, applied to the marker position.
	 */
	public void setPercmarca(float percmarca)
	{
		this.percmarca = percmarca;
		if (this.percmarca > 100f)
			this.percmarca = 100f;
		if (this.percmarca < 0f)
			this.percmarca = 0f;
	}

	public String getLabelesquerda()
	{
		return labelesquerda;
	}

	public void setLabelesquerda(String labelesquerda)
	{
		this.labelesquerda = labelesquerda;
	}

	public String getLabeldireita()
	{
		return labeldireita;
	}

	public void setLabeldireita(String labeldireita)
	{
		this.labeldireita = labeldireita;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}
	
	/**
	 * Accepts any int without clamping; getWidth returns the formatted value with "px" appended,
	 * not the int.
	 */
	public void setWidth(int valor) {
		this.width = valor;
	}
	public String getWidth() {
		return Funcoes.format(width, "00000") + "px";
	}
}
