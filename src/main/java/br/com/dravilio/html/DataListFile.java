/*
 * A grid that lists the files of one directory, optionally filtered by extension, with a path
 * label rendered under the grid. carregar fills the rows from the file system and keeps each
 * file's absolute path as the row tag. Imprimir streams a chosen file into a servlet response. The
 * directory and filter are read on each carregar call, so the setters take effect on the next
 * load.
 */
package br.com.dravilio.html;

import br.com.dravilio.util.UtilDate;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Date;

import javax.servlet.http.HttpServletResponse;

public class DataListFile extends DataGrid {

	private Form form;

	private String diretorio = "";

	private String filtro = "";

	private boolean pathVisible = true;

	private Label lblPath;

	private String contenttype = "";

	private class FilterList implements FileFilter {
		String filtro = "";

		public FilterList(String filtro) {
			this.filtro = filtro;
		}

		public boolean accept(File pathname) {
			// A suffix match on the extension; the default filter "*" accepts every name.
			return filtro.equals("*") || pathname.getName().endsWith("." + filtro);
		}
	}

	public DataListFile(Form form, String nome, String diretorio, String filtro) {
		super(form, nome);
		// The label text set here is replaced in carregar with the resolved path.
		lblPath = new Label(form, "lblPath", 1, "Diretorio: "
				+ diretorio.toUpperCase());
		this.form = form;
		this.diretorio = diretorio;
		this.filtro = filtro;
	}

	public DataListFile(Form form, String nome) {
		this(form, nome, "", "*");
	}

	public void setDiretorio(String diretorio) {
		this.diretorio = diretorio;
	}

	public void setFiltro(String filtro) {
		this.filtro = filtro;
	}

	public String getFiltro() {
		return filtro;
	}

	public String getDiretorio() {
		return diretorio;
	}

	
	@Override
	public String getTypeName() {
		return "DataListFile";
	}

	public void setPathVisible(boolean pathVisible) {
		this.pathVisible = pathVisible;
	}

	public boolean isPathVisible() {
		return pathVisible;
	}

	@Override
	public void getHtml(Writer out)  throws IOException{
		// The path label is written after the grid markup, inside a new Line on each call.
		br.com.dravilio.html.Line line = new br.com.dravilio.html.Line(form);
		super.getHtml(out);
		lblPath.setAlignment(0);
		lblPath.setVisible(pathVisible);
		line.additem(lblPath);
		line.getHtml(out);
	}
	
	public void carregar() {
		FilterList filterList = new FilterList(this.filtro);
		File diretorio = new File(this.diretorio);
		// listFiles returns null when the path is not a directory, so the loop below is guarded by
		// isDirectory and only the headers remain.
		File[] arquivos = diretorio.listFiles(filterList);

		lblPath.setText("Diretório: " + diretorio.getPath().toUpperCase());

		clear();

		header.addcolumn("Arquivos", 0);
		header.addcolumn("Data Modificação", 1);
		header.addcolumn("Tamanho", 2);

		if (diretorio.isDirectory()) {
			for (int i = 0; i < arquivos.length; i++) {
				addline();
				// The tag keeps the absolute path, which the cells do not show.
				selectedline.setTag(arquivos[i].getAbsolutePath());
				selectedline.values[0] = arquivos[i].getName();
				selectedline.values[1] = UtilDate.format(new Date(arquivos[i]
						.lastModified()), "dd/MM/yyyy");
				// The size uses integer division, so 1500 bytes shows "1Kb" and any file under
				// 1024 bytes shows "0Kb".
				selectedline.values[2] = String.valueOf(arquivos[i].length()
						/ 1024)
						+ "Kb";
			}
		}
		filterList = null;
		diretorio = null;
		arquivos = null;
	}

	public void Imprimir(HttpServletResponse response, String arquivo)
			throws IOException {
		// reset clears any buffered output and headers first; the content type is set only when
		// one was configured.
		response.reset();
		if (!contenttype.equals("")) {
			response.setContentType(contenttype);
		}
		Imprimir(response.getOutputStream(), arquivo);
	}

	private void Imprimir(OutputStream out, String arquivo) throws IOException {
		byte[] buffer = new byte[1024];
		FileInputStream file = new FileInputStream(arquivo);
		int lidos;
		// Copies 1024-byte chunks until read returns -1; only the file stream is closed here, and
		// the response stream is left open.
		while ((lidos = file.read(buffer)) != -1) {
			out.write(buffer, 0, lidos);
		}
		file.close();
		file = null;
		buffer = null;
	}

	public String getContenttype() {
		return contenttype;
	}

	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}

}
