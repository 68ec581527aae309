/*
 * Holds a prefix text and an ordered list of parameter values. add returns this so calls can be
 * chained, and the list order becomes the placeholder order in a translated message.
 */
package br.com.dravilio.i18n.messages;

import java.util.LinkedList;
import java.util.List;

public class MapKeyLang {

    private String pref;
    private List<ValueLang> values;

    public MapKeyLang(){
        this("");
    }

    public MapKeyLang(String pref){
        this.pref = pref;
        values = new LinkedList<ValueLang>();
    }

    public String getPref() {
        return pref;
    }

    public void setPref(String pref) {
        this.pref = pref;
    }

    public MapKeyLang add(ValueLang valueLang){
        values.add(valueLang);
        return this;
    }

    public List<ValueLang> getValues() {
        // Returns the live list, so clear and Message.clearValues empty the same storage.
        return values;
    }

    public void clear(){
        values.clear();
    }

}
