/*
 * Declares an empty component type that only inherits from Base.
 */
package br.com.dravilio.html;

public class TextFile extends Base {
}
