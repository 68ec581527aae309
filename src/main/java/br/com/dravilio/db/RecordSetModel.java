package br.com.dravilio.db;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.manager.recordset.RecordSetData;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Implementations notify their RecordsetListeners on open and close, and they close themselves
 * when the owning connection calls closeConexao. Every value read refreshes dataInfo's update
 * date.
 */
public abstract class RecordSetModel implements IRecordSet, ConexaoListener {

	private Vector<RecordsetListener> rstListeners = new Vector<RecordsetListener>();
	protected Vector<RstCampos> fields = new Vector<RstCampos>(0);
	protected RstCampos field;

	/** Queries a serem executadas */
	protected PreparedStatement stm = null;

	protected ResultSet rs = null;

	/** Define o número de linhas de uma página */
	protected int pagelines = 10;

	/** Numero de registros definido na consulta default ilimitado. */
	protected int maxRows = -1;

	/**
	 * Hablita o modo de listar as exceções. Default é falso, ou seja, as exceções não serão guardadas.
	 */
	protected boolean listexceptions = false;

	/**
	 * This is null by default. Set it to a vector before enabling listexceptions, because the
	 * error paths add to it whenever listexceptions is true.
	 */
	protected Vector<Exception> exceptions = null;

	public RecordSetData dataInfo = new RecordSetData();

	private long lastExecutionTime;

	protected void open(final PreparedStatement stm) {
		try {
			if (this.maxRows > 0)
				stm.setMaxRows(this.maxRows);
			// This first holds the start instant and is then replaced by the elapsed time. A start
			// of 1000 and an end of 1350 give 350 ms.
			this.lastExecutionTime = UtilDate.now().getTime();
			this.rs = stm.executeQuery();
			this.dataInfo.setDataAtualizacao(UtilDate.now());
			this.lastExecutionTime = this.dataInfo.getDataAtualizacao().getTime() - this.lastExecutionTime;
			// registra nome e tipo de cada coluna retornada
			for (int x = 0; x < this.rs.getMetaData().getColumnCount(); x++) {
				this.field = new RstCampos();
				// JDBC column indexes start at 1, hence x + 1.
				this.field.tipo = this.rs.getMetaData().getColumnType(x + 1);
				this.field.nome = this.rs.getMetaData().getColumnName(x + 1).trim();
				// Columns are appended, so opening the same object twice adds the columns a second
				// time.
				this.fields.addElement(this.field);
			}
			this.sinalizaAbertura();
		} catch (final SQLException ex) {
			if (this.listexceptions)
				this.exceptions.add(ex);
			Conexao.printSQLState(ex, this.dataInfo.getSql());
			ex.printStackTrace();
			// The caller gets the failure, not a record set with no result set to read.
			this.close();
			throw new RuntimeException(ex);
		}
	}

	public long getLastExecutionTime() {
		return this.lastExecutionTime;
	}

	@Override
	public void close() {
		// This returns early only when both are null, which makes a second close a no-op.
		if (this.rs == null && this.stm == null)
			return;
		// A query that failed to open has a statement but no result set, and its open was never
		// signalled, so its close is not either: the connection's process count stays balanced.
		final boolean aberto = this.rs != null;
		try {
			if (this.rs != null)
				this.rs.close();
		} catch (final SQLException e) {
			e.printStackTrace();
			if (this.listexceptions)
				this.exceptions.add(e);
		}

		try {
			if (this.stm != null)
				this.stm.close();
		} catch (final SQLException e) {
			e.printStackTrace();
			if (this.listexceptions)
				this.exceptions.add(e);
		}

		// References are cleared before listeners are told, so a listener that closes this
		// recordset again finds nothing to close.
		this.rs = null;
		this.stm = null;
		this.dataInfo.setDataAtualizacao(UtilDate.now());
		if (aberto)
			this.sinalizaFechamento();
	}

	public void addListener(final RecordsetListener rstListener) {
		this.rstListeners.add(rstListener);
	}

	protected void sinalizaAbertura() {
		for (final RecordsetListener rstListener : this.rstListeners) {
			rstListener.openRecordSet();
		}
	}

	protected void sinalizaFechamento() {
		for (final RecordsetListener rstListener : this.rstListeners) {
			rstListener.closeRecordSet(this);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Closing on finalization also notifies listeners, so a recordset dropped without being
		// closed still lowers the connection's process count.
		this.close();
		super.finalize();
	}

	@Override
	public void closeConexao() {
		try {
			this.close();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getString(final String campo) {
		return this.getString(campo, true);
	}

	@Override
	public String getString(final String campo, final boolean usaTrim) {
		try {
			if (usaTrim) {
				return Funcoes.nulltostr(this.rs.getString(campo)).trim();
			} else {
				return Funcoes.nulltostr(this.rs.getString(campo));
			}
		} catch (final SQLException ex) {
			ex.printStackTrace();
			// On a SQL error the method returns "" and prints the stack trace.
			return "";
		} finally {
			this.dataInfo.setDataAtualizacao(UtilDate.now());
		}
	}

}
