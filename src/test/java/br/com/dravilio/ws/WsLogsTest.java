/*
 * Checks WsLogs, which writes one file per client address under the catalina.home property, begins
 * each file with its header, and moves the file to .ant once it reaches the maximum size. The
 * public dados helper builds fixed LogData and is shared with LogTest.
 */
package br.com.dravilio.ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.log.LogData;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * Lines per client address under catalina.home/logs/wslogs, with the header and the rotation.
 */
public class WsLogsTest {

	public static LogData dados(final String ip) {
		return new LogData() {
			public Date getData() { return new Date(1588500000000L); }
			public int getUsuario() { return 1; }
			public String getNomeUsuario() { return "ana"; }
			public String getIpAddress() { return ip; }
			public int getLoja() { return 2; }
			public String getNomeSistema() { return "Loja"; }
			public int getVrsBanco() { return 3; }
			public int getVrsSistema() { return 4; }
		};
	}

	@Test
	public void escreveERotaciona() throws Exception {
		File home = Files.createTempDirectory("catalina").toFile();
		// The property is set before WsLogs is built and cleared in finally, so later tests see no
		// leftover home.
		System.setProperty("catalina.home", home.getPath());
		try {
			WsLogs log = new WsLogs(dados("10.1.2.3"));
			log.write("venda", "ok");
			// A null first argument writes nothing, so the file holds only the header and one
			// record.
			log.write(null, "ignorada");
			File arquivo = new File(home, "logs/wslogs/ws_10.1.2.3.log");
			List<String> linhas = Files.readAllLines(arquivo.toPath());
			assertEquals(2, linhas.size());
			assertEquals(log.getHeader().trim(), linhas.get(0));
			// Fields are tab-separated and bracketed, with the first two upper-cased; the hour is
			// a wildcard because the fixed timestamp prints in the default zone.
			assertTrue(linhas.get(1), linhas.get(1).matches("\\[.*\\]\t\\[10.1.2.3\\]\t\\[VENDA\\]\t\\[OK\\]\t\\[Loja\\]\t\\[4\\]\t\\[03/05/2020 ..:00\\]\r?"));

			// With setMaxSize(1), these checks put the rotation point at 2 × 1024 bytes: 2047
			// leaves the file in place and 2048 moves it to .ant.
			log.setMaxSize(1);
			RandomAccessFile cheio = new RandomAccessFile(arquivo, "rw");
			cheio.setLength(2 * 1024 - 1);
			cheio.close();
			log.write("sem", "rotacao");
			assertFalse(new File(arquivo.getPath() + ".ant").exists());
			cheio = new RandomAccessFile(arquivo, "rw");
			cheio.setLength(2 * 1024);
			cheio.close();
			log.write("com", "rotacao");
			assertEquals(2 * 1024, new File(arquivo.getPath() + ".ant").length());
			// After rotation, the fresh file again starts with the header, followed by the new
			// record.
			assertEquals(2, Files.readAllLines(arquivo.toPath()).size());
		} finally {
			System.clearProperty("catalina.home");
		}
	}
}
