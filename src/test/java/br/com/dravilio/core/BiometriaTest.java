/*
 * Starts ServidorBiometria on a free port over a temporary template file, writes and loads a
 * configuration naming that port, then checks Biometria's comparisons and Usuario's fingerprint
 * logins against one MySQL operator row. The service and configuration are in place before any
 * Biometria or Usuario is built. Stopping the service midway shows the failure code both then
 * report.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.core.user.Biometria;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.visualmix.generico.acesso.UsuarioDigitalData;
import br.com.visualmix.generico.conexao.Application;

import biometria.ServidorBiometria;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/**
 * Biometrics through the stand-in service on loopback, reached through BIOMETRIA.IPPORTA.
 */
public class BiometriaTest {

	private static final String DIGITAL_ANA = "A1B2C3D4E5F6A7B8C9D0";
	private static final String DIGITAL_BIA = "FFEEDDCCBBAA99887766";
	/** ANA's template read again, with one position of twenty different. */
	private static final String LIDA_ANA = "A1B2C3D4E5F6A7B8C9DX";

	@Test
	public void comparaELoga() throws Exception {
		File arquivo = File.createTempFile("digitais", ".txt");
		// One operator per line as code;template: code 1 holds ANA's template, code 2 holds BIA's.
		Files.write(arquivo.toPath(), ("1;" + DIGITAL_ANA + "\n2;" + DIGITAL_BIA + "\n").getBytes());
		// Port 0 lets the service take any free port, which getPorta reads back for the
		// configuration.
		ServidorBiometria servidor = new ServidorBiometria(0, arquivo.getPath());
		File conf = File.createTempFile("biometria", ".conf");
		Files.write(conf.toPath(), ("BIOMETRIA.IPPORTA=127.0.0.1:" + servidor.getPorta() + "\n").getBytes());
		Application.ArquivoConf = conf.getPath();
		Application.initialize();

		Conexao con = Bancos.abrir(EnmBancoDadosTipo.MYSQL);
		// Emptying the table leaves operator 1, login ana, as the only row the logins below can
		// find.
		con.executeSQL("DELETE FROM ACESSO_OPERADORES");
		con.executeSQL("INSERT INTO ACESSO_OPERADORES (CODIGO, NOME, LOGIN, SENHA, SITUACAO, IGNORA_DIGITAL, LANGUAGE_ID) VALUES (1, 'Ana', 'ana', "
				+ Funcoes.getCriptografaNumero("1234") + ", 0, 0, 0)");
		try {
			Biometria biometria = new Biometria();
			assertTrue(biometria.comparar(LIDA_ANA, DIGITAL_ANA));
			assertTrue(biometria.comparar(LIDA_ANA));
			assertTrue(biometria.comparar(LIDA_ANA, 1));
			// The code of the matching listed operator comes back: 1 here, even though 2 is listed
			// first. With no match the result is -1.
			assertEquals(1, biometria.comparar(LIDA_ANA, Arrays.asList(new UsuarioDigitalData(2), new UsuarioDigitalData(1))));
			assertEquals(-1, biometria.comparar(LIDA_ANA, Arrays.asList(new UsuarioDigitalData(2))));

			Usuario usuario = new Usuario(con);
			assertEquals(0, usuario.logar("ana", "", (byte) 0, LIDA_ANA));
			assertEquals(1, usuario.getUsuarioCod());
			usuario = new Usuario(con);
			// BIA's template against ana's operator returns 4 and leaves no one logged in.
			assertEquals(4, usuario.logar("ana", "", (byte) 0, DIGITAL_BIA));
			assertFalse(usuario.logado());
			usuario = new Usuario(con);
			assertEquals(0, usuario.logarSomenteComBiometria(LIDA_ANA, Arrays.asList(new UsuarioDigitalData(1)), (byte) 0));
			assertEquals("ana", usuario.login);
			// A template that matches none of the listed operators returns 5.
			assertEquals(5, new Usuario(con).logarSomenteComBiometria(DIGITAL_BIA, Arrays.asList(new UsuarioDigitalData(1)), (byte) 0));
			// A template of an operator with no row is not a login.
			assertEquals(1, new Usuario(con).logarSomenteComBiometria(DIGITAL_BIA, Arrays.asList(new UsuarioDigitalData(2)), (byte) 0));

			servidor.parar();
			biometria = new Biometria();
			assertFalse(biometria.comparar(LIDA_ANA, 1));
			// With the service stopped, comparing fails and records 7, which logar then returns as
			// its own result.
			assertEquals(7, biometria.getErro());
			usuario = new Usuario(con);
			assertEquals(7, usuario.logar("ana", "", (byte) 0, LIDA_ANA));
			assertFalse(usuario.logado());
		} finally {
			// Runs even when an assertion fails; on the normal path the service is stopped a
			// second time here.
			servidor.parar();
			con.close();
		}
	}
}
