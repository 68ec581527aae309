/*
 * Describes one field check and renders it as JavaScript. setTipo picks the test expression, the
 * error message and the translation key from the type code. getComponenteCritica emits code that
 * reads the field, runs the test and, on failure, highlights the field and appends a message.
 * getComponenteLimpo emits the reset of that highlight.
 */
package br.com.dravilio.html.validator;

import br.com.dravilio.html.Base;

public class ValidatorItem extends Base {

  private Base   campo;
  private String label;
  private byte   tipo;
  /**
   * These defaults remain when setTipo receives a code with no case, leaving the test, message and
   * key empty.
   */
  private String aba          = "";
  private String critica      = "";
  private String msgErro      = "";
  private String chaveTraducao  = "";

  public ValidatorItem() {
  }

  public ValidatorItem(Base campo, byte tipo, String label, String aba) {
    // campo is set before tipo because the ISSELECTED branch of setTipo reads the field's form and
    // name.
    setCampo(campo);
    setTipo(tipo);
    setLabel(label);
    setAba(aba);
  }

  public Base getCampo() {
    return campo;
  }

  public void setCampo(Base campo) {
    this.campo = campo;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = getTranslated(label);
  }

  public byte getTipo() {
    return tipo;
  }

  public void setTipo(byte tipo) {
    this.tipo = tipo;
    // Each case sets the if-header placed in front of the failure block. All cases except
    // ISSELECTED test the variable valor that getComponenteCritica fills, and ISSELECTED queries
    // the field directly. Both time types share one message and key.
    switch (tipo) {
    case ValidatorManager.VALIDACAO_ISFILLED:
      this.critica = "if(!isFilled(valor))";
      this.msgErro = getTranslated(ValidatorMsgs.MUST_BE_FILLED.getKey());
      this.chaveTraducao = "VALORVAZIO";
      break;
    case ValidatorManager.VALIDACAO_ISNUMBER:
      this.critica = "if(!isNumber(valor))";
      this.msgErro = getTranslated(ValidatorMsgs.MUST_CONTAIN_NUMERIC_VALUE.getKey());
      this.chaveTraducao = "NAOENUMERICO";
      break;
    case ValidatorManager.VALIDACAO_ISDATE:
      this.critica = "if(!isDate(valor))";
      this.msgErro = getTranslated(ValidatorMsgs.MUST_CONTAIN_VALID_DATE.getKey());
      this.chaveTraducao = "NAOEDATA";
      break;
    case ValidatorManager.VALIDACAO_ISSELECTED:
      this.critica = "if(!isSelected('" + getCampo().getFormName() + "', '" + getCampo().getNameId() + "'))";
      this.msgErro = getTranslated(ValidatorMsgs.MUST_CONTAIN_ITEM_SELECTED.getKey());
      this.chaveTraducao = "NAOESTASELECIONADO";
      break;
    case ValidatorManager.VALIDACAO_ISTIME:
      this.critica = "if(!isTimeHHMM(valor))";
      this.msgErro = getTranslated(ValidatorMsgs.MUST_CONTAIN_VALID_HOUR.getKey());
      this.chaveTraducao = "NAOEHORA";
      break;
    case ValidatorManager.VALIDACAO_ISTIME1:
      this.critica = "if(!isTimeHHMMSS(valor))";
      this.msgErro = getTranslated(ValidatorMsgs.MUST_CONTAIN_VALID_HOUR.getKey());
      this.chaveTraducao = "NAOEHORA";
      break;
    case ValidatorManager.VALIDACAO_ISMORETHANZERO:
      // Example: '0' passes isNumber but fails > 0 and is flagged here, while ISPOSITIVENUMBER
      // below accepts it through >= 0.
      this.critica = "if(!(isNumber(valor) && parseFloat(valor) > 0))";
      this.msgErro =  getTranslated(ValidatorMsgs.MUST_CONTAIN_NUMBER_GREATER_THAN_ZERO.getKey());
      this.chaveTraducao = "NAOENUMERICO";
      break;
    case ValidatorManager.VALIDACAO_ISPOSITIVENUMBER:
      this.critica = "if(!(isNumber(valor) && parseFloat(valor) >= 0))";
      this.msgErro =  getTranslated(ValidatorMsgs.MUST_CONTAIN_POSITIVE_VALUE.getKey());
      this.chaveTraducao = "NAOENUMERICO";
      break;
    default:
      break;
    }
  }

  public String getAba() {
    return aba;
  }

  public void setAba(String aba) {
    this.aba = aba;
  }

  public String getCritica() {
    return critica;
  }

  public void setCritica(String critica) {
    this.critica = critica;
  }

  public String getMsgErro() {
    return msgErro;
  }

  public void setMsgErro(String msgErro) {
    this.msgErro = msgErro;
  }

  public String getChaveTraducao() {
    return chaveTraducao;
  }

  public void setChaveTraducao(String chaveTraducao) {
    this.chaveTraducao = chaveTraducao;
  }

  public String getComponenteCritica() {
    // campoFoco and abaFoco are assigned only while campoFoco is still '', so the first failing
    // field keeps the focus. aba is inserted unquoted and must be a JavaScript expression, such as
    // the default -1. The Java "\\n" becomes a \n escape inside the JavaScript string, giving one
    // message line per failure. valor, campoFoco, abaFoco and mensagem are not declared here and
    // must exist in the surrounding script.
    return " valor = getValue('" + getCampo().getFormName() + "', '" + getCampo().getNameId() + "'); \r\n" + getCritica() + "{ \r\n " +
           " if(campoFoco == ''){ abaFoco = " + getAba() + "; campoFoco = document." + getCampo().getFormName() + "." + getCampo().getNameId() + ";}\n "
           + "document." + getCampo().getFormName() + "." + getCampo().getNameId() + ".style.background='#ffffcc';\n " + "document." +
           getCampo().getFormName() + "." + getCampo().getNameId() + ".style.border='1px solid #B5B5B8';\n " + "mensagem = mensagem + '" +
           Traducao(getLabel(), getLabel(), getLanguageId()) + " : "+ Traducao(getChaveTraducao(), getMsgErro(), getLanguageId()) + 
           "\\n' \r\n } \r\n";
  }

  public String getComponenteLimpo() {
    // Only the background is reset, and the border set by getComponenteCritica stays as it is.
    return "  document." + getCampo().getFormName() + "." + getCampo().getNameId() + ".style.background='#ffffff';\n";
  }
}
