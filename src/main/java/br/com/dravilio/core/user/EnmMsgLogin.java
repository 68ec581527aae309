/*
 * Enumerates login failure messages, each bound to a dotted key string that getKey returns.
 */
package br.com.dravilio.core.user;

public enum EnmMsgLogin {
	
	CANNOT_CONNECT_TO_THE_WEB_SERVICE("cannot.connect.to.the.webservice"), 
	USER_HAS_NO_PERMISSION_TO_ALTER_LANGUAGE("user.has.no.permission.to.modify.language"),
	USER_HAS_TO_ENTER_BY_BIOMETRY("user.has.to.enter.by.biometry"),
	BIOMETRY_WAS_NOT_FOUND_TO_THE_OPERATOR("biometry.was.not.found.to.the.operator"); 
	
	private String key;
	
	private EnmMsgLogin(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	/**
	 * Returns the key rather than the constant name, so concatenation and printing yield the key.
	 */
	@Override
	public String toString() {
		return this.key;
	}
}
