/*
 * A message keyed to INVALID, built only from a MapKeyLang holding prefix and parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyInvalidValue extends Message {

    public AnyInvalidValue(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.INVALID;

    }

}
