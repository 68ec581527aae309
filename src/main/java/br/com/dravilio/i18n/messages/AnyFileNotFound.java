/*
 * A message keyed to ANY_FILE_NOT_FOUND, built from a prefix string or from a MapKeyLang carrying
 * parameters.
 */
package br.com.dravilio.i18n.messages;

public class AnyFileNotFound extends Message {

    public AnyFileNotFound(MapKeyLang mapKeyLang) {
        super(mapKeyLang);
    }

    public AnyFileNotFound(String mapKeyLang) {
        super(mapKeyLang);
    }

    @Override
    public EKeyLanguage getKeyString() {
        return EKeyLanguage.ANY_FILE_NOT_FOUND;
    }

}
