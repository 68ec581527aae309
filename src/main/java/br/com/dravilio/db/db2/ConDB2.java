/*
 * Connects to a DB2 server over JDBC and turns Java values into SQL literal text for the shared
 * ConnectionModel base. openConexao builds the JDBC URL, loads the driver and stores the
 * connection in the inherited Database field. getDatabase calls openConexao on each use, so a
 * closed connection is reopened on demand. Transactions turn auto-commit off in beginTrans and
 * back on after a commit or rollback. The toString overloads quote text, write booleans as 1/0 and
 * dates as to_date calls, and insertTop adds a row limit; getNewRecordSet hands out RstConDB2
 * cursors.
 */
package br.com.dravilio.db.db2;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.core.SQLCreator;
import br.com.dravilio.db.ConnectionModel;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.db.RecordSetModel;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;

public class ConDB2 extends ConnectionModel {

  /**
   * Month-first pattern, returned as it stands by getFormatoDataAnoMesDia.
   */
  private final static String formatoDataAnoMesDia = "MM/dd/yyyy HH:mm:ss";
  private final static String formatoDataDiaMesAno = "dd/MM/yyyy HH:mm:ss";
 
  public ConDB2() {
    super();
    setDriver("com.ibm.db2.jcc.DB2Driver");
  }

  /**
   * Statements stay pending until commitTrans or roolbackTrans; a failure here is only printed.
   */
  public void beginTrans() {
    try {
      Database.setAutoCommit(false);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * Acts only while a transaction is open (auto-commit off), then restores auto-commit; called
   * with auto-commit on it does nothing.
   */
  public void commitTrans() {
    try {
      if (!Database.getAutoCommit()) {
        Database.commit();
        Database.setAutoCommit(true);
      }
    } catch (SQLException e) {
      // Desfaz a transacao e avisa quem chamou: os dados nao foram gravados.
      roolbackTrans();
      throw new RuntimeException(e);
    }
  }

  /**
   * The same guard as commitTrans; errors are printed and not rethrown, so a commit failure still
   * surfaces as the commit's own exception.
   */
  public void roolbackTrans() {
    try {
      if (!Database.getAutoCommit()) {
        Database.rollback();
        Database.setAutoCommit(true);
      }
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  public ConDB2 getConexao() {
    return this;
  }

  /**
   * Connection failures are only printed, so this returns null if no connection was ever opened.
   */
  public Connection getDatabase() {
    try {
      openConexao();          
    } catch (SQLException e1) {     
      e1.printStackTrace();
    } catch (ClassNotFoundException e1) {
      e1.printStackTrace();
    }
    return Database;
  }

  public String getTopSelect(String valor) {
    // Sem TOP: o limite vai no fim do comando (insertTop).
    return " ";
  }

  /**
   * Blank like getTopSelect; row limits go through insertTop instead.
   */
  public String getTopWhere(String valor) {
    return " ";
  }

  public void openConexao() throws SQLException, ClassNotFoundException {
   
    if (Database!=null && !Database.isClosed())    
      return;
    
    Database = null;
    
    if (Banco.trim().equals("")) {
      setPathServer(Servidor);
    } else {
      setPathServer("jdbc:db2://" + Servidor + ":" + Porta + "/"+Banco);
    }

    // Fails with ClassNotFoundException when the driver class is not on the classpath.
    Class.forName(getDriver());
    Database = DriverManager.getConnection(getPathServer(), Login, Senha);
    
    conectado = true;
  }

  /**
   * Blank or whitespace text becomes a null test: "" gives " is null ", and A'B gives " = 'A''B'
   * ".
   */
  public String equalstr(String valor) {
    String retorno = "";

    if (valor.trim().equals("")) {
      retorno = " is null ";
    } else {
      retorno = " = " + toString(valor) + " ";
    }

    return retorno;
  }

  /**
   * Codigo goes in as a bare number. The default is kept when no parametros row matches.
   */
  public String getParameter(int Codigo, String Padrao) {
    String retorno = Padrao;

    IRecordSet rst = getRecordSet("select conteudo from parametros where codigo = " + toString(Codigo));
    if (rst.next()) {
      retorno = rst.getString("conteudo");
    }
    rst.close();

    return retorno;
  }

  /**
   * Example: "select * from t" with 10 gives "select * from t FETCH FIRST 10 ROWS ONLY".
   */
  public String insertTop(String sql, int numrows) {
    // O DB2 limita as linhas com FETCH FIRST no fim do comando.
    return sql + " FETCH FIRST " + toString(numrows) + " ROWS ONLY";
  }

  public String getServidor() {
    return Servidor;
  }

  public void setServidor(String servidor) {
    Servidor = servidor;
  }

  public String getPorta() {
    return Porta;
  }

  public void setPorta(String porta) {
    Porta = porta;
  }

  public String getBanco() {
    return Banco;
  }

  public void setBanco(String banco) {
    Banco = banco;
  }

  public String getLogin() {
    return Login;
  }

  public void setLogin(String login) {
    Login = login;
  }

  public String getSenha() {
	return Senha;	    
  }

  /**
   * Stores the decrypted form of the argument, so getSenha returns something other than what was
   * passed; setConexao copies the password without this step.
   */
  public void setSenha(String senha) {
    Senha=Funcoes.decriptpassw(senha);
  }

  /**
   * Picks the literal by JDBC type code. BIT/BOOLEAN go through parseBoolean, so only "true" in
   * any case gives 1. BINARY and NCLOB give an empty string. A null pValor works only for NULL,
   * BINARY, NCLOB and the date types.
   */
  public String toString(Object pValor, int pTipoDado) {
    String retorno = "";

    switch (pTipoDado) {
      // STRING
      case Types.NCHAR:
      case Types.NVARCHAR:
      case Types.CHAR:
      case Types.VARCHAR:
        retorno = toString(pValor.toString());
        break;
      // LOGICOS
      case Types.BIT:
      case Types.BOOLEAN:
        retorno = toString(Boolean.parseBoolean(pValor.toString()));
        break;
      // NUMEROS
      case Types.TINYINT:
      case Types.BIGINT:
      case Types.NUMERIC:
      case Types.DECIMAL:
      case Types.INTEGER:
      case Types.SMALLINT:
      case Types.FLOAT:
      case Types.REAL:
        retorno = pValor.toString();
        break;
      // BINARIOS
      case Types.BINARY:
      case Types.NCLOB:
        break;
      case Types.NULL:
        retorno = "NULL";
        break;
      // DATAS
      case Types.DATE:
      case Types.TIME:
      case Types.TIMESTAMP:
        retorno = toString((Date) pValor);
        break;
      default:
        retorno = pValor.toString();
    }
    return retorno;
  }

  /**
   * Single quotes are doubled: O'Neil becomes 'O''Neil'.
   */
  public String toString(String valor) {
    return "'" + Funcoes.nulltostr(valor).replace("'", "''") + "'";
  }

  public String toString(int valor) {
    return String.valueOf(valor);
  }

  public String toString(long valor) {
    return String.valueOf(valor);
  }

  public String toString(float valor) {
    return String.valueOf(valor);
  }

  public String toString(double valor) {
    return String.valueOf(valor);
  }

  public String toString(Date pValor) {
    return toString(pValor,false);
  }

  /**
   * Written as 1/0, which RstConDB2.getBoolean reads back as 1 meaning true.
   */
  public String toString(boolean valor) {
    if (valor)
      return "1";
    else
      return "0";
  }

  public byte getTipoConexao() {
    return getTipoBanco().getTipo(); 
  }
  
  public String getFormatoDataAnoMesDia(){
	 return formatoDataAnoMesDia;  
  }
  
  public String getFormatoDataDiaMesAno(){
	 return formatoDataDiaMesAno;  
  }

  /**
   * Shares the other object's Connection instead of opening a new one.
   */
  public void setConexao(Conexao obj){
	Servidor    = obj.getServidor();
	Porta       = obj.getPorta();
	Banco       = obj.getBanco();
	Login       = obj.getLogin();
	Senha       = obj.getSenha();
    conectado   = obj.isConnected();
    Database    = obj.getDatabase();
  }
  
  /**
   * Probes with a one-row query only when flagged connected. Any failure clears the flag and drops
   * the Connection, so the next getDatabase reopens it.
   */
  public boolean isConnected(){
    PreparedStatement stm = null;
    ResultSet rs = null;
    if (conectado) {
      try {
        stm = Database.prepareStatement("SELECT 1 as t FROM sysibm.sysdummy1");
        rs = stm.executeQuery();       
        rs.close();
        stm.close();
      } catch (Exception ex) {
        conectado = false;
        Database = null;
      }
    }  
    return conectado;
  }  
    
  /**
   * Manual check: inserts one row into TESTE, then prints every row with typed getters.
   */
  public static void main(String[] args) {
    ConDB2 objCon = new ConDB2();
    try {
      objCon.Servidor = "localhost";
      objCon.Porta = "50000";
      objCon.Banco = "TESTE";
      objCon.Login = "USUARIO";
      objCon.Senha = "1";
      objCon.openConexao();
      
      SQLCreator sql = new SQLCreator("TESTE");
      sql.addCampo("CODIGO", objCon.toString(3),true);
      sql.addCampo("NOME", objCon.toString("JAKE"));
      sql.addCampo("DTNASC", objCon.toString(new Date()));
      sql.addCampo("VALOR", objCon.toString(8.588));
      sql.addCampo("VALOR2", objCon.toString(5));
      sql.addCampo("VALOR3", objCon.toString(10));
      
      objCon.executeSQL(sql.getInsert());
      IRecordSet rst =  objCon.getRecordSet("SELECT * FROM TESTE");
      
      while (rst.next()) {
        System.out.println(rst.getInt("CODIGO") + " - " +
                           rst.getString("NOME") + " - " +                                   
                           rst.getDate("DTNASC")+ " - " +
                           rst.getDouble("VALOR")+ " - " +
                           rst.getDouble("valor2")+ " - " +
                           rst.getDouble("valor3")                  
                          );

      }
      rst.close();
      
    } catch (SQLException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

  }

  public String getDescricaoConexao() {
    return descricao;
  }

  public void setDescricaoConexao(String descricao) {
    this.descricao = descricao;
  }

  public String getLinkDataBase() {
    return ".";
  }

  /**
   * A null date becomes new Date(0). Without onlyDMY, values that UtilDate.isDateOnly accepts get
   * an explicit 00:00:00, and others keep their time. With onlyDMY the time is dropped and the
   * mask is just YYYY/MM/DD.
   */
  public String toString(Date pValor, boolean onlyDMY) {
    Date valor;
    if (pValor==null)
    	valor = new Date(0);
    else
    	valor = pValor;
    
    String retorno = "";
    
    if (!onlyDMY){
      if (UtilDate.isDateOnly(valor)){
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("yyyy/MM/dd");
        retorno = "to_date('"+formatter.format(valor)+" 00:00:00', 'YYYY/MM/DD HH24:MI:SS')";
      }else{
        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");
        retorno = "to_date('"+formatter.format(valor) +"', 'YYYY/MM/DD HH24:MI:SS')";
      }
    }else{
      java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat ("yyyy/MM/dd");
      retorno = "to_date('"+formatter.format(valor)+"', 'YYYY/MM/DD')";
    }
    return retorno;
  }

  /**
   * getTipoConexao returns this constant's byte code.
   */
  @Override
  public EnmBancoDadosTipo getTipoBanco() {
	return EnmBancoDadosTipo.IBM_DB2;
  }

  /**
   * Factory that gives this connection its DB2-specific cursor type.
   */
  @Override
  public RecordSetModel getNewRecordSet() {
	return new RstConDB2();
  }
  
}
