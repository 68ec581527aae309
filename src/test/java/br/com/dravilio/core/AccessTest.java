/*
 * Runs the same Access checks twice, once for each connection type in tipos. Before each run it
 * builds a new .mdb file with TESTE and PARAMETROS in a temporary folder, and after each run it
 * closes the connection. The single test covers literals, failing statements, the PARAMETROS
 * lookup, a rolled-back transaction and cursor moves. The row-count check and the exception-list
 * check run only for JMSACESS.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.jmsaccess.RstJMsSql;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.UtilDate;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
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
 * MS Access through the JDBC-ODBC bridge (JMSACESS) and through ADO (MSACESS), on an Access file
 * made for the test.
 */
@RunWith(Parameterized.class)
public class AccessTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> tipos() {
		// Each inner array is one constructor argument, and the {0} in the name puts the type into
		// each run's title.
		return Arrays.asList(new Object[][] { { EnmBancoDadosTipo.JMSACESS }, { EnmBancoDadosTipo.MSACESS } });
	}

	private final EnmBancoDadosTipo tipo;
	private Conexao con;

	public AccessTest(EnmBancoDadosTipo tipo) {
		this.tipo = tipo;
	}

	@Before
	public void abrir() throws Exception {
		File pasta = java.nio.file.Files.createTempDirectory("access").toFile();
		// The UCanAccess driver creates the file in the Access 2000 format. This helper connection
		// only builds the two tables and is closed before Conexao opens the file.
		Connection criar = DriverManager.getConnection("jdbc:ucanaccess://" + pasta + "/teste.mdb;newdatabaseversion=V2000");
		Statement stm = criar.createStatement();
		stm.execute("CREATE TABLE TESTE (CODIGO INTEGER, NOME VARCHAR(50), DTNASC DATETIME, VALOR DOUBLE, VALOR2 INTEGER)");
		stm.execute("CREATE TABLE PARAMETROS (CODIGO INTEGER, CONTEUDO VARCHAR(255))");
		stm.close();
		criar.close();
		con = new Conexao();
		con.setTipoConexao(tipo.getTipo());
		con.setServidor(pasta + "/");
		con.setBanco("teste.mdb");
		con.openConexao();
	}

	@After
	public void fechar() throws Exception {
		con.close();
	}

	@Test
	public void jobsDoAccess() throws Exception {
		assertTrue(con.isConnected());
		Date data = UtilDate.strToDate("31/12/2020 23:59:58", UtilDate.maskDateTime);
		// toString(true) goes into the integer column VALOR2 and is read back with getBoolean
		// below, so the boolean literal must be one an integer column accepts.
		assertEquals(1, con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, DTNASC, VALOR, VALOR2) VALUES (" + con.toString(1) + ", "
				+ con.toString("um") + ", " + con.toString(data) + ", " + con.toString(1.5d) + ", " + con.toString(true) + ")"));
		con.executeSQL("INSERT INTO TESTE (CODIGO) VALUES (2)");
		// With these extra arguments a failing insert is expected to answer -1 rather than throw.
		assertEquals(-1, con.executeSQL("INSERT INTO NAO_EXISTE VALUES (1)", null, false, false));
		con.executeSQL("INSERT INTO PARAMETROS (CODIGO, CONTEUDO) VALUES (3, 'tres')");
		assertEquals("tres", con.getParameter(3, ""));
		assertEquals("x", con.getParameter(4, "x"));

		con.beginTrans();
		con.executeSQL("DELETE FROM TESTE");
		// The rollback undoes the delete, so both rows are still there for the queries that
		// follow.
		con.roolbackTrans();

		IRecordSet rst = con.getRecordSet("SELECT * FROM TESTE WHERE NOME " + con.equalstr("um"));
		assertTrue(rst.next());
		assertEquals(1, rst.getInt("CODIGO"));
		assertEquals("um", rst.getString("NOME"));
		assertEquals(1.5, rst.getDouble("VALOR"), 0);
		assertTrue(rst.getBoolean("VALOR2"));
		assertEquals("31/12/2020 23:59:58", UtilDate.format(rst.getDateTime("DTNASC"), UtilDate.maskDateTime));
		assertFalse(rst.next());
		rst.close();
		rst = con.getRecordSet("SELECT CODIGO, NOME FROM TESTE ORDER BY CODIGO");
		assertEquals("NOME", rst.Fields(1).nome.toUpperCase());
		if (tipo == EnmBancoDadosTipo.JMSACESS) {
			// getSize is checked only for JMSACESS; the MSACESS run does not assert a row count.
			assertEquals(2, rst.getSize());
		}
		assertTrue(rst.next());
		// Asking where the cursor is leaves it there.
		assertFalse(rst.isLast());
		assertTrue(rst.next());
		assertFalse(rst.isFirst());
		assertEquals(2, rst.getInt("CODIGO"));
		// Row 2 was inserted with only CODIGO, so its missing name is expected back as an empty
		// string.
		assertEquals("", rst.getString("NOME"));
		assertTrue(rst.first());
		assertEquals(1, rst.getInt("CODIGO"));
		rst.close();
		// A query on a missing table throws, and the check that follows expects the open-process
		// count to be 0 again.
		assertThrows(RuntimeException.class, () -> con.getRecordSet("SELECT * FROM NAO_EXISTE"));
		assertEquals(0, con.getNumProcessos());
		if (tipo == EnmBancoDadosTipo.JMSACESS) {
			RstJMsSql falha = new RstJMsSql();
			falha.setListexceptions(true);
			// With setListexceptions on, the failed open still throws but also keeps the error,
			// which existExceptions then reports.
			assertThrows(RuntimeException.class, () -> falha.open(con, "SELECT * FROM NAO_EXISTE"));
			assertTrue(falha.existExceptions());
		}
	}
}
