package br.com.dravilio.db;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.enums.EnmBancoDadosTipo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * Contract for one database connection. getTipoBanco tells which database type the implementation
 * serves, and ConnectionModel is the shared base shown here.
 */
public interface IConexao {

	/**
	 * beginTrans starts a transaction, which then ends with either commitTrans or roolbackTrans.
	 */
	public abstract void beginTrans();

	public abstract void commitTrans();

	/**
	 * In ConnectionModel, passing -1 for both bounds means no paging, and RecordSetModel applies
	 * maxRows only when it is greater than zero. Recordsets returned here must be closed by the
	 * caller, because each open one holds the connection's process count up.
	 */
	public abstract IRecordSet getRecordSet(String sql, int linhaInicial,
			int linhaFinal, int maxRows);

	/**
	 * Abandona as transacoes do banco
	 */
	public abstract void roolbackTrans();

	/**
	 * Returns the connection the caller works with.
	 */
	public IConexao getConexao();

	/**
	 * Returns the connection type as a byte. ConnectionModel writes it with two digits in its log
	 * lines.
	 */
	public byte getTipoConexao();

	/**
	 * Sets the Conexao this object works with.
	 */
	public abstract void setConexao(Conexao conexao);

	/**
	 * Corrige o top para sql select
	 * 
	 * @param sql
	 *            sql a ser corrigida
	 * @return Sql corrigida
	 */
	@Deprecated
	public abstract String getTopSelect(String sql);

	/**
	 * Corrige o top para sql se houver clausula WHERE
	 * 
	 * @param sql
	 *            sql a ser corrigida
	 * @return Sql corrigida
	 */
	@Deprecated
	public abstract String getTopWhere(String sql);

	/**
	 * Efetua a conexão com o Banco de Dados.
	 * 
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 */
	public abstract void openConexao() throws SQLException,
			ClassNotFoundException;

	/**
	 * 
	 * Fun??o que executar comandos SQL em geral, inclusive procedures.
	 * 
	 * @param strsql
	 *            comando SQL.
	 * @return O n?mero de linhas afetadas
	 */
	public abstract int executeSQL(final String strsql);

	/**
	 * Fecha a conexão com o banco de dados.
	 */
	public abstract void close() throws SQLException;

	/**
	 * Retorna o valor SQL para SE o parametro for nulo
	 * 
	 * @param valor
	 *            valor a ser testado
	 * @return <b>"IS NULL"</b> se o valor for nulo <b>"='valor'"</b> se o valor
	 *         n?o for nulo
	 */
	public abstract String equalstr(String valor);

	/**
	 * Retorna o par?metro separado por v?rgulas dependendo do tipo
	 * 
	 * @param indice
	 *            Numero da vari?vel no par?metro
	 * @param param
	 *            valor da vari?vel
	 * @return valor da string do par?metro
	 */
	public abstract String getParameter(int indice, String param);

	/**
	 * Insere o top na sql
	 * 
	 * @param sql
	 *            SQL a ser incrementada
	 * @param top
	 *            quantidade de registros a ser coberto pela query
	 * @return sql corrigida
	 */
	public abstract String insertTop(String sql, int top);

	/**
	 * @return Retorna o nome do servidor.
	 */
	public abstract String getServidor();

	/**
	 * @param servidor
	 *            o nome do servidor a ser configurado.
	 */
	public abstract void setServidor(String servidor);

	/**
	 * @return Retorna a porta de conexao.
	 */
	public abstract String getPorta();

	/**
	 * @param porta
	 *            a porta de conexao a ser configurada.
	 */
	public abstract void setPorta(String porta);

	/**
	 * @return Retorna o nome do Banco de Dados.
	 */
	public abstract String getBanco();

	/**
	 * @param banco
	 *            o nome do Banco de Dados a ser configurado.
	 */
	public abstract void setBanco(String banco);

	/**
	 * @return Retorna o nome do usuario para conexao.
	 */
	public abstract String getLogin();

	/**
	 * @param login
	 *            o nome do usuario para conexao.
	 */
	public abstract void setLogin(String login);

	/**
	 * @return Retorna a senha do usuario para conexao.
	 */
	public abstract String getSenha();

	/**
	 * @param senha
	 *            o senha do usuario para conexao.
	 */
	public abstract void setSenha(String senha);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @param tipo
	 *            Tipo: -5(BIGINT), 1(CHAR), 91(DATA), -2(BINÁRIO), -7(BIT),
	 *            2004(BLOB), 16(BOOLEANO), 1(CARACTER), 2005(CLOB), 70(DATALINK),
	 *            91(DATE), 3(DECIMAL), 2001(DISTINCT), 8(FLUTUANTE),
	 *            2006(REFERÊNCIA), 4(INTEIRO), 2000(Objeto), 2(DECIMAL),
	 *            2002(Struct), 92(TEMPO), 93(TIMESTAMP), -6(INTEIRO PEQUENO),
	 *            0(NULO), 2003(Vetor), -4(LONGVARBINÁRIO), 0(Outro),
	 *            -1(LONGVARCHAR), 7(REAL)
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(Object o, int tipo);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(String o);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(long o);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(int o);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(double o);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(float o);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(Date o);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @param removeHora Forçar remoção da hora.
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(Date o, boolean removeHora);

	/**
	 * 
	 * Convers?o de um valor qualquer para string Ideal para sql's
	 * 
	 * @param o
	 *            Objeto a ser convertido
	 * @return valor <b>tipo string</b> formatado para o tipo e pronto para
	 *         entrar no sql
	 */
	public abstract String toString(boolean o);

	/**
	 * 
	 * <b>ULTIMOS ATUALIZACOES DAS BIBLIOTECAS, ESSA FUNCAo NAO DEVERIA SER
	 * UTILIZADA</b>
	 * 
	 * @return Retorna a conexao java para o banco
	 */
	public abstract Connection getDatabase();

	/**
	 * @return Retorna se a conexao foi desconectada
	 */
	public abstract boolean isConnected();

	/**
	 * Configura a informacao de descricao sobre a conexao para controles
	 * gerenciais
	 * 
	 * @param descricao
	 */
	public abstract void setDescricaoConexao(String descricao);

	/**
	 * @return descricao da Conexao para controles gerenciais.
	 */
	public abstract String getDescricaoConexao();
	
	/**
	 * Retorna o link gerado para conexão com o banco.
	 */
	public String getLinkDataBase();
	
	/**
	 * ConnectionModel redeclares this as abstract, so each concrete connection must name its
	 * database type.
	 */
	public abstract EnmBancoDadosTipo getTipoBanco();
}
