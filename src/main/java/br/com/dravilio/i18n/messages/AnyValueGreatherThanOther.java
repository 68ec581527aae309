/*
 * A message keyed to ANY_VALUE_GREATER_THAN_THE_OTHER, built from a prefix string or from a
 * MapKeyLang that carries parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyValueGreatherThanOther extends Message {

    public AnyValueGreatherThanOther(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    public AnyValueGreatherThanOther(String mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.ANY_VALUE_GREATER_THAN_THE_OTHER;
    }

}
