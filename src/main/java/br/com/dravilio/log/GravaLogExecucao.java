package br.com.dravilio.log;

import br.com.dravilio.util.UtilDate;
import br.com.dravilio.util.Zipper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.zip.ZipException;

/**
 * logSistema is static and must be set through setLogExecucaoSistema or parametrizaLog before any
 * write, or etapa throws NullPointerException.
 */
public class GravaLogExecucao {
	private static GravaLogExecucao instance = null;
	private static LogExecucaoSistema logSistema;

	public static GravaLogExecucao getInstance() {
		if (instance == null) {
			instance = new GravaLogExecucao();
		}
		return instance;
	}

	public void setLogExecucaoSistema(LogExecucaoSistema l) {
		logSistema = l;
	}

	public void write(String log) {
		etapa(log);
	}
	public void write(String fileName,String log) {
		etapa(fileName, log);
	}
	/**
	 * Appends one timestamped line to <fileName>.log under getPathSistema, creating the folder and
	 * the file as needed. Nothing is written when isUsaLog is false.
	 */
	public void etapa(String fileName,String log) {
		//CONCATENAR A HORA E DATA 
		log = fileName + " ["+UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss")+"]" +  log;
		
		if (!logSistema.isUsaLog()){
			return;
		}
		//COLOCAR FORMATO .log
		fileName = fileName + ".log";
		//CRIAR O DIRETORIO
		File diretorio = new File(logSistema.getPathSistema());
		//CRIAR O ARQUIVO
		File arquivo = new File(diretorio, fileName);
		//CASO O DIRETORIO NAO EXISTA
		if (!diretorio.exists()) {
			//CRIAR O DIRETORIO
			diretorio.mkdirs();
		}
		
		//Se o tamanho do log atingir o limite, renomeia para .ant ou compacta
		if (arquivo.length() >= logSistema.getLOGSIZE()) {
			// A missing file has length 0, so rotation runs only once an existing log reaches
			// getLOGSIZE bytes.
			zipLog(diretorio, fileName);
		}
		//Se o arquivo não existir
		if (!arquivo.exists()) {
			try {
				//CRIAR O ARQUIVO
				arquivo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		//SETAR VALORES NO ARQUIVO
		try {
			// The file is opened in append mode and closed on every call, so no handle stays open
			// between lines.
			FileWriter fileWriter = new FileWriter(arquivo, true);
			PrintWriter printWriter = new PrintWriter(fileWriter);
			printWriter.println(log);
			printWriter.flush();
			printWriter.close();	
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	private void etapa(String log) {
		etapa(logSistema.getNomeLog(), log);
	}
	/**
	 * The first rotation renames the log to .ant. Later ones move the old .ant, suffixed with
	 * HHmmss, into the dated folder <fileName><yyyyMMdd>, whose files (the day's earlier archive
	 * among them) are zipped and the zip moved beside the log as the day's archive
	 * <fileName><yyyyMMdd>.zip.
	 */
	private void zipLog(File diretorio, String fileName) {
		File dirZip = new File(diretorio + "/" + fileName + UtilDate.format(UtilDate.now(), "yyyyMMdd" ));
		if(!dirZip.exists()){
			dirZip.mkdirs();
		}
		File arqAnt = new File(diretorio , fileName.replace(".log", ".ant"));
		if(!arqAnt.exists()){
			File arqLog = new File(diretorio, fileName);
			File arqRenomeadoAnt = new File(diretorio,fileName.replace(".log", ".ant"));
			arqLog.renameTo(arqRenomeadoAnt);
		}
		else{
			File arqZip = new File(diretorio, fileName+UtilDate.format(UtilDate.now(), "yyyyMMdd") +".zip");
			String nome = fileName.replace(".log", ".ant");
			File arqDirAnt = new File(diretorio, nome);
			File arqZipado = new File(dirZip,nome+".zip");
			File arqRenomeadoAnt = new File(dirZip,fileName.replace(".log", UtilDate.format(UtilDate.now(), "HHmmss") + ".ant"));
			if(arqZip.exists()){
				try{
					if (!dirZip.exists()) {
						dirZip.mkdirs();
					}
					File newZip = new File(dirZip, fileName.replace(".log", UtilDate.format(UtilDate.now(), "HHmmss")+".zip"));
					arqDirAnt.renameTo(arqRenomeadoAnt);
					arqZip.renameTo(newZip);
					criarZip(arqZipado, dirZip);
					arqZipado.renameTo(arqZip);
				}catch(Exception e){}
			}else{
				arqDirAnt.renameTo(arqRenomeadoAnt);
				criarZip(arqZipado, dirZip);
				arqZipado.renameTo(arqZip);
			}
		}
		// The dated folder is deleted whichever branch ran, along with everything left inside it.
		apagaPasta(dirZip);
	}

	public void criarZip(File zip, File diretorio){
		Zipper zipper = new Zipper();
		try {
			zipper.criarZip(zip, diretorio);
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void apagaPasta(File files) {
		if(files.isDirectory()){
			// Children are deleted first because File.delete fails on a non-empty directory.
			for(File subfiles : files.listFiles()){
				apagaPasta(subfiles);
			}
		}
		files.delete();
	}
	public static void parametrizaLog(LogExecucaoSistema l) {
		logSistema = l;
	}

}
