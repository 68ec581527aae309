package br.com.dravilio.i18n;

/**
 * Script importado pela pagina: o nome do arquivo em resources/js e a versao que vai no vsn.
 */
public class ScriptParam {

    private String name;
    private int versao;

    public ScriptParam(String name, int versao){
        this.name = name;
        this.versao = versao;
    }

    public String getName() {
        return name;
    }

    public int getVersao() {
        return versao;
    }

}
