/*
 * Translation keys for the validation messages; ValidatorItem.setTipo passes getKey() to
 * getTranslated to obtain each error text.
 */
package br.com.dravilio.html.validator;

public enum ValidatorMsgs {

  MUST_BE_FILLED("must.be.filled"),
  MUST_CONTAIN_NUMERIC_VALUE("must.contain.numeric.value"),
  MUST_CONTAIN_VALID_DATE("must.contain.valid.date"),
  MUST_CONTAIN_ITEM_SELECTED("must.contain.item.selected"),
  MUST_CONTAIN_VALID_HOUR("must.contain.valid.hour"),
  MUST_CONTAIN_NUMBER_GREATER_THAN_ZERO("must.contain.number.greater.zero"),
  MUST_CONTAIN_POSITIVE_VALUE("must.contain.positive.value");

  private String key;

  ValidatorMsgs(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  @Override
  public String toString() {
    return key;
  }

}
