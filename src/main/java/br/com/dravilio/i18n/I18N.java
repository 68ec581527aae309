/*
 * Builds the HTML script tags and root attributes a page needs to load the AngularJS translation
 * setup under a base path. Angular, angular-translate and app.module come first, then every script
 * given to addScript in insertion order, and translateController last. Scripts must therefore be
 * added before getImportedScripts is called.
 */
package br.com.dravilio.i18n;

import java.util.LinkedList;
import java.util.List;

public abstract class I18N {

    private String absolutePath;
    private static final String RESOURCE = "resources";
    private List<ScriptParam> listScript;

    public I18N(String absolutePath){
        this.absolutePath = absolutePath;
        listScript = new LinkedList<ScriptParam>();
    }

    public String getImportedScripts(){
        StringBuilder s = new StringBuilder();
        // With absolutePath "/app" this yields src="/app/resources/js/angular.min.js?vsn=10000".
        // The fixed scripts always carry version 10000, while added scripts use their own
        // getVersao.
        s.append("<script type=\"text/javascript\" src=\""+absolutePath+"/"+RESOURCE+"/js/angular.min.js?vsn="+10000+"\"></script>");
        s.append("<script type=\"text/javascript\" src=\""+absolutePath+"/"+RESOURCE+"/js/angular-translate.min.js?vsn="+10000+"\"></script>");
        s.append("<script type=\"text/javascript\" src=\""+absolutePath+"/"+RESOURCE+"/js/app.module.js?vsn="+10000+"\"></script>");
        for(ScriptParam sp : listScript){
            s.append("<script type=\"text/javascript\" src=\""+absolutePath+"/"+RESOURCE+"/js/");
            s.append(sp.getName());
            s.append("?vsn="+sp.getVersao()+"\"></script>");
        }

        s.append("<script type=\"text/javascript\" src=\""+absolutePath+"/"+RESOURCE+"/js/translateController.js?vsn="+10000+"\"></script>");


        return s.toString();
    }

    public String getImportedAtrr() {
        return "ng-app=\"translateApp\" ng-controller=\"VmixTranslate\"";
    }

    public void addScript(ScriptParam scriptParam){
        listScript.add(scriptParam);
    }

}
