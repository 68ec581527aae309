package br.com.dravilio.core;

import br.com.dravilio.core.user.Biometria;
import br.com.dravilio.core.user.EnmMsgLogin;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.html.Folder;
import br.com.dravilio.i18n.messages.EKeyLanguage;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;
import br.com.visualmix.generico.acesso.UsuarioDigitalData;
import br.com.visualmix.generico.conexao.Application;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Usuario extends Base {

	private byte languageId;
	private UserID userId;
	private static UserIDEnum userEnum = null;
	public String login;
	private static boolean usaSenhaNaoNumerica = false;
	
	static {
		try {
			usaSenhaNaoNumerica = Funcoes.getParametro("GERAL.SENHA_ALFANUMERICA").toUpperCase().contains("S");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * Cria um novo objeto de usuario
	 * 
	 * @param pConexao
	 */
	public Usuario(Conexao pConexao) {
		super();
		setConexao(pConexao);
		setUsuario(0);
	}

	public byte getLanguageId() {
		return languageId;
	}

	public void setLanguageId(byte languageId) {
		this.languageId = languageId;
	}

	/**
	 * Verifica o status do login/logoff
	 * 
	 * @return boolean
	 */
	public boolean logado() {
		return super.getUsuario() > 0;
	}

	public int editar(long codigo) {
		IRecordSet rst;
		String strsql = "";

		strsql = "SELECT * FROM ACESSO_OPERADORES WHERE CODIGO = "+ toString(codigo);

		rst = getRecordSet(strsql);

		if (!rst.next()) { // Usuario não existe
			if (codigo == 999999) {
				rst.close();
				setUsuario(999999);
				userId = new UserID(UserIDEnum.CODIGO, 999999, "999999", 999999);
				return 0;
			}

			rst.close();
			setUsuario(-1);

			userId = new UserID(UserIDEnum.CODIGO, -1, "-1", -1);

			Erro.gerarErro(1, new Folder().getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()));
			return Erro.getCodigo();
		} else {
			if (rst.getInt("codigo") != 999999) { // usuario 999999 nao passa pela verificacao de situacao
				try {
					if (rst.getInt("situacao") == 1) { // Usuário desabilitado
						setUsuario(-1);
						userId = new UserID(getTypeUserShow(),
								rst.getInt("codigo"), rst.getString("codigointegracao"),
								rst.getInt("identificacao"));
						rst.close();
						Erro.gerarErro(3, new Folder().getTranslated(EKeyLanguage.USER_DISABLED.getKey()));

						return Erro.getCodigo();
					}
				} catch (Exception e) {
					System.out.println("Coluna 'SITUACAO' não existe na tabela 'ACESSO_OPERADORES'");
				}
			}
		}
		configUserIdentifications(rst.getInt("codigo"), rst.getString("codigointegracao"), rst.getInt("identificacao"));
		rst.close();
		return 0;
	}

	/**
	 * Executa o login no banco de dados
	 * @param usuar
	 * @param pSenha
	 * @param languageId
	 * @return Codigo do erro
	 */
	public int logar(String usuar, String pSenha, byte languageId) {
		return logar(usuar, pSenha, languageId, "");
	}
	
	/**
	 * Executa o login do usuario com biometria de qualquer nivel de acesso
	 * @param template
	 * @param usuarios
	 * @param languageId
	 * @return Codigo do erro
	 */
	public int logarSomenteComBiometria(String template, List<UsuarioDigitalData> usuarios, byte languageId) {
		long retorno = 0;
		Biometria biometria = new Biometria();
		retorno = biometria.comparar(template, usuarios);
		if (retorno == -1 && biometria.getErro() != 7) {
			Erro.gerarErro(5, new Folder().getTranslated(EnmMsgLogin.BIOMETRY_WAS_NOT_FOUND_TO_THE_OPERATOR.getKey()));
			return Erro.getCodigo();
		}
		if (biometria.getErro() == 7) {
			Erro.gerarErro(7, new Folder().getTranslated(EnmMsgLogin.CANNOT_CONNECT_TO_THE_WEB_SERVICE.getKey()));
			return Erro.getCodigo();
		}
		
		login = resgataLoginUser(retorno);
		
		return editar(retorno);

	}
	
	/**
	 * Efetua o login do usuario de qualquer nivel de acesso
	 * 
	 * @param usuar
	 *            (Nome do usuario)
	 * @param pSenha
	 *            (senha do usuario)
	 * @param languageId
	 * @param template
	 * @return Codigo do erro (0 - ok)
	 */
	public int logar(String usuar, String pSenha, byte languageId, String template) {
		return logar(usuar, pSenha, languageId, template, false, -1, -1);		
	}
	
	/**
	 * Efetua o login do usuario de qualquer nivel de acesso
	 * 
	 * @param usuar
	 *            (Nome do usuario)
	 * @param pSenha
	 *            (senha do usuario)
	 * @param languageId
	 * @param template
	 * @param usaSenhaForte
	 * @param qtdBloq
	 * @param qtdRenova
	 * @return Codigo do erro (0 - ok)
	 */
	@SuppressWarnings("deprecation")
	public int logar(String usuar, String pSenha, byte languageId, String template, boolean usaSenhaForte, 
									int qtdBloq, int qtdRenova) {
		IRecordSet rst;
		String senhabase = "";
		int codUser = 0;
		String nomeUser = "";
		byte retorno = 0;
		Date dataPassW = null;
		
		rst = getRecordSet("SELECT * FROM ACESSO_OPERADORES WHERE LOGIN = "+ toString(usuar.trim()));

		if (!rst.next()) { // Usuario não existe
			// Sem linha, o Administrador entra só com a senha cujo MD5 está em LOGIN.SENHA_ADMINISTRADOR
			if (usuar.equals("Administrador") && Funcoes.getMd5(pSenha).equals(Funcoes.getParametro("LOGIN.SENHA_ADMINISTRADOR"))) {
				rst.close();
				setUsuario(999999);
				userId = new UserID(UserIDEnum.CODIGO, 999999, "999999", 999999);
				return 0;
			}

			rst.close();
			setUsuario(-1);
			userId = new UserID(UserIDEnum.CODIGO, -1, "-1", -1);
			Erro.gerarErro(1, new Folder().getTranslated(EKeyLanguage.NOT_REGISTRED.getKey()));

			return Erro.getCodigo();
		} else {
			if (rst.getInt("codigo") != 999999) { // usuario 999999 nao passa pela verificacao de situacao
				try {
					if (rst.getInt("situacao") == 1) { // Usuário desabilitado
						setUsuario(-1);
						userId = new UserID(getTypeUserShow(),
								rst.getInt("codigo"), rst.getString("codigointegracao"),
								rst.getInt("identificacao"));
						rst.close();
						Erro.gerarErro(3, new Folder().getTranslated(EKeyLanguage.USER_DISABLED.getKey()));

						return Erro.getCodigo();
					}
				} catch (Exception e) {
					System.out.println("Coluna 'SITUACAO' não existe na tabela 'ACESSO_OPERADORES'");
				}
			}
		}

		getConexao().setUsuario(rst.getInt("codigo"));
		codUser = rst.getInt("codigo");
		nomeUser = rst.getString("nome");
		if (usaSenhaNaoNumerica) {
			dataPassW = rst.getDate("datasenhamd5");
		}else {
			dataPassW = rst.getDate("datasenha");
		}
		
		if (codUser != 999999 && usaSenhaForte && qtdRenova > 0) {
			if (dataPassW == null || dataPassW.before(UtilDate.addDiasData(UtilDate.nowWithoutTime(), qtdRenova*-1))) { // Senha esta expirada
				Erro.gerarErro(98, new Folder().getTranslated(EKeyLanguage.EXPIRED_PASSWORD.getKey()));
				return Erro.getCodigo();
			}
		}

		retorno = criticarBiometria(template, rst.getInt("IGNORA_DIGITAL"));

		// Critica Login com Digital ou Com Senha
		if (template.equals("")) {
			if (retorno == 6) {
				setUsuario(-1);
				Erro.gerarErro(6, new Folder().getTranslated(EnmMsgLogin.USER_HAS_TO_ENTER_BY_BIOMETRY.getKey()));
				return Erro.getCodigo();
			}

			if(!usaSenhaNaoNumerica)
				senhabase = String.valueOf(rst.getLong("Senha"));
			
			if ((!senhabase.trim().equals(Funcoes.getCriptografaNumero(pSenha.trim()))) 
					& (!Funcoes.getMd5(pSenha).equals(rst.getString("SenhaMd5")))) { // Senha invalida

				setUsuario(-1);
				rst.close();
				
				if (codUser != 999999 && usaSenhaForte && qtdBloq > 0) {
					if (getQtdeLoginInvalido(codUser) == qtdBloq-1) { // Bloqueio efetivado
						gravaLogLoginInvalido(codUser, nomeUser, (byte) 1, (byte) 2, true, qtdBloq);
						
						br.com.visualmix.generico.acesso.Usuario user = new br.com.visualmix.generico.acesso.Usuario(getConexao());
						user.editar(codUser);
						
						if (user.data.getSituacao() == 0)
							user.data.setSituacao((short) 1);
						
						user.salvar();
						
						Erro.gerarErro(99, new Folder().getTranslated(EKeyLanguage.USER_EXCEEDED_PASSWORD.getKey()));
						return Erro.getCodigo();
					}else {
						gravaLogLoginInvalido(codUser, nomeUser, (byte) 1, (byte) 2, false, qtdBloq);
					}
				}
				
				Erro.gerarErro(2, new Folder().getTranslated(EKeyLanguage.INVALID_PASSWORD.getKey()));
				return Erro.getCodigo();
			}
		} else { // Critica digital

			Biometria biometria = new Biometria();
			if (!biometria.comparar(template, rst.getLong("codigo"))) {
				if (biometria.getErro() != 7) {
					setUsuario(-1);
					rst.close();
					Erro.gerarErro(4, new Folder().getTranslated(EKeyLanguage.INVALID_BIOMETRY.getKey()));
					return Erro.getCodigo();
				}
			}

			if (biometria.getErro() == 7) { // sem conexao com o servico de biometria
				setUsuario(-1);
				rst.close();
				Erro.gerarErro(7, new Folder().getTranslated(EnmMsgLogin.CANNOT_CONNECT_TO_THE_WEB_SERVICE.getKey()));
				return Erro.getCodigo();
			}

		}

		configUserIdentifications(rst.getInt("codigo"), rst.getString("codigointegracao"), rst.getInt("identificacao"));

		if (languageId != rst.getInt("language_id")) {
			rst.close();
			limpaLogLoginInvalido(codUser, nomeUser, (byte) 1, (byte) 0, false, qtdBloq);
			return changeUserLanguage(languageId);
		} else {
			limpaLogLoginInvalido(codUser, nomeUser, (byte) 1, (byte) 0, false, qtdBloq);
		}

		rst.close();

		return 0;
	}

	private void configUserIdentifications(int codigo, String codIntegracao, int identificacao) {
		setUsuario(codigo);
		userId = new UserID(getTypeUserShow(), codigo, codIntegracao, identificacao);
	}

	private byte criticarBiometria(String template, int ignoraDigital) {
		byte retorno = 0;
		
		if (ignoraDigital == 1)
			return retorno;

		if (permissao(21016)) // exige login com biometria
			retorno = 6;
		
		return retorno;
	}

	/**
	 * Altera o idioma do usuario
	 * 
	 * @param languageId
	 * 
	 * @return Codigo do erro
	 */
	public int changeUserLanguage(byte languageId) {

		if (super.permissao(9)) {
			executeSQL("UPDATE ACESSO_OPERADORES SET LANGUAGE_ID = "
					+ toString(languageId) + " WHERE CODIGO = "
					+ toString(userId.getCod()));
			return 0;
		} else {
			Erro.gerarErro(9, new Folder().getTranslated(EnmMsgLogin.USER_HAS_NO_PERMISSION_TO_ALTER_LANGUAGE.getKey()));
			return Erro.getCodigo();
		}
	}

	public static UserIDEnum getTypeUserShow() {
		if (userEnum != null)
			return userEnum;

		int tipo = 0;
		try {
			tipo = Byte.parseByte(Application.getInstance().getParametro("LOGIN.IDPRINCIPAL"));
		} catch (Exception e) {
		}
		userEnum = UserIDEnum.getTipo(tipo);
		return userEnum;
	}

	public String getUsuarioShow() {
		return userId.getShowedId();
	}

	public String getUsuarioInt() {
		return userId.getInteg();
	}

	public int getUsuarioIdent() {
		return userId.getIdent();
	}
	
	public int getUsuarioCod() {
		return userId.getCod();
	}

	/**
	 * Obtem a mensagem de erro
	 * 
	 * @return String
	 */
	public String getErro() {
		return Erro.getMensagem();
	}
	
	/**
	 * Resgatar o login do usuário através do id
	 * 
	 * @param long do id
	 */
	public String resgataLoginUser(long retorno) {
		
		String login = "";
		String strsql = "SELECT LOGIN FROM ACESSO_OPERADORES WHERE CODIGO = "+getConexao().toString(retorno);
		IRecordSet rst = getConexao().getRecordSet(strsql);
		if (rst.next()) 
			login = rst.getString("LOGIN");
		rst.close();
		
		return login;
	}
	
	/**
	 * Limpar o registro de log de erro de login
	 * 
	 * @param int codUser
	 * @param String nomeUser
	 * @param byte tpLogin
	 * @param byte tpErr
	 * @param boolean bloqUser
	 * @param int bloqQtde
	 */
	public void limpaLogLoginInvalido(int codUser, String nomeUser, byte tpLogin, byte tpErr, boolean bloqUser, int bloqQtde) {
		
		try {
			SQLCreator objSqlCreator = new SQLCreator("ACESSO_INVALIDO");
	
			objSqlCreator.addCampo("ERRO", getConexao().toString("0"));
			
			objSqlCreator.addCampo("OPERADOR", getConexao().toString(codUser), true);
			objSqlCreator.addCampo("TIPO", getConexao().toString("1"), true);
			objSqlCreator.addCampo("ERRO", getConexao().toString("2"), true);
	
			getConexao().executeSQL(objSqlCreator.getUpdate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	

	/**
	 * Gerar o registro de log de erro de login
	 * 
	 * @param int codUser
	 * @param String nomeUser
	 * @param byte tpLogin
	 * @param byte tpErr
	 * @param boolean bloqUser
	 * @param int bloqQtde
	 */
	public void gravaLogLoginInvalido(int codUser, String nomeUser, byte tpLogin, byte tpErr, boolean bloqUser, int bloqQtde) {
		
		try {
			SQLCreator objSqlCreator = new SQLCreator("ACESSO_INVALIDO");
	
			objSqlCreator.addCampo("ID", getConexao().toString(UUID.randomUUID().toString()), true);
			objSqlCreator.addCampo("DATA", toString(UtilDate.now()), true);
			objSqlCreator.addCampo("OPERADOR", toString(codUser), true);
			objSqlCreator.addCampo("TIPO", toString(tpLogin), true);
			objSqlCreator.addCampo("ERRO", toString(tpErr));
			objSqlCreator.addCampo("BLOQUEADO", toString(bloqUser));
			objSqlCreator.addCampo("BLOQUEADO_QTDE", toString(bloqQtde));
	
			getConexao().executeSQL(objSqlCreator.getInsert());
			
			if (bloqUser) {
				String strLog = "SELECT ID FROM ACESSO_INVALIDO WHERE OPERADOR = "+ getConexao().toString(codUser) + " AND DATA >= "
										+ getConexao().toString(UtilDate.nowWithoutTime()) + " AND DATA < " 
										+ getConexao().toString(UtilDate.addDiasData(UtilDate.nowWithoutTime(),1))
										+ " AND TIPO = 1 AND ERRO = 2 AND BLOQUEADO = 0";
			    IRecordSet rstLog = getConexao().getRecordSet(strLog, -1, -1, bloqQtde);
			    while (rstLog.next()) {
					if (!rstLog.getString("ID").equals("")) {
						getConexao().executeSQL("UPDATE ACESSO_INVALIDO SET BLOQUEADO = 1 WHERE ID = '"+rstLog.getString("ID")+"'");
					}
				}
				rstLog.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Obter a quantidade de registros de erros de login do usuário desde o seu
	 * último login válido
	 * 
	 * @param int codUser
	 */
	public int getQtdeLoginInvalido(int codUser) {
		
		int retorno = 0;
		
		try {
			String strsql = "SELECT COUNT(ID) AS QTDE FROM ACESSO_INVALIDO WHERE OPERADOR = "+ getConexao().toString(codUser) + " AND DATA >= "
								+ getConexao().toString(UtilDate.nowWithoutTime()) + " AND DATA < " 
								+ getConexao().toString(UtilDate.addDiasData(UtilDate.nowWithoutTime(),1))
								+ " AND TIPO = 1 AND ERRO = 2 AND BLOQUEADO = 0";

			IRecordSet rst = getConexao().getRecordSet(strsql);
			if (rst.next()) {
				retorno = rst.getInt("QTDE");
			}

			rst.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retorno;
	}
	
}
