/*
 * Supplies the per-row metadata that Log copies into the LOG_ columns of each audit row.
 */
package br.com.dravilio.log;

import java.util.Date;

public interface LogData {
	public Date getData();
	public int getUsuario();
	public String getNomeUsuario();
	public String getIpAddress();
	public int getLoja();
	public String getNomeSistema();
	public int getVrsBanco();
	public int getVrsSistema();
}
