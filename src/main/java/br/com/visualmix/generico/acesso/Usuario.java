package br.com.visualmix.generico.acesso;

import br.com.dravilio.core.Base;
import br.com.dravilio.core.Conexao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Cadastro do operador em ACESSO_OPERADORES: editar le a situacao e salvar a grava.
 */
public class Usuario extends Base {

	public UsuarioData data = new UsuarioData();

	public Usuario(Conexao pConexao) {
		super();
		setConexao(pConexao);
	}

	/**
	 * Le o operador; retorna 0, ou 1 quando ele nao existe.
	 */
	public int editar(int codigo) {
		data = new UsuarioData();
		try {
			PreparedStatement stm = getDatabase().prepareStatement("SELECT SITUACAO FROM ACESSO_OPERADORES WHERE CODIGO = ?");
			stm.setInt(1, codigo);
			ResultSet rs = stm.executeQuery();
			try {
				if (!rs.next()) {
					return 1;
				}
				data.setCodigo(codigo);
				data.setSituacao(rs.getShort("SITUACAO"));
				data.setEdicao();
				return 0;
			} finally {
				rs.close();
				stm.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Grava a situacao do operador lido por editar; retorna as linhas alteradas, ou -1.
	 */
	public int salvar() {
		try {
			PreparedStatement stm = getDatabase().prepareStatement("UPDATE ACESSO_OPERADORES SET SITUACAO = ? WHERE CODIGO = ?");
			try {
				stm.setShort(1, data.getSituacao());
				stm.setInt(2, data.getCodigo());
				return stm.executeUpdate();
			} finally {
				stm.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return -1;
		}
	}
}
