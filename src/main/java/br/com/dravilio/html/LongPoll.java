/*
 * Lets one thread wait about 60 seconds for another thread to call change. polling snapshots flag
 * and checks it every 100 ms. It calls onchange once the value differs, and ontimeout on
 * interruption or after 600 checks. Both hooks are empty here.
 */
package br.com.dravilio.html;

public class LongPoll
{
    public int flag=0;  
    
    public LongPoll()
    {
    }
      
    public void change() 
    {
        flag++;
        if (flag>99999) flag=0;
    }
    
    public void polling()
    {
        int x;
        int f;
        
        f=flag;        
        // tempo aproximado de 60 segundos em Thread.sleep 100ms
        for (x=0;x<600;x++) 
        {
          if (flag!=f) 
          {              
              onchange();
              break;
          }
          try {
              Thread.sleep(100);
          } catch (InterruptedException e) {
              ontimeout();
              break;
          }
        }        
        if (x>=600) ontimeout();
    }
    
    public void onchange()
    {
    }
    
    public void ontimeout()
    {
    }
}
