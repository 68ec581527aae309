package br.com.dravilio.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Compacta os arquivos de uma pasta.
 */
public class Zipper {

	/**
	 * Grava em zip os arquivos da pasta; o proprio zip, se estiver dentro dela, fica de fora.
	 */
	public void criarZip(File zip, File pasta) throws IOException {
		File[] arquivos = pasta.listFiles();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		try {
			byte[] buffer = new byte[8192];
			for (File arquivo : arquivos == null ? new File[0] : arquivos) {
				if (!arquivo.isFile() || arquivo.getCanonicalFile().equals(zip.getCanonicalFile())) {
					continue;
				}
				out.putNextEntry(new ZipEntry(arquivo.getName()));
				InputStream in = new FileInputStream(arquivo);
				try {
					int lidos;
					while ((lidos = in.read(buffer)) > 0) {
						out.write(buffer, 0, lidos);
					}
				} finally {
					in.close();
				}
				out.closeEntry();
			}
		} finally {
			out.close();
		}
	}
}
