package br.com.dravilio.util;

import br.com.dravilio.html.ComboBox;
import br.com.visualmix.generico.conexao.Application;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * Funcoes estaticas de uso geral: textos, mascaras, parametros e senhas.
 */
public class Funcoes {

	public static String nulltostr(Object valor) {
		if (valor == null) {
			return "";
		}
		return valor.toString();
	}

	/**
	 * Formata o numero pela mascara do DecimalFormat: format(5,"00") retorna "05".
	 */
	public static String format(double valor, String mascara) {
		return new DecimalFormat(mascara).format(valor);
	}

	public static String format(float valor, String mascara) {
		return new DecimalFormat(mascara).format(valor);
	}

	public static String format(long valor, String mascara) {
		return new DecimalFormat(mascara).format(valor);
	}

	public static String format(int valor, String mascara) {
		return new DecimalFormat(mascara).format(valor);
	}

	/**
	 * Cada # da mascara recebe o proximo caracter do texto: "030519" com "##.##.##" retorna
	 * "03.05.19".
	 */
	public static String format(String valor, String mascara) {
		StringBuilder retorno = new StringBuilder();
		int pos = 0;
		for (int x = 0; x < mascara.length(); x++) {
			if (mascara.charAt(x) != '#') {
				retorno.append(mascara.charAt(x));
			} else if (pos < valor.length()) {
				retorno.append(valor.charAt(pos++));
			}
		}
		return retorno.toString();
	}

	/**
	 * Valor do arquivo de configuracao, "" quando nao existe.
	 */
	public static String getParametro(String chave) {
		return nulltostr(Application.getInstance().getParametro(chave));
	}

	public static String getParametro(String chave, String padrao) {
		String retorno = getParametro(chave);
		if (retorno.trim().equals("")) {
			return padrao;
		}
		return retorno;
	}

	public static boolean isByte(String valor) {
		try {
			Byte.parseByte(valor.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isInt(String valor) {
		try {
			Integer.parseInt(valor.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isLong(String valor) {
		try {
			Long.parseLong(valor.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isFloat(String valor) {
		try {
			Float.parseFloat(valor.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isDouble(String valor) {
		try {
			Double.parseDouble(valor.trim());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * No maximo tamanho caracteres a partir de inicio.
	 */
	public static String mid(String texto, int inicio, int tamanho) {
		String valor = nulltostr(texto);
		if (inicio >= valor.length()) {
			return "";
		}
		return valor.substring(inicio, Math.min(valor.length(), inicio + tamanho));
	}

	/**
	 * O pedaco n (a partir de 1) do texto separado por sep.
	 */
	public static String midi(String texto, int n, String sep) {
		String[] partes = nulltostr(texto).split(Pattern.quote(sep));
		if (n < 1 || n > partes.length) {
			return "";
		}
		return partes[n - 1];
	}

	public static String chr(int codigo) {
		return String.valueOf((char) codigo);
	}

	/**
	 * O texto em n colunas, cortado ou completado com espacos.
	 */
	public static String formatatexto(String texto, int n) {
		String valor = nulltostr(texto) + getSpace(n);
		return valor.substring(0, n);
	}

	public static String getSpace(int n) {
		StringBuilder retorno = new StringBuilder();
		for (int x = 0; x < n; x++) {
			retorno.append(' ');
		}
		return retorno.toString();
	}

	/**
	 * A senha como configurada: o projeto nao cifra senhas e nenhum esquema e conhecido, por
	 * isso nada e decodificado.
	 */
	public static String decriptpassw(String senha) {
		return senha;
	}

	public static String getMd5(String texto) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return String.format("%032x", new BigInteger(1, md.digest(nulltostr(texto).getBytes("UTF-8"))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Transformacao numerica de mao unica dos digitos digitados, como texto de um long. Texto que
	 * nao e numero retorna "-", que nenhum valor gravado (nem a senha numerica vazia) iguala.
	 */
	public static String getCriptografaNumero(String senha) {
		if (!isLong(senha)) {
			return "-";
		}
		long retorno = 7;
		String digitos = senha.trim();
		for (int x = 0; x < digitos.length(); x++) {
			retorno = (retorno * 131 + (digitos.charAt(x) - '0' + 1) * (x + 17)) % 999999937L;
		}
		return String.valueOf(retorno);
	}

	/**
	 * O texto codificado para o retorno ajax (URL encoding em UTF-8, espaco como %20).
	 */
	public static String encode(String texto, int tipo) throws UnsupportedEncodingException {
		return URLEncoder.encode(texto, "UTF-8").replace("+", "%20");
	}

	/**
	 * As opcoes de comparacao da pesquisa: o operador, ou "operadorVSEP1prefixoVSEP1sufixo".
	 */
	public static void carregaopcoes(ComboBox opcoes) {
		opcoes.clear();
		opcoes.additem("=", "Igual");
		opcoes.additem("<>", "Diferente");
		opcoes.additem(">", "Maior");
		opcoes.additem(">=", "Maior ou igual");
		opcoes.additem("<", "Menor");
		opcoes.additem("<=", "Menor ou igual");
		opcoes.additem("likeVSEP1%VSEP1%", "Contem");
		opcoes.additem("likeVSEP1 VSEP1%", "Comeca com");
		opcoes.additem("likeVSEP1%VSEP1 ", "Termina com");
		opcoes.selectitem(0);
	}
}
