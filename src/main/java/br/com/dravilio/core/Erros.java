/*
 * Collects error entries in a map keyed by insertion index and field entries in a separate vector,
 * and raises the hasErro flag for either kind. Each gerarErro overload funnels into addErro, which
 * wraps plain text in a DefaultMessage and appends it. The index-based readers all depend on the
 * map's keys running from 0 to qtdeErros-1. inicializar empties both stores so the same object can
 * be reused.
 */
package br.com.dravilio.core;

import br.com.dravilio.i18n.messages.Message;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

@SuppressWarnings("unused")
public class Erros
{
  private static final int ERRO_PADRAO = 9999;
  
  private boolean hasErro;
  private int qtdeCampos = 0;
  private int qtdeErros = 0;
  private Vector<Erro> vCampos;
  /**
   * Keys are 0..qtdeErros-1 in insertion order, so index lookups and the counted loops below find
   * every entry.
   */
  private Map<Integer, Erro> mapMsg = new HashMap<Integer, Erro>();

	private class Erro
	{
	  int codigo = 0;
	  String descricao = "";
	  Message message;
	}
	
  public Erros()
  {
	  vCampos = new Vector<Erro>(0);
	  hasErro = false;
  }

  public boolean getErro()
  {
    return hasErro;
  }

  public Vector<String> getMsgErros()
  {
    Vector<String> erros = new Vector<String>(0);

    for (Map.Entry<Integer, Erro> objErro : mapMsg.entrySet())
      erros.add(objErro.getValue().descricao);

    return erros;
  }
  
  public int getQtdeErros()
  {
    return qtdeErros;
  }

  public String getDescricaoErro(int Indice)
  {
    // An index outside 0..qtdeErros-1 gives an empty string instead of a lookup.
    return (Indice >= 0) && (Indice < qtdeErros) ? mapMsg.get(Indice).descricao : "";
  }

  public void inicializar()
  {
	  vCampos.clear();
	  mapMsg.clear();
	  hasErro = false;
	  qtdeErros = 0;
	  qtdeCampos = 0;
  }

	private void addErro(int pCodigoErro, Message msg)
	{
	  Erro objErro = new Erro();
	  objErro.codigo = pCodigoErro;
	  // The stored text is whatever the message returns from getWordPref, not the raw text passed
	  // in.
	  objErro.descricao = msg.getWordPref();
	  objErro.message = msg;
	  mapMsg.put(qtdeErros, objErro);
	  qtdeErros++;
	  hasErro = true;
	}

	public void gerarErro(String pTexto)
	{
	  addErro(ERRO_PADRAO, new DefaultMessage(pTexto));
	}

	public void gerarErro(int pCodigoErro, String Texto)
	{
		addErro(pCodigoErro, new DefaultMessage(Texto));
	}

	public void gerarErro(Message msg)
	{
		addErro(ERRO_PADRAO, msg);
	}

	public void gerarcampo(String pTexto)
	{
	  gerarcampo(ERRO_PADRAO, pTexto);
	}

	/**
	 * Field entries set hasErro but never enter mapMsg, so qtdeErros, getMensagem and getMsgErros
	 * ignore them.
	 */
	public void gerarcampo(int pCodigoErro, String Texto)
	{
	  Erro objErro = new Erro();
	  objErro.codigo = pCodigoErro;
	  objErro.descricao = Texto;
	  qtdeCampos += 1;
	  vCampos.addElement(objErro);
	  hasErro = true;
	  objErro = null;
	}

	public String getMensagemByCodigo(int pCodigo)
	{
	  String retorno = "";

	  // Returns the first entry whose code matches, or "" when none does.
	  for (int x = 0; x < qtdeErros; x++)
	  {
	    if (mapMsg.get(x).codigo == pCodigo)
	    {
	      retorno = mapMsg.get(x).descricao;
	      break;
	    }
	  }

	  return retorno;
	}

	public int getCodigo()
	{
	  int retorno = 0;
	  if (qtdeErros > 0)
	    retorno = mapMsg.get(0).codigo;

	  return retorno;
	}

	public String getMensagem(String separador) {
	    String Texto = "";
	    String Msg = "";
	    int X = 0;

	    for (X = 0; X < qtdeErros; X++) {
	      Msg = mapMsg.get(X).descricao;
	      // The separator follows every entry, including the last: errors "a" and "b" with "\n"
	      // give "a\nb\n".
	      Texto = Texto + Msg + separador;
	    }
	    return Texto;
	}

	public String getMensagem() {
		return getMensagem("\n");
    } 
	
    public Message getParams(int indice)
    {
      // The index must lie in 0..qtdeErros-1, because mapMsg.get returns null for any other key.
      return mapMsg.get(indice).message;
    }
    
	public void setErro(Erros erros)
	{
	  // Appends the other object's counted errors after this one's, rebuilding each description
	  // from its message; the other object's field entries are not copied.
	  for (int x = 0; x < erros.qtdeErros; x++)
		  addErro(erros.mapMsg.get(x).codigo, erros.mapMsg.get(x).message);
	}
}
