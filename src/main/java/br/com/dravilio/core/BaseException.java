/*
 * A checked exception that carries only a message string.
 */
package br.com.dravilio.core;

public class BaseException extends Exception {
	private static final long serialVersionUID = 1L;

	public BaseException(String message) {
		super(message);
	}
}
