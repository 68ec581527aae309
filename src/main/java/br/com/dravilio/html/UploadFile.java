/*
 * Renders an upload button. Before delegating to the inherited button markup, getHtml points the
 * click handler at an upload page opened through the parent frame. It passes the target path, the
 * file name and a 0/1 create-path flag in the query string.
 */
package br.com.dravilio.html;

public class UploadFile extends Button {

	private String path;
	private String fileName = "";
	private boolean criapath = false;
	
	public String getPath() {
		return path;
	}

	public void setPath(String path) 	{
		this.path = path;
	}
	
	public UploadFile(Form f,String name,String path) {
		// Defaults the button text to Upload and the create-path flag to false.
		this(f,name,path,"Upload");
	}
	
	public UploadFile(Form f,String name,String path,String text){
		this(f,name,path,text,false);
	}
	
	public UploadFile(Form f,String name,String path,String text,boolean criapath){
		super(f,name,text);
		this.path = path;
		super.setToolTipText("Upload de arquivos");
		this.criapath = criapath;
	}
	
	public UploadFile(){
		super(null,"");
	}


	 public String getHtml() {
		 // Rebuilds the click script on every render, so setters called before getHtml take
		 // effect. Backslashes in the path become slashes, and path must not be null at this
		 // point.
		 onclick.setClient("parent.showframe('br/com/visualmix/generico/jspupload/Tela.jsp?path="
	                + path.replace("\\", "/") + "&filename=" + getFileName() + "&criapath=" + (criapath?"1":"0") + "', 350, 100)");
		 return super.getHtml();
	 }

	/**
	 * @param fileName the fileName to set
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}

	/**
	 * @return the criapath
	 */
	public boolean isCriapath() {
		return criapath;
	}

	/**
	 * @param criapath the criapath to set
	 */
	public void setCriapath(boolean criapath) {
		this.criapath = criapath;
	}  
	
}
