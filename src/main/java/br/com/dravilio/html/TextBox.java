/*
 * Models a single-line or multi-line text field as server-side state that renders itself as HTML
 * and JavaScript. Typed setters turn values into the text, using either one shared DecimalFormat
 * with comma decimals and dot grouping or a fresh SimpleDateFormat. Typed getters parse the text
 * back after normalizing the separators. setText is the single path for changes and fires the
 * change listeners only when the value differs. getHtml writes handler attributes that call
 * functions named formName_fieldName_keypress and _keydown, and getScript must emit those
 * functions under the same conditions.
 */
package br.com.dravilio.html;

import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public class TextBox extends Base {
    String                       name              = "textbox";
    String                       text              = "";
    String                       maxlength         = "";
    boolean                      autocomplete      = false;
    boolean                      multiline         = false;
    long                         rows              = 4;
    boolean                      visible           = true;
    boolean                      enabled           = true;
    boolean                      readonly          = false;
                                 

    public KeyEvent              onkeydown         = new KeyEvent();
    public KeyEvent              onkeypress        = new KeyEvent();
    public Event                 onchange          = new Event(this);
    public Event                 onblur            = new Event(this);
    boolean                      id                = true;
    String                       width             = "100px";
   
    public Form                  formulario;
   
    boolean                      passw             = false;
    public EventChange           eventchange       = new EventChange();
    public BaseEvent             event_change      = null;
    public Event                 pressEnter        = new Event(this);
    public Event                 pressEsc          = new Event(this);
    /**
     * Name of a client-side function; while it is non-empty, getScript calls it as name(evento)
     * for each key press that is not handled by Enter or Esc.
     */
    private String               keypress          = "";
    int                          alinhamento       = -1; // -1 nao seta, 0-esquerda,1-centro,2-direita
    private String               toolTipText       = "";
    
    /**
     * The read masks use a two-letter year. SimpleDateFormat parses a year that does not have
     * exactly two digits literally, so text written with the four-digit set masks reads back with
     * the same year. A two-digit year is placed within 80 years before and 20 years after the
     * moment of parsing.
     */
    private String               maskDateGet       = "dd/MM/yy";
    private String               maskDateSet       = "dd/MM/yyyy";
    private String               maskTime          = "HH:mm:ss";
    private String               maskDateTimeGet   = "dd/MM/yy HH:mm:ss";
    private String               maskDateTimeSet   = "dd/MM/yyyy HH:mm:ss";
    private String               maskInteger       = "##############0";
    private String               maskNumber        = "############0.0000";
    private String               maskMoney         = "#####,###,##0.00";
    /**
     * Shared formatter whose pattern each numeric setter replaces with applyPattern before
     * formatting, so no setter depends on the pattern left by an earlier call. It starts with
     * default-locale symbols, which the constructors then replace.
     */
    private DecimalFormat        fmt               = new DecimalFormat( maskNumber );

    /**
     * When true, getHtml puts the client mascara date mask in front of the keypress handler.
     */
    boolean                      isAutoMaskDate    = false;


    public void setKeyPress(String funcao){
     keypress = funcao;
    }
    
   

    /**
     * With senha true the field renders as a password input. The comma decimal and dot grouping
     * symbols make formatted numbers look like 1.234,50, which getTextNum can turn back into Java
     * number syntax.
     */
    public TextBox(Form f,String nome,boolean senha) {
        formulario = f;
        name       = nome;
        passw = senha;
        
        DecimalFormatSymbols fmts = new DecimalFormatSymbols();
        fmts.setZeroDigit('0');
        fmts.setDecimalSeparator(',');
        fmts.setMonetaryDecimalSeparator(',');
        fmts.setDigit('#');                
        fmts.setGroupingSeparator('.');
        fmt.setDecimalFormatSymbols(fmts);
                
    }

    /**
     * Same symbol setup as the three-argument constructor, for a plain non-password field.
     */
    public TextBox(Form f,String nome) {
        formulario = f;
        name       = nome;
        passw = false;
        
        DecimalFormatSymbols fmts = new DecimalFormatSymbols();
        fmts.setZeroDigit('0');
        fmts.setDecimalSeparator(',');
        fmts.setMonetaryDecimalSeparator(',');
        fmts.setDigit('#');                
        fmts.setGroupingSeparator('.');
        fmt.setDecimalFormatSymbols(fmts);
    }

    /**
     * Reads the posted value under getNameId(), the same name that getHtml and getHtmlNotVisible
     * write. A missing parameter yields null, which setText ignores, so the previous text is kept.
     */
    public void setRequest(Object request) {
        setBrowser(request);
        HttpServletRequest req = (HttpServletRequest) request;
        setText(req.getParameter(getNameId()));
    }

    // Configura uma caixa de texto para multipla linhas
    public void setMultiline(long nrows) {
        multiline = true;
        rows      = nrows;                          
    }

    // Configura uma caixa de texto para multipla linhas
    public void setMultiline(boolean valor) {
        // Unlike the long overload, this leaves rows unchanged (default 4).
        this.multiline = valor;
    }
    
    public boolean isMultiline() {
        return multiline;
    }

    public void setRows(long valor) {
        rows = valor;                          
    }                                
    
    public long getRows() {
        return rows;
    }

    public void setVisible(boolean valor) {
        visible = valor;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getAlinhamento() {
        return alinhamento;
    }

    public void setAlinhamento(int alinhamento) {
        this.alinhamento = alinhamento;
    }

    /**
     * A disabled field is still written with readonly rather than the disabled attribute, so the
     * browser keeps submitting its value.
     */
    public void setEnabled(boolean valor) {
        enabled = valor;
    }
    
    
    public boolean isReadOnly() {
        return readonly;
    }

    public void setReadOnly(boolean valor) {
        readonly = valor;
    }

    public void setId(boolean valor) {
        id = valor;
    }
                          
    public boolean isId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String valor) {
        name = valor;
    }

    public String getName() {
        return name;
    }

    public void setDate(java.util.Date valor) {
        // A null date writes a fixed placeholder day instead of clearing the field; any other date
        // is written as day, month and four-digit year separated by slashes.
        if (valor == null){
          this.setText("01/01/1900");
          return;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(maskDateSet);
        this.setText(fmt.format(valor));
    }
    
    public void setInteger(long valor) {
            // The pattern has no decimals and no grouping, so 1234567 is written as 1234567.
            fmt.applyPattern(maskInteger);
            this.setText(fmt.format(valor));
    }    
    
    public void setNumber(float valor) {
        // Four fixed decimals with no grouping: 2.5 becomes 2,5000 and 1.23456 becomes 1,2346.
        fmt.applyPattern(maskNumber);
        this.setText(fmt.format(valor));
    }    

    public void setNumber(double valor) {
        fmt.applyPattern(maskNumber);
        this.setText(fmt.format(valor));
    }    
    
    public void setNumber(float valor,int decimais) {

        // Builds a pattern with exactly decimais zeros after the point: 2 gives 0.00, so 3.14159
        // becomes 3,14. A count of zero or below gives 0, which rounds to a whole number. This
        // local string shadows the field, hence this.fmt below.
        String fmt = "0";
        if (decimais>0){
            fmt += ".";
        }
        for (byte i = 0;i<decimais;i++){
            fmt+="0";
        }
        this.fmt.applyPattern(fmt);
        this.setText(this.fmt.format(valor));
    }

    public void setNumber(double valor,int decimais) {
            
         // Same pattern building as the float overload.
         String fmt = "0";
        if (decimais>0){
            fmt += ".";
        }
        for (byte i = 0;i<decimais;i++){
            fmt+="0";
        }
        this.fmt.applyPattern(fmt);
        this.setText(this.fmt.format(valor));
    }
                     
    public void setMoney(float valor) {
            // Groups thousands with dots and keeps two decimals: 1234.5 becomes 1.234,50 and 0.5
            // becomes 0,50.
            fmt.applyPattern(maskMoney);
            this.setText(fmt.format(valor));
    }
    
    public void setTime(java.util.Date valor) {
        if (valor == null){
            this.setText("00:00:00");
            return;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(maskTime);
        this.setText(fmt.format(valor));
    }
    
    /**
     * The mask has no date fields, so the result carries only the time, placed on the epoch day in
     * the default time zone. Text that cannot be parsed prints a stack trace and returns null.
     */
    public java.util.Date getTime(){
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(maskTime);
            java.util.Date date = fmt.parse(this.getText());
            return date;
        } catch (ParseException e) {

          e.printStackTrace();
        }
        return null;
    }
    
     public void setDateTime(java.util.Date valor) {
        // A null value writes the same placeholder day as setDate, followed by midnight.
        if (valor == null){
            this.setText("01/01/1900 00:00:00");
            return;
        }
        SimpleDateFormat fmt = new SimpleDateFormat(maskDateTimeSet);
        this.setText(fmt.format(valor));
    }
    
    /**
     * Reads with the two-digit-year mask, which still accepts the four-digit years that
     * setDateTime writes; on failure it prints the stack trace and returns null.
     */
    public java.util.Date getDateTime(){
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(maskDateTimeGet);
            java.util.Date date = fmt.parse(this.getText());
            return date;
        } catch (ParseException e) {

          e.printStackTrace();
        }
        return null;
    }

    public void setMoney(double valor) {
            // Same grouping and two decimals as the float overload.
            fmt.applyPattern(maskMoney);
            this.setText(fmt.format(valor));
    }
    
    /**
     * Converts the comma-decimal, dot-grouping text into Java number syntax: it first drops the
     * dots, then turns the comma into a point, so 1.234,56 becomes 1234.56. Doing the steps in the
     * other order would delete the converted decimal point.
     */
    private String getTextNum(){
        return getText().replace(".","").replace(",",".");
    }

    /**
     * Each numeric getter parses getTextNum(). Empty or non-numeric text throws
     * NumberFormatException, and the integer getters also throw on any decimal part; for example
     * 12,0 becomes 12.0.
     */
    public byte getByte() {
        return Byte.parseByte(this.getTextNum());
    }

    public double getDouble() {
        return Double.parseDouble(this.getTextNum());
    }

    public long getLong() {
        return Long.parseLong(this.getTextNum());
    }

    public int getInteger() {
        return Integer.parseInt(this.getTextNum());
    }

    public float getNumber() {
        return Float.parseFloat(this.getTextNum());
    }

    /**
     * Parses as a float, like getNumber, so 1.234,50 gives 1234.5.
     */
    public float getMoney() {
        return this.getNumber();
    }

    /**
     * Only the comma is replaced and dots are kept, so this expects text without group separators:
     * 12,5 gives 12.5.
     */
    public float getFloatFormated() {
        return Float.parseFloat(this.getFormated());
    }

    private String getFormated() {
        return getText().replace(",",".");
    }

    /**
     * Returns null when the text does not begin with a date matching the mask; parse ignores any
     * text that follows the date.
     */
    public java.util.Date getDate() {
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(maskDateGet);
            java.util.Date date = fmt.parse(this.getText());
            return date;
        } catch (ParseException e) {

          e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Standalone check of two-digit-year parsing: the sample is read with dd/MM/yy and printed
     * both as a Date and reformatted with a four-digit year.
     */
    public static void main(String[] args){
      String data = "20/07/01";
      try {
        SimpleDateFormat fmt = new  SimpleDateFormat("dd/MM/yy");
        Date date;
        date = fmt.parse(data);
        System.out.println(date);
        System.out.println(UtilDate.format(date, "dd/MM/yyyy"));
      } catch (ParseException e) {
        e.printStackTrace();
      }
    }

    /**
     * Null is ignored, and an equal value fires nothing, so listeners run only on a real change.
     * The text is assigned before eventchange and then event_change are notified, so handlers that
     * call getText() see the new value.
     */
    public void setText(String valor) {

        if (valor != null) {
           if (!text.equals(valor)){
             text = valor;
             this.eventchange.CallEvent();
             if (event_change != null) {
                 event_change.onEvent(this);
             }
           }
        }
    }

    public String getText() {
        return text;
    }

    public void setMaxLength(String valor) {
        maxlength = valor;
    }

    public String getMaxLength() {
        return maxlength;
    }

    public void setWidth(String valor) {
        width = valor;
    }

    public String getWidth() {
        return width;
    }

    public String getToolTipText() {
        return toolTipText;
    }

    public void setToolTipText(String toolTipText) {
        this.toolTipText = toolTipText;
    }

    
    public String getHtml() {
        String retorno = "";
        // An invisible field still carries its value in the form as a hidden input.
        if (!visible) {
            return getHtmlNotVisible();
        }
        String style = "";
        // A TEXTAREA gets vertical-align in its style, and its content is written between the tags
        // below instead of in a VALUE attribute.
        if (multiline) {
            retorno = "<TEXTAREA rows=" + rows;
            style = "vertical-align:middle;";
        } else {
            if (autocomplete){
               retorno = "<INPUT autocomplete='on' "; 
            }else{
               retorno = "<INPUT autocomplete='off' "; 
            }
        }
        if (passw) {
           retorno += " TYPE=\"password\"";
        }
        else {
           retorno += " TYPE=\"text\"";
        }

        String eventKeyPress = "";
        
        if (isAutoMaskDate){
         eventKeyPress = "mascara(event, this, '##/##/####')";
        }
        retorno += " NAME=\"" + this.getNameId() + "\"";
        retorno += " onFocus=\" focar(this.form, '" + this.getNameId() + "')\"";
        
        // Same four-part condition that getScript uses to define the function referenced here; the
        // two must stay in step or the page calls an undefined function.
        if ((!keypress.isEmpty()) || (pressEnter.isEnabled()) || (pressEsc.isEnabled()) || (onkeypress.getSize() > 0)) {
            // With the date mask on, && joins the two calls, so the handler runs only when mascara
            // returns a truthy value, e.g. mascara(event, this, '##/##/####') &&
            // frm_data_keypress(event);
            eventKeyPress +=  (isAutoMaskDate?" && ":"") + this.getFormName() + "_" + this.getNameId() + "_keypress(event);";
        }
        if (!eventKeyPress.equals("")) {
            retorno += " onkeypress=\"" + eventKeyPress + "\"";
        }
        // References the keydown function that getScript emits whenever onkeydown has entries.
        if (onkeydown.getSize() > 0){
           retorno += " onkeydown=\"" + this.getFormName() + "_" + this.getNameId() + "_keydown(event)\"";
        }
        
        if (!this.getToolTipText().equals("")) {
           retorno += " TITLE=\"" + this.getToolTipText() + "\"";
        }


        // The class chooses the look: leitura when read-only, texto when editable, desabilitado
        // when disabled.
        if (enabled) {
           if (readonly){
              retorno += " class='leitura' readonly";
           }
        	else {
              retorno += " class='texto' ";
           }
        } else {
           retorno += " class='desabilitado' readonly";
        }
        // The onchange and onblur calls are built from the form name and this field's index.
        if (onchange.isEnabled() ){
                retorno += " onChange=\"" + this.onchange.getCall(formulario.getNameId(),getIndex()) + "\"";
        }
        if (onblur.isEnabled()){
                retorno += " onBlur=\"" + this.onblur.getCall(formulario.getNameId(),getIndex()) + "\"";
        }
                                            
        if (! maxlength.equals("")) {
           retorno += " MaxLength=\"" + maxlength + "\"";
        }
        if (! width.equals("")) {
            // Setting both width and max-width keeps the field from growing past the given width.
            style += "width:" + width + ";max-width:" + width + ";";
        }
        // A value of -1, or any value other than 0, 1 or 2, adds no text-align.
        if (alinhamento == 0){
            style += "text-align:left;";
        }
        if (alinhamento == 1){
            style += "text-align:center;";
        }
        if (alinhamento == 2){
            style += "text-align:right;";
        }
        if (! style.equals("")) {
            retorno += " style='" + style + "'";
        }
        // TEXTAREA content is fully escaped. The value attribute is double-quoted, so embedded
        // quotes become &quot;.
        if (multiline) {
            retorno += ">" + escapeHtml(this.text) + "</TEXTAREA>";
        } else {
        	retorno += " VALUE=\"" + this.text.replaceAll("\"", "&quot;");
            retorno += "\">";
        }
        // Each element ends with CRLF, so consecutive fields go on separate lines of the page.
        retorno += "\r\n";
        return retorno;
    }
                                                 
    /**
     * Emits only a hidden input holding the current text, so an invisible field still posts its
     * value back through setRequest.
     */
    public String getHtmlNotVisible() {
        String retorno = "";
        retorno = "<INPUT TYPE=\"hidden\"  NAME=\"" + this.getNameId() + "\" Value=\"" + this.text.replaceAll("\"", "&quot;") + "\" ";
        retorno += ">\r\n";
        return retorno;
    }
    
    public String getTypeName(){
      return "TextBox";
    }

    /**
     * & is replaced first so the entities produced by the later replacements are not escaped
     * twice; for example <a&b> becomes &lt;a&amp;b&gt;.
     */
    private static String escapeHtml(String valor) {
        return valor.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;").replace("'", "&#39;");
    }

    public String getNameId(){
     // The index is appended when getIndex() is zero or more, e.g. name qtd with index 3 gives
     // qtd3, so repeated fields get distinct names; a negative index leaves the plain name.
     if (this.getIndex() >= 0){
      return name + String.valueOf(this.getIndex());
     }else{
      return name;
     }
    }

    public String getFormName(){
     return formulario.getNameId();
    }
    
    public String getFocusName(){
       // Gives form.field, e.g. frm.qtd3.
       return formulario.getNameId() + "." + this.getNameId();
    }
    
   public String getScript() {
     String retorno = "";
    if (   (!keypress.isEmpty())
    	   || (pressEnter.isEnabled())
    	   || (pressEsc.isEnabled())
    	   || (onkeypress.getSize() > 0)) { 
      retorno += "function " + formulario.getNameId() + "_" + this.getNameId() + "_keypress(e) \r\n";
      retorno += "{ \r\n";
      retorno += " evento = new mxc_evento(e); \r\n";
      // Enter (13) and Esc (27) run their handler and return, so neither the keypress function nor
      // the onkeypress entries run for those keys.
      if (pressEnter.isEnabled()){
         retorno += " if (evento.keyCode == 13) { \r\n";
         retorno += " " + pressEnter.getCall(formulario.getNameId(),getIndex()) + "; \r\n";
         retorno += "    return; \r\n";
         retorno += "    } \r\n";
      }
    
      if (pressEsc.isEnabled()){
         retorno += " if (evento.keyCode == 27) { \r\n";
         retorno += " " + pressEsc.getCall(formulario.getNameId(),getIndex()) + "; \r\n";
         retorno += "    return; \r\n";
         retorno += "    } \r\n";
      }
      // The custom function runs for every other key, before the onkeypress entries.
      if (!keypress.equals("")){
         retorno += " " + keypress + "(evento); \r\n";
      }
      
      if (onkeypress.getSize() > 0) {
         for (int i = 0;i < onkeypress.getSize();i++) {
            if (onkeypress.getEvent(i).isEnabled()) {
               // Key 0 means any key, so that call is emitted without a guard; a nonzero key wraps
               // the call in a keyCode test. Disabled entries emit nothing.
               if (onkeypress.getKey(i) != 0) {
                  retorno += " if(evento.keyCode == " + onkeypress.getKey(i) + "){\r\n";
                  retorno += "    " + onkeypress.getEvent(i).getCall(formulario.getNameId(),getIndex()) + "; \r\n";
                  retorno += " }\r\n";
               }
               else {
                  retorno += "    " + onkeypress.getEvent(i).getCall(formulario.getNameId(),getIndex()) + "; \r\n";
               }
            }
          }
       }
       retorno += "} \r\n";
     }
     if (onkeydown.getSize() > 0){
      retorno += "function " + formulario.getNameId() + "_" + this.getNameId() + "_keydown(e) \r\n";
      retorno += "{ \r\n";
      retorno += " evento = new mxc_evento(e); \r\n";
      // Keydown entries become switch cases. The first enabled entry with key 0 becomes default
      // and the loop stops there, so any later entries are left out.
      retorno += " switch(evento.keyCode){\r\n";
      for (int i = 0;i < onkeydown.getSize();i++){
       if (onkeydown.getEvent(i).isEnabled()){
        if (onkeydown.getKey(i) == 0){
          retorno += "   default:\r\n";
          retorno += "    " + onkeydown.getEvent(i).getCall(formulario.getNameId(),getIndex()) + "; \r\n";
          retorno += "    break; \r\n";
          break;
        }else {
         retorno += "   case " + onkeydown.getKey(i) + ":\r\n";
         retorno += "    " + onkeydown.getEvent(i).getCall(formulario.getNameId(),getIndex()) + "; \r\n";
         retorno += "    break; \r\n";
         }
       }
      }
      retorno += " }\r\n";
      retorno += "} \r\n";
    }
    
    
    return retorno;
    }
    
    public boolean isAutocomplete() {
        return autocomplete;
    }

    public void setAutocomplete(boolean autocomplete) {
        this.autocomplete = autocomplete;
    }
    
    /**
     * Each check tests the same getTextNum() string that the matching getter parses; isMoney tests
     * it as a float because getMoney parses a float.
     */
    public boolean isByte(){
      return Funcoes.isByte(this.getTextNum());
    }
    
    public boolean isInteger(){
      return Funcoes.isInt(this.getTextNum());
    }

    public boolean isLong(){
      return Funcoes.isLong(this.getTextNum());
    }

    public boolean isDouble(){
      return Funcoes.isDouble(this.getTextNum());
    }

    public boolean isFloat(){
      return Funcoes.isFloat(this.getTextNum());
    }

    public boolean isMoney(){
      return Funcoes.isFloat(this.getTextNum());
    }
    
    public boolean isDate(){
      // Uses the same mask as getDate, so true means getDate returns a date. The parser is lenient
      // by default, so a day past the end of the month rolls into the next month instead of
      // failing.
      try {
          SimpleDateFormat fmt = new SimpleDateFormat(maskDateGet);
          fmt.parse(this.getText());
          return true;
      } catch (ParseException e) {

          return false;
      }
    }

    public boolean isTime(){
      try {
          new SimpleDateFormat(maskTime).parse(this.getText());
          return true;
      } catch (ParseException e) {

          return false;
      }
    }

    public boolean isDateTime(){
      try {
          SimpleDateFormat fmt = new SimpleDateFormat(maskDateTimeGet);
          fmt.parse(this.getText());
          return true;
      } catch (ParseException e) {

          return false;
      }
    }

    public void setAutoMaskDate(boolean valor){
      isAutoMaskDate = valor;
    }

}
