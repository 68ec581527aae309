/*
 * Maps an int code to a field placement; only 1 means SELECT and WHERE.
 */
package br.com.dravilio.core;

public enum EnumSelectorField {
	FIELD_AT_WHERE,
	FIELD_AT_SELECT_AND_WHERE;
	
	public static EnumSelectorField get(int tipo){
		return tipo==1? FIELD_AT_SELECT_AND_WHERE : FIELD_AT_WHERE;
	}
}
