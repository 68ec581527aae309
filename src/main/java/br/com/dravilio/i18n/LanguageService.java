/*
 * Translates keys by looking them up in a Properties table loaded from a stream, falling back to
 * the caller's default text.
 */
package br.com.dravilio.i18n;

import br.com.dravilio.i18n.messages.EKeyLanguage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LanguageService {

    private ELanguageType languageType;
    private Properties language;
    private Exception e;

    public LanguageService(ELanguageType languageType, InputStream languageFile){
        // With both arguments null, the table stays null, so getTranslate's lookup throws, is
        // caught, and the default is returned.
        if(languageType == null && languageFile == null) return;
        this.languageType = languageType;
        this.language = new Properties();
        try {
            if(languageFile != null) language.load(languageFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getTranslate(String value, String valueDefault){
        String translate = valueDefault;
        try{
            translate = language.getProperty(value);
            if(translate == null){
                // For this key, a miss retries with the default itself as the key. A default of
                // "HELLO" therefore returns the entry under "HELLO" if one exists, else "HELLO".
                if(value.equals(EKeyLanguage.DEFAULT_FOR_TRANSLATE_BUSINESS_MAXICODE_ONLY.getKey()))
                    translate = getTranslate(valueDefault, valueDefault);
                else translate = valueDefault;
            }
        }
        catch(Exception e){
            // Only the latest exception is kept, and a later successful call does not clear it.
            this.e = e;
        }
        return translate;
    }

    public Exception getException(){
        return e;
    }


    public ELanguageType getLanguageType() {
        return languageType;
    }
}
