/*
 * A message keyed to INVALID_DATE_PARAMETED, built only from a MapKeyLang holding prefix and
 * parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyInvalidDate extends Message {

    public AnyInvalidDate(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.INVALID_DATE_PARAMETED;
    }

}
