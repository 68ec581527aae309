package br.com.dravilio.log;

/**
 * Configuracao do log de execucao: se grava, a pasta, o tamanho de rotacao e o nome do arquivo.
 */
public class LogExecucaoSistema {

	private boolean usaLog;
	private String pathSistema;
	private long LOGSIZE;
	private String nomeLog;

	public LogExecucaoSistema(boolean usaLog, String pathSistema, long LOGSIZE, String nomeLog) {
		this.usaLog = usaLog;
		this.pathSistema = pathSistema;
		this.LOGSIZE = LOGSIZE;
		this.nomeLog = nomeLog;
	}

	public boolean isUsaLog() {
		return usaLog;
	}

	public String getPathSistema() {
		return pathSistema;
	}

	public long getLOGSIZE() {
		return LOGSIZE;
	}

	public String getNomeLog() {
		return nomeLog;
	}
}
