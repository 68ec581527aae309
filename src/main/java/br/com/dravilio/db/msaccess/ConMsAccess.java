package br.com.dravilio.db.msaccess;

import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.db.ado.ADO_Connection;
import br.com.dravilio.db.jmsaccess.ConJMsAccess;
import br.com.dravilio.enums.EnmBancoDadosTipo;

import java.io.PrintStream;
import java.sql.SQLException;

/**
 * Conexao com o MS Access pelo ADO (ADODB.Connection), no modo do ConJMsAccess: os literais, os
 * parametros e as transacoes sao os dele; a abertura, os comandos e os recordsets vao pelo ADO.
 */
public class ConMsAccess extends ConJMsAccess {

	@Override
	public void openConexao() throws SQLException, ClassNotFoundException {
		if (isConnected()) {
			return;
		}
		Database = null;

		ADO_Connection ado = new ADO_Connection();
		if (Banco.trim().equals("")) {
			ado.setConnectionString(Servidor.trim());
		} else {
			ado.setConnectionString("Provider=Microsoft.Jet.OLEDB.4.0;Data Source=" + Servidor + Banco);
		}
		ado.Open();
		Database = ado;
	}

	/**
	 * O ADO executa o comando direto na conexao; retorna as linhas alteradas ou -1 no erro.
	 */
	@Override
	public int executeSQL(String strsql, PrintStream ps, boolean printStack, boolean printState) {
		try {
			maisProcesso();
			return ((ADO_Connection) getDatabase()).Execute(strsql);
		} catch (Exception ex) {
			if (printStack) {
				ex.printStackTrace(ps == null ? System.err : ps);
			}
			return -1;
		} finally {
			menosProcesso();
		}
	}

	@Override
	public EnmBancoDadosTipo getTipoBanco() {
		return EnmBancoDadosTipo.MSACESS;
	}

	@Override
	public RecordSetModel getNewRecordSet() {
		return new RstMsAccess();
	}
}
