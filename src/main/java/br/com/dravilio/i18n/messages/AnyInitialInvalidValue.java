/*
 * A message keyed to ANY_INITIAL_INVALID_VALUE, built from a prefix string or from a MapKeyLang
 * that carries parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyInitialInvalidValue extends Message {

    public AnyInitialInvalidValue(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    public AnyInitialInvalidValue(String mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.ANY_INITIAL_INVALID_VALUE;
    }

}
