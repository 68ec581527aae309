/*
 * Checks single html components without a server. It compares the names they render with the names
 * they read back from a request, the script text Event builds for its calls, the two Ajax payload
 * formats, and several rendering rules. Requests are dynamic proxies over HttpServletRequest that
 * answer getParameter from a map.
 */
package br.com.dravilio.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

/**
 * Rules of single components: names posted and read back, event calls and the AJAX payload.
 */
public class ComponentesTest {

	/**
	 * Arguments alternate name and value, so ("opcao3", "A") maps opcao3 to A; an odd count throws
	 * ArrayIndexOutOfBoundsException. Only getParameter and getHeader (an empty string) answer;
	 * every other method returns null.
	 */
	static HttpServletRequest pedido(final String... pares) {
		final Map<String, String> parametros = new HashMap<String, String>();
		for (int x = 0; x < pares.length; x += 2) {
			parametros.put(pares[x], pares[x + 1]);
		}
		return (HttpServletRequest) Proxy.newProxyInstance(ComponentesTest.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method metodo, Object[] args) {
						if (metodo.getName().equals("getParameter")) {
							return parametros.get(args[0]);
						}
						return metodo.getName().equals("getHeader") ? "" : null;
					}
				});
	}

	@Test
	public void nomesRenderizadosSaoOsLidos() {
		Form form = new Form("frm");
		RadioButton radio = new RadioButton(form, "opcao", false, "A", "Opcao A");
		// Index 3 becomes part of the name both when rendering and when reading: opcao3.
		radio.setIndex(3);
		assertTrue(radio.getHtml().contains("NAME=\"opcao3\""));
		radio.setRequest(pedido("opcao3", "A"));
		assertTrue(radio.isChecked());

		// The form's index 2 turns into frm2 in the calendar call.
		form.setIndex(2);
		DateBox data = new DateBox(form, "data");
		assertTrue(data.getHtml().contains("displayCalendar(frm2.data, 'dd/mm/yyyy', this)"));
	}

	@Test
	public void chamadasDeEvento() {
		Event evento = new Event((Base) null);
		evento.setServer("gravar");
		evento.setMessageWait("Aguarde");
		evento.setInputBox("Quantidade?", "1");
		// With no client script the third argument is true, and the index is appended to the event
		// name after a colon.
		assertEquals("submeterx('frm','gravar:4', true,'','Aguarde','Quantidade?','1')", evento.getCall("frm", 4));
		evento.setClient("conferir(@FORMNAME@, @INDEX@)");
		// A client script replaces true with @FORMNAME@ and @INDEX@ filled in; index -1 adds no
		// suffix to the event name.
		assertEquals("submeterx('frm','gravar',conferir(frm, -1),'','Aguarde','Quantidade?','1')", evento.getCall("frm", -1));
		// getCall(int) leaves the placeholders unfilled and goes through chamadax to Event.jsp.
		assertEquals("chamadax('','Event.jsp?evento=gravar:2&beanid=', conferir(@FORMNAME@, @INDEX@),'','Aguarde','Quantidade?','1')",
				evento.getCall(2));
	}

	@Test
	public void cargaAjax() throws Exception {
		// With 1 the payload is separator-delimited and URL-encoded; the no-argument constructor
		// below gives a quoted list in which the expected text shows single quotes replaced.
		Ajax ajax = new Ajax(1);
		ajax.addTBody("corpo", "<b>'a'@b|c</b>");
		ajax.addScript("x$1");
		assertEquals("VSEP15@corpo@%3Cb%3E%243a%243%242b%241c%3C%2Fb%3E@VSEP16@@x%2401@VSEP1", ajax.getJSON());
		ajax = new Ajax();
		ajax.addTBody("corpo", "<b>'a'</b>");
		ajax.addLabel(new Label(new Form("frm"), "rotulo", "d'a"));
		assertEquals("[{'tipo':'5','valor':'<b>$3a$3</b>','campo':'corpo'},{'tipo':'1','valor':'d$3a','campo':'rotulo'}]", ajax.getJSON());
	}

	@Test
	public void regrasDosComponentes() {
		Form form = new Form("frm");
		// A hidden radio posts its value only when checked, as a shown one does.
		RadioButton radio = new RadioButton(form, "opcao", false, "A", "Opcao A");
		// A hidden radio renders no markup.
		radio.setVisible(false);
		assertEquals("", radio.getHtml());
		Label rotulo = new Label(form, "rotulo", "texto");
		rotulo.setMaxLength("5");
		assertTrue(rotulo.getHtml().contains(" data-maxlength='5' "));
		// Built with 2, the select renders its items disabled and with no onclick handler.
		MultiSelect dias = new MultiSelect(form, "dias", 2);
		assertTrue(dias.getHtml(false).contains("multiselect_item_off_disabled") && !dias.getHtml(false).contains("onclick"));
		assertEquals("relatorios", new ItemMenu("relatorios").getNameId());
		ComboBox combo = new ComboBox(form, "combo");
		combo.additem("d'a", "Joana d'Arc");
		// Quotes are escaped with a backslash in the combo's JSON.
		assertEquals("[{'value':'d\\'a','text':'Joana d\\'Arc'}]", combo.getJSON(false));
		// Each component keeps its own language.
		rotulo.setLanguageId((byte) 1);
		assertEquals(0, new Label(form, "outro", "x").getLanguageId());

		// A tree line is chosen by its index, which a sort keeps.
		DataGridTree arvore = new DataGridTree(form, "arvore");
		arvore.header.addcolumn("Grupo");
		// The loop writes through selectedline, so it relies on addline selecting the line it
		// adds.
		for (int x = 0; x < 3; x++) {
			arvore.addline();
			arvore.selectedline.values[0] = "Grupo " + x;
		}
		arvore.setSelection(true);
		// After the sort, index 0 from the request still picks Grupo 0.
		arvore.Sort(0, -1);
		arvore.setRequest(pedido("arvore_indice", "0"));
		assertEquals("Grupo 0", arvore.selectedline.values[0]);
	}
}
