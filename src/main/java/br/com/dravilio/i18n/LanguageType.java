/*
 * Exposes the abbreviation of eLanguage, which must be set within the package before getType is
 * called.
 */
package br.com.dravilio.i18n;

public class LanguageType {

    ELanguageType eLanguage;

    public String getType(){
        return eLanguage.getAbbrev();
    }
}
