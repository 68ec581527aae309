/*
 * Formats numbers, dates, times and translated messages for one language through a single
 * MessageFormat whose pattern is replaced on every call. The formatter and the parameter list are
 * shared instance state, so calls must not overlap across threads. The translator and its locale
 * come from Factoryi18n and are swapped by setLanguage.
 */
package br.com.dravilio.i18n;

import br.com.dravilio.factory.Factoryi18n;
import br.com.dravilio.i18n.messages.Message;
import br.com.dravilio.i18n.messages.ValueLang;

import java.text.MessageFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TranslateBusiness {

    private MessageFormat formatter;
    private LanguageService languageTranslator;
    private List<Object> list;

    public TranslateBusiness(byte language){
        languageTranslator = Factoryi18n.getInstance().getLanguage((short) language);
        formatter = new MessageFormat("", languageTranslator.getLanguageType().getLocale());
        list = new LinkedList<Object>();
    }

    public String format(int val){
        formatter.applyPattern("{0, number, integer}");

        return applyFormat(val);
    }

    public String format(double val){
        // With a pt-BR locale, 1234.5 formats as "1.234,5".
        formatter.applyPattern("{0, number}");

        return applyFormat(val);
    }

    public String formatDate(Date val){
        formatter.applyPattern("{0, date, short}");

        return applyFormat(val);
    }

    public String formatHour(Date val){
        formatter.applyPattern("{0, time, medium}");

        return applyFormat(val);
    }

    private String applyFormat(Object val){
        return formatter.format(new Object[]{val});
    }

    public String translateWord(Message message) {
        // The translation becomes the pattern, or the message prefix when the key is missing. Its
        // {0}, {1} placeholders are filled from the parameters in the order they were added.
        String translated = languageTranslator.getTranslate(message.getKeyString().getKey(), message.getWordPref());
        formatter.applyPattern(translated);

        return formatter.format(extractObjects(message));
    }

    private Object[] extractObjects(Message message) {
        // The list is reused across calls, so it is emptied first; toArray hands back a separate
        // array.
        list.clear();
        for(ValueLang l : message.getParameters()){
            list.add(l.getValue());
        }
        return list.toArray();
    }

    public void setLanguage(byte languageId) {
        languageTranslator = Factoryi18n.getInstance().getLanguage((short)languageId);
        // MessageFormat applies a new locale only to patterns applied later, which works here
        // because every format method reapplies its pattern.
        formatter.setLocale(Factoryi18n.getInstance().getLanguage((short)languageId).getLanguageType().getLocale());
    }

}
