/*
 * A message keyed to ANY_FIELD_NOT_SELECTED, built from a prefix text or from a MapKeyLang
 * carrying parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyFieldNotSelected extends Message {

    public AnyFieldNotSelected(String pref){
        super(pref);
    }

    public AnyFieldNotSelected(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.ANY_FIELD_NOT_SELECTED;
    }

}
