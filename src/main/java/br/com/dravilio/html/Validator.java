/*
 * Assembles a client-side validation function named after the validator. The function resets the
 * message, focus field and focus tab, then runs every item's checks, with clearing code from all
 * ValidatorItems written before any check code. Groups add their scripts among the checks in list
 * order. A non-empty message triggers an alert, focuses the recorded field and tab, and returns
 * false; otherwise the function returns true.
 */
package br.com.dravilio.html;

import br.com.dravilio.html.validator.ValidatorGroup;
import br.com.dravilio.html.validator.ValidatorItem;
import br.com.dravilio.html.validator.ValidatorManager;

import java.util.Set;

public class Validator extends ValidatorManager{
  private String nome;

  public Validator(String pname) {
    nome = pname;
  }

  public void setQtdAbas(byte qtdeAbas) {
    // Adds tab names counting down: 3 adds 2, 1 and 0.
    while (qtdeAbas > 0) {
      qtdeAbas--;
      getAbas().add(String.valueOf(qtdeAbas));
    }
  }

  public String getScript() {
    StringBuilder retorno           = new StringBuilder();
    StringBuilder limpaComponentes  = new StringBuilder();
    StringBuilder criticaComponentes = new StringBuilder();

    retorno.append("function " + nome + "() { \r\n");
    retorno.append("  var mensagem; \r\n");
    retorno.append("  var campoFoco; \r\n");
    retorno.append("  var abaFoco; \r\n");
    retorno.append("  mensagem=''; \r\n");
    retorno.append("  campoFoco=''; \r\n");
    retorno.append("  abaFoco=''; \r\n");
    retorno.append("  var abas = [" + getElementsArray(getAbas()) + "]; \r\n");
    for (Object item : this.getItems()) {
      if (item instanceof ValidatorItem) {
    	ValidatorItem vItem = (ValidatorItem)item;
    	limpaComponentes.append(vItem.getComponenteLimpo());
        criticaComponentes.append(vItem.getComponenteCritica());
      } else if (item instanceof ValidatorGroup) {
        ValidatorGroup vGroup = (ValidatorGroup)item;
        criticaComponentes.append(vGroup.getScript() + "\n");
      }
    }
    retorno.append(limpaComponentes.toString());    
    retorno.append(criticaComponentes.toString());
    retorno.append("  if (mensagem != '') { \r\n");
    retorno.append("     console.log(mensagem);   \r\n");
    retorno.append("     alert(mensagem);   \r\n");
    retorno.append("     focarprimeirocampoaba(campoFoco, abaFoco, abas); \r\n");
    retorno.append("     return false;      \r\n");
    retorno.append("  }                     \r\n");
    retorno.append("  return true;          \r\n");
    retorno.append("}                       \r\n");

    return retorno.toString();
  }
  
  public void clear() {
	  getItems().clear();
  }
  
  private static String getElementsArray(Set<String> items) {
	// Quotes and comma-joins the names in the set's iteration order, e.g. 0 and 1 give "0","1". An
	// empty set gives an empty string, so the script declares an empty array.
	String val = "";
	int size = items.size();
	if(size < 1) return "";
	String[] valor = new String[0];
	valor = items.toArray(valor);
	val = "\"" + valor[0] + "\"";
	for (int i = 1; i < size; i++) {
		val += ",\"" + valor[i] + "\"";
	}
	return val;
  }
  
  public ValidatorGroup addGrupo(byte condicao, String comparacao) {
	  // Numbers the group one past the current item count, so it gets 1 in an empty list and 3
	  // after two items.
	  ValidatorGroup group = new ValidatorGroup(nome,condicao,comparacao,(super.getItems().size()+1)); 
	  super.getItems().add(group);
	  return group;
  }

}
