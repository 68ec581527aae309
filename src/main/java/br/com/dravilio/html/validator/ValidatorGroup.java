/*
 * Builds a conditional JavaScript validation script. Each critic runs its checks only when any of
 * its fields compares true against the group's operator and value. An optional default critic runs
 * when its own condition holds or when no other critic matched. Critics come from addCritic and
 * getCriticDefault, are filled by the caller, and are read only when getScript runs, so checks
 * added later still appear. numGroup is appended to the flag variable's name, so each group's flag
 * gets a distinct name.
 */
package br.com.dravilio.html.validator;

import br.com.dravilio.html.Base;

import java.util.HashSet;
import java.util.Set;

public class ValidatorGroup {
  
  public static final byte     CRITICA_MAIOR       = 1;
  public static final byte     CRITICA_MENOR       = 2;
  public static final byte     CRITICA_IGUAL       = 3;
  public static final byte     CRITICA_MENOR_IGUAL = 4;
  public static final byte     CRITICA_MAIOR_IGUAL = 5;
  public static final byte     CRITICA_DIFERENTE   = 6;
  
  private byte                 operadorLogico;
  private String               comparado;
  private ValidatorCritic     cPadrao;
  /**
   * This is a HashSet, so getScript emits the if-blocks in no guaranteed order rather than in
   * addCritic order.
   */
  private Set<ValidatorCritic> criticas;
  private String               nome;
  private int numGroup;
  
  public ValidatorGroup(String nome) {
    // The defaults are '==' against '' in group 0, so a critic fires when any of its fields is
    // blank after trim.
    this(nome, CRITICA_IGUAL, "", 0);
  }
  
  public ValidatorGroup(String nome, byte operadorLogico, String comparado, int numGroup) {
    this.nome = nome;
    this.operadorLogico = operadorLogico;
    this.comparado = comparado;
    this.numGroup = numGroup;
    this.criticas = new HashSet<ValidatorCritic>();
  }
  
  public String getScript() {
    StringBuilder scriptGroup = new StringBuilder();
    boolean temPadrao = cPadrao != null;
    // Every field the group can highlight is first reset to a white background, before any
    // condition is tested.
    scriptGroup.append(limpaTodosItens(temPadrao) + "\n");
    // The flag starts true, and any critic whose condition matches sets it to false, which keeps
    // the default from running unless its own condition holds.
    scriptGroup.append(temPadrao ? "var usaCriticDefault"+numGroup+" = true;\n" : "");
    for (ValidatorCritic c : criticas) {
      scriptGroup.append("if("+c.getCondicao(getLogico(operadorLogico), comparado)+"){\n");
      scriptGroup.append(temPadrao ? "usaCriticDefault"+numGroup+" = false;\n" : "");
      scriptGroup.append(c.getCriticScript()+"\n }");
    }
    if(temPadrao){
      scriptGroup.append("if("+cPadrao.getCondicao(getLogico(operadorLogico), comparado)+" || usaCriticDefault"+numGroup+"){\n" +
      							cPadrao.getCriticScript() + "\n}");
    }
    return scriptGroup.toString();
  }
  
  public ValidatorCritic getCriticDefault(Base item){
    return getCriticDefault(new Base[] {item});
  }

  public ValidatorCritic getCriticDefault(Base[] item){
    // Each call replaces the previous default critic, and checks added to the old one are no
    // longer emitted.
    cPadrao = new ValidatorCritic(nome, item);
    return cPadrao;
  }
  
  public ValidatorCritic addCritic(Base item){
    return addCritic(new Base[] {item});
  }
  
  public ValidatorCritic addCritic(Base[] item){
    ValidatorCritic critica = new ValidatorCritic(nome, item);
    criticas.add(critica);
    return critica;
  }

  private String limpaTodosItens(boolean temPadrao){
    String limpa = "";
    for (ValidatorCritic c : criticas) {
      for (ValidatorItem i : c.getItens()) {
        limpa += i.getComponenteLimpo();
      }
    }
    if(temPadrao){
      for (ValidatorItem iP : cPadrao.getItens()) {
        limpa += iP.getComponenteLimpo();
      }
    }
    return limpa;
  }
  
  /**
   * Codes 1 to 6 match the CRITICA_ constants, and any other value falls back to '!='.
   */
  private String getLogico(byte oLogico){
    switch (oLogico) {
      case 1:{
        return ">";
      }
      case 2:{
        return "<";
      }
      case 3:{
        return "==";
      }
      case 4:{
        return "<=";
      }
      case 5:{
        return ">=";
      }
      case 6:{
        return "!=";
      }
    }
    return "!=";
  }
  
}
