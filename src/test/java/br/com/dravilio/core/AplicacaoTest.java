/*
 * Writes a configuration file, points Application.ArquivoConf at it and calls initialize before
 * anything is read, because initialize loads the file into a fresh instance. It then checks
 * parameter lookup with trimming and defaults. It also checks that the main connection is built
 * once and reused until closeConexao clears it, while each getNovaConexao call builds a separate
 * connection.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.visualmix.generico.conexao.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The configuration file: parameters, and the main and new connections built from DEFAULT.*.
 */
public class AplicacaoTest {

	@Test
	public void parametrosEConexoes() throws Exception {
		File conf = File.createTempFile("aplicacao", ".conf");
		// TIPOCONEXAO 5 is checked below to be the POSTGRES type. The two PARAMOPENCONNECTION
		// commands are separated by @@, and the second sets the application name that
		// nomeDaAplicacao reads back. The spaces around /app check that values are trimmed.
		Files.write(conf.toPath(), ("DEFAULT.TIPOCONEXAO=5\nDEFAULT.SERVIDOR=127.0.0.1\nDEFAULT.PORTA=" + Bancos.porta(EnmBancoDadosTipo.POSTGRES)
				+ "\nDEFAULT.DATABASE=dravilio\nDEFAULT.LOGIN=dravilio\nDEFAULT.SENHA=dravilio\n"
				+ "DEFAULT.PARAMOPENCONNECTION=SET TIME ZONE 'UTC'@@SET application_name TO 'teste'\nGERAL.CONTEXTPATH= /app \n").getBytes());
		Application.ArquivoConf = conf.getPath();
		Application.initialize();
		assertEquals("/app", Funcoes.getParametro("GERAL.CONTEXTPATH"));
		assertEquals("", Funcoes.getParametro("GERAL.NAO_EXISTE"));
		assertEquals("padrao", Funcoes.getParametro("GERAL.NAO_EXISTE", "padrao"));

		Conexao principal = Application.getInstance().getConexaoPrincipal();
		assertSame(principal, Application.getInstance().getConexaoPrincipal());
		assertEquals(EnmBancoDadosTipo.POSTGRES.getTipo(), principal.getTipoConexao());
		assertEquals("teste", nomeDaAplicacao(principal));
		Conexao nova = Application.getInstance().getNovaConexao();
		assertNotSame(principal, nova);
		assertTrue(nova.isConnected());
		Application.getInstance().closeConexao(nova);
		assertFalse(nova.isConnected());
		Application.getInstance().closeConexao(principal);
		// Closing the main connection clears the shared field, so the next call opens a new one.
		// The last line closes that new connection too.
		assertNotSame(principal, Application.getInstance().getConexaoPrincipal());
		Application.getInstance().closeConexao(Application.getInstance().getConexaoPrincipal());
	}

	private static String nomeDaAplicacao(Conexao con) {
		br.com.dravilio.db.IRecordSet rst = con.getRecordSet("SELECT current_setting('application_name') AS NOME");
		rst.next();
		String nome = rst.getString("NOME");
		rst.close();
		return nome;
	}
}
