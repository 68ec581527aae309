package br.com.dravilio.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

/**
 * 
 * Descri??o: Interface do objeto RecordSet.
 */
public interface IRecordSet {

	/**
	 * Obt?m um campo a partir do indice passado por par?metro.
	 * 
	 * @param pIntIndice
	 *            Indice do campo.
	 * @return Retorna o campo especificado.
	 */
	public abstract RstCampos Fields(int pIntIndice);

	/**
	 * Retorna a quantidade de linhas do recordset.
	 * 
	 * @return Quantidade de linhas do recordset.
	 */
	public abstract int count();

	/**
	 * Abre o recordset e prepara para a movimenta??o.
	 *
	 * @param sql
	 *            Comando a ser executado.
	 */
	public abstract void open(IConexao lConexao, String sql);

	/**
	 * Abre o recordset e prepara para a movimenta??o.
	 *
	 * @param sql
	 *            Comando a ser executado.
	 * @param linhaInicial
	 *            N?mero da linha inicial, para pagina??o. Se n?o houver pagina??o, use -1.
	 * @param linhaFinal
	 *            N ?mero da linha final, para pagina??o. Se n?o houver pagina??o, use -1.
	 */
	public abstract void open(IConexao lConexao, String sql, int linhaInicial, int linhaFinal);

	/**
	 * Runs an already prepared statement, so the caller sets its parameters before this call. In
	 * RecordSetModel, maxRows is applied to the statement only when it is greater than zero,
	 * column names and types are recorded, and listeners are told of the opening only if the query
	 * succeeds.
	 */
	public abstract void open(IConexao lConexao, PreparedStatement stm);

	/**
	 * @see ResultSet#last()
	 */
	public abstract long getSize();

	/**
	 * Move para o primeiro registro de um recordset e verifica se ? o primeiro registro.
	 *
	 * @see ResultSet#first()
	 * @return boolean == true se o recordset cont?m pelo menos uma linha, sen?o returna false.
	 */
	public abstract boolean first();

	/**
	 * Reports whether the cursor is on the first row; it pairs with first(), which moves the
	 * cursor there.
	 */
	public abstract boolean isFirst();

	/**
	 * Determina se est? no inicio do recordset
	 *
	 * @see ResultSet#isBeforeFirst()
	 * @return boolean se o cursor est? antes do primeiro, sen?o retorna false.
	 */
	public abstract boolean isBeforeFirst();

	/**
	 * Move antes do primeiro registro.Se o recordset n?o cont?m registros d? mensagem de erro.
	 *
	 * @see ResultSet#beforeFirst()
	 */
	public abstract void beforeFirst();

	/**
	 * Move para o ultimo registro do recordset.
	 *
	 * @see ResultSet#last()
	 * @return boolean == true se o recordset cont?m pelo menos uma linha, false se voltar para o primeiro
	 *         registro.
	 */
	public abstract boolean last();

	/**
	 * Determina se o cursor est? no ultimo registro do recordset.
	 * 
	 * @see ResultSet#isLast()
	 *
	 * @return boolean == true se o cursor est? no ultimo registro, sen?o returna false.
	 */
	public abstract boolean isLast();

	/**
	 * Determina se o cursor est? no final do recordset.
	 *
	 * @return boolean == true se o cursor est? depois do ultimo, sen?o returna false.
	 */
	public abstract boolean isAfterLast();

	/**
	 * Move para depois do ultimo registro do recordset.
	 */
	public abstract void afterLast();

	/**
	 * Move para o registro anterior do recordset.
	 *
	 * @see ResultSet#previous()
	 * @return true se o cursor estiver na trigem(beforefirst) do recordset, sen?o returna false.
	 */
	public abstract boolean previous();

	/**
	 * Move para o pr?ximo registro do recordset.
	 * 
	 * @see ResultSet#next()
	 * @return true se o cursor estiver na trigem(beforefirst) do recordset, sen?o returna false.
	 */
	public abstract boolean next();

	/**
	 * Move para um registro espec?fico de acordo com o numero especificado por parametro.
	 *
	 * @param linha Posi??o absoluta para qual o curso deve ser posicionado.
	 *
	 * @return true: movido para a posi??o corretamnete false: fora dos limites do recordset, ent?o o cursor
	 *         est? na posi??o anterior ou depois do ultimo registro.
	 */
	public abstract boolean absolute(int linha);

	/**
	 * Obtem um campo inteiro pelo nome do campo.<br>
	 * An?logo ao Integer.pasreInt(<b>ResulSet</b>.getString(campo));
	 *
	 * @see ResultSet#getInt(String)
	 * @return o inteiro do campo e 0 se falhar.
	 */
	public abstract int getInt(String campo);

	/**
	 * Retorna o Statement
	 * 
	 * @see ResultSet#getStatement()
	 * @return Statement PreparedStatement se dependendo do contrutor de definicao da Conslutar.
	 */
	public abstract PreparedStatement getStatement();

	/**
	 * Obt?m um campo short pelo nome do campo.<br>
	 * An?logo ao Short.pasreInt(<b>ResulSet</b> .getString(campo));
	 *
	 * @see ResultSet#getShort(String)
	 * @return o inteiro do campo e 0 se falhar.
	 */
	public abstract short getShort(String campo);

	/**
	 * Retorna o objeto da coluna de índice dado, contado a partir de 1.
	 *
	 * @see ResultSet#getObject(int)
	 * @return Objeto da coluna, null se houver algum erro.
	 */
	public abstract Object getObject(int indice);

	/**
	 * Obt?m um campo do recordset com trim.
	 *
	 * @param campo
	 *            Nome do campo.
	 */
	public abstract String getString(String campo);

	/**
	 * Obt?m um campo do recordset e retira os espa?os a direita do campo
	 *
	 * @param pStrCampo
	 *            Nome do campo.
	 * @param usaTrim
	 *            Se true- usa o trim na busca, se false n?o usa.
	 * @return O valor do campo do recordset.
	 */
	public abstract String getString(String pStrCampo, boolean usaTrim);

	/**
	 * Verifica a linha corrente do RecordSet.
	 * 
	 * @return Uma posi??o do recordset. 0 se vazio.
	 * @throws SQLException
	 *             Se houver algum erro ao acessar a base de dados.
	 */
	public abstract int getRow() throws SQLException;

	/**
	 * <b>Depreciar, n?o utilizar mais, usar o getDate.</b><br>
	 * Obtem um campo Data/Hora.
	 * 
	 * @see ResultSet#getDate(String)
	 * @param campo
	 *            Nome do campo de Data/Hora do recordset.
	 * @return Um objeto <code>Date</code> com o valor do campo se o campo for <code>NullDate</code> retorna
	 *         null se ocorrer erro de acesso ou de formato de Data retorna
	 *         <code>Funcoes.strToDate("00/00/0000", "dd/MM/yyyy")</code>.
	 * @throws SQLException
	 *             Se houver algum erro ao acessar a base de dados.
	 */
	public abstract Date getDateTime(String campo) throws SQLException;

	/**
	 * <b>M?todo para pegar data na conexao mysql.</b><br>
	 * Obtem um campo Data/Hora. Este m?todo ? uma mistura do m?todo <b>getDateTime()</b> e do m?todo
	 * <b>date.getDate(campo)</b> do java. Este ? o novo m?todo para se buscar o campo Data/Hora a partir do
	 * nome passado por par?metro em detrimento ao m?todo <b>getDateTime()</b> depreciado.
	 * 
	 * @param campo
	 *            Nome do campo de Data do recordset.
	 * @return Um objeto <code>Date</code> com o valor do campo encapsulando o formato
	 *         <code>0000-00-00 00:00:00</code>, ou seja um <code>NullDate</code>.
	 * @see ResultSet#getDate(String)
	 */
	public abstract Date getDate(String campo);

	/**
	 * Obtem a um campo bolleano, a partir do nome do campo passado por par?metro.
	 *
	 * @return <code>true</code> o valor do campo for "s", ? (Char), "y", 0 ou -1. /n
	 *         <code>false</code> caso o valor do campo seja "n" ou diferente dos valores
	 *         estabelecidos acima.
	 * @see ResultSet#getBoolean(String)
	 */
	public abstract boolean getBoolean(String campo);

	/**
	 * Obtem a um campo byte a partir do nome do campo passado por par?metro.
	 *
	 * @see ResultSet#getByte(String)
	 * @return o valor do campo.
	 */
	public abstract byte getByte(String campo);

	/**
	 * Obtem o valor a partir de um campo long a partir do nome do campo passado por par?metro.
	 *
	 * @see ResultSet#getLong(String)
	 * @return o valor do campo e 0 em caso de Exce??o ao buscar o campo.
	 */
	public abstract long getLong(String campo);

	/**
	 * Obtem um double a partir do nome do campo passado por parametro.
	 *
	 * @see ResultSet#getDouble(String)
	 * @return o valor do campo e 0 em caso de Exce??o ao buscar o campo.
	 */

	public abstract double getDouble(String campo);

	/**
	 * Obtem um float a partir do nome do campo passado por parametro.
	 *
	 * @see ResultSet#getFloat(String)
	 * @return o valor do campo
	 */
	public abstract float getFloat(String campo);

	/**
	 * Finaliza e fecha o recordset.
	 *
	 * @see ResultSet#close()
	 */
	public abstract void close();

	/**
	 * Configura o numero de linhas por P?gina.
	 *
	 * @param linhas
	 *            Numero de linhas por p?gina.
	 */
	public abstract void setPageLines(int linhas);

	/**
	 * Obtem o numero de linhas por p?gina.
	 *
	 * @return O numero de linhas por p?gina.
	 */
	public abstract int getPageLines();

	/**
	 * Configura o numero da p?gina para o cursor ser movido.
	 *
	 * @param pagina
	 *            P?gina.
	 * @return Verdadeiro se a p?gina esta dentro dos limites do recordset sen?o returna falso e movimenta
	 *         para a ?ltima p?gina do recordset.
	 */
	public abstract boolean setPage(int pagina);

	/**
	 * Tru se atingiu a ultima pagina do recordset.
	 *
	 * @return Tru se atingiu a ultima p?gina do recordset.
	 */
	public abstract boolean lastPage();

	/**
	 * Tru se atingiu a primeira pagina do recordset.
	 *
	 * @return Tru se atingiu a primeira p?gina do recordset.
	 */
	public abstract boolean firstPage();

	/**
	 * Retorna o numero da linha corrente (absoluta) do recordset (p?gina x linhas).
	 *
	 * @return A linha corrente.
	 */
	public abstract int getAbsolute();

	/**
	 * Retorna o numero da p?gina corrente.
	 *
	 * @return n?mero da p?gina.
	 */
	public abstract int getPage();

	/**
	 * @return O maxRow o numero max de linhas do recordset
	 */
	public abstract int getMaxRows();

	/**
	 * @param maxRows
	 *            O maxRow a ser Setado
	 */
	public abstract void setMaxRows(int maxRows);

	/**
	 * Retorna o objeto recordset do banco, <b>Esta funcionalidade deve- se deixa
	 * escondida do usu?rio</b>.
	 *
	 * @return RecordSet do banco.
	 */
	public abstract ResultSet getResultSet();

	/**
	 * @return O listexceptions
	 */
	public abstract boolean isListexceptions();

	/**
	 * @param listexceptions
	 *            O listexceptions a ser Setado
	 */
	public abstract void setListexceptions(boolean listexceptions);

	/**
	 * @return Retorna o objeto da exce??o.
	 */
	public abstract Vector<Exception> getExceptions();

	/**
	 * Verifica se h? Exce??es no Vector.
	 *
	 * @return Tru se existir exce??es dentro do objeto.
	 */
	public abstract boolean existExceptions();

	/**
	 * Disconnects this recordset.
	 */
	public abstract void disconnect();

	/**
	 * @return Data do sistema, quando a conexao foi criada.
	 */
	public abstract Date getDataInicio();

	/**
	 * @param dataInicio
	 *            Data do sistema, quando a conexao foi criada.
	 */
	public abstract void setDataInicio(Date dataInicio);

	/**
	 * @return Identifica??o da conexao gerada.
	 */
	public abstract String getDescricao();

	/**
	 * @param descricao
	 *            Descricao da conexao gerada.
	 */
	public abstract void setDescricao(String descricao);

	/**
	 * @return sql com o comando associado.
	 */
	public abstract String getSql();

	/**
	 * @param sql
	 *            com o comando associado.
	 */
	public abstract void setSql(String sql);

	/**
	 * @return Data da ?ltima atualizacao dos dados.
	 */
	public abstract Date getDataAtualizacao();

	/**
	 * @param dataAtualizacao
	 *            Data da ultima atualizacao dos dados
	 */
	public abstract void setDataAtualizacao(Date dataAtualizacao);

	/**
	 * Returns this recordset's status as text.
	 */
	public abstract String getStatus();

}
