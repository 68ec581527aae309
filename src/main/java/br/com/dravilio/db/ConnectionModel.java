package br.com.dravilio.db;

import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

/**
 * Base for connections to each database type. It counts active users of the connection in
 * numProcessos: every executeSQL call and every open recordset adds one until it finishes or
 * closes.
 */
public abstract class ConnectionModel implements IConexao, RecordsetListener {
	
	private Vector<ConexaoListener> conListeners = new Vector<ConexaoListener>();
	
	protected int tipoConexao; 
	
	private String arquivolog = null;
	
	/**
	 * nome do servidor
	 */
	protected String Servidor = "";
	protected String Porta = "";
	protected String Banco = "";
	protected String Login = "";
	protected String Senha = "";
	protected boolean conectado = false;
	private Integer numProcessos = 0;

	private Date dataIni = null;

	/**
	 * Data do ultimo acesso ao banco, atualiza a cada chamada aos m?todos
	 * maisProcesso()
	 */
	private Date dataUltimoAcesso = null;

	/**
	 * Database de gerenciamento das conex?es
	 */
	protected Connection Database = null;

	/**
	 * Descri??o da conex?o para controles internos
	 */
	protected String descricao = "";

	/**
	 * Usuario que criou a conexao.
	 */
	protected int usuario = -1;

	/**
	 * This is a HashSet, so duplicate commands collapse into one and the execution order is
	 * unspecified.
	 */
	private HashSet<String> paramInOpenConnection;

	private long executionTime;

	private Date initExecutionTime;

	private String pathServer;

	private String driver;

	private String dialect;
	/**
	 * Construtor
	 */
	public ConnectionModel() {
		this.dataIni = new Date();
		this.paramInOpenConnection = new HashSet<String>();
		this.executionTime = 0;
	}

	/**
	 * Adiciona sequencia de comandos SQL separadas por "@@" para serem
	 * executados ap?s a abertura da conexao.
	 * 
	 * @param param
	 */
	public void setParamInOpenConnection(final String param) {
		// The separator is passed to String.split, so it is a regular expression. "SET A@@SET B"
		// yields two commands.
		this.setParamInOpenConnection(param, "@@");
	}

	/**
	 * Adiciona sequencia de comandos SQL separadas por "sep" para serem
	 * executados ap?s a abertura da conexao.
	 * 
	 * @param param
	 * @param sep
	 */
	public void setParamInOpenConnection(final String param, final String sep) {
		if (param == null) {
			// A null switches this off: executeParamInOpenConnection then runs nothing until
			// commands are set or added again.
			this.paramInOpenConnection = null;
			return;
		}
		// Any earlier commands are cleared before the new ones are added, so this call replaces
		// the list rather than appending to it.
		final String[] params = param.split(sep);

		// inicia o vetor
		this.clearParamInOpenConnection();

		// coloca comandos na lista
		if (params.length == 0) {
			// N?o h? parametros para inserir
			return;
		}

		for (final String item : params) {
			this.addParamInOpenConnection(item);
		}
	}

	/**
	 * Adiciona um comando SQL para ser executado ap?s a abertura da conexao.
	 * 
	 * @param param
	 */
	public void addParamInOpenConnection(final String param) {
		if (param == null) {
			// n?o registra o param nulo
			return;
		}
		if (this.paramInOpenConnection == null) {
			this.paramInOpenConnection = new HashSet<String>();
		}
		this.paramInOpenConnection.add(param);
	}

	public HashSet<String> getAllParamInOpenConnection() {
		return this.paramInOpenConnection;
	}

	public void clearParamInOpenConnection() {
		if (this.paramInOpenConnection == null) {
			this.paramInOpenConnection = new HashSet<String>();
		}
		this.paramInOpenConnection.clear();
	}

	protected void executeParamInOpenConnection(final IConexao con) {
		// executa comando ou comandos SQL ap?s a abertura da conexao.
		if (this.paramInOpenConnection == null) {
			// n?o h? parametros para executar
			return;
		}
		// Blank entries are skipped.
		for (final String s : this.paramInOpenConnection) {
			if (s.trim().length() == 0) {
				continue;
			}
			con.executeSQL(s);
		}
	}

	/**
	 * Adiciona uma lista de parametros na lista de par?metros.
	 * 
	 * @param paramInOpenConnection
	 */
	public void setParamInOpenConnection(
			final HashSet<String> paramInOpenConnection) {
		if (paramInOpenConnection == null) {
			return;
		}
		if (paramInOpenConnection.size() == 0) {
			this.clearParamInOpenConnection();
			return;
		}
		// A non-empty set is kept by reference, so later changes the caller makes to it also apply
		// here. An empty set clears the current one instead.
		this.paramInOpenConnection = paramInOpenConnection;
	}

	/**
	 * Retorna o tipo de banco que est? sendo utilizado Ex.: Sybase, MySql,
	 * DB2...
	 * 
	 * @return Tipo de banco utilizado pela implementacao
	 */
	@Override
	public abstract EnmBancoDadosTipo getTipoBanco();

	/**
	 * Incrementa o numero de processos que esta utilizando a conexao
	 */
	public void maisProcesso() {
		// Only the increment records the last access; decrements leave the date untouched.
		this.dataUltimoAcesso = new Date();
		synchronized (this) {
			this.numProcessos = this.numProcessos + 1;
		}
	}

	/**
	 * Decrementa o numero de processos que estavam utilizando a Conexao
	 */
	public void menosProcesso() {
		synchronized (this) {
			this.numProcessos = this.numProcessos - 1;
		}
	}

	/**
	 * @return O n?mero de processos que estao utilizando a conexao
	 */
	public int getNumProcessos() {
		return this.numProcessos;
	}

	/**
	 * Executa uma sql qualquer
	 * 
	 * @param strsql
	 *            comando a ser executado
	 * @return <b>int</b>, numero de linhas afetadas no banco pelo comando de
	 *         execu??o, retorna -1 se houve algum erro na execu??o da sql
	 */
	@Override
	public int executeSQL(final String strsql) {

		return this.executeSQL(strsql, null, true);
	}

	public int executeSQL(final String strsql, final PrintStream ps,
			final boolean printStack) {
		return this.executeSQL(strsql, ps, printStack, true);
	}

	public int executeSQL(String strsql, PrintStream ps, boolean printStack,
			boolean printState) {

		try {
			// The process count rises for the whole call and is always lowered in the outer
			// finally, even when opening the connection or the statement fails.
			this.maisProcesso();
			try {
				// An open failure is reported and returns -1, as a SQL error does.
				this.openConexao();
			} catch (final SQLException e1) {
				this.err(e1, ps, printStack);
				return -1;
			} catch (final ClassNotFoundException e1) {
				this.err(e1, ps, printStack);
				return -1;
			}
			PreparedStatement pS = null;

			try {
				try {
					// The start time is set before prepareStatement so the finally block can
					// measure duration on both success and failure.
					this.initExecutionTime = UtilDate.now();
					pS = this.Database.prepareStatement(strsql);
					return pS.executeUpdate();
				} catch (final SQLException ex) {
					if (printState)
						ConnectionModel.printSQLState(ex, strsql);
					this.err(ex, ps, printStack);
					// -1 signals a SQL error; otherwise the result is the executeUpdate row count.
					return -1;
				}
			} finally {
				// The duration stays readable through getDurationExecution until the next call.
				this.executionTime = UtilDate.now().getTime()
						- this.initExecutionTime.getTime();

				this.writeLogExecution(this.executionTime, strsql);

				try {
					if (pS != null)
						pS.close();
				} catch (final SQLException e) {
				}
				pS = null;
			}
		} finally {
			this.menosProcesso();
		}
	}

	private void err(final Exception e1, final PrintStream ps,
			final boolean printStack) {
		if (!printStack)
			return;
		if (ps == null) {
			e1.printStackTrace();
		} else {
			e1.printStackTrace(ps);
		}

	}

	private void writeLogExecution(final long executionTime, final String command) {
		// Logs only above 2000 ms: a statement taking 2001 ms is logged, one taking 2000 ms is
		// not. Nothing is written unless arquivolog is set.
		if (executionTime > 2000) {
			this.logar("[TIMEOUT][" + Funcoes.format(executionTime, "00000")
					+ "]" + command);
		}

	}

	public static void printSQLState(final SQLException e, final String sql) {
		// Fields are tab-separated and line breaks in the SQL are escaped as \r and \n, so each
		// error stays on one stderr line.
		final String separator = String.valueOf('\t');
		final PrintStream out = System.err;
		out.print("[SQLException]");
		out.print(separator);
		out.print("[" + UtilDate.format(new Date(), "dd MMM yyyy HH:mm:ss SSS")
				+ "]");
		out.print(separator);
		out.print("[" + e.getMessage() + "]");
		out.print(separator);
		out.print("[" + e.getErrorCode() + "]");
		out.print(separator);
		out.print("[" + e.getSQLState() + "]");
		out.print(separator);
		out.println("["
				+ sql.replace("\r", "\\r").replace("\n", "\\n") + "]");
	}

	/**
	 * Excuta uma query retornando um recordset preparado para movimenta??o.
	 * 
	 * @param sql
	 *            Query a ser executada
	 * @param linhaInicial
	 *            N?mero da linha inicial, para pagina??o. Coloque <b>-1</b> se
	 *            n?o houver pagina??o
	 * @param linhaFinal
	 *            N?mero da linha final, para pagina??o. Coloque <b>-1</b> se n?o
	 *            houver pagina??o
	 * @param maxRows
	 *            N?mero m?ximo de linhas retornadas pela query
	 * @return <b>IRecordSet</b> recordset preparado para navega??o,
	 *         obs.:Tem que ser fechado ap?s o uso
	 */
	@Override
	public IRecordSet getRecordSet(final String sql, final int linhaInicial,
			final int linhaFinal, final int maxRows) {
		RecordSetModel rs = this.getNewRecordSet();
		rs.addListener(this);
		rs.setMaxRows(maxRows);
		// Paging applies unless both bounds are -1. If only one bound is -1, it is still passed to
		// the paged open.
		if ((linhaInicial == -1 & linhaFinal == -1)) {
			rs.open(this, sql);
		} else {
			rs.open(this, sql, linhaInicial, linhaFinal);
		}
		this.writeLogExecution(rs.getLastExecutionTime(), sql);
		// Registering the recordset lets close() reach it before the JDBC connection goes away.
		this.addConexaoListener(rs);
		return rs;
	}

	/**
	 * instancia um objeto RecordSetModel espec?fico para esta implementa??o
	 * 
	 * @return
	 */
	public abstract RecordSetModel getNewRecordSet();

	/**
	 * Excuta uma query retornando um recordset preparado para movimenta??o.
	 * 
	 * @param sql
	 *            Query a ser executada
	 * @return <b>IRecordSet</b> recordset preparado para navega??o,
	 *         obs.:Tem que ser fechado ap?s o uso
	 */
	public IRecordSet getRecordSet(final String sql) {
		return this.getRecordSet(sql, -1, -1, -1);
	}

	/**
	 * Abre a conexao JDBC com o banco.
	 */
	@Override
	public abstract void openConexao() throws SQLException,
			ClassNotFoundException;

	/**
	 * @return Retorna a data da abertura da conexao
	 */
	public Date getDataIni() {
		return this.dataIni;
	}

	/**
	 * Método chamado pelo recordset quando ele é aberto.
	 */
	@Override
	public void openRecordSet() {
		// Called when a recordset opens successfully. An open recordset counts as a process until
		// it closes.
		this.maisProcesso();
	}

	/**
	 * Método chamado pelo recordset quando ele é fechado.
	 */
	@Override
	public void closeRecordSet(final RecordSetModel recordSet) {
		this.conListeners.remove(recordSet);
		// Balances openRecordSet and stops close() from notifying this recordset again.
		this.menosProcesso();
	}

	/**
	 * @return Usuario que criou a conex?o
	 */
	public int getUsuario() {
		return this.usuario;
	}

	/**
	 * Seta o usu?rio para controle da conexao, controlando o acesso do usuario.
	 * 
	 * @param usuario
	 */
	public void setUsuario(final int usuario) {
		this.usuario = usuario;
	}

	public Date getDataUltimoAcesso() {
		return this.dataUltimoAcesso;
	}

	/**
	 * fecha a conexão com o banco.
	 */
	@Override
	public void close() throws SQLException {
		// Listeners are told first so their statements and result sets can close while the
		// connection is still open.
		synchronized (this.conListeners) {
			for (ConexaoListener listener : new Vector<ConexaoListener>(this.conListeners)) {
				listener.closeConexao();
			}
		}
		this.Database.close();
		this.Database = null;
	}

	public void addConexaoListener(final ConexaoListener listener) {
		this.conListeners.add(listener);
	}

	public long getDurationExecution() {
		return this.executionTime;
	}

	public Date getInitExecutionTime() {
		return this.initExecutionTime;
	}
	
	protected void logar(String comando) {
		if (this.arquivolog == null)
			return;
		if (this.arquivolog.equals(""))
			return;
		if (this.arquivolog.trim().equals(""))
			return;
		try {
			FileWriter fileWritter;
			BufferedWriter bufferWritter;
			File file = new File(this.arquivolog + "_00.lvm");
			// The rotation threshold is 5 MiB, which is 5,242,880 bytes.
			if (file.length() >= 1024 * 1024 * 5) {
				// Renames run from oldest to newest so no file is overwritten before it has moved.
				// At most _00 to _05 are kept, and the old _05 is dropped.
				renamelog(this.arquivolog + "_04.lvm", this.arquivolog + "_05.lvm");
				renamelog(this.arquivolog + "_03.lvm", this.arquivolog + "_04.lvm");
				renamelog(this.arquivolog + "_02.lvm", this.arquivolog + "_03.lvm");
				renamelog(this.arquivolog + "_01.lvm", this.arquivolog + "_02.lvm");
				renamelog(this.arquivolog + "_00.lvm", this.arquivolog + "_01.lvm");
			}
			// After rotation, _00 no longer exists, so a fresh file is created.
			if (!file.exists()) {
				file.createNewFile();
			}
			fileWritter = new FileWriter(file, true);
			bufferWritter = new BufferedWriter(fileWritter);
			// Each line is "<getTipoConexao(), 2 digits> <date time> <command>", ending with "\r" only.
			bufferWritter.write(Funcoes.format(this.getTipoConexao(), "00") + " " + UtilDate.format(UtilDate.now(), "dd/MM/yy hh:mm:ss") + " " + comando + "\r");
			bufferWritter.close();
			fileWritter.close();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void renamelog(String origem, String destino) {
		File file = new File(origem);
		File fileant = new File(destino);
		// The target is deleted first because File.renameTo can fail when the destination already
		// exists.
		if (fileant.exists()) fileant.delete();
		if (file.exists()) file.renameTo(fileant);
	}
	
	/**
	 * Prints the log path only when logging is enabled, using the same null and blank checks as
	 * logar.
	 */
	protected void verificalog() {
		if (this.arquivolog == null)
			return;
		if (this.arquivolog.equals(""))
			return;
		if (this.arquivolog.trim().equals(""))
			return;
		System.out.println("Conexão com Log Habilitado: " + this.arquivolog+ "_00.lvm");
	}
	
	public String getArquivolog() {
		return this.arquivolog;
	}

	public void setArquivolog(String arquivolog) {
		this.arquivolog = arquivolog;
	}

	public String getPathServer() {
		return pathServer;
	}

	public void setPathServer(String pathServer) {
		this.pathServer = pathServer;
	}

	public String getDriver() {
		return driver;
	}

	public void setDriver(String driver) {
		this.driver = driver;
	}

	public String getDialect() {
		return dialect;
	}

	public void setDialect(String dialect) {
		this.dialect = dialect;
	}

}
