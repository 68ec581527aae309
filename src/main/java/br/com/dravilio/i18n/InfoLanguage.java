/*
 * Keeps a raw language byte and resolves it to an ELanguageType by position in values().
 */
package br.com.dravilio.i18n;

public class InfoLanguage {
    private byte infoLanguage;
    private ELanguageType languageType;

    public InfoLanguage(byte infoLanguage){
        setInfoLanguage(infoLanguage);
    }

    public void setInfoLanguage(byte infoLanguage){
        this.infoLanguage = infoLanguage;
        try{
            languageType = ELanguageType.values()[infoLanguage];
        }catch(Exception e){
            languageType = ELanguageType.values()[0];
        }
    }

    public byte getInfoLanguage(){
        return this.infoLanguage;
    }

    public ELanguageType getLanType() {
        return languageType;
    }

}
