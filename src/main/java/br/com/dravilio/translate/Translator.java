/*
 * An empty class with no fields or methods.
 */
package br.com.dravilio.translate;

public class Translator {



}
