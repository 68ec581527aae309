/*
 * Wraps the user's HTTP session for attribute access and produces a minimal HTML page whose body
 * onload runs reloadSistem(), which sends the top window to contextpath followed by the system or
 * tablet page. exit and getCallLogout hide the menu and change the stored onload call.
 * getCallOnload returns that stored string, while getHtml takes its body onload from
 * getFunctionName.
 */
package br.com.dravilio.html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class Sistema extends Base {
    private final String nameFunc = "reloadSistem";
    private String onload = "";
    public String urlSistema = "sistema.jsp";
    private boolean menuVisibility = true;
    /**
     * Stays null until setSession is called, so the attribute accessors and exit need setSession
     * first.
     */
    private HttpSession session = null;
    private boolean reload =false;
    private String contextpath="";


    public boolean isReload(){
        return reload;
    }

    public void setReload(boolean value){
        reload = value;

    }

    public void setSession(HttpSession session){
        this.setSession(session,null);
    }

    public void setSession(HttpSession session, HttpServletRequest request){
        this.session = session;
        if(request==null)
            this.session.setAttribute("ipClient","0.0.0.0");
        else
            this.session.setAttribute("ipClient",request.getRemoteAddr());
    }

    public HttpSession getSession(){
        return session;
    }

    public void setObject(String nome, Object objeto){
        this.session.setAttribute(nome, objeto);
    }

    public Object getObject(String nome){
        return this.session.getAttribute(nome);
    }

    public Folder getFolder(String nome){
        return (Folder)this.session.getAttribute(nome);
    }
    
    /**
     * After invalidate, the held session can no longer be read or written, so setObject, getObject
     * and getFolder fail on it until setSession supplies a new one.
     */
    public void exit(){ 	
	setReload(true);	
	setMenuVisibility(false);
        onload = "";
	session.invalidate(); 	
    }

    public String getFunctionName(){
		return nameFunc.equals("")?"":"javascript: "+nameFunc+"();";
    }

    public String getCallLogout(){
        setMenuVisibility(false);
        onload = " onload = \"javascript:chamar('Event.jsp?classe=br.com.visualmix.generico.acesso.jsplogout.Tela&evento=clearSession', 'desktop');\" ";
        return getHtml();
    }

    public void setTablet(boolean value){
        if(value){
            urlSistema="tablet.jsp";	
        } else {
            urlSistema="sistema.jsp";
        }
    }


    public String getCallOnload(){
        return (onload.equals("")?"":onload);
    }

	
    public void setCallOnload(String classe){
        if(classe.equals("")){
            onload = "";
            return;
        }		
        // E.g. classe "a.Tela" gives chamar('Event.jsp?classe=a.Tela', 'desktop'); an empty classe
        // clears the call instead.
        onload = "chamar('Event.jsp?classe="+classe+"', 'desktop');";
	}

    public void setCallOnload(String classe, String evento){
        if(classe.equals("")){
            onload = "";
            return;
        }		
        // If either part is empty the call is cleared, so a half-built URL is never stored.
        if(evento.equals("")){
            onload = "";
            return;
        }		
        onload = "chamar('Event.jsp?classe="+classe+"&evento="+evento+"', 'desktop');";
    }

    public boolean isMenuVisibility(){
        return menuVisibility;
    }

    public void setMenuVisibility(boolean value){
        menuVisibility = value;
    }

    public String getScript(){
        String retorno = "";
        if(nameFunc.equals("")) return "";
        retorno += "function "+nameFunc+"() { \r\n";
        // contextpath is concatenated directly, so it needs its own trailing slash: "/app/" with
        // the default page gives '/app/sistema.jsp'.
        retorno += "top.document.location = '"+contextpath+urlSistema+"'; \n";
        retorno += "}";
        return retorno;
    }

    public String getHtml(){
        String html ="";	
        html +="<html>";	
        html +="<head>";		
        html +=	"<script type=\"text/javascript\">";
        html +=  	getScript();
        html +=	"</script>";
        html +="</head>";	
        html +="<body onload=\""+getFunctionName()+"\" >";	
        html +="</body>";
        html +="</html>";
        return html;
    }

	public String getContextpath() {
		return contextpath;
	}

	public void setContextpath(String contextpath) {
		this.contextpath = contextpath;
	}



}
