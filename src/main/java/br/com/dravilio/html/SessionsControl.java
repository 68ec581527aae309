/*
 * Counts live HTTP sessions as a container listener and, when a session ends, closes the
 * connection kept in its "conexaodasessao" attribute if it is still connected.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;
import br.com.visualmix.generico.conexao.Application;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class SessionsControl  implements HttpSessionListener {
	private static long numSessions =0;
    public static long getNumSessions(){
      	return numSessions;
	}
	
	public static void addSession(HttpSession session){
		numSessions++;
	}
	
	public static void removeSession(HttpSession session){
		Conexao conexao = null;                    
		// Any error while closing is swallowed, so the counter is still decremented.
		try{
			conexao = (Conexao) session.getAttribute("conexaodasessao");
			if(conexao!=null && conexao.isConnected()){
				Application.getInstance().closeConexao(conexao);
			}
		} catch(Exception err){
		}
		numSessions--;
	}

	public void sessionCreated(HttpSessionEvent arg0) {
		addSession(arg0.getSession());
	}

	public void sessionDestroyed(HttpSessionEvent arg0) {
		removeSession(arg0.getSession());
	}
    
}
