/*
 * Checks that the pattern must match the whole name: each ? stands for one character, so five
 * characters plus .html pass and anything else fails.
 */
package br.com.dravilio.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The wildcard filter of file names.
 */
public class DirFilterTest {

	@Test
	public void curingaCasaONomeInteiro() {
		DirFilter filtro = new DirFilter("?????.html");
		assertTrue(filtro.accept(new File("dados.html")));
		assertFalse(filtro.accept(new File("dados_html.txt")));
		assertFalse(filtro.accept(new File("relatorio_mensal.html")));
	}
}
