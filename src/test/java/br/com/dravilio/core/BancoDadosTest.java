/*
 * Runs each Conexao check once for every database type that Bancos.tipos gives, with separate
 * branches where MYSQL and POSTGRES differ. Each test starts from a newly opened connection and a
 * known TESTE table, and ends by closing the connection if it is still open. The tests cover
 * opening by URL, executeSQL results, commands run on open, the slow-command log and its rotation,
 * cursor moves and paging, row limits, literals, transactions, the parameter table, permissions,
 * code numbering and SQLCreator.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.pdf.RstPdf;
import br.com.dravilio.db.postgres.RstPostgres;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.UtilDate;

import java.io.File;
import java.io.RandomAccessFile;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.Collection;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.Parameterized;
import org.junit.runners.Parameterized.Parameters;

/**
 * The database jobs through Conexao, on MariaDB and on PostgreSQL.
 */
@RunWith(Parameterized.class)
public class BancoDadosTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> tipos() {
		return Bancos.tipos();
	}

	private final EnmBancoDadosTipo tipo;
	private Conexao con;

	public BancoDadosTest(EnmBancoDadosTipo tipo) {
		this.tipo = tipo;
	}

	@Before
	public void abrir() throws Exception {
		// The tables the tests write to are emptied first, so counts and inserted codes never
		// collide with rows left by an earlier test.
		con = Bancos.abrir(tipo);
		for (String tabela : new String[] { "TESTE", "parametros", "SISTEMAS_CODIGOS", "ACESSO_LOGPTOSENHA",
				"Acesso_Perfil_Oper", "Acesso_Liberacoes", "CONTROLE" }) {
			con.executeSQL("DELETE FROM " + tabela);
		}
		for (int x = 1; x <= 25; x++) {
			// x + ".5" makes VALOR 1.5 for code 1, up to 25.5 for code 25. A later WHERE VALOR >
			// 18 therefore keeps codes 18 to 25, the 8 rows expected there.
			con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, VALOR) VALUES (" + x + ", 'N" + x + "', " + x + ".5)");
		}
		// logptosenha is static and so shared by every test. permissaoPorPerfil sets it to 1, and
		// this reset keeps that setting from reaching the other tests.
		Sistema.logptosenha = -1;
	}

	@After
	public void fechar() throws Exception {
		if (con.isConnected()) {
			con.close();
		}
	}

	private String url() {
		// Full JDBC URLs on the default ports 3306 and 5432, used as the server by the URL test.
		return tipo == EnmBancoDadosTipo.MYSQL ? "jdbc:mysql://127.0.0.1:3306/dravilio" : "jdbc:postgresql://127.0.0.1:5432/dravilio";
	}

	@Test
	public void abrePorUrlEFechaRecordSetsAntes() throws Exception {
		Conexao porUrl = new Conexao();
		porUrl.setTipoConexao(tipo.getTipo());
		porUrl.setServidor(url());
		porUrl.setPorta("");
		porUrl.setBanco("");
		porUrl.setLogin("dravilio");
		porUrl.setSenha("dravilio");
		// The whole URL sits in the server field while port and database are blank, and the open
		// is expected to succeed.
		porUrl.openConexao();
		assertTrue(porUrl.isConnected());
		IRecordSet rst = porUrl.getRecordSet("SELECT * FROM TESTE");
		IRecordSet outro = porUrl.getRecordSet("SELECT * FROM TESTE");
		assertTrue(rst.next());
		// Closing the connection with two record sets still open is expected to close both, which
		// leaves their result sets null and the process count at 0.
		porUrl.close();
		assertNull(rst.getResultSet());
		assertNull(outro.getResultSet());
		assertEquals(0, porUrl.getNumProcessos());
	}

	@Test
	public void executeSqlRetornaLinhasOuMenosUm() {
		// executeSQL returns the number of rows changed, 25 for the whole table, and -1 for a
		// failing statement instead of throwing.
		assertEquals(25, con.executeSQL("UPDATE TESTE SET VALOR2 = 1"));
		assertEquals(-1, con.executeSQL("UPDATE TABELA_QUE_NAO_EXISTE SET X = 1"));
		assertEquals(0, con.getNumProcessos());
		// A query that fails is told to the caller and leaves the count alone.
		assertThrows(RuntimeException.class, () -> con.getRecordSet("SELECT * FROM TABELA_QUE_NAO_EXISTE"));
		assertEquals(0, con.getNumProcessos());
		// A connection that does not open answers -1 too.
		Conexao fora = new Conexao();
		fora.setTipoConexao(tipo.getTipo());
		fora.setServidor("127.0.0.1");
		fora.setPorta("1");
		fora.setBanco("dravilio");
		assertEquals(-1, fora.executeSQL("UPDATE TESTE SET VALOR2 = 1", null, false));
	}

	@Test
	public void comandosAoAbrir() throws Exception {
		// Switched off with null, the list takes commands again.
		con.setParamInOpenConnection((String) null);
		con.addParamInOpenConnection("SELECT 1");
		// Clearing removes the command that addParamInOpenConnection put in, so the size check
		// counts only the command set next.
		con.clearParamInOpenConnection();
		con.setParamInOpenConnection("SELECT 1");
		assertEquals(1, con.getAllParamInOpenConnection().size());
		if (tipo == EnmBancoDadosTipo.POSTGRES) {
			// A blank command is skipped and the others still run.
			Conexao outra = new Conexao();
			// The text starts with the @@ separator, so the command before it is empty.
			outra.setParamInOpenConnection("@@SET application_name = 'dravilio_teste'");
			outra.setTipoConexao(tipo.getTipo());
			outra.setServidor("127.0.0.1");
			outra.setPorta(Bancos.porta(tipo));
			outra.setBanco("dravilio");
			outra.setLogin("dravilio");
			outra.setSenha("dravilio");
			outra.openConexao();
			IRecordSet rst = outra.getRecordSet("SELECT current_setting('application_name') AS NOME");
			assertTrue(rst.next());
			assertEquals("dravilio_teste", rst.getString("NOME"));
			rst.close();
			outra.close();
		}
	}

	@Test
	public void comandoLentoVaiParaOLog() throws Exception {
		File log = File.createTempFile("conexao", "");
		// The log is the given path plus _00.lvm. After it is full, the older content is expected
		// in _01.lvm, as checked at the end.
		File arquivo = new File(log.getPath() + "_00.lvm");
		con.setArquivolog(log.getPath());
		// A 2.1-second sleep is slow enough to be logged with a [TIMEOUT] mark. The quick UPDATE
		// after it must not appear in the log.
		con.executeSQL(tipo == EnmBancoDadosTipo.MYSQL ? "DO SLEEP(2.1)" : "SELECT pg_sleep(2.1)", null, false, false);
		con.executeSQL("UPDATE TESTE SET VALOR2 = 2");
		String conteudo = new String(java.nio.file.Files.readAllBytes(arquivo.toPath()));
		// Each entry is expected to begin with 04 on MYSQL and 05 on POSTGRES; 5 is the POSTGRES
		// TIPOCONEXAO that AplicacaoTest also uses.
		assertTrue(conteudo, conteudo.startsWith(tipo == EnmBancoDadosTipo.MYSQL ? "04 " : "05 ") && conteudo.contains("[TIMEOUT]"));
		assertEquals(log.getPath(), con.getArquivolog());
		assertFalse(conteudo, conteudo.contains("VALOR2"));

		RandomAccessFile cheio = new RandomAccessFile(arquivo, "rw");
		// Growing _00 to 5 × 1024 × 1024 = 5,242,880 bytes makes the next entry roll the file. The
		// full 5,242,880 bytes end up in _01, and _00 starts over holding only the new entry,
		// under 1000 bytes.
		cheio.setLength(1024 * 1024 * 5);
		cheio.close();
		con.executeSQL(tipo == EnmBancoDadosTipo.MYSQL ? "DO SLEEP(2.1)" : "SELECT pg_sleep(2.1)", null, false, false);
		assertEquals(1024 * 1024 * 5, new File(log.getPath() + "_01.lvm").length());
		assertTrue(arquivo.length() > 0 && arquivo.length() < 1000);
	}

	@Test
	public void percorreELeValores() throws Exception {
		// Code 3 gets a date, VALOR2 true and a VALOR3 above the int range, so getLong is checked
		// on a value an int could not hold.
		con.executeSQL("UPDATE TESTE SET DTNASC = " + con.toString(UtilDate.strToDate("03/05/2019 10:20:30", UtilDate.maskDateTime))
				+ ", VALOR2 = " + con.toString(true) + ", VALOR3 = 1234567890123 WHERE CODIGO = 3");
		IRecordSet rst = con.getRecordSet("SELECT * FROM TESTE ORDER BY CODIGO", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// The open record set counts as one process; after both closes below the count is 0 again.
		assertEquals(1, con.getNumProcessos());
		// last, first and then two next calls leave the cursor on code 3, the row updated above.
		assertTrue(rst.last());
		assertEquals(25, rst.getInt("CODIGO"));
		assertTrue(rst.first());
		assertTrue(rst.next());
		assertTrue(rst.next());
		assertEquals("N3", rst.getString("NOME"));
		assertEquals(3.5, rst.getDouble("VALOR"), 0.0001);
		assertEquals(1234567890123L, rst.getLong("VALOR3"));
		assertTrue(rst.getBoolean("VALOR2"));
		assertEquals("03/05/2019 10:20:30", UtilDate.format(rst.getDateTime("DTNASC"), UtilDate.maskDateTime));
		assertEquals("03/05/2019", UtilDate.format(rst.getDate("DTNASC"), UtilDate.maskDate));
		assertNotNull(rst.getObject(1));
		assertTrue(rst.previous());
		assertEquals(2, rst.getInt("CODIGO"));
		// absolute counts from 1 here: because of the ORDER BY, position 10 holds code 10.
		assertTrue(rst.absolute(10));
		assertEquals(10, rst.getInt("CODIGO"));
		assertEquals(25, rst.getSize());
		rst.close();
		rst = con.getRecordSet("SELECT CODIGO, NOME FROM TESTE WHERE VALOR > 18");
		assertEquals(8, rst.getSize());
		rst.close();
		assertEquals(0, con.getNumProcessos());
		// The report's record set over this connection.
		RstPdf pdf = new RstPdf();
		// CONCAT adds two trailing spaces to each name, and getString with true is expected to
		// drop them. The first row above 18 is code 18, so the result is N18.
		pdf.open(con, "SELECT CODIGO, CONCAT(NOME, '  ') AS NOME FROM TESTE WHERE VALOR > 18 ORDER BY CODIGO");
		assertEquals(8, pdf.getSize());
		assertTrue(pdf.next());
		assertEquals("N18", pdf.getString("NOME", true));
		pdf.close();
		RstPdf falha = new RstPdf();
		falha.setListexceptions(true);
		// As with the JMSACESS record set, the error is both thrown and kept for existExceptions.
		assertThrows(RuntimeException.class, () -> falha.open(con, "SELECT * FROM TABELA_QUE_NAO_EXISTE"));
		assertTrue(falha.existExceptions());
		falha.close();
		if (tipo == EnmBancoDadosTipo.POSTGRES) {
			// A statement brings no SQL text, so the count of an earlier query is not given.
			RstPostgres postgres = new RstPostgres();
			postgres.open(con, "SELECT * FROM TESTE");
			postgres.open(con, con.getDatabase().prepareStatement("SELECT * FROM TESTE WHERE CODIGO = 1"));
			assertEquals(-1, postgres.getSize());
			postgres.close();
		}
	}

	@Test
	public void paginas() {
		IRecordSet rst = con.getRecordSet("SELECT * FROM TESTE ORDER BY CODIGO", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		// With 10 lines per page and 25 rows, pages count from 0: page 0 starts at code 1, page 1
		// at 11 and page 2 at 21. A page 3 would start past row 25, so setPage(3) fails.
		rst.setPageLines(10);
		assertEquals(0, rst.getPage());
		assertTrue(rst.setPage(1));
		assertEquals(11, rst.getInt("CODIGO"));
		assertEquals(1, rst.getPage());
		assertTrue(rst.lastPage());
		assertEquals(2, rst.getPage());
		assertEquals(21, rst.getInt("CODIGO"));
		assertFalse(rst.setPage(3));
		assertTrue(rst.firstPage());
		assertEquals(1, rst.getInt("CODIGO"));
		rst.close();
	}

	@Test
	public void topLimitaAsLinhas() {
		// getRecordSetTop runs the query limited to 4 rows. insertTop below returns the SQL with a
		// 3-row limit written in.
		IRecordSet rst = con.getRecordSetTop("SELECT * FROM TESTE ORDER BY CODIGO", 4);
		int linhas = 0;
		while (rst.next()) {
			linhas++;
		}
		rst.close();
		assertEquals(4, linhas);
		rst = con.getRecordSet(con.insertTop("SELECT CODIGO FROM TESTE ORDER BY CODIGO", 3));
		linhas = 0;
		while (rst.next()) {
			linhas++;
		}
		rst.close();
		assertEquals(3, linhas);
		// "SELECT" and "CODIGO" are joined with no space of their own, so the query runs only if
		// getTopSelect brings its own spacing. After WHERE a space is already supplied.
		rst = con.getRecordSet("SELECT" + con.getTopSelect("2") + "CODIGO FROM TESTE WHERE" + con.getTopWhere("2") + " CODIGO = 7");
		assertTrue(rst.next());
		assertEquals(7, rst.getInt("CODIGO"));
		rst.close();
	}

	@Test
	public void literaisVoltamComoForamEscritos() throws Exception {
		Date data = UtilDate.strToDate("31/12/2020 23:59:58", UtilDate.maskDateTime);
		Date dia = UtilDate.strToDate("15/06/2021", UtilDate.maskDate);
		con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, DTNASC, VALOR, VALOR2, VALOR3) VALUES (" + con.toString(100) + ", "
				+ con.toString("O'Hara \\ x") + ", " + con.toString(data) + ", " + con.toString(1.25d) + ", " + con.toString(2.5f)
				+ ", " + con.toString(9876543210L) + ")");
		con.executeSQL("INSERT INTO TESTE (CODIGO, NOME, DTNASC, VALOR, VALOR2) VALUES (" + con.toString(101, Types.INTEGER) + ", "
				+ con.toString("tipado", Types.VARCHAR) + ", " + con.toString(dia, true) + ", " + con.toString(false) + ", "
				+ con.toString(true, Types.BOOLEAN) + ")");
		con.executeSQL("INSERT INTO TESTE (CODIGO, DTNASC) VALUES (102, " + con.toString(data, Types.TIMESTAMP) + ")");
		// A value typed as Types.NULL still makes a valid insert of one row.
		assertEquals(1, con.executeSQL("INSERT INTO TESTE (CODIGO, NOME) VALUES (103, " + con.toString(null, Types.NULL) + ")"));

		assertEquals(1, contar("SELECT COUNT(*) AS QTDE FROM TESTE WHERE NOME " + con.equalstr("O'Hara \\ x")));
		IRecordSet rst = con.getRecordSet("SELECT * FROM TESTE WHERE NOME " + con.equalstr("tipado"));
		assertTrue(rst.next());
		assertEquals(101, rst.getInt("CODIGO"));
		assertEquals("15/06/2021 00:00:00", UtilDate.format(rst.getDateTime("DTNASC"), UtilDate.maskDateTime));
		assertFalse(rst.getBoolean("VALOR"));
		assertTrue(rst.getBoolean("VALOR2"));
		rst.close();
		rst = con.getRecordSet("SELECT * FROM TESTE WHERE CODIGO = 100");
		assertTrue(rst.next());
		assertEquals("O'Hara \\ x", rst.getString("NOME"));
		assertEquals("31/12/2020 23:59:58", UtilDate.format(rst.getDateTime("DTNASC"), UtilDate.maskDateTime));
		assertEquals(1.25, rst.getDouble("VALOR"), 0);
		assertEquals(2.5, rst.getDouble("VALOR2"), 0);
		assertEquals(9876543210L, rst.getLong("VALOR3"));
		rst.close();
		rst = con.getRecordSet("SELECT * FROM TESTE WHERE CODIGO = 102");
		assertTrue(rst.next());
		assertEquals("31/12/2020 23:59:58", UtilDate.format(rst.getDateTime("DTNASC"), UtilDate.maskDateTime));
		rst.close();
		// Row 102 was inserted without NOME, so equalstr("") is expected to match its missing
		// name.
		rst = con.getRecordSet("SELECT * FROM TESTE WHERE NOME " + con.equalstr("") + " AND CODIGO = 102");
		assertTrue(rst.next());
		rst.close();
	}

	@Test
	public void transacoes() throws Exception {
		// A rolled-back delete leaves all 25 rows. A committed delete of code 1 then leaves 24.
		con.beginTrans();
		con.executeSQL("DELETE FROM TESTE");
		con.roolbackTrans();
		assertEquals(25, contar("SELECT COUNT(*) AS QTDE FROM TESTE"));
		con.beginTrans();
		con.executeSQL("DELETE FROM TESTE WHERE CODIGO = 1");
		con.commitTrans();
		assertEquals(24, contar("SELECT COUNT(*) AS QTDE FROM TESTE"));
		if (tipo == EnmBancoDadosTipo.POSTGRES) {
			// A commit that fails is undone and told to the caller.
			con.executeSQL("CREATE TEMP TABLE DIFERIDA (ID INTEGER UNIQUE DEFERRABLE INITIALLY DEFERRED)");
			con.beginTrans();
			con.executeSQL("INSERT INTO DIFERIDA VALUES (1)");
			con.executeSQL("INSERT INTO DIFERIDA VALUES (1)");
			assertThrows(RuntimeException.class, () -> con.commitTrans());
			// After the failed commit, autocommit is expected to be on again and neither insert
			// kept.
			assertTrue(con.getDatabase().getAutoCommit());
			assertEquals(0, contar("SELECT COUNT(*) AS QTDE FROM DIFERIDA"));
		}
	}

	private int contar(String sql) {
		return Bancos.contar(con, sql);
	}

	@Test
	public void parametroDaTabelaOuPadrao() {
		// getParameter looks the code up in this table. Code 8 has no row, so the given default
		// comes back.
		con.executeSQL("INSERT INTO parametros (codigo, conteudo) VALUES (7, 'sete')");
		assertEquals("sete", con.getParameter(7, "x"));
		assertEquals("padrao", con.getParameter(8, "padrao"));
	}

	@Test
	public void relogioDoServidor() {
		Date agora = UtilDate.now(con);
		assertNotNull(agora);
		// The server clock is expected within 120000 ms, two minutes, of the local one.
		assertTrue(Math.abs(agora.getTime() - System.currentTimeMillis()) < 120000);
	}

	@Test
	public void testaConexaoEColunas() {
		assertTrue(con.testaConexao());
		IRecordSet rst = con.getRecordSet("SELECT CODIGO, NOME FROM TESTE");
		// The column name is expected in upper case on MYSQL and in lower case on POSTGRES. VALOR
		// exists in TESTE but was not selected, so it is not found.
		assertTrue(Conexao.existColumn(rst, tipo == EnmBancoDadosTipo.MYSQL ? "CODIGO" : "codigo"));
		assertFalse(Conexao.existColumn(rst, "VALOR"));
		rst.close();
	}

	@Test
	public void permissaoPorPerfil() {
		// Operator 5 gets profile 1, which is allowed point 30. With logptosenha at 1, the seven
		// checks for operator 5 leave four log rows, two of them marked allowed. Point 30 is
		// stored as the padded text 000030.
		con.executeSQL("INSERT INTO Acesso_Perfil_Oper (OPERADOR, PERFIL) VALUES (5, 1)");
		con.executeSQL("INSERT INTO Acesso_Liberacoes (PERFIL, PONTOSENHA) VALUES (1, 30)");
		Sistema.logptosenha = 1;
		con.setUsuario(5);
		assertTrue(con.permissao(0));
		assertTrue(con.permissao(30));
		assertFalse(con.permissao(31));
		// 030 is read as point 30 with the spaces ignored, so the list passes. "31,a" and ",," are
		// refused, while the empty text is allowed.
		assertTrue(con.permissao(" 31, 030 "));
		assertFalse(con.permissao("31,a"));
		assertFalse(con.permissao(",,", false));
		assertTrue(con.permissao(""));
		assertEquals(4, contar("SELECT COUNT(*) AS QTDE FROM ACESSO_LOGPTOSENHA WHERE OPERADOR = 5"));
		assertEquals(2, contar("SELECT COUNT(*) AS QTDE FROM ACESSO_LOGPTOSENHA WHERE PERMITIU = 1"));
		assertEquals(1, contar("SELECT COUNT(*) AS QTDE FROM ACESSO_LOGPTOSENHA WHERE PONTOSENHA = '000030'"));
		// Operator 999999 is allowed point 77 without any profile row, and operator 0 is refused
		// in both forms. These three calls add one log row, five in all.
		con.setUsuario(999999);
		assertTrue(con.permissao(77));
		con.setUsuario(0);
		assertFalse(con.permissao(30));
		assertFalse(con.permissao("30"));
		assertEquals(5, contar("SELECT COUNT(*) AS QTDE FROM ACESSO_LOGPTOSENHA"));
	}

	@Test
	public void retornaCodigoPrimeiroEProximo() throws Exception {
		Base base = new Base();
		base.setConexao(con);
		// Codes are expected to start at 1 and rise on each call, so the second call with the same
		// arguments gives 2. A different third argument starts again at 1.
		assertEquals(1, base.RetornaCodigo("Pedidos", 1, 2));
		assertEquals(2, base.RetornaCodigo("Pedidos", 1, 2));
		assertEquals(1, base.RetornaCodigo("Pedidos", 1, 3));
		// An insert the table refuses saves no code.
		assertEquals(-1, base.RetornaCodigo(String.format("%101d", 0), 1, 4));
	}

	@Test
	public void sqlCreatorMontaComandos() {
		SQLCreator sql = new SQLCreator("TESTE");
		// The true flag marks CODIGO as the key. The update and delete below each touch exactly
		// one row, so the key is expected in their WHERE, and getExiste finds the row only while
		// it exists.
		sql.addCampo("CODIGO", con.toString(200), true);
		sql.addCampo("NOME", con.toString("criado"));
		assertEquals(1, con.executeSQL(sql.getInsert()));
		assertTrue(sql.getExiste(con));
		sql = new SQLCreator("TESTE");
		sql.addCampo("NOME", con.toString("alterado"));
		sql.addCampo("CODIGO", con.toString(200), true);
		assertEquals(1, con.executeSQL(sql.getUpdate()));
		sql = new SQLCreator("TESTE");
		// A field added without a value is selected, then grouped and sorted by NOME. initialize
		// clears all of this, so the next select carries no group by.
		sql.addCampo("NOME");
		sql.addCampo("CODIGO", con.toString(200), true);
		sql.addGroupBy("NOME");
		sql.addSort("NOME", false);
		IRecordSet rst = con.getRecordSet(sql.getSelect());
		assertTrue(rst.next());
		assertEquals("alterado", rst.getString("NOME"));
		rst.close();
		assertEquals(1, con.executeSQL(sql.getDelete()));
		assertFalse(sql.getExiste(con));
		sql.initialize();
		sql.addCampo("CODIGO");
		assertFalse(sql.getSelect().contains("group by"));
	}
}
