/*
 * Base for translatable messages: each subclass names its EKeyLanguage key, and the wrapped
 * MapKeyLang supplies the fallback prefix and the parameters.
 */
package br.com.dravilio.i18n.messages;

import java.util.List;

public abstract class Message {

    private MapKeyLang word;

    public Message(String mapKeyLang){
        this(new MapKeyLang(mapKeyLang));
    }

    public Message(MapKeyLang mapKeyLang){
        // Held as given, so messages built from one MapKeyLang share its values.
        word = mapKeyLang;
    }

    public abstract EKeyLanguage getKeyString();

    public void clearValues(){
        word.getValues().clear();
    }

    public List<ValueLang> getParameters() {
        return word.getValues();
    }

    public String getWordPref() {
        return word.getPref();
    }

}
