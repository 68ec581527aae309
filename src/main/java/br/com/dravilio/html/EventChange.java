/*
 * Defines a no-argument constructor and a `CallEvent` method, both with empty bodies.
 */
package br.com.dravilio.html;

public class EventChange
{
  public EventChange()
   {

   }

  public void CallEvent() 
   {
   
   }

}
