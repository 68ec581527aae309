/*
 * Builds and runs configurable list queries over a named view or table, using metadata rows in
 * config_campos, config_filtros and config_campos_usuarios. Callers load filters and fields, clear
 * the 25 filter slots with pesq_inicializar, fill them with pesq_filtro, then call a pesq_executar
 * variant. That call assembles the SELECT from key columns, the user's chosen columns, the
 * slot-based WHERE, the fixed filters, grouping and ordering, and keeps the scrollable result.
 * Rows are then read page by page through setPagina and proximo, and each cell is rendered by the
 * linhas_* methods according to the column type code (0 numeric, 1 text, 2 date, 3 boolean).
 */
package br.com.dravilio.core;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.i18n.messages.EKeyLanguage;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;
import br.com.visualmix.generico.conexao.Application;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Consulta extends Conexao {

	/**
	 * SQL type name used in cast(usuario as ...) comparisons; it also tells literal whether
	 * MySQL-style backslash escaping is needed.
	 */
	private String castint = "int";

	public Consulta(Conexao banco) {
		super.setConexao(banco);
		// MySQL's CAST does not accept int as a target type, so signed is used there instead.
		if (banco.getTipoConexao() == EnmBancoDadosTipo.MYSQL.getTipo()) {
			this.castint = "signed";
		}

	}

	/**
	 * One selectable filter; clausula is "<type digit>VSEP1<template>", where the template holds
	 * the $OPCAO$ and $VALOR$ placeholders that trataclausula fills.
	 */
	private class Filtros {
		public String descricao;
		public String clausula;
		public byte tipo;
	}

	private class Campos {
		public String campo;
		public String descricao;
		public short Ordem;
	}

	/**
	 * One of the 25 filter slots filled by pesq_filtro; a slot with any empty member contributes
	 * nothing to the WHERE.
	 */
	private class Opcoes {
		public String clausula;
		public String opcao;
		public String valor;
	}

	/**
	 * Column metadata for both displayed columns and key columns; tipo picks the reader in the
	 * linhas_* methods, and translate marks cells that hold language keys instead of text.
	 */
	private class Colunas {
		public String descricao;
		public String campo;
		public String alinhamento;
		public String mascara;
		public byte tipo;
		public boolean chave;
		public short tamanho;
		public boolean translate;
	}

	private IRecordSet resultado = null;

	private short qtdefiltros;
	private short qtdecampos;
	private short qtdecolunas;
	private short qtdechaves;

	/**
	 * Last SQL built by pesq_executarsql, kept even when the query itself is not run (tipo 1).
	 */
	public String comandosql;
	public String FiltroFixo = "";
	public String FiltroLoja = "";
	private Vector<Filtros> tabfiltros = new Vector<Filtros>(0);
	private Vector<Campos> tabcampos = new Vector<Campos>(0);
	private Vector<Colunas> tabcolunas = new Vector<Colunas>(0);
	private Vector<Colunas> tabchaves = new Vector<Colunas>(0);
	private Opcoes[] tabopcoes;
	private String groupBy = "";
	/**
	 * Mode of the last execution; 3 switches linhas_valor to summary rendering.
	 */
	private byte tipopesq;
	/**
	 * Page size in rows; 0 or less lets proximo read without a page limit.
	 */
	private int linhas;
	private int contlinhas;
	private boolean fimarq;
	private byte ordenacaopadrao = 0;

	/**
	 * Current sort direction (0 asc, 1 desc), kept across executions so repeating the same order
	 * column can toggle it.
	 */
	private byte ordenacao = 0;

	private String ordemant = "";

	private String nomeconsulta = "";

	public void setGroupBy(String campos) {
		this.groupBy = campos;
	}

	public String getGroupBy() {
		return this.groupBy;
	}

	public void setFiltroFixo(String pFiltroFixo) {
		this.FiltroFixo = pFiltroFixo;
	}

	public void setFiltroLoja(String pFiltroLoja) {
		this.FiltroLoja = pFiltroLoja;
	}

	public short getQtdeFiltros() {
		return this.qtdefiltros;
	}

	public short getQtdeCampos() {
		return this.qtdecampos;
	}

	public short getQtdeColunas() {
		return this.qtdecolunas;
	}

	public boolean getFim() {
		return this.fimarq;
	}

	public void setLinhas(int indice) {
		this.linhas = indice;
	}

	public int getLinhas() {
		return this.linhas;
	}

	public String getConsulta() {
		return this.nomeconsulta;
	}

	/**
	 * Positions the cursor just before the first row of page indice, so the next proximo lands on
	 * it. Example: linhas=20, indice=2 gives absolute(40), and proximo then moves to row 41.
	 */
	public boolean setPagina(int indice) {
		int registro = this.linhas * indice;
		boolean resultado = false;
		try {

			if (registro == 0) {
				this.resultado.beforeFirst();
			} else {
				this.resultado.absolute(indice * this.linhas);

			}
			this.contlinhas = 0;
			this.fimarq = false;
			resultado = true;

		} catch (Exception ex) {
			this.fimarq = true;
			this.contlinhas = this.linhas;
			resultado = false;
		}
		return resultado;
	}

	/**
	 * Advances one row within the current page. contlinhas is counted before next() runs, so a
	 * page of 20 yields at most 20 true results, and fimarq is set when the result set runs out.
	 */
	public boolean proximo() {
		boolean resultado = false;
		try {
			if ((this.linhas > 0) && (this.contlinhas >= this.linhas)) {
				resultado = false;
			} else {
				this.contlinhas++;
				if (this.resultado.next()) {
					this.fimarq = false;
					resultado = true;
				} else {
					this.fimarq = true;
					resultado = false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			this.fimarq = true;
			resultado = false;
		}
		return resultado;
	}

	public String getVersao() {
		return "1.00 31/03/2006";
	}

	/**
	 * Loads the filter list in two passes over one Statement: first the non-key fields of
	 * config_campos in ordem order, turned into templates on "<consulta>.<Campo>", then the
	 * predefined clauses of config_filtros in descricao order. qtdefiltros counts both passes.
	 */
	public void filtro_carregar(String consulta) {
		ResultSet rst;
		Statement stmt;

		this.qtdefiltros = 0;
		this.nomeconsulta = consulta;

		this.tabfiltros = new Vector<Filtros>(0);
		String strsql = "select * from config_campos where lower(consulta) = lower(" + literal(consulta) + ") and chave = 0 "
				+ "order by ordem";
		try {
			stmt = super.getDatabase().createStatement();
			rst = stmt.executeQuery(strsql);
			while (rst.next()) {
				Consulta.Filtros filtro = new Consulta.Filtros();
				filtro.descricao = Funcoes.nulltostr(rst.getString("Descricao"));
				// Produces e.g. "1VSEP1produtos.nome$OPCAO$$VALOR$"; the leading digit is the type
				// that trataclausula reads back.
				filtro.clausula = Funcoes.nulltostr(rst.getString("Tipo")) + "VSEP1" + consulta + "."
						+ Funcoes.nulltostr(rst.getString("Campo")) + "$OPCAO$$VALOR$";
				filtro.tipo = rst.getByte("Tipo");
				this.qtdefiltros++;
				this.tabfiltros.addElement(filtro);
			}
			rst.close();
			strsql = "select * from config_filtros where lower(consulta) = lower(" + literal(consulta) + ") "
					+ "order by descricao";
			rst = stmt.executeQuery(strsql);
			while (rst.next()) {
				Consulta.Filtros filtro = new Consulta.Filtros();
				filtro.descricao = Funcoes.nulltostr(rst.getString("Descricao"));
				filtro.clausula = Funcoes.nulltostr(rst.getString("Tipo")) + "VSEP1"
						+ Funcoes.nulltostr(rst.getString("Clausula"));
				filtro.tipo = rst.getByte("Tipo");
				this.qtdefiltros++;
				this.tabfiltros.addElement(filtro);
			}
			rst.close();
			stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public String filtro_descricao(int indice) {
		return this.tabfiltros.get(indice).descricao;
	}

	public String filtro_clausula(int indice) {
		return this.tabfiltros.get(indice).clausula;
	}

	public byte filtro_tipo(int indice) {
		return this.tabfiltros.get(indice).tipo;
	}

	/**
	 * Loads the non-key fields, sorted by description, that a user can pick as columns; Ordem
	 * starts at 0 until campo_usu_carregar or campo_usu_setar fills it.
	 */
	public void campo_carregar(String consulta) {

		ResultSet rst;
		Statement stmt;

		this.qtdecampos = 0;
		this.nomeconsulta = consulta;
		this.tabcampos = new Vector<Campos>(0);
		String strsql = "select * from config_campos where lower(consulta) = lower(" + literal(consulta) + ") and chave = 0 "
				+ "order by descricao";
		try {
			stmt = super.getDatabase().createStatement();
			rst = stmt.executeQuery(strsql);
			while (rst.next()) {
				Consulta.Campos campo = new Consulta.Campos();
				campo.campo = Funcoes.nulltostr(rst.getString("Campo"));
				campo.descricao = Funcoes.nulltostr(rst.getString("Descricao"));
				campo.Ordem = 0;
				this.qtdecampos++;
				this.tabcampos.addElement(campo);
			}
			rst.close();
			stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public String campo_campo(int indice) {
		return this.tabcampos.get(indice).campo;
	}

	public String campo_descricao(int indice) {
		return this.tabcampos.get(indice).descricao;
	}

	/**
	 * Must run before pesq_filtro or any execution, since retornawhere reads all 25 slots; empty
	 * strings make every slot inactive.
	 */
	public void pesq_inicializar() {
		this.tabopcoes = new Opcoes[25];
		for (byte X = 0; X <= 24; X++) {
			this.tabopcoes[X] = new Opcoes();
			this.tabopcoes[X].clausula = "";
			this.tabopcoes[X].opcao = "";
			this.tabopcoes[X].valor = "";
		}
	}

	/**
	 * Indices outside 0..24 are silently ignored. An option such as "likeVSEP1%VSEP1%" is split
	 * into operator, prefix and suffix, so value "abc" becomes opcao "like" and valor "%abc%";
	 * such options must carry all three parts.
	 */
	public void pesq_filtro(int indice, String clausula, String opcao, String valor) {
		if ((indice < 0) || (indice > 24)) {
			return;
		}
		this.tabopcoes[indice].clausula = clausula;
		this.tabopcoes[indice].opcao = opcao;
		this.tabopcoes[indice].valor = valor;
		if (opcao.split("VSEP1").length > 1) {
			this.tabopcoes[indice].opcao = opcao.split("VSEP1")[0];
			this.tabopcoes[indice].valor = opcao.split("VSEP1")[1].trim() + valor + opcao.split("VSEP1")[2].trim();
		}
	}

	public boolean pesq_executar(String usuario, String consulta, String ordem) {
		byte tipo = 0;
		return pesq_executarsql(tipo, usuario, consulta, ordem);
	}

	public boolean pesq_executar(String usuario, String consulta, String ordem, boolean reordena) {
		byte tipo = 0;
		return pesq_executarsql(tipo, usuario, consulta, ordem, reordena);
	}

	public boolean pesq_executarsum(String usuario, String consulta, String ordem) {
		byte tipo = 3;
		return pesq_executarsql(tipo, usuario, consulta, ordem);
	}

	/**
	 * The four-argument form always toggles the sort direction when the order column repeats.
	 */
	public boolean pesq_executarsql(byte tipo, String usuario, String consulta, String ordem) {
		return pesq_executarsql(tipo, usuario, consulta, ordem, true);
	}

	/**
	 * tipo 0 runs a normal query, 1 only builds comandosql, and 3 builds a summary that aggregates
	 * every column. The cached result, column tables and paging counters are all replaced here, so
	 * earlier column indices become invalid.
	 */
	public boolean pesq_executarsql(byte tipo, String usuario, String consulta, String ordem, boolean reordena) {
		IRecordSet rst;
		String strsql = "";
		this.tipopesq = tipo;
		this.nomeconsulta = consulta;
		// Built before the metadata queries; it needs pesq_inicializar to have run.
		String strwhere = retornawhere();

		this.qtdechaves = 0;
		this.qtdecolunas = 0;
		String colunas = "";
		this.contlinhas = 0;
		this.fimarq = false;
		this.tabcolunas = new Vector<Colunas>(0);
		this.tabchaves = new Vector<Colunas>(0);
		strsql = "select * from config_campos where lower(consulta) = lower(" + literal(consulta) + ") and chave = 1";
		try {
			rst = getRecordSet(strsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			while (rst.next()) {
				Consulta.Colunas chave = new Consulta.Colunas();
				chave.tipo = rst.getByte("Tipo");
				// In summary mode the key columns go through min() so they stay valid next to
				// aggregated columns; the alias keeps the field name readable.
				if (tipo == 3) {
					colunas = colunas + "min(" + Funcoes.nulltostr(rst.getString("Campo")) + ") as "
							+ Funcoes.nulltostr(rst.getString("Campo")) + ",";
				} else {
					colunas = colunas + Funcoes.nulltostr(rst.getString("Campo")) + ",";
				}
				chave.campo = Funcoes.nulltostr(rst.getString("Campo"));
				chave.descricao = Funcoes.nulltostr(rst.getString("Descricao"));
				chave.alinhamento = Funcoes.nulltostr(rst.getString("Alinhamento"));
				chave.mascara = Funcoes.nulltostr(rst.getString("Mascara"));
				chave.chave = true;
				chave.tamanho = rst.getShort("Tamanho");
				this.tabchaves.addElement(chave);
				this.qtdechaves++;
			}
			rst.close();
			// Column choice falls back in three steps: the user's saved columns in saved order,
			// then fields flagged exibir = 1, then every non-key field.
			strsql = "select config_campos.* from config_campos_usuarios inner join config_campos on  lower(config_campos_usuarios.consulta) = lower(config_campos.consulta) and  config_campos_usuarios.campo = config_campos.campo where cast(usuario as "
					+ castint + ") = " + literal(usuario) + " and lower(config_campos_usuarios.consulta) = " + "lower("
					+ literal(consulta) + ")  order by config_campos_usuarios.ordem";

			rst = getRecordSet(strsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			if (!rst.next()) {
				rst.close();
				strsql = "select  * from config_campos where  lower(consulta) = lower(" + literal(consulta)
						+ ") and chave = 0 and exibir = 1 order by ordem";
				rst = getRecordSet(strsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				if (!rst.next()) {
					rst.close();
					strsql = "select * from config_campos where lower(consulta) = lower(" + literal(consulta)
							+ ") and chave = 0 " + "order by ordem";
					rst = getRecordSet(strsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY, 5);
				}
			}
			// The fallback checks above consumed the first row with next(), so the cursor is
			// rewound; this relies on the scroll-insensitive type.
			rst.beforeFirst();
			if (!rst.next()) {
				Consulta.Colunas coluna = new Consulta.Colunas();
				colunas = colunas + "'Nenhuma Coluna Selecionada' as Campos,";
				coluna.descricao = "Nenhuma Coluna Selecionada";
				coluna.campo = "Campos";
				coluna.alinhamento = "0";
				coluna.mascara = " ";
				coluna.tipo = 1;
				coluna.chave = false;
				coluna.tamanho = 50;
				this.tabcolunas.add(coluna);
				this.qtdecolunas++;
			} else {
				do {
					Consulta.Colunas coluna = new Consulta.Colunas();
					// The column is added and given campo and tipo before linhas_sum or
					// get(qtdecolunas) read it; qtdecolunas is raised only at the end so it still
					// indexes this new column.
					this.tabcolunas.add(coluna);
					coluna.campo = Funcoes.nulltostr(rst.getString("Campo"));
					coluna.tipo = rst.getByte("Tipo");
					if (tipo == 3) {
						colunas = colunas + linhas_sum(this.qtdecolunas) + ",";
					} else {
						colunas = colunas + this.tabcolunas.get(this.qtdecolunas).campo + ",";
					}
					coluna.descricao = Funcoes.nulltostr(rst.getString("Descricao"));
					coluna.alinhamento = Funcoes.nulltostr(rst.getString("Alinhamento"));
					coluna.mascara = Funcoes.nulltostr(rst.getString("Mascara"));
					coluna.tamanho = rst.getShort("Tamanho");
					coluna.chave = false;
					this.qtdecolunas++;
				} while (rst.next());
			}
			rst.close();
			// Drops the trailing comma left by the list building; the placeholder column
			// guarantees the list is never empty.
			colunas = colunas.substring(0, colunas.length() - 1);
			// "where 1=1" lets each optional condition below be appended uniformly with " and
			// (...)".
			strsql = "select " + colunas + " from " + consulta + " where 1=1 ";
			if (!strwhere.trim().equals("")) {
				strsql = strsql + " and (" + strwhere + ") ";
			}

			if (!this.FiltroFixo.trim().equals("")) {
				strsql = strsql + " and (" + this.FiltroFixo + ") ";
			}

			if (!this.FiltroLoja.trim().equals("")) {
				strsql = strsql + " and (" + this.FiltroLoja + ") ";
			}

			if (!this.groupBy.trim().equals("")) {
				strsql = strsql + " group by " + this.groupBy;
			}

			// With no order given, the first displayed column is used and is always ascending,
			// while ordenacao is reset to the default.
			if (ordem.equals("")) {
				this.ordenacao = this.ordenacaopadrao;
				this.ordemant = this.tabcolunas.get(0).campo;
				strsql = strsql + " order by " + this.tabcolunas.get(0).campo + " asc ";
			} else {
				strsql = strsql + " order by " + ordem;
				// Repeating the previous order column with reordena flips the direction; a new
				// column starts from the default. Example with default asc and "nome" passed three
				// times: asc, desc, asc.
				if (ordem.equals(this.ordemant)) {
					if (reordena) {
						if (this.ordenacao == 1) {
							this.ordenacao = 0;
						} else {
							this.ordenacao = 1;
						}
					}
				} else {
					this.ordenacao = this.ordenacaopadrao;
				}
				if (this.ordenacao == 0) {
					strsql = strsql + " asc ";
				} else {
					strsql = strsql + " desc ";
				}
				this.ordemant = ordem;
			}
			if (tipo == 1) {
				this.comandosql = strsql;
				return true;
			}
			this.comandosql = strsql;
			// Any close failure on the old result is ignored so the new query still runs.
			if (this.resultado != null) {
				try {
					this.resultado.close();
				} catch (Exception e) {
				}
				this.resultado = null;
			}
			this.resultado = getRecordSet(strsql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			return true;
		} catch (Exception ex) {
			System.out.print(strsql);
			System.out.print(ex.getMessage());
			return false;
		}
	}

	/**
	 * Combines the 25 slots as five groups of five: slots in one group are ANDed, and the groups
	 * are ORed. Example: slots 0 and 1 filled plus slot 5 gives "((a) and (b)  ) or ((c)  ) ".
	 */
	private String retornawhere() {
		String retorno = "";
		String[] where = new String[5];
		int y = 0;

		for (y = 0; y < 5; y++) {
			where[y] = "";
		}
		int x;
		for (x = 0; x < 25; x++) {
			retorno = trataclausula(this.tabopcoes[x].clausula, this.tabopcoes[x].opcao, this.tabopcoes[x].valor);
			if (!retorno.equals("")) {
				y = x / 5;
				where[y] = where[y] + "(" + retorno + ") and ";
			}
		}
		retorno = "";
		for (x = 0; x < 5; x++) {
			if (!where[x].equals("")) {
				// Removing 4 characters strips the final "and " of the group.
				retorno = retorno + "(" + where[x].substring(0, where[x].length() - 4) + " ) or ";
			}
		}
		if (!retorno.equals("")) {
			retorno = retorno.substring(0, retorno.length() - 3);
		}
		return retorno;
	}

	/**
	 * Turns one slot into SQL, returning "" when any input is empty. The first character of
	 * clausula must be a digit, since it is parsed as the type.
	 */
	public String trataclausula(String clausula, String opcao, String vlr) {
		int tipo = 0;
		String texto = "";
		String valor = vlr;

		if (clausula.equals("") || opcao.equals("") || valor.equals("")) {
			return "";
		}
		tipo = Integer.parseInt(clausula.substring(0, 1));
		switch (tipo) {
		case 0:
			valor = toString(valor);
			break;
		case 1:
			valor = literal(valor);
			break;
		case 2:
			if (UtilDate.isDate(valor, "dd/MM/yyyy")) {
				valor = toString(UtilDate.strToDate(valor, "dd/MM/yyyy"));
			} else {
				// An invalid date is replaced by 01/01/3000, so the condition still runs instead
				// of failing.
				valor = toString(UtilDate.strToDate("01/01/3000", "dd/MM/yyyy"));
			}
			break;
		case 3:
			// Values starting with S, V or T (any case) count as true; anything else counts as
			// false.
			if ((valor.substring(0, 1).toUpperCase().equals("S")) || (valor.substring(0, 1).toUpperCase().equals("V"))
					|| (valor.substring(0, 1).toUpperCase().equals("T"))) {
				valor = toString(true);
			} else {
				valor = toString(false);
			}
			break;
		}
		// Skips "VSEP1" plus the one type digit before it, which is why the type must be a single
		// character.
		texto = clausula.substring("VSEP1".length() + 1);
		// text columns are compared case-insensitively
		if (tipo == 1) {
			// Wraps field and value in lower(); example: template "produtos.nome$OPCAO$$VALOR$",
			// opcao "=", value abc gives "lower(produtos.nome) =  lower('abc') ". replaceAll
			// treats $ and backslash in opcao as replacement syntax.
			texto = "lower(" + texto.replaceAll("[$]OPCAO[$]", ") " + opcao + " ");
			texto = texto.replace("$VALOR$", " lower(" + valor + ") ");
		} else {
			texto = texto.replaceAll("[$]OPCAO[$]", " " + opcao + " ");
			texto = texto.replace("$VALOR$", " " + valor + " ");
		}

		return texto;

	}

	/**
	 * The alignment text must parse as a byte; the placeholder column uses "0".
	 */
	public byte colunas_alinhamento(int coluna) {
		return Byte.parseByte(this.tabcolunas.get(coluna).alinhamento);
	}

	public String colunas_campo(int coluna) {
		return this.tabcolunas.get(coluna).campo;
	}

	public String colunas_descricao(int coluna) {
		return this.tabcolunas.get(coluna).descricao;
	}

	public short colunas_tamanho(int coluna) {
		return this.tabcolunas.get(coluna).tamanho;
	}

	public boolean colunas_chave(int coluna) {
		return this.tabcolunas.get(coluna).chave;
	}

	/**
	 * Builds a "description=value&...&rownumber=N" string from the key columns of the current row,
	 * e.g. "Codigo=<value>&rownumber=3". An unrecognised type code repeats the previous key's
	 * value, because valor is shared across the loop.
	 */
	public String linhas_chave() {
		String retorno = "";
		String valor = "";
		try {
			for (int x = 0; x < this.qtdechaves; x++) {
				retorno = retorno + this.tabchaves.get(x).descricao + "=";
				String campo = this.tabchaves.get(x).campo;
				switch (this.tabchaves.get(x).tipo) {
				case 0:
					valor = toString(this.resultado.getLong(campo));
					break;
				case 1:
					valor = Funcoes.nulltostr(this.resultado.getString(campo));
					break;
				case 2:
					valor = UtilDate.format(this.resultado.getDate(campo), "MM/dd/yyyy hh:mm:ss");
					break;
				case 3:
					if (this.resultado.getBoolean(campo)) {
						valor = "True";
					} else {
						valor = "False";
					}
					break;
				}
				retorno = retorno + valor + "&";
			}
			retorno = retorno + "rownumber=" + String.valueOf(this.resultado.getRow());
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return retorno.trim();
	}

	/**
	 * Summary expression for one column: numeric columns are summed, all others take min(). The
	 * alias keeps the original field name so the readers can still find it.
	 */
	public String linhas_sum(int coluna) {
		String retorno = "";
		String campo = this.tabcolunas.get(coluna).campo;
		switch (this.tabcolunas.get(coluna).tipo) {
		case 0:
			retorno = " Sum(" + campo + ")";
			break;
		default:
			retorno = " min(" + campo + ")";
		}
		retorno = retorno + " as " + campo;
		return retorno;
	}

	/**
	 * Raw value for export: numbers are unformatted, dates use the configurable mascaraData, and
	 * errors or unknown types give "".
	 */
	public String linhas_valorcsv(int coluna) {
		String campo = this.tabcolunas.get(coluna).campo;
		String retorno = "";
		try {
			switch (this.tabcolunas.get(coluna).tipo) {
			case 0:
				retorno = toString(this.resultado.getDouble(campo));
				break;
			case 1:
				retorno = Funcoes.nulltostr(this.resultado.getString(campo));
				break;
			case 2:
				retorno = UtilDate.format(this.resultado.getDate(campo), mascaraData);
				break;
			case 3:
				if (this.resultado.getBoolean(campo)) {
					retorno = "True";
				} else {
					retorno = "False";
				}
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Returns the typed value boxed, or null for an unknown type or a read error.
	 */
	public Object linhas_valorObject(int coluna) {
		Object retorno = null;
		String campo = this.tabcolunas.get(coluna).campo;
		try {
			switch (this.tabcolunas.get(coluna).tipo) {
			case 0:
				retorno = this.resultado.getDouble(campo);
				break;
			case 1:
				retorno = this.resultado.getString(campo);
				break;
			case 2:
				retorno = this.resultado.getDate(campo);
				break;
			case 3:
				retorno = this.resultado.getBoolean(campo);
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Display value formatted with the column's own mask; booleans return language keys and mark
	 * the column for translation.
	 */
	public String linhas_valor1(int coluna) {
		String campo = this.tabcolunas.get(coluna).campo;
		String mascara = this.tabcolunas.get(coluna).mascara;
		String retorno = "";
		try {
			switch (this.tabcolunas.get(coluna).tipo) {
			case 0:
				retorno = Funcoes.format(this.resultado.getDouble(campo), mascara);
				break;
			case 1:
				retorno = Funcoes.nulltostr(this.resultado.getString(campo));
				break;
			case 2:
				retorno = UtilDate.format(this.resultado.getDate(campo), mascara);
				break;
			case 3:
				if (this.resultado.getBoolean(campo))
					retorno = EKeyLanguage.YES.getKey();
				else
					retorno = EKeyLanguage.NO.getKey();
				this.tabcolunas.get(coluna).translate = true;
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Chooses the reader according to the mode of the last execution.
	 */
	public String linhas_valor(int coluna) {
		if (this.tipopesq == 3) {
			return linhas_valor3(coluna);
		}
		return linhas_valor1(coluna);
	}

	/**
	 * In summary mode only numeric columns produce text; the others come back empty.
	 */
	public String linhas_valor3(int coluna) {
		String campo = this.tabcolunas.get(coluna).campo;
		String mascara = this.tabcolunas.get(coluna).mascara;
		String retorno = "";
		try {
			switch (this.tabcolunas.get(coluna).tipo) {
			case 0:
				retorno = Funcoes.format(this.resultado.getDouble(campo), mascara);
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retorno;
	}

	/**
	 * Runs one lookup per loaded field, so campo_carregar must come first. Fields the user has not
	 * chosen get Ordem -1.
	 */
	public void campo_usu_carregar(String nometab, String codusuar) {
		try {
			for (int x = 0; x < this.qtdecampos; x++) {
				String strsql = "select ordem from config_campos_usuarios where  lower(consulta) = lower(" + literal(nometab)
						+ ") and  lower(campo) = lower(" + literal(this.tabcampos.get(x).campo)
						+ ") and  cast(usuario as " + this.castint + ") = " + literal(codusuar);
				Statement stmt = super.getDatabase().createStatement();
				ResultSet rst = stmt.executeQuery(strsql);
				if (rst.next()) {
					this.tabcampos.get(x).Ordem = rst.getShort("Ordem");
				} else {
					this.tabcampos.get(x).Ordem = -1;
				}
				rst.close();
				stmt.close();
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Quotes a value as an SQL string literal, doubling single quotes; under MySQL backslashes are
	 * doubled too, since MySQL treats them as escapes. A null argument becomes the literal 'null'.
	 */
	private String literal(String valor) {
		String texto = String.valueOf(valor).replace("'", "''");
		if ("signed".equals(this.castint)) {
			texto = texto.replace("\\", "\\\\");
		}
		return "'" + texto + "'";
	}

	public void campo_usu_inicializar() {
		for (int x = 0; x < this.qtdecampos; x++) {
			this.tabcampos.get(x).Ordem = -1;
		}
	}

	public int campo_usu_ordem(int indice) {
		return this.tabcampos.get(indice).Ordem;
	}

	public void campo_usu_setar(int indice, short ordem) {
		this.tabcampos.get(indice).Ordem = ordem;
	}

	/**
	 * Replaces the user's saved column list: deletes it all, then inserts only fields with Ordem
	 * above 0, so both 0 and -1 mean not shown. The statements run one by one on a single
	 * Statement.
	 */
	public void campo_usu_gravar(String nometab, String codusuar) {
		String strsql = "delete from config_campos_usuarios where  cast(usuario as " + this.castint + ") = "
				+ literal(codusuar) + " and lower(consulta) = lower(" + literal(nometab) + ")";
		try {
			Statement stmt = super.getDatabase().createStatement();
			stmt.executeUpdate(strsql);
			for (int x = 0; x < this.qtdecampos; x++) {
				if (this.tabcampos.get(x).Ordem > 0) {
					strsql = "insert into config_campos_usuarios(usuario,consulta,campo,ordem) values (" + literal(codusuar)
							+ ", " + literal(nometab) + ", " + literal(this.tabcampos.get(x).campo) + ", "
							+ this.tabcampos.get(x).Ordem + ")";
					stmt.executeUpdate(strsql);
				}
			}
			stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Counts the rows of view through SQLCreator's COUNT(*) select; any failure prints the error
	 * and returns 0.
	 */
	public long getSize(String view) {
		IRecordSet rst = null;

		SQLCreator objSQL = new SQLCreator(view);

		long size = 0;

		objSQL.addCampo("COUNT(*) as TOTAL");

		try {
			rst = super.getConexao().getRecordSet(objSQL.getSelect());

			rst.next();
			size = rst.getLong("TOTAL");

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			objSQL = null;
			if (rst != null) {
				rst.close();
			}
			rst = null;
		}

		return size;
	}

	/**
	 * Closes the cached query result if there is one.
	 */
	public void finalizar() {

		if (this.resultado != null)
			this.resultado.close();

	}

	@Override
	public void finalize() {
		finalizar();
		try {
			super.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the default direction used for a new order column: 0 means ascending, 1 descending.
	 */
	public void setOrdemPadraoAsc(boolean asc) {
		if (asc)
			this.ordenacaopadrao = 0;
		else
			this.ordenacaopadrao = 1;
	}

	public boolean getOrdemPadraoAsc() {
		if (this.ordenacaopadrao == 0)
			return true;
		return false;
	}

	public boolean isTranslate(int coluna) {
		return tabcolunas.get(coluna).translate;
	}

	public void setTranslate(int coluna, boolean bol) {
		tabcolunas.get(coluna).translate = bol;
	}

	/**
	 * The declared default is assigned first and then overwritten by the static block below, which
	 * falls back to the same mask when the GERAL.MASKDATACSV parameter is missing or empty.
	 */
	public static String mascaraData = "MM/dd/yyyy hh:mm:ss";

	static {
		mascaraData = Application.getInstance().getParametro("GERAL.MASKDATACSV");
		if (mascaraData == null || mascaraData.equals("")) {
			mascaraData = "MM/dd/yyyy hh:mm:ss";
		}
	}
}
