/*
 * Abstract base that records field checks. Each addIs* helper passes a fixed type code to additem,
 * which builds a ValidatorItem, stores it in items and adds its tab to abas. A subclass can
 * override the four-argument additem to redirect every helper, as ValidatorCritic does. The type
 * codes are the values ValidatorItem.setTipo switches on.
 */
package br.com.dravilio.html.validator;

import br.com.dravilio.html.Base;
import br.com.dravilio.html.ComboBox;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

public abstract class ValidatorManager extends Base {

  /**
   * This is a set, so several checks on the same tab leave a single entry.
   */
  private Set<String>    abas   = new HashSet<String>();

  /**
   * Holds ValidatorItem objects in insertion order, but the Object element type means readers must
   * cast.
   */
  private Vector<Object> items  = new Vector<Object>(0);

  /**
   * Codes 1 to 8; each one needs a matching case in ValidatorItem.setTipo to produce a test and a
   * message.
   */
  public static final byte VALIDACAO_ISFILLED            = 1;

  public static final byte VALIDACAO_ISNUMBER            = 2;

  public static final byte VALIDACAO_ISDATE              = 3;

  public static final byte VALIDACAO_ISSELECTED          = 4;

  public static final byte VALIDACAO_ISTIME              = 5;
  public static final byte VALIDACAO_ISTIME1             = 6;
  public static final byte VALIDACAO_ISMORETHANZERO      = 7;
  public static final byte VALIDACAO_ISPOSITIVENUMBER    = 8;

  public void addIsFilled(Base item, String plabel) {
    additem(item, VALIDACAO_ISFILLED, plabel);
  }

  public void addIsNumber(Base item, String plabel) {
    additem(item, VALIDACAO_ISNUMBER, plabel);
  }

  public void addIsDate(Base item, String plabel) {
    additem(item, VALIDACAO_ISDATE, plabel);
  }

  /**
   * Takes a ComboBox because its check calls isSelected with the form and field name instead of
   * testing valor.
   */
  public void addIsSelected(ComboBox item, String plabel) {
    additem(item, VALIDACAO_ISSELECTED, plabel);
  }

  public void addIsTimeHM(Base item, String plabel) {
    additem(item, VALIDACAO_ISTIME, plabel);
  }

  public void addIsTimeHMS(Base item, String plabel) {
    additem(item, VALIDACAO_ISTIME1, plabel);
  }

  public void addIsNumberMoreThanZero(Base item, String plabel) {
    additem(item, VALIDACAO_ISMORETHANZERO, plabel);
  }
  
  public void addIsPositiveNumber(Base item, String plabel) {
    additem(item, VALIDACAO_ISPOSITIVENUMBER, plabel);
  }

  public void addIsFilled(Base item, String plabel, String aba) {
    additem(item, VALIDACAO_ISFILLED, plabel, aba);
  }

  public void addIsNumber(Base item, String plabel, String aba) {
    additem(item, VALIDACAO_ISNUMBER, plabel, aba);
  }

  public void addIsDate(Base item, String plabel, String aba) {
    additem(item, VALIDACAO_ISDATE, plabel, aba);
  }

  public void addIsSelected(ComboBox item, String plabel, String aba) {
    additem(item, VALIDACAO_ISSELECTED, plabel, aba);
  }

  public void addIsTimeHM(Base item, String plabel, String aba) {
    additem(item, VALIDACAO_ISTIME, plabel, aba);
  }

  public void addIsTimeHMS(Base item, String plabel, String aba) {
    additem(item, VALIDACAO_ISTIME1, plabel, aba);
  }

  public void addIsNumberMoreThanZero(Base item, String plabel, String aba) {
    additem(item, VALIDACAO_ISMORETHANZERO, plabel, aba);
  }
  
  public void addIsPositiveNumber(Base item, String plabel, String aba) {
    additem(item, VALIDACAO_ISPOSITIVENUMBER, plabel, aba);
  }

  /**
   * Without a tab, "-1" is used; it is added to abas and written unquoted into the generated
   * abaFoco assignment.
   */
  public void additem(Base item, byte tipo, String plabel) {
    additem(item, tipo, plabel, "-1");
  }

  /**
   * Calls from the helpers and the three-argument form dispatch here, or to a subclass override.
   */
  public void additem(Base item, byte tipo, String plabel, String aba) {
    ValidatorItem novo = new ValidatorItem(item, tipo, plabel, aba);
    items.add(novo);
    abas.add(aba);
  }


  public Set<String> getAbas() {
    return abas;
  }

  public void setAbas(Set<String> abas) {
    this.abas = abas;
  }

  /**
   * Returns the field itself, so changes made by the caller alter this manager's list.
   */
  public Vector<Object> getItems() {
    return items;
  }

  public void setItems(Vector<Object> items) {
    this.items = items;
  }
}
