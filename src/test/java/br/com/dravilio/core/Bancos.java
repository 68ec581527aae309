package br.com.dravilio.core;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;

import java.util.Arrays;
import java.util.Collection;

/**
 * The two servers test.sh starts on loopback, with the user and database it creates.
 */
public class Bancos {

	public static Collection<Object[]> tipos() {
		return Arrays.asList(new Object[][] { { EnmBancoDadosTipo.MYSQL }, { EnmBancoDadosTipo.POSTGRES } });
	}

	public static String porta(EnmBancoDadosTipo tipo) {
		return tipo == EnmBancoDadosTipo.MYSQL ? "3306" : "5432";
	}

	public static Conexao abrir(EnmBancoDadosTipo tipo) throws Exception {
		Conexao con = new Conexao();
		con.setTipoConexao(tipo.getTipo());
		con.setServidor("127.0.0.1");
		con.setPorta(porta(tipo));
		con.setBanco("dravilio");
		con.setLogin("dravilio");
		con.setSenha("dravilio");
		con.openConexao();
		return con;
	}

	/** The QTDE column of a count query. */
	public static int contar(Conexao con, String sql) {
		IRecordSet rst = con.getRecordSet(sql);
		rst.next();
		int retorno = rst.getInt("QTDE");
		rst.close();
		return retorno;
	}
}
