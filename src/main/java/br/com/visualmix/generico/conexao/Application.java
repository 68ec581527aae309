package br.com.visualmix.generico.conexao;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.enums.EnmBancoDadosParametros;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Configuracao da aplicacao: le o arquivo ArquivoConf (chaves "GRUPO.CAMPO", no formato de
 * properties) e mantem a conexao principal criada pelas chaves DEFAULT.*.
 */
public class Application {

	/**
	 * Caminho do arquivo de configuracao.
	 */
	public static String ArquivoConf = "";

	private static Application instance = new Application();

	private Properties parametros = new Properties();

	private Conexao conexaoPrincipal = null;

	/**
	 * Le o arquivo de configuracao. Sem arquivo, os parametros ficam vazios.
	 */
	public static synchronized void initialize() {
		Application app = new Application();
		try {
			InputStream in = new FileInputStream(ArquivoConf);
			try {
				app.parametros.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			System.out.println("Arquivo de configuracao nao encontrado: " + ArquivoConf);
		}
		instance = app;
	}

	public static Application getInstance() {
		return instance;
	}

	/**
	 * @return o valor da chave "GRUPO.CAMPO", ou "" quando ela nao existe.
	 */
	public String getParametro(String chave) {
		return parametros.getProperty(chave, "").trim();
	}

	/**
	 * A conexao compartilhada, aberta na primeira chamada.
	 */
	public synchronized Conexao getConexaoPrincipal() {
		if (conexaoPrincipal == null) {
			conexaoPrincipal = getNovaConexao();
		}
		return conexaoPrincipal;
	}

	/**
	 * Uma nova conexao com as configuracoes DEFAULT.*.
	 */
	public Conexao getNovaConexao() {
		Conexao con = new Conexao();
		con.setParamInOpenConnection(getParametro(EnmBancoDadosParametros.DEFAULT_PARAMOPENCONNECTION.getValor()));
		con.setTipoConexao(Byte.parseByte(getParametro(EnmBancoDadosParametros.DEFAULT_TIPOCONEXAO.getValor())));
		con.setServidor(getParametro(EnmBancoDadosParametros.DEFAULT_SERVIDOR.getValor()));
		con.setPorta(getParametro(EnmBancoDadosParametros.DEFAULT_PORTA.getValor()));
		con.setBanco(getParametro(EnmBancoDadosParametros.DEFAULT_DATABASE.getValor()));
		con.setLogin(getParametro(EnmBancoDadosParametros.DEFAULT_LOGIN.getValor()));
		con.setSenha(getParametro(EnmBancoDadosParametros.DEFAULT_SENHA.getValor()));
		con.setArquivolog(getParametro(EnmBancoDadosParametros.DEFAULT_LOG.getValor()));
		con.setDialect(getParametro(EnmBancoDadosParametros.DEFAULT_DIALECT.getValor()));
		try {
			con.openConexao();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return con;
	}

	public synchronized void closeConexao(Conexao con) {
		try {
			con.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (con == conexaoPrincipal) {
			conexaoPrincipal = null;
		}
	}
}
