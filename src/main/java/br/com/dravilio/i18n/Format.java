/*
 * Declares formatting entry points: one for an int on an instance built with a Locale, and static
 * ones for a Date or a double.
 */
package br.com.dravilio.i18n;

import java.util.Date;
import java.util.Locale;

public class Format {

    public Format(Locale locale){
    }

    public String format(int value){
        return null;

    }

    public static String format(Date value){
        return null;
    }

    public static String format(double value){
        return null;
    }
}
