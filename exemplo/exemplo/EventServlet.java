package exemplo;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.html.Folder;
import br.com.dravilio.html.Sistema;
import br.com.visualmix.generico.conexao.Application;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Event.jsp: keeps each screen (a Folder subclass, by "classe" and "beanid") in the session
 * through html.Sistema, hands it the request, runs the event and writes its page. "ajax" names a
 * method called through executeajax with the "parametros" separated by VSEP1, and the answer is
 * the Ajax payload. Without "classe" the html.Sistema page is written; an event that answered
 * by itself (a file streamed) gets no page.
 */
public class EventServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		request.setCharacterEncoding("UTF-8");
		response.setContentType("text/html; charset=UTF-8");
		HttpSession session = request.getSession();
		Sistema sistema = (Sistema) session.getAttribute("sistema");
		if (sistema == null) {
			sistema = new Sistema();
			sistema.setSession(session, request);
			sistema.setContextpath(request.getContextPath() + "/");
			sistema.setObject("sistema", sistema);
			sistema.setObject("conexaodasessao", Application.getInstance().getNovaConexao());
		}
		String classe = request.getParameter("classe");
		if (classe == null) {
			response.getWriter().write(sistema.getHtml());
			return;
		}
		String beanid = request.getParameter("beanid") == null ? "" : request.getParameter("beanid");
		Folder folder = sistema.getFolder(classe + ";" + beanid);
		if (folder == null) {
			try {
				folder = (Folder) Class.forName(classe).newInstance();
			} catch (Exception e) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND, classe);
				return;
			}
			folder.setSistema(sistema);
			folder.setBeanName(beanid);
			folder.setConexao((Conexao) sistema.getObject("conexaodasessao"));
			folder.initialize();
			sistema.setObject(classe + ";" + beanid, folder);
		}
		folder.setResponse(response);
		String ajax = request.getParameter("ajax");
		if (ajax != null) {
			String parametros = request.getParameter("parametros");
			folder.request = request;
			folder.ajax.clear();
			folder.executeajax(ajax, parametros == null ? new String[0] : parametros.split("VSEP1"));
			response.getWriter().write(folder.ajax.getJSON());
			return;
		}
		folder.setRequest(request);
		folder.execute();
		if (response.isCommitted()) {
			return;
		}
		if (!folder.getRedirect().equals("")) {
			response.sendRedirect(request.getContextPath() + folder.getRedirect());
			return;
		}
		folder.getHtml();
	}
}
