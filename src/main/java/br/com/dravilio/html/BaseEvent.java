/*
 * Empty event hook; subclasses override onEvent to handle a component.
 */
package br.com.dravilio.html;

public class BaseEvent {

  public BaseEvent()
  {

  }	


public void onEvent(Base item)
{

}


}
