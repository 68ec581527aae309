/*
 * Two constants with no data, marking a field hidden or shown by default.
 */
package br.com.dravilio.enums;

public enum VisibleField {

	DEFAULT_NOT_VISIBLE,
	
	DEFAULT_VISIBLE;

}
