/*
 * Names each database connection setting as a dotted key of the form GROUP.FIELD, so callers pick
 * a setting by constant and pass getValor() to whatever looks the key up. Groups DEFAULT, LOG,
 * ESTATISTICA and INTEGRACAO share the same nine fields, INTERF_MAIA has six, the three MDB groups
 * have three each and MDB_HPZERADO has only PATH.
 */
package br.com.dravilio.enums;

public enum EnmBancoDadosParametros {

	DEFAULT_TIPOCONEXAO        ( "DEFAULT.TIPOCONEXAO"         ),
	DEFAULT_SERVIDOR           ( "DEFAULT.SERVIDOR"            ),
	DEFAULT_PORTA              ( "DEFAULT.PORTA"               ),
	DEFAULT_DATABASE           ( "DEFAULT.DATABASE"            ),
	DEFAULT_LOGIN              ( "DEFAULT.LOGIN"               ),
	DEFAULT_SENHA              ( "DEFAULT.SENHA"               ),
	/**
	 * The constant ends in LOG but its key ends in ARQUIVOLOG, as with LOG_LOG, ESTATISTICA_LOG
	 * and INTEGRACAO_LOG, so a key cannot be rebuilt from a constant name by turning the first
	 * underscore into a dot.
	 */
	DEFAULT_LOG                ( "DEFAULT.ARQUIVOLOG"          ),
	DEFAULT_PARAMOPENCONNECTION( "DEFAULT.PARAMOPENCONNECTION" ),
	DEFAULT_DIALECT            ( "DEFAULT.DIALECT"             ),

	LOG_TIPOCONEXAO        ( "LOG.TIPOCONEXAO"         ),
	LOG_SERVIDOR           ( "LOG.SERVIDOR"            ),
	LOG_PORTA              ( "LOG.PORTA"               ),
	LOG_DATABASE           ( "LOG.DATABASE"            ),
	LOG_LOGIN              ( "LOG.LOGIN"               ),
	LOG_SENHA              ( "LOG.SENHA"               ),
	LOG_LOG                ( "LOG.ARQUIVOLOG"          ),
	LOG_PARAMOPENCONNECTION( "LOG.PARAMOPENCONNECTION" ),
	LOG_DIALECT            ( "LOG.DIALECT"             ),

	/**
	 * This group stops after SENHA: it has no ARQUIVOLOG, PARAMOPENCONNECTION or DIALECT key.
	 */
	INTERF_MAIA_TIPOCONEXAO ( "INTERF_MAIA.TIPOCONEXAO" ),
	INTERF_MAIA_SERVIDOR    ( "INTERF_MAIA.SERVIDOR"    ),
	INTERF_MAIA_PORTA       ( "INTERF_MAIA.PORTA"       ),
	INTERF_MAIA_DATABASE    ( "INTERF_MAIA.DATABASE"    ),
	INTERF_MAIA_LOGIN       ( "INTERF_MAIA.LOGIN"       ),
	INTERF_MAIA_SENHA       ( "INTERF_MAIA.SENHA"       ),

	ESTATISTICA_TIPOCONEXAO        ( "ESTATISTICA.TIPOCONEXAO"         ),
	ESTATISTICA_SERVIDOR           ( "ESTATISTICA.SERVIDOR"            ),
	ESTATISTICA_PORTA              ( "ESTATISTICA.PORTA"               ),
	ESTATISTICA_DATABASE           ( "ESTATISTICA.DATABASE"            ),
	ESTATISTICA_LOGIN              ( "ESTATISTICA.LOGIN"               ),
	ESTATISTICA_SENHA              ( "ESTATISTICA.SENHA"               ),
	ESTATISTICA_LOG                ( "ESTATISTICA.ARQUIVOLOG"          ),
	ESTATISTICA_PARAMOPENCONNECTION( "ESTATISTICA.PARAMOPENCONNECTION" ),
	ESTATISTICA_DIALECT            ( "ESTATISTICA.DIALECT"             ),
	
	INTEGRACAO_TIPOCONEXAO         ( "INTEGRACAO.TIPOCONEXAO"         ),
	INTEGRACAO_SERVIDOR            ( "INTEGRACAO.SERVIDOR"            ),
	INTEGRACAO_PORTA               ( "INTEGRACAO.PORTA"               ),
	INTEGRACAO_DATABASE            ( "INTEGRACAO.DATABASE"            ),
	INTEGRACAO_LOGIN               ( "INTEGRACAO.LOGIN"               ),
	INTEGRACAO_SENHA               ( "INTEGRACAO.SENHA"               ),
	INTEGRACAO_LOG                 ( "INTEGRACAO.ARQUIVOLOG"          ),
	INTEGRACAO_PARAMOPENCONNECTION ( "INTEGRACAO.PARAMOPENCONNECTION" ),
	INTEGRACAO_DIALECT             ( "INTEGRACAO.DIALECT"             ),

	/**
	 * The MDB groups carry only TIPOCONEXAO, SERVIDOR and DATABASE, with no PORTA, LOGIN or SENHA
	 * key.
	 */
	MDB_PARAM_TIPOCONEXAO    ( "MDB_PARAM.TIPOCONEXAO" ),
	MDB_PARAM_SERVIDOR       ( "MDB_PARAM.SERVIDOR"    ),
	MDB_PARAM_DATABASE       ( "MDB_PARAM.DATABASE"    ),
	
	MDB_DATABSP_TIPOCONEXAO  ( "MDB_DATABSP.TIPOCONEXAO" ),
	MDB_DATABSP_SERVIDOR     ( "MDB_DATABSP.SERVIDOR"    ),
	MDB_DATABSP_DATABASE     ( "MDB_DATABSP.DATABASE"    ),
	
	MDB_HISTORICO_TIPOCONEXAO  ( "MDB_HISTORICO.TIPOCONEXAO" ),
	MDB_HISTORICO_SERVIDOR     ( "MDB_HISTORICO.SERVIDOR"    ),
	MDB_HISTORICO_DATABASE     ( "MDB_HISTORICO.DATABASE"    ),
	
	MDB_HPZERADO_PATH          ( "MDB_HPZERADO.PATH"           ),
	
	/**
	 * The lone semicolon closes the constant list; the trailing comma before it is legal Java, so
	 * a new key can be appended above it without editing the last entry.
	 */
	;
	
	private final String valor;

	EnmBancoDadosParametros(String pValor) {
		valor = pValor;
	}

	public String getValor() {
		return valor;
	}
}
