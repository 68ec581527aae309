/*
 * A message keyed to INVALID_RANGE, built only from a MapKeyLang holding prefix and parameters.
 */
package br.com.dravilio.i18n.messages;

public class InvalidRangeMessage extends Message{
    
    public InvalidRangeMessage(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.INVALID_RANGE;
    }
    
}
