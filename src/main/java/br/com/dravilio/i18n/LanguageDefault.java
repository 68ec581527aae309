/*
 * A PT_BR translator with no properties file whose getTranslate ignores the key and returns the
 * default.
 */
package br.com.dravilio.i18n;

public class LanguageDefault extends LanguageService {

    public LanguageDefault() {
        super(ELanguageType.PT_BR, null);
    }

    @Override
    public String getTranslate(String value, String defaulted) {
        return defaulted;
    }

}
