/*
 * Captures one fixed record of a caller: a user number plus the request's remote address,
 * requested session id, protocol, and the three-letter language and country codes of its locale.
 * The record is stamped with its creation time. The request constructor reads these values and
 * hands them to the field constructor.
 */
package br.com.dravilio.core;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class ClientInfo {

	private final int USUARIO;
	private final String IPADDRESS;
	private final String SESSIONID;
	private final String PROTOCOL;
	private final String ISO3LANGUAGE;
	private final String ISO3COUNTRY;
	private final Date DATACONTROL;

	
	public ClientInfo(int usuario,String ipaddress,String sessionid,String protocol,String iso3language,String iso3country) {
		this.USUARIO = usuario;
		this.IPADDRESS=ipaddress;
		this.SESSIONID=sessionid;
		this.PROTOCOL=protocol;
		this.ISO3LANGUAGE=iso3language;
		this.ISO3COUNTRY=iso3country;
		// The timestamp is taken when the object is built, not passed in, so it records when the
		// snapshot was made.
		this.DATACONTROL=new Date();
	}

	public ClientInfo(int usuario, HttpServletRequest request) {
		// getRequestedSessionId gives the id the client sent, which may be null. The Locale ISO3
		// getters throw MissingResourceException when no three-letter code exists.
		this(usuario, 
		     request.getRemoteAddr(),
		     request.getRequestedSessionId(),
		     request.getProtocol(),
		     request.getLocale().getISO3Language(),
		     request.getLocale().getISO3Country());
	}



	public int getUSUARIO() {
		return USUARIO;
	}

	public String getIPADDRESS() {
		return IPADDRESS;
	}

	public String getSESSIONID() {
		return SESSIONID;
	}

	public String getPROTOCOL() {
		return PROTOCOL;
	}

	public String getISO3LANGUAGE() {
		return ISO3LANGUAGE;
	}

	public String getISO3COUNTRY() {
		return ISO3COUNTRY;
	}

	public Date getDATACONTROL() {
		return DATACONTROL;
	}

	
}
