/*
 * Checks the i18n layer. Factoryi18n loads the webapp language files and serves translations by
 * enum or numeric id. TranslateBusiness turns message objects, numbers and dates into text for one
 * language. LanguageDAO and the factory read the LANGUAGE table. The page script list orders its
 * tags. The factory's database read runs only after the table is seeded and Application.initialize
 * has been given a temporary conf file naming the same MySQL database.
 */
package br.com.dravilio.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.dravilio.core.Bancos;
import br.com.dravilio.core.Conexao;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.factory.CopyOfFactoryi18n;
import br.com.dravilio.factory.Factoryi18n;
import br.com.dravilio.i18n.messages.AnyFieldNotSelected;
import br.com.dravilio.i18n.messages.AnyValueGreatherThanOther;
import br.com.dravilio.i18n.messages.MapKeyLang;
import br.com.dravilio.i18n.messages.ValueLang;
import br.com.dravilio.util.Language;
import br.com.dravilio.util.LanguageDAO;
import br.com.dravilio.util.UtilDate;
import br.com.visualmix.generico.conexao.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * Translation from the shipped language files, the message formats, the LANGUAGE table and the
 * script tags.
 */
public class TraducaoTest {

	@Test
	public void traduzEFormata() {
		// Loads the language files from the webapp folder into the shared singleton; every lookup
		// below depends on this having run first.
		Factoryi18n.useAllDefaultLangSystem("src/main/webapp");
		assertEquals("Cancel", Factoryi18n.getInstance().getLanguage(ELanguageType.EN_US).getTranslate("cancel", "x"));
		// Short id 0 gives the Portuguese text for the same key that the EN_US enum gives in
		// English.
		assertEquals("Cancelar", Factoryi18n.getInstance().getLanguage((short) 0).getTranslate("cancel", "x"));
		// Id 9 with key sem.chave is expected to find no entry, so the second argument comes back
		// as the fallback.
		assertEquals("padrao", Factoryi18n.getInstance().getLanguage((short) 9).getTranslate("sem.chave", "padrao"));

		// Byte 1 selects English, the same id that InfoLanguage maps to EN_US at the end; byte 0
		// below selects Portuguese.
		TranslateBusiness ingles = new TranslateBusiness((byte) 1);
		assertEquals("No field selected", ingles.translateWord(new AnyFieldNotSelected(new MapKeyLang().add(new ValueLang("field")))));
		// English groups thousands with commas and keeps the single fraction digit: 1234.5 gives
		// 1,234.5.
		assertEquals("1,234,567", ingles.format(1234567));
		assertEquals("1,234.5", ingles.format(1234.5));
		java.util.Date data = UtilDate.strToDate("03/05/2019 14:25:36", UtilDate.maskDateTime);
		// English prints the short form month/day/two-digit year, while Portuguese below prints
		// day/month/full year and formatHour gives 24-hour time with seconds.
		assertEquals("5/3/19", ingles.formatDate(data));
		TranslateBusiness portugues = new TranslateBusiness((byte) 0);
		// The two ValueLang arguments fill the message's placeholders in order, first value before
		// second.
		assertEquals("Inicio maior que Fim", portugues.translateWord(
				new AnyValueGreatherThanOther(new MapKeyLang().add(new ValueLang("Inicio")).add(new ValueLang("Fim")))));
		assertEquals("1.234.567", portugues.format(1234567));
		assertEquals("03/05/2019", portugues.formatDate(data));
		assertEquals("14:25:36", portugues.formatHour(data));
		assertEquals(ELanguageType.EN_US, new InfoLanguage((byte) 1).getLanType());
	}

	@Test
	public void idiomasDoBanco() throws Exception {
		Conexao con = Bancos.abrir(EnmBancoDadosTipo.MYSQL);
		// Seeds three rows with ids out of insertion order and one inactive, so both the active
		// filter and the ordering are visible.
		con.executeSQL("DELETE FROM LANGUAGE");
		con.executeSQL("INSERT INTO LANGUAGE (ID, ABBREV, NAME, ACTIVE, IMG_PATH) VALUES (2, 'EN_US', 'Ingles', 1, '/en.svg')");
		con.executeSQL("INSERT INTO LANGUAGE (ID, ABBREV, NAME, ACTIVE, IMG_PATH) VALUES (1, 'PT_BR', 'Portugues', 1, '/br.svg')");
		con.executeSQL("INSERT INTO LANGUAGE (ID, ABBREV, NAME, ACTIVE, IMG_PATH) VALUES (3, 'ES', 'Espanhol', 0, '/es.svg')");
		LanguageDAO dao = new LanguageDAO(con);
		assertEquals(3, dao.findLanguages().size());
		List<Language> ativos = dao.findLanguagesIsActive();
		assertEquals(2, ativos.size());
		// The active list drops ES and puts PT_BR (id 1) first though EN_US (id 2) was inserted
		// earlier, which matches ordering by ID.
		assertEquals("PT_BR", ativos.get(0).getAbbrev());
		con.close();

		// Writes a throwaway conf with the DEFAULT connection keys at the local MySQL port Bancos
		// uses, so Application opens the database just seeded.
		File conf = File.createTempFile("idiomas", ".conf");
		Files.write(conf.toPath(), ("DEFAULT.TIPOCONEXAO=4\nDEFAULT.SERVIDOR=127.0.0.1\nDEFAULT.PORTA=" + Bancos.porta(EnmBancoDadosTipo.MYSQL)
				+ "\nDEFAULT.DATABASE=dravilio\nDEFAULT.LOGIN=dravilio\nDEFAULT.SENHA=dravilio\n").getBytes());
		Application.ArquivoConf = conf.getPath();
		Application.initialize();
		List<Language> doBanco = Factoryi18n.getInstance().loadLanguagesFromDatabase();
		// With rows ordered by ID, index 1 holds EN_US, whose image path is /en.svg.
		assertEquals("/en.svg", doBanco.get(1).getImgPath());
		// Closes the main connection that Application opened, so the test leaves none open.
		Application.getInstance().closeConexao(Application.getInstance().getConexaoPrincipal());
	}

	@Test
	public void scriptsDaPagina() {
		I18N i18n = CopyOfFactoryi18n.getInstance();
		i18n.addScript(new ScriptParam("tela.js", 3));
		String scripts = i18n.getImportedScripts();
		// The added tag carries its version as a vsn query and must land after app.module.js and
		// before translateController.js.
		assertTrue(scripts.indexOf("/resources/js/tela.js?vsn=3") > scripts.indexOf("app.module.js"));
		assertTrue(scripts.indexOf("/resources/js/tela.js?vsn=3") < scripts.indexOf("translateController.js"));
		// Even when built with an empty string, I18NDefault yields the ng-app and ng-controller
		// attributes.
		assertEquals("ng-app=\"translateApp\" ng-controller=\"VmixTranslate\"", new I18NDefault("").getImportedAtrr());
	}
}
