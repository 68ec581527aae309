/*
 * Runs once per pair in tipos: the Conexao type and the H2 mode that imitates it. Each test gets
 * its own in-memory H2 database, named from a counter and built at connection time by the INIT
 * script from schema.sql. The static block loads a configuration before any test runs. jobsDoBanco
 * writes one row of each value type through Conexao.toString, then checks the error return,
 * parameters, rollback, insertTop and reading back.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.UtilDate;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * Oracle, SQL Server, DB2 and DB2 for AS/400 through Conexao, on H2 in the matching mode, reached
 * by the whole JDBC URL in the server with port and database empty.
 */
@RunWith(Parameterized.class)
public class OutrosBancosTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> tipos() {
		return Arrays.asList(new Object[][] { { EnmBancoDadosTipo.ORACLE, "Oracle" }, { EnmBancoDadosTipo.MSSQLSERVER, "MSSQLServer" },
				{ EnmBancoDadosTipo.IBM_DB2, "DB2" }, { EnmBancoDadosTipo.IBM_DB2_AS400, "DB2" } });
	}

	/**
	 * Counts databases so each test opens a new name. With DB_CLOSE_DELAY=-1 an old database stays
	 * open until the JVM ends, so reusing a name would carry its rows over.
	 */
	private static int bancos = 0;

	static {
		// SQL Server's date literals take the format set in GERAL.FORMATODATASQL.
		try {
			// Runs once when the class loads, before any test opens a connection.
			java.io.File conf = java.io.File.createTempFile("mssql", ".conf");
			java.nio.file.Files.write(conf.toPath(), "GERAL.FORMATODATASQL=yyyy-MM-dd\n".getBytes());
			br.com.visualmix.generico.conexao.Application.ArquivoConf = conf.getPath();
			br.com.visualmix.generico.conexao.Application.initialize();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** DB2's TO_DATE with the 'YYYY/MM/DD HH24:MI:SS' and 'YYYY/MM/DD' formats that ConDB2 writes, which H2 lacks in DB2 mode. */
	public static java.sql.Timestamp toDate(String valor, String formato) {
		// Turns the Oracle-style pattern into a Java one: 'YYYY/MM/DD HH24:MI:SS' becomes
		// 'yyyy/MM/dd HH:mm:ss', and MM is left as is.
		return new java.sql.Timestamp(UtilDate.strToDate(valor, formato.replace("YYYY", "yyyy").replace("DD", "dd").replace("HH24", "HH").replace("MI", "mm").replace("SS", "ss")).getTime());
	}
	private final EnmBancoDadosTipo tipo;
	private final String modo;
	private Conexao con;

	public OutrosBancosTest(EnmBancoDadosTipo tipo, String modo) {
		this.tipo = tipo;
		this.modo = modo;
	}

	@Before
	public void abrir() throws Exception {
		con = new Conexao();
		con.setTipoConexao(tipo.getTipo());
		// The semicolons are escaped so that H2 reads them as statement breaks inside INIT rather
		// than as the end of the setting.
		String alias = "\\;CREATE ALIAS TO_DATE FOR 'br.com.dravilio.core.OutrosBancosTest.toDate'";
		String init = "RUNSCRIPT FROM 'classpath:schema.sql'\\;CREATE VIEW SYSUSERS AS SELECT 1 AS UID" + (modo.equals("DB2") ? alias : "");
		if (tipo == EnmBancoDadosTipo.IBM_DB2_AS400) {
			// AS/400 runs the same script again inside schema LOJA, then returns to PUBLIC. The
			// '/loja' database and the later getSchema check rest on this.
			init = init + "\\;CREATE SCHEMA LOJA\\;SET SCHEMA LOJA\\;" + init + "\\;SET SCHEMA PUBLIC";
		}
		// The whole JDBC URL goes in the server field, with the port left empty.
		con.setServidor("jdbc:h2:mem:outro" + (++bancos) + ";MODE=" + modo + ";DB_CLOSE_DELAY=-1;INIT=" + init);
		con.setPorta("");
		con.setBanco(tipo == EnmBancoDadosTipo.IBM_DB2_AS400 ? "/loja" : "");
		con.setLogin("sa");
		con.setSenha("");
		con.setDriver("org.h2.Driver");
		con.openConexao();
	}

	@After
	public void fechar() throws Exception {
		con.close();
	}

	@Test
	public void jobsDoBanco() throws Exception {
		assertTrue(con.isConnected());
		Date data = UtilDate.strToDate("31/12/2020 23:59:58", UtilDate.maskDateTime);
		assertEquals(1, con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, DTNASC, VALOR, VALOR2, VALOR3) VALUES (" + con.toString(1) + ", "
				+ con.toString("um") + ", " + con.toString(data) + ", " + con.toString(1.5d) + ", " + con.toString(true) + ", "
				+ con.toString(7L) + ")"));
		// A failing statement returns -1 instead of throwing.
		assertEquals(-1, con.executeSQL("INSERT INTO NAO_EXISTE VALUES (1)"));
		con.executeSQL("INSERT INTO parametros (codigo, conteudo) VALUES (3, 'tres')");
		assertEquals("tres", con.getParameter(3, ""));

		con.beginTrans();
		con.executeSQL("DELETE FROM TESTE");
		// The rollback keeps row 1 for the SELECT below.
		con.roolbackTrans();

		IRecordSet rst = con.getRecordSet("SELECT * FROM TESTE WHERE NOME " + con.equalstr("um"));
		assertTrue(rst.next());
		assertEquals(1, rst.getInt("CODIGO"));
		assertEquals("um", rst.getString("NOME"));
		assertEquals(1.5, rst.getDouble("VALOR"), 0);
		assertTrue(rst.getBoolean("VALOR2"));
		assertEquals(7L, rst.getLong("VALOR3"));
		// Date and time survive to the second through toString and getDateTime.
		assertEquals("31/12/2020 23:59:58", UtilDate.format(rst.getDateTime("DTNASC"), UtilDate.maskDateTime));
		assertFalse(rst.next());
		// getSize gives 1 even after next has run past the end.
		assertEquals(1, rst.getSize());
		rst.close();
		con.executeSQL("INSERT INTO TESTE (CODIGO) VALUES (2)");
		con.executeSQL("INSERT INTO TESTE (CODIGO) VALUES (3)");
		// insertTop cuts the three rows to two in each dialect.
		rst = con.getRecordSet(con.insertTop("SELECT CODIGO FROM TESTE WHERE CODIGO > 0 ORDER BY CODIGO", 2));
		assertTrue(rst.next());
		assertTrue(rst.next());
		assertFalse(rst.next());
		rst.close();
		assertEquals(0, con.getNumProcessos());
		assertNotNull(UtilDate.now(con));
		if (tipo == EnmBancoDadosTipo.IBM_DB2_AS400) {
			assertEquals("LOJA", con.getSchema());
		}
		if (tipo == EnmBancoDadosTipo.ORACLE) {
			// The cached row set keeps the rows once the statement is closed.
			rst = con.getRecordSet("SELECT CODIGO, NOME FROM TESTE");
			rst.disconnect();
			assertTrue(rst.next());
			assertEquals("um", rst.getString("NOME"));
			rst.close();
		}
	}
}
