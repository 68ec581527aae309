/*
 * Lists database kinds, each with a byte code from 1 to 9 returned by getTipo(); the code is one
 * more than ordinal(), so MSSQLSERVER is 0 by ordinal but 1 by code.
 */
package br.com.dravilio.enums;

public enum EnmBancoDadosTipo 
{
	MSSQLSERVER    ( (byte) 1 ),
	ORACLE         ( (byte) 2 ),
	MSACESS        ( (byte) 3 ),
	MYSQL          ( (byte) 4 ),
	POSTGRES       ( (byte) 5 ),
	JMSACESS       ( (byte) 6 ),
	IBM_DB2        ( (byte) 7 ),
	IBM_DB2_AS400  ( (byte) 8 ), // -- DB2 for AS400
	PDF            ( (byte)9  ),
	
	;
	
	private final byte tipo;
	
	EnmBancoDadosTipo(byte pTipo) 
	{
		tipo = pTipo;
	}
	
	public byte getTipo()
	{
		return tipo;	
	}
	
	
}
