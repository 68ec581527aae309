package sun.jdbc.odbc;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the JDBC-ODBC bridge that the JDK no longer has. It takes the URL ConJMsAccess
 * builds, "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=<file>", and hands the Access
 * file on to UCanAccess. Like the bridge, it takes refreshRow on a read-only result set as a no-op
 * (UCanAccess refuses it on a query of some of a table's columns).
 */
public class JdbcOdbcDriver implements Driver {

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith("jdbc:odbc:");
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String arquivo = null;
		for (String parte : url.substring("jdbc:odbc:".length()).split(";")) {
			if (parte.toUpperCase().startsWith("DBQ=")) {
				arquivo = parte.substring(4).trim();
			}
		}
		if (arquivo == null) {
			throw new SQLException("No DBQ in " + url);
		}
		return (Connection) ponte(DriverManager.getConnection("jdbc:ucanaccess://" + arquivo, info), Connection.class);
	}

	/**
	 * Wraps connections, statements and result sets so that the result sets skip refreshRow.
	 */
	private static Object ponte(final Object alvo, final Class<?> tipo) {
		return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class<?>[] { tipo }, new InvocationHandler() {
			public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
				if (metodo.getName().equals("refreshRow") && ((ResultSet) alvo).getConcurrency() == ResultSet.CONCUR_READ_ONLY) {
					return null;
				}
				Object retorno;
				try {
					retorno = metodo.invoke(alvo, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				for (Class<?> embrulhado : new Class<?>[] { ResultSet.class, PreparedStatement.class, Statement.class }) {
					if (embrulhado.isInstance(retorno) && metodo.getReturnType() == embrulhado) {
						return ponte(retorno, embrulhado);
					}
				}
				return retorno;
			}
		});
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
