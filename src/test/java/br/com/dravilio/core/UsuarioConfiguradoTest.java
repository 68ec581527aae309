package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;

import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;
import br.com.visualmix.generico.conexao.Application;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Login with GERAL.SENHA_ALFANUMERICA and LOGIN.IDPRINCIPAL set in the configuration file, read
 * when Usuario loads (each test class runs in its own JVM).
 */
public class UsuarioConfiguradoTest {

	@Test
	public void senhaAlfanumericaEIdentificacaoPrincipal() throws Exception {
		File conf = File.createTempFile("usuario", ".conf");
		Files.write(conf.toPath(), ("GERAL.SENHA_ALFANUMERICA=S\nLOGIN.IDPRINCIPAL=2\nLOGIN.SENHA_ADMINISTRADOR=" + Funcoes.getMd5("Adm-1") + "\n").getBytes());
		Application.ArquivoConf = conf.getPath();
		Application.initialize();
		Conexao con = Bancos.abrir(EnmBancoDadosTipo.MYSQL);
		con.executeSQL("DELETE FROM ACESSO_OPERADORES");
		con.executeSQL("INSERT INTO ACESSO_OPERADORES (CODIGO, NOME, LOGIN, SENHA, SENHAMD5, DATASENHAMD5, SITUACAO, IGNORA_DIGITAL, "
				+ "CODIGOINTEGRACAO, IDENTIFICACAO, LANGUAGE_ID) VALUES (1, 'Ana', 'ana', " + Funcoes.getCriptografaNumero("1234") + ", '', "
				+ con.toString(UtilDate.now()) + ", 0, 1, 'I1', 101, 0)");
		con.executeSQL("INSERT INTO ACESSO_OPERADORES (CODIGO, NOME, LOGIN, SENHA, SENHAMD5, DATASENHAMD5, SITUACAO, IGNORA_DIGITAL, "
				+ "CODIGOINTEGRACAO, IDENTIFICACAO, LANGUAGE_ID) VALUES (2, 'Bia', 'bia', 0, '" + Funcoes.getMd5("Se-gredo1") + "', "
				+ con.toString(UtilDate.addDiasData(UtilDate.now(), -40)) + ", 0, 1, 'I2', 102, 0)");
		// Only the MD5 column counts: the numeric one is not read.
		assertEquals(2, new Usuario(con).logar("ana", "1234", (byte) 0));
		assertEquals(2, new Usuario(con).logar("bia", "outra", (byte) 0));
		Usuario usuario = new Usuario(con);
		assertEquals(0, usuario.logar("bia", "Se-gredo1", (byte) 0));
		assertEquals("000102", usuario.getUsuarioShow());
		assertEquals(UserIDEnum.IDENTIFICACAO, Usuario.getTypeUserShow());
		// The expiry is taken from DATASENHAMD5.
		assertEquals(98, new Usuario(con).logar("bia", "Se-gredo1", (byte) 0, "", true, 3, 30));
		// The administrator with no row enters with the password configured for it, and only with it.
		assertEquals(1, new Usuario(con).logar("Administrador", "outra", (byte) 0));
		usuario = new Usuario(con);
		assertEquals(0, usuario.logar("Administrador", "Adm-1", (byte) 0));
		assertEquals(999999, usuario.getUsuarioCod());
		con.close();
	}
}
