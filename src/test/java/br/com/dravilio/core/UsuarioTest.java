/*
 * Runs the login rules of Usuario once for each database type from Bancos.tipos. Before each test
 * the access tables are emptied and six operators are inserted, each differing in one respect:
 * password column, situation, password date or language. A profile is also inserted that gives
 * operator 5 release point 9. Each test makes fresh Usuario objects on the shared connection and
 * checks the numeric codes from logar and editar, plus the failed-attempt rows left in
 * ACESSO_INVALIDO.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.factory.Factoryi18n;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.util.Collection;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Login through core.Usuario: each outcome its code gives.
 */
@RunWith(Parameterized.class)
public class UsuarioTest {

	/**
	 * The {0} pattern puts the database type in each run's display name.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> tipos() {
		return Bancos.tipos();
	}

	@BeforeClass
	public static void idiomas() {
		// Loads the default language files from src/main/webapp once, before any test of the class
		// runs.
		Factoryi18n.useAllDefaultLangSystem("src/main/webapp");
	}

	private final EnmBancoDadosTipo tipo;
	private Conexao con;

	public UsuarioTest(EnmBancoDadosTipo tipo) {
		this.tipo = tipo;
	}

	@Before
	public void abrir() throws Exception {
		con = Bancos.abrir(tipo);
		// Emptied before every test, so each test sees only the rows inserted below, whatever an
		// earlier test left behind, such as the blocked rows from the lockout test.
		for (String tabela : new String[] { "ACESSO_OPERADORES", "ACESSO_INVALIDO", "Acesso_Perfil_Oper", "Acesso_Liberacoes" }) {
			con.executeSQL("DELETE FROM " + tabela);
		}
		// The date comes from the connection's own literal form, so the same insert text works on
		// every database type.
		String hoje = con.toString(UtilDate.now());
		// ana has a numeric password, bia only an MD5 one (numeric 0), caio has situation 1, davi
		// a date 40 days old, edu language 1, and fabio the raw NULL literal as date.
		operador(1, "ana", Funcoes.getCriptografaNumero("1234"), "", 0, hoje, 0);
		operador(2, "bia", "0", Funcoes.getMd5("segredo"), 0, hoje, 0);
		operador(3, "caio", Funcoes.getCriptografaNumero("1234"), "", 1, hoje, 0);
		operador(4, "davi", Funcoes.getCriptografaNumero("1234"), "", 0, con.toString(UtilDate.addDiasData(UtilDate.now(), -40)), 0);
		operador(5, "edu", Funcoes.getCriptografaNumero("1234"), "", 0, hoje, 1);
		operador(6, "fabio", Funcoes.getCriptografaNumero("1234"), "", 0, "NULL", 0);
		// Operator 5 gets profile 1 and profile 1 releases point 9; trocaIdiomaPeloPonto9 depends
		// on this pair.
		con.executeSQL("INSERT INTO Acesso_Perfil_Oper (OPERADOR, PERFIL) VALUES (5, 1)");
		con.executeSQL("INSERT INTO Acesso_Liberacoes (PERFIL, PONTOSENHA) VALUES (1, 9)");
	}

	/**
	 * senha and data are spliced in unquoted, so they must already be SQL literals, while md5 is
	 * quoted here. IDENTIFICACAO becomes 100 + codigo, so 101 for ana.
	 */
	private void operador(int codigo, String login, String senha, String md5, int situacao, String data, int idioma) {
		assertEquals(1, con.executeSQL("INSERT INTO ACESSO_OPERADORES (CODIGO, NOME, LOGIN, SENHA, SENHAMD5, DATASENHA, SITUACAO, "
				+ "IGNORA_DIGITAL, CODIGOINTEGRACAO, IDENTIFICACAO, LANGUAGE_ID) VALUES (" + codigo + ", 'Nome " + login + "', '" + login
				+ "', " + senha + ", '" + md5 + "', " + data + ", " + situacao + ", 1, 'I" + codigo + "', " + (100 + codigo) + ", " + idioma + ")"));
	}

	@After
	public void fechar() throws Exception {
		con.close();
	}

	/**
	 * A new object per call, so no result depends on state left by an earlier logar.
	 */
	private Usuario usuario() {
		return new Usuario(con);
	}

	@Test
	public void resultadosDoLogin() {
		Usuario usuario = usuario();
		assertEquals(0, usuario.logar("ana", "1234", (byte) 0));
		assertEquals(1, usuario.getUsuarioCod());
		assertTrue(usuario.logado());
		assertEquals(0, usuario().logar("bia", "segredo", (byte) 0));

		usuario = usuario();
		// Code 1 for a login with no row.
		assertEquals(1, usuario.logar("ninguem", "1", (byte) 0));
		assertEquals("Usuário não cadastrado", usuario.getErro().trim());
		// Without LOGIN.SENHA_ADMINISTRADOR the administrator has no password to enter with.
		assertEquals(1, usuario().logar("Administrador", "x", (byte) 0));
		// Code 3 for caio, whose SITUACAO is 1.
		assertEquals(3, usuario().logar("caio", "1234", (byte) 0));
		usuario = usuario();
		assertEquals(2, usuario.logar("ana", "9999", (byte) 0));
		assertEquals("Senha inválida", usuario.getErro().trim());
		// davi's password is 40 days old: with 30 as the last argument the result is 98, and with
		// 60 it is 0.
		assertEquals(98, usuario().logar("davi", "1234", (byte) 0, "", true, 3, 30));
		assertEquals(0, usuario().logar("davi", "1234", (byte) 0, "", true, 3, 60));
		// A password with no date counts as expired.
		assertEquals(98, usuario().logar("fabio", "1234", (byte) 0, "", true, 3, 30));
	}

	@Test
	public void bloqueiaDepoisDasTentativas() {
		// With 3 as the attempt limit, the third wrong password gives 99. After that even the
		// right password gives 3, and all three failed rows are marked BLOQUEADO = 1.
		assertEquals(2, usuario().logar("ana", "1", (byte) 0, "", true, 3, 0));
		assertEquals(2, usuario().logar("ana", "2", (byte) 0, "", true, 3, 0));
		assertEquals(99, usuario().logar("ana", "3", (byte) 0, "", true, 3, 0));
		assertEquals(3, usuario().logar("ana", "1234", (byte) 0, "", true, 3, 0));
		assertEquals(3, Bancos.contar(con, "SELECT COUNT(*) AS QTDE FROM ACESSO_INVALIDO WHERE OPERADOR = 1 AND BLOQUEADO = 1"));
	}

	@Test
	public void trocaIdiomaPeloPonto9() {
		// edu holds point 9 and may log in with language 0. ana lacks it and asking for language 1
		// gets 9.
		assertEquals(0, usuario().logar("edu", "1234", (byte) 0));
		assertEquals(2, usuario().logar("ana", "1", (byte) 0, "", true, 3, 0));
		assertEquals(9, usuario().logar("ana", "1234", (byte) 1, "", true, 3, 0));
		// The valid login cleared the failed attempt even with the language refused.
		assertEquals(0, Bancos.contar(con, "SELECT COUNT(*) AS QTDE FROM ACESSO_INVALIDO WHERE OPERADOR = 1 AND ERRO = 2"));
		// edu was inserted with LANGUAGE_ID 1, so reading 0 shows that the login stored the
		// language it was given.
		IRecordSet rst = con.getRecordSet("SELECT LANGUAGE_ID FROM ACESSO_OPERADORES WHERE CODIGO = 5");
		rst.next();
		assertEquals(0, rst.getInt("LANGUAGE_ID"));
		rst.close();
		Usuario usuario = usuario();
		// editar loads an operator by code and returns the logar codes: 0 for bia, 1 for the
		// missing 77, and 3 for caio.
		assertEquals(0, usuario.editar(2));
		assertEquals(2, usuario.getUsuarioCod());
		assertEquals("bia", usuario.resgataLoginUser(2));
		assertEquals(1, usuario().editar(77));
		assertEquals(3, usuario().editar(3));
	}
}
