/*
 * Holds the settings of one client or server event attached to a component and turns them into
 * JavaScript call strings. Each constructor stores a `Base` or a `Body` container, and that
 * container supplies the bean name and the translation of the prompt texts. `getCall(int)` builds
 * a `chamadax(...)` call that opens a URL carrying `evento` and `beanid` query parameters.
 * `getCall(formname, index, ...)` builds a `submeterx(...)` call for a form and substitutes the
 * form name and index into the client script.
 */
package br.com.dravilio.html;

public class Event
{
  /**
   * Stored as a byte, so `setTypeServer` narrows its int argument, and values outside -128..127
   * wrap (200 becomes -56).
   */
  private byte typeserver = 0 ;
  private String server = "";
  private String target = "";
  private String client = "";
  private String url    = "";
  /**
   * The confirmation, wait message and input prompt texts are translated through the container
   * before they go into a generated call; an empty value is emitted as ''.
   */
  private String confirmacao = "";
  private String mensagem = "";
  private String msginput = "";
  /**
   * Default value of the input prompt, inserted into generated calls without translation.
   */
  private String msginputpadrao = "";
  /**
   * Each constructor sets one of these two fields and leaves the other null; wherever both are
   * checked, `containerbase` wins.
   */
  private Base containerbase = null;
  private Body containerbody = null;

  public Event(Base cont)
   {
     containerbase = cont;
   }

 public Event(Body cont)
  {
    containerbody = cont;
  }
  public void setInputBox(String texto,String padrao)
   {
     this.msginput = texto;
     this.msginputpadrao = padrao;      
   }

  public void setServerConfirm(String valor)
   {
     confirmacao = valor;
   }

  public void setMessageWait(String valor)
   {
     mensagem = valor;
   }

  public void setTypeServer(int valor)
   {
      typeserver = (byte) valor;
   }

  public byte getTypeServer()
   {
     return typeserver;
   }

  public void setServer(String valor)
   {
     server = valor;
   }

  public String getServer()
   {
     return server;
   }

  public void setClient(String valor)
   {
     client = valor;
   }

  public String getClient()
   {
     return client;
   }

  /**
   * True as soon as any one of client, server or URL is non-empty.
   */
  public boolean isEnabled()
   {
      if (client.equals("") && server.equals("") && url.equals(""))
      {
         return false;
      }
      return true;
   }

  public String getBeanName()
   {
    if (containerbase!=null)
     {
       return containerbase.getBeanName();
     }
    else
    if (containerbody!=null)
      {
        return containerbody.getBeanName();
      }
    // Reached only when the constructor was given a null container.
    return "";
   }

  public String getCall(int index)
   {

    String retorno    = "";
    String chamada    = "";
    String servidor   = "";
    String confirmacaotrad = "";
    String msginputtrad    = "";
    String mensagemtrad = "";

    // With no URL but a server event, the call goes to Event.jsp, so the event still has an
    // endpoint.
    chamada = url;

    if (url.equals("") && !server.equals(""))
    {
      chamada = "Event.jsp";
    }


    // With nothing to call it returns "", and with only a client script it returns that script
    // untouched, without wrapping it in `chamadax`.
    if (client.equals("") && chamada.equals(""))
     {
      return "";
     }
   else
    if (chamada.equals(""))
      {
        return client;
      }
   else
    if (!server.equals(""))
     {
       // A negative index means no suffix; server "save" with index 2 gives "save:2".
       if (index<0)
        {
          servidor = server;
        }
      else
        {
          servidor = server + ":" + String.valueOf(index);
        }

        // The separator depends on whether a query string already exists: with no URL, server
        // "save" and index 2 give "Event.jsp?evento=save:2&beanid=" plus the bean name; a URL with
        // no server event gets no parameters.
        if (chamada.indexOf("?")<0)
          {
            chamada  = chamada+"?evento="+ servidor;
          }
        else
          {
            chamada  = chamada+"&evento="+ servidor;
          }
        chamada  = chamada + "&beanid=" + getBeanName();
    }
     if (!mensagem.equals(""))
    {
     if (containerbase!=null)
      {
      // `Base` translation takes the text twice, as key and as fallback, while `Body` takes the
      // text once.
      mensagemtrad = containerbase.getTranslated(mensagem,mensagem);
      }
    else
      if (containerbody!=null)
        {
          mensagemtrad = containerbody.getTranslated(mensagem);
        }
      else
      {
        mensagemtrad = mensagem;
      }
    }
   if (!confirmacao.equals(""))
    {
     if (containerbase!=null)
     {
      confirmacaotrad = containerbase.getTranslated(confirmacao,confirmacao);
     }
   else
     if (containerbody!=null)
      {
          confirmacaotrad = containerbody.getTranslated(confirmacao);
      }
     else
      {
          confirmacaotrad = confirmacao;
      }
    }

    if (!msginput.equals(""))
     {
       if (containerbase!=null)
         {
           msginputtrad = containerbase.getTranslated(msginput,msginput);
         }
       else
        if (containerbody!=null)
        {
         msginputtrad = containerbody.getTranslated(msginput);
        }
       else
       {
        msginputtrad = msginput;
       }
     }

       // Without a client script the third argument is the literal true; otherwise the client
       // expression is inlined unquoted.
       if (client.equals(""))
        {
          retorno = "chamadax('"+target+"','"+chamada+"', true,'"+confirmacaotrad+"','"+mensagemtrad+"','"+msginputtrad+"','"+msginputpadrao+"')";
        }
       else
        {
          retorno = "chamadax('"+target+"','"+chamada+"', "+client+",'"+confirmacaotrad+"','"+mensagemtrad+"','"+msginputtrad+"','"+msginputpadrao+"')";
        }

    return retorno;
   }


    public static void main(String [] x)
    {
       String f =  "'fulano'";
       String c =  "funcoes(@FORMNAME@, @INDEX@)";
       System.out.println(c.replace("@FsORMNAME@",f));

    }


  // Replaces the placeholders of the client script with the form name and the index
  public String getClient(String client,String formname,int index)
    {
      // Client "f(@FORMNAME@,@INDEX@)" with form "frm" and index 3 gives "f(frm,3)".
      String retorno = client.replace("@FORMNAME@",formname);
      retorno = retorno.replace("@INDEX@",String.valueOf(index));

      return retorno;
    }

   public String getCall(String formname,int index)
    {
      // Delegates with an empty complement, so the server event is just name:index.
      return getCall(formname,index,"");
    }

  public String getCall(String formname,int index,String complemento)
   {

   String retorno = "";
   String mensagemtrad = "";
   String confirmacaotrad = "";
   String msginputtrad = "";
   String servidor;

   // Unlike `getCall(int)`, this ignores the URL and adds no bean id, and a client-only event
   // returns the script with its placeholders already substituted.
   if (client.equals("") && server.equals(""))
    {
     return "";
    }
  else
   if (server.equals(""))
    {
      return getClient(client,formname,index);
    }
   else
    {
       if (index<0)
        {
          servidor = server;
        }
      else
        {
          // The complement is appended only when the index is non-negative: "save", 1 and "x" give
          // "save:1x".
          servidor = server + ":" + String.valueOf(index) + complemento;
        }

      if (!mensagem.equals(""))
       {
        if (containerbase!=null)
         {
           mensagemtrad = containerbase.getTranslated(mensagem,mensagem);
         }
        else
         if (containerbody !=null)
          {
             mensagemtrad = containerbody.getTranslated(mensagem);
          }
        else
          {
            mensagemtrad = mensagem;
          }
       }

      if (!confirmacao.equals(""))
       {
        if (containerbase!=null)
         {
           confirmacaotrad = containerbase.getTranslated(confirmacao,confirmacao);
         }
        else
         if (containerbody!=null)
          {
            confirmacaotrad = containerbody.getTranslated(confirmacao);
          }
        else
         {
          confirmacaotrad = confirmacao;
         }
       }

      if (!msginput.equals(""))
        {
          if (containerbase!=null)
           {
            msginputtrad = containerbase.getTranslated(msginput,msginput);
           }
          else
          if (containerbody!=null)
            {
             msginputtrad = containerbody.getTranslated(msginput);
            }
          else
           {
            msginputtrad = msginput;
           }

        }

        if (client.equals(""))
        {
          retorno = "submeterx('"+formname+"','"+servidor+"', true,'"+confirmacaotrad+"','"+mensagemtrad+"','"+msginputtrad+"','"+msginputpadrao+"')";
        }
       else
        {
          // The client script is placeholder-substituted before it is inlined as the third
          // argument.
          retorno = "submeterx('"+formname+"','"+servidor+"',"+getClient(client,formname,index)+",'"+confirmacaotrad+"','"+mensagemtrad+"','"+msginputtrad+"','"+msginputpadrao+"')";
        }

     }

     return retorno;
    }

  public void setTarget(String valor)
   {
     target = valor;
   }

  public String getTarget()
   {
     return target;
   }


  public void setURL(String valor)
   {
     url = valor;
   }

  public String getURL()
   {
     return url;
   }

  }
