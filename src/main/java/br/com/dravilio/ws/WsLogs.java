package br.com.dravilio.ws;

import br.com.dravilio.log.LogData;
import br.com.dravilio.util.UtilDate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 *
 * Classe para realizar impressão de logs padronizados de ações executadas em Interfaces.
 * O nome do diretório onde os arquivos serão gerados é definido baseado no diretório de instalação do servidor
 * de aplicação (catalina.home).
 */

public class WsLogs{	
	LogData logData;	
	OutputStream out;
	
	String prefix = "ws";
	String separator = String.valueOf('\t');
	
	boolean isNewFile = false;
	
	//Em kilobytes - 500k
	int maxSize = 500;
	
	final static int KILOBYTES = 1024;

	public WsLogs(final LogData logData){
		this.logData = logData;
	}
	
	/**
	 * Método responsável em escrever a mensagem padrão de log.
	 *
	 * @param	acao Descrição da ação executada.
	 * @param	mensagem Mensagem da interface. 
	 *
	 */
	public void write(final String acao, final String mensagem) throws WsLogException{
		// A null action or message is reported on the console and skipped without an exception.
		if(acao==null){
			System.out.println("printLog->'acao nula'");
			return;
		}
		if(mensagem==null){
			System.out.println("printLog->'mensagem nula'");
			return;
		}		
		// The first field is the time of writing. The last field is the date held by logData.
		String print = "[" + UtilDate.format(new java.util.Date(), "dd MMM yyyy HH:mm:ss SSS") + "]";
		print += separator;
		print += "[" + logData.getIpAddress() + "]";
		print += separator;
		print += "[" + acao.toUpperCase() + "]";
		print += separator;
		print += "[" + mensagem.toUpperCase() + "]";
		print += separator;
		print += "[" + logData.getNomeSistema() + "]";
		print += separator;
		print += "[" + logData.getVrsSistema() + "]";
		print += separator;
		print += "[" + UtilDate.format(logData.getData(), "dd/MM/yyyy HH:mm") + "]";
		// Lines always end in CRLF, whatever the platform.
		print += "\r\n";
		try {			
			fastWrite(print);
		} catch (IOException e) {
			// The formatted line travels with the exception so the caller can still record it.
			throw new WsLogException("Nao \u00e9 possivel escrever no arquivo de log do ip correspondente.", e, print);
		}
	}
	
	/**
	 * Método responsável em montar o header do arquivo txt de log.
	 *
	 */
	public String getHeader(){
		String print = "[TRANSACAO DATA]";
		print += separator;
		print += "[IP CLIENTE]";
		print += separator;
		print += "[ACAO EXECUTADA]";
		print += separator;
		print += "[MENSAGEM INTERFACE]";
		print += separator;
		print += "[NOME SISTEMA]";
		print += separator;
		print += "[VERSAO SISTEMA]";
		print += separator;
		print += "[DATA COMPILACAO]";
		print += "\r\n";
		return print;
	}
	
	protected void fastWrite(String data) throws IOException {
		// The stream is reopened on every call and closed after the line, so the file is not held
		// open between writes.
		this.initialize();
		// The header is written only when initialize has just created or rotated the file.
		if(isNewFile)
			out.write(getHeader().getBytes());
		out.write(data.getBytes());
		out.close();
	}
	
	protected void initialize() throws IOException {
		String path = "";
		String catalinaHome = System.getProperty("catalina.home");
		
		// Without catalina.home the path stays empty, and the file is resolved against the working
		// directory.
		if(catalinaHome!=null){
			path += catalinaHome + File.separator + "logs" + File.separator + "wslogs" + File.separator;
			File dir = new File(path);
	    if(!dir.isDirectory()){
	      dir.mkdirs();
	    }
		}
	    
		// One file per client IP, named as prefix_ip.log.
		File file = new File(path + prefix + "_" + logData.getIpAddress() + ".log");
    // This is reset on every call so the header appears once per file.
    isNewFile = false;
    if(!file.exists()){
      file.createNewFile();
      isNewFile = true;
    }else if(isMaxSize(file)){
      //Exclui o arquivo anterior (.ant), renomeia o atual para .ant e cria um novo
      File renFile = new File(file.getAbsolutePath());
      // Only one earlier generation is kept, and any previous .ant file is lost.
      File antFile = new File(file.getAbsolutePath() + ".ant");
      antFile.delete();
      renFile.renameTo(antFile);
      file.delete();
      file.createNewFile();
      isNewFile = true;
    }
		// The stream opens in append mode, so existing lines are kept.
		out = new FileOutputStream(file, true);
	}
	
	private boolean isMaxSize(File file){
		// Integer division truncates. With maxSize 500, a file of 512000 bytes gives 500, which is
		// not over the limit. Rotation starts at 513024 bytes.
		if((file.length() / KILOBYTES) > maxSize){
			return true;
		}
		return false;
	}
	
	/**
	 * Requires a prior initialize, which assigns out.
	 */
	protected void close() throws IOException {
		out.close();
	}	
	
	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}	
	
	public static void main(String[] args) throws IOException{
		File file = new File("C:/vm_log1911.tmp");
		if((file.length() / KILOBYTES) > 500){
			System.out.println(true);
			file.delete();
			file.createNewFile();
		}else{
			System.out.println(false);
		}
	}
}
