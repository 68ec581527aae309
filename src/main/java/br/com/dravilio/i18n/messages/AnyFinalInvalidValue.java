/*
 * A message keyed to ANY_FINAL_INVALID_VALUE, built from a prefix string or from a MapKeyLang that
 * carries parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyFinalInvalidValue extends Message {

    public AnyFinalInvalidValue(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    public AnyFinalInvalidValue(String mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.ANY_FINAL_INVALID_VALUE;
    }

}
