/*
 * A message keyed to ANY_VALUE_MUST_BE_LESS_THAN_OTHER, built from a prefix string or from a
 * MapKeyLang that carries parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyMustBeLessthenOrEqualThan extends Message {

    public AnyMustBeLessthenOrEqualThan(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    public AnyMustBeLessthenOrEqualThan(String mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.ANY_VALUE_MUST_BE_LESS_THAN_OTHER;
    }

}
