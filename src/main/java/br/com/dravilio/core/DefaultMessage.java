/*
 * A Message whose key language is always
 * EKeyLanguage.DEFAULT_FOR_TRANSLATE_BUSINESS_MAXICODE_ONLY. Both constructors pass the key
 * straight to Message, and getKeyString returns that fixed constant.
 */
package br.com.dravilio.core;

import br.com.dravilio.i18n.messages.EKeyLanguage;
import br.com.dravilio.i18n.messages.MapKeyLang;
import br.com.dravilio.i18n.messages.Message;

public class DefaultMessage extends Message {

	public DefaultMessage(String mapKeyLang) {
		super(mapKeyLang);
	}	
	public DefaultMessage(MapKeyLang mapKeyLang) {
		super(mapKeyLang);
	}

	@Override
	public EKeyLanguage getKeyString() {
		return EKeyLanguage.DEFAULT_FOR_TRANSLATE_BUSINESS_MAXICODE_ONLY;
	}
		
}
