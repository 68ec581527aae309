/*
 * Lays out its children side by side as the cells of a single-row table, each cell vertically
 * aligned by valign, then writes linhas line breaks after the table. Nothing is written when the
 * list is disabled.
 */
package br.com.dravilio.html;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

public class LayoutCol extends BaseList {
	// 0 = top, 1 = middle, 2 = bottom
	private int valign=1;

	/**
	 * Number of br tags written after the table; zero or negative writes none.
	 */
	private int linhas=1;
	
	public LayoutCol() {
		super();
	}
	
	public LayoutCol(int linhasembranco) {
		super();
		this.linhas=linhasembranco;
	}
	
	@Override
	@Deprecated
	public String getHtml()
	{
		StringWriter out = new StringWriter();
		try {
			this.getHtml(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toString();
	}
	
	@Override
	public void getHtml(Writer out) throws IOException {
		if (!this.isEnabled())
		{
			return;
		}
		out.write("<table style='border-collapse:collapse;' border='0' cellpadding='0px' cellspacing='0'");
		out.write("><tr>\r\n");
		for (int x=0;x<items.size();x++)
		{
			items.get(x).setBeanName(getBeanName());
			out.write("<td valign="+getVAlign()+">");
			items.get(x).getHtml(out);
			out.write("</td>");
		}
		out.write("</tr></table>");
		
		for (int l=0;l < linhas;l++) {
			out.write("<br>");
		}
		
		out.write("\r\n");
	
}

	
	private String getVAlign()
	{
		if (valign==0)
		{
			return "top";
		}
		if (valign==1)
		{
			return "middle";
		}
		if (valign==2)
		{
			return "bottom";
		}
		// Any value outside 0..2 falls back to middle.
		return "middle";
	}

	public void setVerticalAlign(int value)
	{
		this.valign=value;
	}
	public int getVerticalAlign()
	{
		return this.valign;
	}

}
