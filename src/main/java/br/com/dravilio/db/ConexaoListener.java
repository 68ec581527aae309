/*
 * Callback that ConnectionModel.close runs on each registered listener before closing the JDBC
 * connection.
 */
package br.com.dravilio.db;

public interface ConexaoListener {

	public void closeConexao();
}
