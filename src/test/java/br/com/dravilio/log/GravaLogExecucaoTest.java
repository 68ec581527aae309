/*
 * Checks GravaLogExecucao, configured through the static parametrizaLog and used as a singleton.
 * Across the live .log, the .ant file and the dated zip, each written line must show up exactly
 * once, and a disabled configuration must create no file. lerZip gathers every line of the
 * archive, including the lines of archives nested inside it.
 */
package br.com.dravilio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.util.UtilDate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

/**
 * The execution log: lines appended to <path>/<name>.log, rotated to .ant and then zipped into the
 * day's archive, with no line lost.
 */
public class GravaLogExecucaoTest {

	@Test
	public void rotacionaSemPerderLinhas() throws Exception {
		File pasta = Files.createTempDirectory("logexec").toFile();
		// The size limit of 100 and thirty writes force repeated rotation in one run, so the .log,
		// .ant and zip files each end up holding some of the lines.
		GravaLogExecucao.parametrizaLog(new LogExecucaoSistema(true, pasta.getPath(), 100, "catalog"));
		GravaLogExecucao log = GravaLogExecucao.getInstance();
		for (int x = 0; x < 30; x++) {
			log.write("linha " + x + ";");
		}
		// The two-argument form sends the line to outro.log instead of the configured catalog
		// file.
		log.write("outro", "separado;");

		List<String> linhas = new ArrayList<String>();
		linhas.addAll(Files.readAllLines(new File(pasta, "catalog.log").toPath()));
		linhas.addAll(Files.readAllLines(new File(pasta, "catalog.ant").toPath()));
		// The archive is named after the log plus the current day as yyyyMMdd and .zip.
		File zip = new File(pasta, "catalog.log" + UtilDate.format(UtilDate.now(), "yyyyMMdd") + ".zip");
		assertTrue(zip.exists());
		lerZip(new java.io.FileInputStream(zip), linhas);
		// Zero hits means a line was lost in rotation; two means it was archived and also kept in
		// place.
		for (int x = 0; x < 30; x++) {
			int vezes = 0;
			for (String linha : linhas) {
				// The line is matched on what follows the bracketed prefix written before each
				// entry.
				if (linha.endsWith("]linha " + x + ";")) {
					vezes++;
				}
			}
			assertEquals("linha " + x, 1, vezes);
		}
		assertEquals(1, Files.readAllLines(new File(pasta, "outro.log").toPath()).size());
		// The uncompressed dated file must not remain once its content has been zipped.
		assertFalse(new File(pasta, "catalog.log" + UtilDate.format(UtilDate.now(), "yyyyMMdd")).exists());

		// Reconfiguring the same singleton with the first flag false turns writing off, so no file
		// may appear.
		GravaLogExecucao.parametrizaLog(new LogExecucaoSistema(false, pasta.getPath(), 100, "desligado"));
		log.write("nada");
		assertFalse(new File(pasta, "desligado.log").exists());
	}

	/** Reads the lines of every entry, going into the earlier archives zipped inside. */
	private static void lerZip(InputStream entrada, List<String> linhas) throws IOException {
		ZipInputStream zip = new ZipInputStream(entrada);
		ZipEntry entrada1;
		while ((entrada1 = zip.getNextEntry()) != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int lidos;
			// The entry is read to its end before the name is checked, because a nested zip has to
			// be given whole to a new ZipInputStream.
			while ((lidos = zip.read(buffer)) > 0) {
				bytes.write(buffer, 0, lidos);
			}
			// An entry ending in .zip is an earlier archive packed inside this one; recursing into
			// it collects its lines too.
			if (entrada1.getName().endsWith(".zip")) {
				lerZip(new ByteArrayInputStream(bytes.toByteArray()), linhas);
			} else {
				// Splits on LF or CRLF, so lines compare the same whichever line ending was
				// written.
				for (String linha : new String(bytes.toByteArray()).split("\\r?\\n")) {
					linhas.add(linha);
				}
			}
		}
		zip.close();
	}
}
