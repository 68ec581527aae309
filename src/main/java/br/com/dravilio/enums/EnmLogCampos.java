/*
 * Gives the column names of the log fields, each equal to its constant name with the LOG_ prefix;
 * getNome() returns the stored string as is, with no trimming.
 */
package br.com.dravilio.enums;

public enum EnmLogCampos 
{
	LOG_IDTIPO     ("LOG_IDTIPO"      ),
	LOG_DATAHORA   ("LOG_DATAHORA"    ),
	LOG_IDLOJA     ("LOG_IDLOJA"      ),
	LOG_CODUSUARIO ("LOG_CODUSUARIO"  ),
	LOG_NOMEUSUARIO("LOG_NOMEUSUARIO" ),
	LOG_IDEXE      ("LOG_IDEXE"       ),
	LOG_NOMEEXE    ("LOG_NOMEEXE"     ),
	LOG_VRSEXE     ("LOG_VRSEXE"      ),
	LOG_VRSBANCO   ("LOG_VRSBANCO"    ),
	
	;
	
	private final String nome;
	
	EnmLogCampos(String pNome) 
	{
		nome = pNome;
	}

	public String getNome()
	{
		return nome;
	}
}
