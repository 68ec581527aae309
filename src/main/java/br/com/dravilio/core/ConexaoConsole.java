/*
 * Sets up a Conexao interactively on the console. getConexao prints a banner and loads the last
 * settings from java.util.prefs under keys prefixed by nomePref. It offers to reuse them;
 * otherwise it prompts for type, server, port, login, password and database, then opens the
 * connection. On success the values are saved back to preferences; on failure it waits for Enter
 * and ends the JVM. Each instance owns its own Conexao, which is returned to the caller.
 */
package br.com.dravilio.core;

import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.util.Funcoes;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.prefs.Preferences;

public class ConexaoConsole {
	private Conexao con=new Conexao();
	/**
	 * userNodeForPackage places the stored values in the current user's node for this package, and
	 * every nomePref prefix shares that node.
	 */
	private Preferences pref=Preferences.userNodeForPackage(this.getClass());	
	private String nomePref="";
	/**
	 * Retorna a conexão
	 * @return
	 */
	public static Conexao getConexao() {
		return getConexao("");
	}
	public static Conexao getConexao(String nomePref) {
		ConexaoConsole con=new ConexaoConsole();
		// A null nomePref keeps the empty prefix, which reads the same keys as the no-argument
		// form.
		if(nomePref != null) {
			con.nomePref= nomePref;
		}
		System.out.println("**********************************************************");
        System.out.println("-> Conexao Banco de Dados");
        System.out.println("**********************************************************");
        System.out.println("");
        if (con.carregaPrefConexao()){
    		System.out.println(con.getInfoConexao());
	    	String sn=con.readConsole("Deseja utilizar os dados da ultima conexao? (S/N): ");
	    	// Only an answer of s or S reuses the saved values; any other answer prompts for
	    	// everything again.
	    	if (!sn.toLowerCase().equals("s")){
	    		con.lerDadosConexao();
	    	}
    	}	
    	else{
    		con.lerDadosConexao();	    	
    	}	    	
    	
    	if (con.openConexao()){
    		return con.con;
    	}
    	else {
    		// System.exit does not return normally; the return null only satisfies the compiler.
    		System.exit(0);
    		return null;
    	}
	}

    /**
     * Wraps System.in in a new reader on every call. Returns null on IOException and also at end
     * of input.
     */
    private String readConsole(String mensagem){
		BufferedReader leitor = new BufferedReader(new InputStreamReader(System.in));
		System.out.println(mensagem);
		try {
			return leitor.readLine();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	private void lerDadosConexao() {
		//Tipo de banco de dados				
		con.setTipoConexao(this.getTipoCon());
		con.setServidor(readConsole("Digite o Servidor: "));
		con.setPorta(readConsole("Digite a Porta: "));
		con.setLogin(readConsole("Digite o Login: "));				
		con.setSenha(readConsole("Digite a Senha: "));
		con.setBanco(readConsole("Digite o Banco: "));							
	}
	private boolean openConexao() {
		try {	
			// Preferences are written only after the connection opens, so settings that fail to
			// connect never replace the stored ones.
			con.openConexao();										
			this.salvarPrefConexao();			
		} catch (Exception e1) {
			System.out.println(e1.getMessage());
			System.out.println("");
			this.readConsole("Pressione enter para encerrar... ");
			return false;			
		}
		return true;
	}
	/**
	 * Repeats the prompt until the input, as accepted by Funcoes.isByte, equals one of the seven
	 * listed types. MSACESS and PDF codes are not accepted here. The non-short-circuit | evaluates
	 * every comparison but gives the same result as ||.
	 */
	private byte getTipoCon() {
		String out="Digite o Tipo de Conexao ("+		
		     EnmBancoDadosTipo.MSSQLSERVER.getTipo()+"-SQL Server, "+
			 EnmBancoDadosTipo.ORACLE.getTipo()+"-Oracle, "+
			 EnmBancoDadosTipo.POSTGRES.getTipo()+"-Postgre SQL, "+
			 EnmBancoDadosTipo.JMSACESS.getTipo()+"-MS Access, "+
			 EnmBancoDadosTipo.IBM_DB2.getTipo()+"-IBM DB2, "+
		     EnmBancoDadosTipo.IBM_DB2_AS400.getTipo()+"-IBM DB2 AS 400, "+
			 EnmBancoDadosTipo.MYSQL.getTipo()+"-MySql)"; 
		String retorno="";
		byte tipo=0;
		do {
			retorno=this.readConsole(out);		
			if (Funcoes.isByte(retorno)){
				tipo=Byte.valueOf(retorno);
				//Obtem o tipo de conexao conforme o valor digitado
				if (tipo == EnmBancoDadosTipo.JMSACESS.getTipo() | tipo ==  EnmBancoDadosTipo.MSSQLSERVER.getTipo() | tipo ==  EnmBancoDadosTipo.MYSQL.getTipo() | tipo ==  EnmBancoDadosTipo.ORACLE.getTipo() | tipo ==  EnmBancoDadosTipo.POSTGRES.getTipo() | tipo ==  EnmBancoDadosTipo.IBM_DB2.getTipo() | tipo ==  EnmBancoDadosTipo.IBM_DB2_AS400.getTipo()) {
					return tipo;	
				}					
			}
		} while (true); 
	}
	private void salvarPrefConexao(){	
		// Each key is nomePref followed by a fixed suffix; for prefix "erp" the type is stored
		// under "erpTipoCon".
		this.pref.put(this.nomePref+"TipoCon", String.valueOf(this.con.getTipoConexao()));		
		this.pref.put(this.nomePref+"Banco", this.con.getBanco());
    	this.pref.put(this.nomePref+"Servidor", this.con.getServidor());    
    	this.pref.put(this.nomePref+"Porta", this.con.getPorta());
    	this.pref.put(this.nomePref+"Login", this.con.getLogin());
    	this.pref.put(this.nomePref+"Senha", this.con.getSenha());    		    	
	}	
	private boolean carregaPrefConexao() {
		// A stored type below 1, including the default 0 when nothing was saved, counts as no
		// saved settings. A stored value that is not a byte makes Byte.parseByte throw
		// NumberFormatException.
		if (Byte.parseByte(this.pref.get(this.nomePref+"TipoCon", "0")) < 1){
			return false;	
		}	
		else{
			// The type is applied before the other values because setTipoConexao builds the
			// delegate that stores them.
			con.setTipoConexao(Byte.parseByte(this.pref.get(this.nomePref+"TipoCon", "0")));
			con.setBanco(this.pref.get(this.nomePref+"Banco", ""));
	    	con.setServidor(this.pref.get(this.nomePref+"Servidor", ""));
	    	con.setPorta(this.pref.get(this.nomePref+"Porta", ""));		
	    	con.setLogin(this.pref.get(this.nomePref+"Login", ""));
	    	con.setSenha(this.pref.get(this.nomePref+"Senha", ""));
	    	return true;
		}		
	}
	private String getInfoConexao() {
		String info="Tipo: ";
		// Maps the codes 1 to 7 to labels by number; any other code gets a blank label.
		switch (con.getTipoConexao()) {
			case 1: info +="SQL Server "; break;
			case 2: info +="Oracle "; break;
			case 3: info +="Access "; break;
			case 4: info +="MySql "; break;
			case 5: info +="Postgre "; break;
			case 6: info +="JMSACCESS "; break;
			case 7: info +="IBM DB2 "; break;
			default:info +=" "; break;
		}
		info +="\r\n"+
				"Servidor: "+this.con.getServidor()+":"+this.con.getPorta()+"\r\n"+
				"Banco: "+this.con.getBanco()+"\r\n"+
				"Login: "+this.con.getLogin()+"\r\n";		
		return info;
	}
}
