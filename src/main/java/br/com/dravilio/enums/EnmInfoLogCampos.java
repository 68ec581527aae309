/*
 * Gives the column names of the inclusion audit fields; getNome() trims on every call, which
 * changes nothing for these names since none has surrounding spaces.
 */
package br.com.dravilio.enums;

public enum EnmInfoLogCampos 
{
	DATAINCLUSAO   ("DATAINCLUSAO"    ),
	IDLOJAINCLUSAO ("IDLOJAINCLUSAO"  ),
	CODUSUINCLUSAO ("CODUSUINCLUSAO"  ),
	NOMEUSUINCLUSAO("NOMEUSUINCLUSAO" ),
	IDEXEINCLUSAO  ("IDEXEINCLUSAO"   ),
	NOMEEXEINCLUSAO("NOMEEXEINCLUSAO" ),
	VRSEXEINCLUSAO ("VRSEXEINCLUSAO"  ),
	VRSBANCOINCLUSAO("VRSBANCOINCLUSAO"),	
	
	;
	
	private final String nome;
	
	EnmInfoLogCampos(String pNome) 
	{
		nome = pNome;
	}

	public String getNome()
	{
		return nome.trim();
	}

}
