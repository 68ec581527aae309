/*
 * Runs once per server in Bancos.tipos, opening a fresh connection with TESTE emptied before each
 * test and closing it after. The test builds an INSERT through SQLCreator from values that
 * Conexao.toString formats for that server, then reads the row back.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;

import java.util.Collection;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

@RunWith(Parameterized.class)
public class ConexaoTest {

	/**
	 * The server type names each run.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> tipos() {
		return Bancos.tipos();
	}

	private final EnmBancoDadosTipo tipo;
	private Conexao con;

	public ConexaoTest(EnmBancoDadosTipo tipo) {
		this.tipo = tipo;
	}

	@Before
	public void abrir() throws Exception {
		con = Bancos.abrir(tipo);
		// Emptying first makes the inserted row the only one the SELECT can return.
		con.executeSQL("DELETE FROM TESTE");
	}

	@After
	public void fechar() throws Exception {
		con.close();
	}

	/** What ws.Teste does: insert a row with SQLCreator, then list TESTE. */
	@Test
	public void insereEListaTeste() {
		SQLCreator sql = new SQLCreator("TESTE");
		sql.addCampo("CODIGO", con.toString(10), true);
		sql.addCampo("NOME", con.toString("JAKE"));
		sql.addCampo("DTNASC", con.toString(new Date()));
		sql.addCampo("VALOR", con.toString(8.58800));
		sql.addCampo("VALOR2", con.toString(5));
		sql.addCampo("VALOR3", con.toString(10));
		// executeSQL returns the affected row count, here 1.
		assertEquals(1, con.executeSQL(sql.getInsert()));

		IRecordSet rst = con.getRecordSet("SELECT * FROM TESTE");
		assertTrue(rst.next());
		assertEquals(10, rst.getInt("CODIGO"));
		assertEquals("JAKE", rst.getString("NOME"));
		assertEquals(8.588, rst.getDouble("VALOR"), 0.0001);
		// The lower-case column name still finds VALOR2.
		assertEquals(5.0, rst.getDouble("valor2"), 0.0001);
		rst.close();
		assertEquals(0, con.getNumProcessos());
	}
}
