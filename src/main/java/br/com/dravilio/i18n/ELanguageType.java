/*
 * Lists the supported languages, each with an id, an active flag, an abbreviation, a display name,
 * a Locale and a flag image path. The ids match declaration order. This matters because
 * InfoLanguage picks a constant by its position in values(), not by id.
 */
package br.com.dravilio.i18n;

import java.util.Locale;

public enum ELanguageType {

    PT_BR	((byte)0	, true 	, "PT_BR", "Português"	, new Locale("pt", "BR")	, "/images/flag/brazil.svg")
    ,EN_US	((byte)1	, false , "EN_US", "Inglês"		, Locale.US					, "/images/flag/united-states.svg")
    ;

    private final byte id;
    private final String abbrev;
    private final String name;
    private final Locale locale;
    private final boolean active;
    private final String img;

    private ELanguageType(byte id, boolean active, String abbrev, String name, Locale locale, String img) {
        this.id = id;
        this.active = active;
        this.abbrev = abbrev;
        this.name = name;
        this.locale = locale;
        this.img = img;
    }

    /**
     * The byte id is widened to short on return.
     */
    public short getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Gives 1 when active and 0 otherwise, so PT_BR yields 1 and EN_US yields 0.
     */
    public int isActiveAsInteger() {
        return active ? 1 : 0;
    }

    public String getAbbrev() {
        return abbrev;
    }

    public String getName() {
        return name;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getImg() {
        return img;
    }
}
