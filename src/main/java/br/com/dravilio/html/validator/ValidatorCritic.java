/*
 * Collects checks for one set of fields and turns them into a JavaScript block, plus an OR
 * condition over those fields. ValidatorGroup places that condition in an if around the block.
 */
package br.com.dravilio.html.validator;

import br.com.dravilio.html.Base;

import java.util.Vector;

public class ValidatorCritic extends ValidatorManager {

  /**
   * Holds this critic's own checks, because additem below fills this list instead of the inherited
   * items and abas.
   */
  private Vector<ValidatorItem> itens;
  private StringBuilder         scriptCritica;
  private Base[]              componentes;

  public ValidatorCritic(String nome, Base[] componentes) {
    this.componentes = componentes;
    this.itens = new Vector<ValidatorItem>(0);
  }

  public Vector<ValidatorItem> getItens() {
    return itens;
  }

  /**
   * Joins each item's block in insertion order; with no items the result is an empty string.
   */
  public String getCriticScript() {
    scriptCritica = new StringBuilder();
    for (ValidatorItem item : itens) {
      scriptCritica.append(item.getComponenteCritica());
    }
    return scriptCritica.toString();
  }

  /**
   * Every addIs* helper ends here, including the three-argument ones, which pass "-1" through the
   * inherited additem.
   */
  @Override
  public void additem(Base item, byte tipo, String plabel, String aba) {
    ValidatorItem novo = new ValidatorItem(item, tipo, plabel, aba);
    itens.add(novo);
  }

 
  /**
   * Example: fields a and b of form f, with '==' and '', give " ( (\tgetValue('f', 'a').trim() ==
   * '')  || (\tgetValue('f', 'b').trim() == '')  )". comparado is quoted, so every comparison is
   * between strings.
   */
  public String getCondicao(String oLogico, String comparado) {
    String condicao = " (";
    for (Base i : componentes) {
      condicao += " (\tgetValue('" + i.getFormName() + "', '" + i.getNameId() + "').trim() " + oLogico + " '" + comparado + "')  ||";
    }
    // drops the trailing "||"
    return condicao.substring(0, condicao.length() - 2) + ")";
  }
}
