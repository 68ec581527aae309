/*
 * Wraps the COM ADODB.Connection object through Jacob's Dispatch and exposes its calls under their
 * ADO names. The JDBC transaction and closing methods are mapped onto those calls. Before Execute,
 * a caller sets the connection string and then calls Open. The only state kept in Java is the
 * autoCommit flag, which records whether BeginTrans has opened a transaction. Creating statements
 * and most other JDBC features throw SQLFeatureNotSupportedException, so SQL runs through Execute.
 */
package br.com.dravilio.db.ado;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * ADODB.Connection pelo Dispatch do Jacob. E o java.sql.Connection que o ConMsAccess guarda: o
 * estado, o fechamento e as transacoes vao para o ADO; o que o ADO nao tem no JDBC nao e
 * suportado.
 */
public class ADO_Connection extends Dispatch implements Connection {

	/**
	 * ADO has no auto-commit property, so the flag lives here and starts true, the JDBC default.
	 */
	private boolean autoCommit = true;

	public ADO_Connection() {
		// The ProgID makes Dispatch create a new ADODB.Connection COM object.
		super("ADODB.Connection");
	}

	public void setConnectionString(String ConnectionString) {
		// Written as a COM property, which must be done before Open.
		Dispatch.put(this, "ConnectionString", ConnectionString);
	}

	public void Open() {
		Dispatch.call(this, "Open");
	}

	public void Close() {
		Dispatch.call(this, "Close");
	}

	/**
	 * 0 fechada, 1 aberta.
	 */
	public int getState() {
		// isClosed treats only 0 as closed, so any other state counts as open.
		return Dispatch.get(this, "State").getInt();
	}

	/**
	 * Executa o comando e retorna os registros afetados.
	 */
	public int Execute(String CommandText) {
		// The Variant is created by reference so ADO can write the affected-row count into it; an
		// UPDATE that changes 3 rows makes getIntRef return 3.
		Variant RecordsAffected = new Variant(0, true);
		Dispatch.call(this, "Execute", CommandText, RecordsAffected);
		return RecordsAffected.getIntRef();
	}

	public void BeginTrans() {
		Dispatch.call(this, "BeginTrans");
	}

	public void CommitTrans() {
		Dispatch.call(this, "CommitTrans");
	}

	public void RollbackTrans() {
		Dispatch.call(this, "RollbackTrans");
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		// Only a change of the flag reaches ADO: going from true to false opens a transaction, and
		// going from false to true commits the open one. Setting the same value twice does
		// nothing.
		if (this.autoCommit && !autoCommit) {
			BeginTrans();
		} else if (!this.autoCommit && autoCommit) {
			CommitTrans();
		}
		this.autoCommit = autoCommit;
	}

	public boolean getAutoCommit() throws SQLException {
		return autoCommit;
	}

	/**
	 * In manual mode a new transaction is begun right after the commit, so later commands still
	 * run inside a transaction, as JDBC callers expect.
	 */
	public void commit() throws SQLException {
		CommitTrans();
		if (!autoCommit) {
			BeginTrans();
		}
	}

	/**
	 * As in commit, a new transaction is opened after the rollback while auto-commit is off.
	 */
	public void rollback() throws SQLException {
		RollbackTrans();
		if (!autoCommit) {
			BeginTrans();
		}
	}

	public void close() throws SQLException {
		// The state is checked first, so calling close twice calls ADO's Close only once.
		if (!isClosed()) {
			Close();
		}
	}

	public boolean isClosed() throws SQLException {
		return getState() == 0;
	}

	public boolean isValid(int timeout) throws SQLException {
		// The timeout is ignored; the answer comes only from the ADO State.
		return !isClosed();
	}

	public Statement createStatement() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String sql) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The SQL is returned unchanged, with no translation.
	 */
	public String nativeSQL(String sql) throws SQLException { return sql; }
	public DatabaseMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setReadOnly(boolean readOnly) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean isReadOnly() throws SQLException { return false; }
	public void setCatalog(String catalog) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getCatalog() throws SQLException { return null; }
	public void setTransactionIsolation(int level) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Returns the READ_COMMITTED constant without asking ADO.
	 */
	public int getTransactionIsolation() throws SQLException { return TRANSACTION_READ_COMMITTED; }
	public SQLWarning getWarnings() throws SQLException { return null; }
	public void clearWarnings() throws SQLException { }
	public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setHoldability(int holdability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getHoldability() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint(String name) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void rollback(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Throws SQLClientInfoException because the JDBC signature of setClientInfo allows only that
	 * exception type.
	 */
	public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public String getClientInfo(String name) throws SQLException { return null; }
	public Properties getClientInfo() throws SQLException { return new Properties(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setSchema(String schema) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getSchema() throws SQLException { return null; }
	/**
	 * The executor is ignored; the connection is closed at once on the calling thread.
	 */
	public void abort(Executor executor) throws SQLException { close(); }
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getNetworkTimeout() throws SQLException { return 0; }
	/**
	 * Always throws, matching isWrapperFor's false.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLException("Nao e um wrapper"); }
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return false; }
}
