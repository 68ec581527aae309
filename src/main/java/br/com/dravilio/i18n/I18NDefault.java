/*
 * Concrete I18N that only forwards the base path.
 */
package br.com.dravilio.i18n;

public class I18NDefault extends I18N {

    public I18NDefault(String absolutePath) {
        super(absolutePath);
    }
}
