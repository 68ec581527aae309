/*
 * Builds a message page from a header with a fixed title and icon, plus a form holding a layout of
 * centered lines. Each Mensagem overload rebuilds that layout from scratch. It frames the given
 * text, string array or error descriptions between two blank lines, then ends with a row holding
 * the OK button. After each rebuild, the connection and language are set again on the page and
 * form.
 */
package br.com.dravilio.html;

import br.com.dravilio.core.Erros;

public class MessageBox extends Body
{
  /**
   * Static, so changing it affects every MessageBox constructed afterwards, because the
   * constructor reads it.
   */
  public static String icone="msntopo.gif";

  public Header header=new Header("Mensagem do Sistema");
  public Form frmTela=new Form("frmTela");
  Layout layout;
  public Button cmdOK=new Button(frmTela,"cmdOK","OK");
  
  public MessageBox()
  {
    header.setIcone(icone);
    super.additem(header);
    super.additem(frmTela);
    // By default OK sends the event name "nulo" to the server; setEvents replaces it together with
    // the Enter and Escape events.
    cmdOK.onclick.setServer("nulo");
  }
  
  public void Mensagem(String[] texto)
  {
    Line line;
    
    layout=new Layout(frmTela);
    frmTela.clear();
    frmTela.additem(layout);

    // Lines of &nbsp; pad the message with a blank row above and below.
    line=new Line(frmTela,1,"&nbsp;");
    layout.additem(line);
    for (int x=0 ; x<texto.length ; x++)
    {
      line=new Line(frmTela,1,texto[x]);
      layout.additem(line);
    }
    line=new Line(frmTela,1,"&nbsp;");
    layout.additem(line);
    
    line=new Line(frmTela,1);
    line.additem(cmdOK);
    layout.additem(line);

    // Re-applies the page's current connection and the form's current language after the rebuild,
    // so the newly added lines and button go through those setters too.
    this.setConexao(this.getConexao());
    frmTela.setLanguageId(frmTela.getLanguageId());
  }
  
  public void Mensagem(String texto)
  {
    Line line;

    layout = new Layout(frmTela);
    frmTela.clear();
    frmTela.additem(layout);

    line = new Line(frmTela, 1, "&nbsp;");
    layout.additem(line);
    line = new Line(frmTela, 1, texto);
    layout.additem(line);
    line = new Line(frmTela, 1, "&nbsp;");
    layout.additem(line);

    line = new Line(frmTela, 1);
    line.additem(cmdOK);
    layout.additem(line);

    this.setConexao(this.getConexao());
    frmTela.setLanguageId(frmTela.getLanguageId());
  }

  public void Mensagem(Erros erro)
  {
    Line line;

    layout = new Layout(frmTela);
    frmTela.clear();
    frmTela.additem(layout);

    line = new Line(frmTela, 1, "&nbsp;");
    layout.additem(line);

    for (int x=0;x<erro.getQtdeErros();x++) {
      line = new Line(frmTela, 1, erro.getDescricaoErro(x));
      layout.additem(line);
    }
    line = new Line(frmTela, 1, "&nbsp;");
    layout.additem(line);
    line = new Line(frmTela, 1);
    line.additem(cmdOK);
    layout.additem(line);

    this.setConexao(this.getConexao());
    frmTela.setLanguageId(frmTela.getLanguageId());
  }

  public void setEvents(String event)
  {
    pressEnter.setServer(event);
    pressEsc.setServer(event);
    cmdOK.onclick.setServer(event);
  }
}
