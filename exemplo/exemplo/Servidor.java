/*
 * Starts an embedded Jetty server that listens only on 127.0.0.1. It loads the application
 * configuration and the language files first, then maps Event.jsp to EventServlet and adds the
 * session listener. main reads an optional port and configuration path, prints the example URL and
 * blocks until the server stops.
 */
package exemplo;

import br.com.dravilio.factory.Factoryi18n;
import br.com.dravilio.html.SessionsControl;
import br.com.visualmix.generico.conexao.Application;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * Example web application: the host's part for the html components. Jetty on loopback, the
 * session listener, and Event.jsp.
 *
 * Start: Servidor [porta [arquivo de configuracao]] (8080 and src/main/resources/aplicacao.conf).
 */
public class Servidor {

	public static Server iniciar(int porta, String configuracao) throws Exception {
		// The path goes into the static field before Application.initialize runs on the next line.
		Application.ArquivoConf = configuracao;
		Application.initialize();
		Factoryi18n.useAllDefaultLangSystem("src/main/webapp");
		Server servidor = new Server();
		ServerConnector conector = new ServerConnector(servidor);
		conector.setHost("127.0.0.1");
		conector.setPort(porta);
		servidor.addConnector(conector);
		// The SESSIONS option gives the context the session handler that the listener below is
		// added to and that EventServlet's getSession relies on.
		ServletContextHandler contexto = new ServletContextHandler(ServletContextHandler.SESSIONS);
		contexto.setContextPath("/");
		contexto.getSessionHandler().addEventListener(new SessionsControl());
		contexto.addServlet(EventServlet.class, "/Event.jsp");
		servidor.setHandler(contexto);
		servidor.start();
		return servidor;
	}

	public static void main(String[] args) throws Exception {
		// A port argument that is not a number makes Integer.parseInt throw before the server is
		// built.
		Server servidor = iniciar(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "src/main/resources/aplicacao.conf");
		// getLocalPort reports the port actually bound, which is 8080 when no argument is given.
		System.out.println("Exemplo em http://127.0.0.1:" + ((ServerConnector) servidor.getConnectors()[0]).getLocalPort()
				+ "/Event.jsp?classe=exemplo.TelaCadastro");
		// Blocks the main thread until the server stops.
		servidor.join();
	}
}
