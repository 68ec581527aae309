/*
 * Runs the audit-log check once for each database type from Bancos.tipos. Log.gravarLog looks up
 * the row that an SQLCreator statement targets and copies it into LOG_TESTE, filling the LOG_
 * columns from an optional LogData. It must be called before the statement runs so it captures the
 * old values.
 */
package br.com.dravilio.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.core.Bancos;
import br.com.dravilio.core.Conexao;
import br.com.dravilio.core.SQLCreator;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.ws.WsLogsTest;

import java.util.Collection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The audit log: the row an update or delete is about to change, copied into LOG_<table>.
 */
@RunWith(Parameterized.class)
public class LogTest {

	/**
	 * The {0} pattern labels each run with its database type.
	 */
	@Parameters(name = "{0}")
	public static Collection<Object[]> tipos() {
		return Bancos.tipos();
	}

	private final EnmBancoDadosTipo tipo;

	public LogTest(EnmBancoDadosTipo tipo) {
		this.tipo = tipo;
	}

	@Test
	public void copiaORegistroAnterior() throws Exception {
		Conexao con = Bancos.abrir(tipo);
		try {
			// LOG_TESTE is recreated on each run, with the LOG_ columns first and then the columns
			// of TESTE, which must already exist for the DELETE below.
			con.executeSQL("DROP TABLE IF EXISTS LOG_TESTE");
			con.executeSQL("CREATE TABLE LOG_TESTE (LOG_ID INTEGER, LOG_DATA TIMESTAMP NULL, LOG_CODUSUARIO INTEGER, LOG_NOMEUSUARIO VARCHAR(50), "
					+ "LOG_IPADDRESS VARCHAR(15), LOG_LOJA INTEGER, LOG_VRSSISTEMA INTEGER, LOG_NOMESISTEMA VARCHAR(20), LOG_VRSBANCO INTEGER, "
					+ "CODIGO INTEGER, NOME VARCHAR(50), DTNASC TIMESTAMP NULL, VALOR DOUBLE PRECISION, VALOR2 DOUBLE PRECISION, VALOR3 DOUBLE PRECISION)");
			con.executeSQL("DELETE FROM TESTE");
			con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, VALOR) VALUES (1, 'antes', 2.5)");
			Log log = new Log(con, null);
			SQLCreator sql = new SQLCreator("TESTE");
			sql.addCampo("NOME", con.toString("depois"));
			// The true third argument marks CODIGO as the key that both the update and the delete
			// select the row by.
			sql.addCampo("CODIGO", con.toString(1), true);
			String update = sql.getUpdate();
			// Logging the update without LogData returns false and, as the two-row check below
			// shows, writes nothing; with LogData it returns true.
			assertFalse(log.gravarLog(sql));
			assertTrue(log.gravarLog(sql, WsLogsTest.dados("192.168.100.200.99")));
			// The update runs only after it has been logged, so the first log row keeps NOME as
			// 'antes'.
			con.executeSQL(update);
			sql = new SQLCreator("TESTE");
			sql.addCampo("CODIGO", con.toString(1), true);
			String delete = sql.getDelete();
			// A delete is logged even without LogData, and it captures the already updated row,
			// hence 'depois' in the second log row.
			assertTrue(log.gravarLog(sql));
			con.executeSQL(delete);

			IRecordSet rst = con.getRecordSet("SELECT * FROM LOG_TESTE ORDER BY LOG_ID");
			assertTrue(rst.next());
			// LOG_ID numbers the log rows in the order written: 1 for the update, 2 for the
			// delete.
			assertEquals(1, rst.getInt("LOG_ID"));
			assertEquals("antes", rst.getString("NOME"));
			assertEquals(2.5, rst.getDouble("VALOR"), 0);
			assertEquals("ana", rst.getString("LOG_NOMEUSUARIO"));
			// The address given to dados has an extra fifth group and is longer than the
			// 15-character column; only the first four groups are stored.
			assertEquals("192.168.100.200", rst.getString("LOG_IPADDRESS"));
			assertEquals(2, rst.getInt("LOG_LOJA"));
			assertTrue(rst.next());
			assertEquals(2, rst.getInt("LOG_ID"));
			assertEquals("depois", rst.getString("NOME"));
			assertFalse(rst.next());
			rst.close();
		} finally {
			con.close();
		}
	}
}
