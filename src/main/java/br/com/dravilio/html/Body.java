package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.enums.EnmVmixConf;
import br.com.dravilio.i18n.TranslateBusiness;
import br.com.dravilio.i18n.messages.Message;
import br.com.dravilio.util.Funcoes;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Builds one HTML page as a head, a page script, the items' HTML and a footer script, and holds
 * focus, key, timer and validation state for that page. Before any script is built a Form must be
 * set through additem or setForm, because every generated handler call is built from that form's
 * name id.
 */
public class Body {

	/**
	 *  Componente que receberá o foco quando a página terminar de ser carregada.
	 */
	private String foco = "";
	
	/**
	 * Indica como a variável "foco" deve ser tratada no javascript<br>
	 * 0 = expressão javascript que será focada diretamente<br>
	 * 1 = id do campo, focado através de setFocusxx. 
	 */
	private int tipofoco = 0;

	/**
	 * Função javascript que será chamada no onLoad da página. 
	 */
	private String onload = "";

	/**
	 * Nome da página que irá aparecer no título do navegador.
	 */
	private String title = "";

	/**
	 * Script que será montado no final do código do JavaScript
	 */
	private String javascript = ""; 

	/**
	 * Contém a linguagem que será utilizada para montar os componentes em um principio.
	 */
	private byte languageId = 1;

	/**
	 * Classe tradutora
	 */
	private TranslateBusiness translate = new TranslateBusiness(languageId);

	/**
	 * Este valor inicia-se como "true", caso algum formulário requisitado falhe na 
	 * validação, este parametro se iguala a "false".
	 */
	private boolean valido = true;

	/**
	 *  Indica se irá gerar o script do rodapé
	 */
	private boolean getfooter = false;
	
	/**
	 * Contém o formulário que será submetido.
	 */
	private Form formulario;

	/**
	 *  Para aonde será enviada a requisição HTML.
	 */
	private String beanname = "";

	/**
	 * Objetos do formulário que serão impressos em plano
	 */
	private Vector<Base> items = new Vector<Base>(0);

	/**
	 *  Arquivos JAVASCRIPT que serão referenciados no cabeçalho.
	 */
	private Vector<String> scripts = new Vector<String>(0);

	/**
	 *  Arquivos CSS que serão referenciados no cabeçalho.
	 */
	private Vector<String> css = new Vector<String>(0);

	/**
	 * Vetor de validadores do formulario, cujos scripts são acrescentados ao script da página.
	 */
	private Vector<Base> validadores = new Vector<Base>(0);
	
	
	/**
	 * Indica se a versão do pacote é para tablet
	 */
	private boolean tablet = false;
	
	
	/**
	 * Função javascript chamada a cada tecla pressionada.
	 */
	@Deprecated
	private String keypress  = "";
	
    /**
     * Each entry becomes its own keyCode test in the page key handler, in insertion order, after
     * the F02 to F10 tests. The first matching key runs its call and stops the key.
     */
    public KeyEvent onkeypress = new KeyEvent();
	
    /**
     * Variável que representará o evento gerado no caso da tecla Enter ser 
     * pressionada.
     */
    public Event pressEnter = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla Esc ser 
     * pressionada.
     */
    public Event pressEsc = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da página atingir o limite de tempo esperado.
     */
    public Event onTimeOut = new Event (this);

    /**
     * Variável que representará o evento gerado quando o contador do intervalo chegar ao fim.
     */
    public Event onInterval = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F02 ser 
     * pressionada.
     */
    @Deprecated
    public Event F02 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F03 ser 
     * pressionada.
     */
    @Deprecated
    public Event F03 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F04 ser 
     * pressionada.
     */
    @Deprecated
    public Event F04 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F05 ser 
     * pressionada.
     */
    @Deprecated
    public Event F05 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F06 ser 
     * pressionada.
     */
    @Deprecated
    public Event F06 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F07 ser 
     * pressionada.
     */
    @Deprecated
    public Event F07 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F08 ser 
     * pressionada.
     */
    @Deprecated
    public Event F08 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F09 ser 
     * pressionada.
     */
    @Deprecated
    public Event F09 = new Event (this);
    
    /**
     * Variável que representará o evento gerado no caso da tecla F10 ser 
     * pressionada.
     */
    @Deprecated
    public Event F10 = new Event (this);

    /**
     * 
     * Indica o tempo em que a página realizará o evento "onTimeOut".
     * Este evento irá disparar apenas uma vez no tempo determinado.
     */
    private int TimeOut = 0;

    /**
     * 
     * Indica o tempo em que a página realizará o evento "onInterval".
     * Este evento irá disparar continuamente no tempo determinado.
     */
    private int Interval = 0;

    /**
     * 
     * Valor inicial do contador regressivo usado pelo evento "onInterval".
     */
    private int Contador = 0;
    
	/**
	 * Este objeto sempre esta disponivel para que seja utilizado para traducao das diversas
	 * label's e componentes na página.
	 * 
	 * Para utilizar esta página utilize o método "getTranslated" desta classe.
	 */
	private Base base = new Base();
 
	/**
	 * Database a ser utilizado na pesquisa dos dados.
	 */
	private Conexao Database; 

	/**
	 * Indica o código do usuário.
	 */
	protected int usuario = -1;

	
	/**
	 * armazena o indicador do contador, este label sera atualizado de acordo com o passar dos segundos.
	 */
	private String idContador = null;

	/**
	 * Variável que irá armazenar o label que permite parar e continuar a contagem.
	 */
	private String idParar = null;
	

    /**
     * Verifica se ao entrar em algum campo de texto se o mesmo terá o focx 
     * enviado para outro campo de texto caso identifique que o usuario 
     * preencheu o campo de texto.
     */
    private boolean sendFocus = false;
    
    /**
    * Nome do menu de abas navegado pela tecla F2.
    */
    private String navegamenutabTela = "navegamenutabTela";

    public Folder container = null;
	
	/**
	 * Seta o nome do bean.
	 * @param valor
	 */
	public void setBeanName(String valor) {
		beanname = valor;
	}

	/**
	 * Indica o bean que será colocado na action do formulário.
	 * @return
	 */
	public String getBeanName() {
		return beanname; 
	}
	

	/**
	 * Seta o tempo em milisegundos até o qual a página executará o evento onTimeOut
	 * @param valor
	 */
	public void setTimeOut(int valor) {
		TimeOut = valor;
	}

	/**
	 * Indica o tempo em milisegundos até o qual a página executará o evento onTimeOut
	 * @return
	 */
	public int getTimeOut() {
		return TimeOut;
	}

	/**
	 * Seta o tempo em milisegundos até o qual a página executará o evento onInterval
	 * @param valor
	 */
	public void setInterval(int valor) {
		Interval = valor;
	}
	
	/**
	 * Indica o tempo em milisegundos até o qual a página executará o evento onInterval
	 * @return
	 */
	public int getInterval() {
		return Interval;
	}
	
	/**
	 * Seta o formulário principal
	 * @param form
	 */
	public void setForm(Form form) {
		formulario = form;
	}
	
	/**
	 * Caso seja true, o script será montado o script do rodapé e atribuido no Body
	 * @param valor
	 */
	public void setScriptFooter(boolean valor) {
		getfooter = valor;
	}
	
	/**
	 * Qualquer tecla digitada ao ser pressionada irá chamar esta função.
	 * @param funcao
	 */
	public void setKeyPress(String funcao) {
		keypress = funcao;
	}
	
	/**
	 * Only the items present now receive the user. Items added later keep whatever user they
	 * already had.
	 */
	public void setUsuario(int Usuario) {
		usuario = Usuario;
		for (int x=0; x<items.size(); x++) {
			items.get(x).setUsuario(usuario);
		}
	}
	
	/**
	 * The int is widened to long. It stays -1 until setUsuario is called.
	 */
	public long getUsuario() {
		return usuario;
	}

	/**
	 * construção basica para a criação deste objeto do body.
	 */
	public Body () {
		super();
		// items already starts empty, so this line only matters if a subclass or later change
		// gives it a value before the constructor body runs.
		items = new Vector<Base>(0);
		formulario = null;
	}

	/**
	 * Linguagem Atual em que estará sendo renderizada a página
	 * @return
	 */
	public byte getLanguageId() {
		return languageId;
	}

	/**
	 * Aceita que um nova forma que seja executada a renderização mudando as linguagem
	 * dos componentes.
	 * @param languageId
	 */
	public void setLanguageId(byte languageId) {
		// Only this page changes: its language, translator, items and validators.
		this.languageId = languageId;
		this.translate.setLanguage(languageId);
		int x;
		for (x=0; x<items.size(); x++) {
			items.get(x).setLanguageId(languageId);
		}
		for (x=0; x<validadores.size(); x++) {
			validadores.get(x).setLanguageId(languageId);
		}
	}


	/**
	 * Define o banco de dados que será utilizada na renderização deste formulário.
	 * 
	 * @param db
	 */
	public void setConexao(Conexao db) {

		Database = db;
		int x;
		for (x=0; x<items.size(); x++) {
			items.get(x).setConexao(db);
		}

		for (x=0; x<validadores.size(); x++) {
			validadores.get(x).setConexao(db);
		}
	}

	/**
	 * Recebe o request para que seja possivel saber para qual componente será direcionado o foco.
	 * 
	 * @param request
	 */
	public void setRequest(Object request) {
		String focarform = "";
		String focarcampo = "";
		boolean tratafoco = false;
		// Validity starts over on every request, so a result from an earlier request never carries
		// into this one.
		valido = true; 

		// Para cada item, faça
		for (int x=0; x<items.size(); x++) {

			//Chama o setRequest do item
			items.get(x).setRequest(request);

			// Caso seja um formulario
			if (items.get(x).getTypeName().equals("Form")) {

				//Caso seja uma requisição
				if (((Form) items.get(x)).isRequest()) {

					//Compara. Sendo uma requisição, a validação não pode ser falsa.
					valido = ((Form) items.get(x)).isValid();

					//Caso seja valido o formulario, deverá tratar-se o foco
					if (((Form) items.get(x)).isValid()) {
						// Focus comes from the request only when at least one submitted form is
						// valid. Otherwise the focus set earlier is left alone.
						tratafoco = true;
					}
				}
			}
		}

		// Caso deva ser tratado o foco
		if (tratafoco) {
			//obtêm-se o nome do formulário
			focarform = ((HttpServletRequest) request).getParameter("formname");
			//Obter-se o nome do foco
			focarcampo = ((HttpServletRequest) request).getParameter("foco");
			//Caso não exista as variaveis foco ou focarform, simplesmente declara vazio.
			if ((focarcampo == null) || (focarform == null)) {focarform=""; focarcampo="";}
			//Caso não existam um destes, zera o request e não troca o foco.
			if ((focarcampo.equals("")) || (focarform.equals(""))) {
				// This leaves foco empty with tipofoco 0, and loadpage then focuses the first
				// field instead.
				setFoco("");
			}
			//Caso tudo esteja certo, focar Form.Focarcampo
			else {
				tipofoco = 0;
				// Both names go through jsString, so request text can only become a quoted literal
				// inside the bracket lookup and never raw script. For example, form "f1" and field
				// "nome" give document['f1']['nome'].
				foco = "document[" + jsString(focarform) + "][" + jsString(focarcampo) + "]";
			}

		}
	}

	/**
	 * Monta um literal de string javascript para o valor informado.
	 * 
	 * @param valor
	 * @return String
	 */
	private static String jsString(String valor) {
		StringBuilder sb = new StringBuilder("'");
		for (char c : valor.toCharArray()) {
			if ((c < 128 && Character.isLetterOrDigit(c)) || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append("'").toString();
	}

	/**
	 * Obter o status da validação para decisório da chamada de função a ser executada.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		return valido;
	}

	/**
	 * Define o componente que deve receber o foco.
	 * 
	 * @param campo
	 */
	public void setFoco(Base campo) {
		// Mode 1 makes loadpage call setFocusxx with this id and fall back to the first field if
		// that returns false. A DataGrid supplies its own focus id instead of its name id. A null
		// campo throws.
		tipofoco = 1;
		if (campo instanceof DataGrid) {
			foco = ((DataGrid) campo).getNameIdFoco();
		} else {
			foco = campo.getNameId();
		}
	}

	/**
	 * Define o controle da última linha do DataGrid que deve receber o foco.
	 * 
	 * @param dt
	 * @param index
	 */
	public void setFoco(DataGrid dt, int index) {
		tipofoco = 1;
		// The suffix is 1000 times the last line index plus the column. For example, 3 lines and
		// index 2 give 2002. index must lie inside selectedline.control.
		foco = dt.selectedline.control[index].getName() + Funcoes.format(1000 * (dt.lines.size() - 1) + index, "0");
	}

	/**     
	 * Define o componente que deve receber o foco, pelo nome "formulario.campo".
	 * 
	 * @param valor
	 */
	public void setFoco(String valor) {
		// The mode becomes 0 even when valor is null, and foco then keeps its old text, which is
		// now read as a script expression.
		tipofoco = 0;
		if (valor != null) {
			foco = valor;
			// Expects "form.field" and turns it into "document.form.field". An empty value stays
			// empty so loadpage falls back to the first field.
			if (!foco.equals("")) {foco = "document." + foco;} 

		}
	}

	/**
	 * Mostra o componente que foi definido no setFoco.
	 * 
	 * @return String
	 */
	public String getFoco() {
		return foco;
	}

	/**
	 * Define a função que será executada após processamento.
	 * 
	 * @param valor
	 */
	public void setOnLoad(String valor) {
		onload = valor;
	}

	/**
	 * Mostra a função que será executada após processamento.
	 * 
	 * @return String
	 */
	public String getOnLoad() {  
		return onload;
	}

	/**
	 * Define o título da página.
	 * 
	 * @param valor
	 */
	public void setTitle(String valor) {
		title = valor;
	}
	
	/**
	 * 
	 * Obtêm o titulo que aparecerá na janela que foi definida
	 *
	 * @return String
	 */
	public String getTitle() {
		return title;
	}
	
	  /**
     * @param textBox é a caixa de texto que deve sair do focx para ir para a proxima 
     * @param proximo é a caixa de texto que deve receber o focx 
     * @param qtdLimite é o tamanho de texto que a caixa de texto atual deve possuir para saltar o focx 
     */
    public void setFoco(TextBox textBox, String proximo, String qtdLimite) {
        Event onKeyPress = new Event(textBox);
        // Turning on this flag makes getScript emit the sendFocus helper that this key event
        // calls.
        sendFocus = true;
        // proximo is placed inside double quotes and qtdLimite is placed as a bare expression,
        // both exactly as given. The jump happens when the current box's length equals qtdLimite.
        onKeyPress.setClient("sendFocus(\"" + textBox.getName() + "\", \"" + proximo + "\", " + qtdLimite + ")");
        textBox.onkeypress.addKeyEvent(onKeyPress);
    }
	
	/**
	 * Acrescenta o script JAVASCRIPT na página.
	 * @param texto
	 */
	public void addscript(String texto) {
		// Text accumulates and is written verbatim after the generated page script, in the same
		// script element, so it can call the functions defined there.
		javascript = javascript + texto;
	}
	
	/**
	 * Acrescenta um arquivo CSS na página.
	 * @param item
	 */
	public void addCssFile(String item) {
		// The path is appended directly after the context path, with no resource folder and no
		// slash, so entries must start with "/".
		css.addElement(item);
	}

	/**
	 * Adiciona um componente ao body.
	 * 
	 * @param item
	 */
	public void additem(Base item) {
		//Caso seja um formulario propriamente dito
		if (item.getTypeName().equals("Form")) {
			((Form) item).body = this;
			//Caso ainda não exista um formulario definido
			if (formulario == null) {
				// Only the first Form added becomes the main form that all generated calls use.
				// Later forms are still rendered and still point back to this body.
				formulario = (Form) item;
			}
		}
		// Forms are recognised by getTypeName, so a Form subclass reporting another type name is
		// not treated as a form.
		items.addElement(item);
	}

	/**
	 * Adiciona um componente de validação do formulario.
	 * 
	 * @param item
	 */
	public void addvalidator(Base item) { 
		validadores.addElement(item);
	}

	/**
	 * Contem o nome dos script que serão referenciados na chamada da função.
	 * 
	 * @param item
	 */
	public void addScriptFile(String item) {
		// "pesquisar.js" is always dropped, in any letter case and with surrounding spaces, so it
		// can never be added as an extra script.
		if (item.toLowerCase().trim().equals("pesquisar.js")) {
			return;
		}
		
		// Duplicates are checked by exact, case-sensitive string equality.
		if (!scripts.contains(item)) {
			scripts.addElement(item);
		}
	}

	/**
	 * Limpa o vetor do script contendo todas as referencias.
	 */
	public void clearScriptFile() {
		scripts.clear();
	}

	/**
	 * Zera o vetor de objetos que contém o css a ser adicionado no cabeçalho
	 */
	public void clearCss() {
		css.clear();
	}
	
	/**
	 * Obter o script do rodapé da página, montado a partir dos itens.
	 */
	public String getScriptFooter() {
		// Returns nothing unless setScriptFooter(true) was called, even when items have footer
		// scripts.
		if (!getfooter) {
			return "";
		}

		//Cria variavel para retorno
		String retorno = "";

		//Para cada item faça.
		for (int x=0; x<items.size(); x++) {
			//Acrescenta o script do rodape do item.
			retorno = retorno + items.get(x).getScriptFooter();
		}

		return retorno; 
	}

	/**
	 * Monta o script JAVASCRIPT da página, com bloqueio da tela na submissão.
	 */
	public String getScript() {
		// Equivalent to getScript(true): the page asks its parent to lock the screen on submit and
		// to unlock it on load.
		return getScript(true);
	}
	
	/**
	 * Monta o script JAVASCRIPT da página.
	 * 
	 * @param bloqueio indica se a tela deve ser bloqueada/desbloqueada pela janela pai
	 */
	public String getScript(boolean bloqueio) {
		// Cria var para retorno
		String retorno = "";


		// The countdown starts from the Contador value at the moment this script is built.
		retorno = " var submeteu; \r\n" +
		" var vmxcontador \r\n" +
		" var vmxcontadorparado \r\n" +
		"     submeteu = false; \r\n" +
		"     vmxcontador = " + String.valueOf(Contador) + "\r\n" +
		"     vmxcontadorparado = 0; \r\n";

		// Cria o objeto de navedaor
		retorno = retorno + "var nav=navigator.userAgent; \r\n"; 

		// caso seja firefox
		retorno = retorno + "var ns=(nav.indexOf(\"Firefox\")!=-1); \r\n"; 

		// Caso seja opera
		retorno = retorno + "var op=(nav.indexOf(\"Opera\")!=-1); \r\n"; 

		// Wrapper installed on keydown. When bodykeypress returns false, it cancels the event.
		retorno = retorno + "function bodykeypressx(e) { \r\n"; 
		retorno = retorno + "  if (bodykeypress(e)) { \r\n"; 
		retorno = retorno + "    return true}" +    " \r\n"; 
		retorno = retorno + "\tif (!e) { \r\n"; 
		retorno = retorno + "\t   e = window.event; \r\n"; 
		retorno = retorno + "\t} \r\n"; 
		// Each cancel step has its own try because browsers expose different subsets of these
		// members. One missing member must not skip the others.
		retorno = retorno + "  try { \r\n"; 
		retorno = retorno + "      e.keyCode = 0; \r\n"; 
		retorno = retorno + "\t} catch(e) {}; \r\n"; 
		retorno = retorno + "  try { \r\n"; 
		retorno = retorno + "      e.cancelBubble = true; \r\n"; 
		retorno = retorno + "\t} catch(e) {}; \r\n"; 
		retorno = retorno + "  try { \r\n"; 
		retorno = retorno + "\t  e.preventDefault(); \r\n"; 
		retorno = retorno + "\t} catch(e) {}; \r\n"; 
		retorno = retorno + "  try { \r\n"; 
		retorno = retorno + "\t  e.returnValue = false; \r\n"; 
		retorno = retorno + "\t} catch(e) {}; \r\n"; 
		retorno = retorno + "  try { \r\n"; 
		retorno = retorno + "\t  e.stopPropagation(); \r\n"; 
		retorno = retorno + "\t} catch(e) {}; \r\n"; 
		retorno = retorno + "  return false}" + " \r\n"; 

		// Esc runs the server event "Encerrar" unless an event was set on pressEsc.
		if (!pressEsc.isEnabled())
			pressEsc.setServer("Encerrar");
		retorno = retorno + "function fecharjanela() { ";  
		// Requires a main form. With none set, getNameId is called on null and rendering fails.
		retorno = retorno +   " " + pressEsc.getCall(formulario.getNameId(), -1) + "; \r\n"; 
		retorno = retorno +   "}\r\n"; 

		retorno = retorno + "document.onkeydown = bodykeypressx; \r\n"; 
		
		retorno = retorno + "function bodykeypress(e) \r\n" + 
		"{" + 
		" \r\n";

		// Ctrl+Shift is handed to the parent window before any other test. keyCode 115 (F4) opens
		// the combo box named by the event target, and keyCode 113 (F2) runs tab navigation and
		// returns at once.
		retorno = retorno + " evento = new mxc_evento(e) \r\n " + 
		"   if ((evento.ctrlKey) && (evento.shiftKey)) { " +
		" \t   window.parent.callControl(); " +
		"    return false; \r\n" +
		" \t } " +
		"   if (evento.keyCode == 115) {\r\n " +
		"   \tvar targ;\r\n " +
		"   \tif (!e) var e = window.event;\r\n " +
		"   \tif (e.target) targ = e.target;\r\n " +
		"   \telse if (e.srcElement) targ = e.srcElement;\r\n " +
		"   \tif (targ.nodeType == 3) // defeat Safari bug\r\n " +
		"   \t\ttarg = targ.parentNode;\r\n " +
		"   \t\ttry {\r\n " +
		"   \t\t callComboBoxById(targ.name);\r\n " +
		"   \t} catch(e) {}\r\n " +
		"   }\t\r\n " + 
		"    if (evento.keyCode == 113) {\r\n " +
		"   \t\ttry {\r\n " +
		"   \t\t\t   if (evento.shiftKey) {\r\n " +
		"   \t\t\t\t  navegarmenutabf2shiftKey();\r\n " +
		"   \t\t\t   } else {\r\n " +
		"   \t\t\t\t   if (evento.shiftKey) {\r\n " +
		"   \t\t\t\t\t  navegarmenutabf2shiftKey();\r\n " +
		"   \t\t\t\t   } else {\r\n " +
		"   \t\t\t\t\t   menutabF2Main();\r\n " +
		"   \t\t\t\t   }\r\n " +
		"   \t\t\t  }\r\n " +
		"   \t\t\t  } catch(e) {} \r\n " +
		"   \t\treturn false;" +
		"   \t } \t";
		if (pressEnter.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 13) { \r\n"; 
			retorno = retorno + " " + pressEnter.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}
		// Enter (13), space (32) and Esc (27) first go to keypressdocument, and the key is stopped
		// if it returns true.
		retorno = retorno + " if ((evento.keyCode == 13) || (evento.keyCode == 32) || (evento.keyCode == 27)) { \r\n"; 
		retorno = retorno + "    if (keypressdocument(e)) {; \r\n"; 
		retorno = retorno + "       return false; \r\n"; 
		retorno = retorno + "       } \r\n"; 
		retorno = retorno + "    } \r\n"; 
		
		// keyCodes 113 to 121 are F2 to F10. Each handler is emitted only if its event is enabled,
		// and it returns false so the key is cancelled.
		if (F02.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 113) { \r\n"; 
			retorno = retorno + " " + F02.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F03.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 114) { \r\n"; 
			retorno = retorno + " " + F03.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F04.isEnabled()) { 
			// F4 runs the combo box lookup earlier in the handler and then this event as well, in
			// that order.
			retorno = retorno + " if (evento.keyCode == 115) { \r\n"; 
			retorno = retorno + " " + F04.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F05.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 116) { \r\n"; 
			retorno = retorno + " " + F05.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F06.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 117) { \r\n"; 
			retorno = retorno + " " + F06.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F07.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 118) { \r\n"; 
			retorno = retorno + " " + F07.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F08.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 119) { \r\n"; 
			retorno = retorno + " " + F08.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F09.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 120) { \r\n"; 
			retorno = retorno + " " + F09.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}

		if (F10.isEnabled()) { 
			retorno = retorno + " if (evento.keyCode == 121) { \r\n"; 
			retorno = retorno + " " + F10.getCall(formulario.getNameId(), -1) + "; \r\n"; 
			retorno = retorno + "    return false; \r\n"; 
			retorno = retorno + "    } \r\n"; 
		}
		
		if (onkeypress.getSize() > 0) {
			for (int i=0; i<onkeypress.getSize(); i++) {
				retorno = retorno + " if (evento.keyCode == " + onkeypress.getKey(i) + ") { \r\n"; 
				retorno = retorno + " " + onkeypress.getEvent(i).getCall(formulario.getNameId(), -1) + "; \r\n"; 
				retorno = retorno + "    return false; \r\n"; 
				retorno = retorno + "    } \r\n";
			}
		}

		// The deprecated page-wide function gets only keys that no earlier test returned on.
		if (!keypress.equals("")) { 
			retorno = retorno + " " + keypress + "(evento); \r\n"; 
		}

		// F2 to F10 are always cancelled, even with no handler, so the browser's own action for
		// those keys never runs.
		retorno = retorno + " if ((evento.keyCode >=113) && (evento.keyCode <= 121)) { \r\n"; 
		retorno = retorno + "    return false; \r\n"; 
		retorno = retorno + "    } \r\n"; 
		
		retorno = retorno +    " return true;\r\n" +  
		"}\r\n";

		// ontimeout is defined only under this condition. The setTimeout in loadpage uses the same
		// test, and the two must stay the same or loadpage would schedule a missing function.
		if (getTimeOut() > 0 && this.onTimeOut.isEnabled()) {
			retorno = retorno +  "function ontimeout() { \r\n"; 
			retorno = retorno + " " + onTimeOut.getCall (formulario.getNameId(), -1) + "; \r\n";
			retorno = retorno +  "} \r\n";
		}

		// setarcontador toggles the pause flag and, if a control id is set, relabels it "Parar" or
		// "Continuar".
		if (getInterval() > 0 && this.onInterval.isEnabled()) {
			retorno = retorno +  "function setarcontador() { \r\n"; 
			retorno = retorno +  "  if (vmxcontadorparado > 0) { \r\n"; 
			retorno = retorno +  "     vmxcontadorparado = 0;   \r\n"; 
			if (idParar != null) {
				retorno = retorno +  "    setValuex('" + idParar + "', 'Parar');   \r\n"; 
			}
			retorno = retorno +  "  } else {  \r\n"; 			
			retorno = retorno +  "     vmxcontadorparado = 1;;   \r\n"; 
			if (idParar != null) {
				retorno = retorno +  "    setValuex('" + idParar + "', 'Continuar');   \r\n"; 
			}
			retorno = retorno +  "  }  \r\n"; 			
			retorno = retorno +  "}  \r\n";
			retorno = retorno + "function oninterval() { \r\n"; 
			retorno = retorno +  "  if (vmxcontadorparado > 0) { \r\n"; 
			if (idContador != null) {
				retorno = retorno +  "    setValuex('" + idContador + "', '--');   \r\n"; 
			}
			retorno = retorno +  "    return;   \r\n"; 			
			retorno = retorno +  "   }  \r\n"; 			
			// While paused the label shows "--" and the count does not move. For example, with
			// Contador 5 and Interval 1000, the label shows 4, 3, 2, 1 and the event fires on the
			// fifth tick. Since the counter is never reset, every later tick fires it again.
			// Contador 0 fires on the first tick.
			retorno = retorno +  "  vmxcontador = vmxcontador - 1; \r\n"; 
			retorno = retorno +  "  if (vmxcontador > 0) { \r\n"; 
			if (idContador != null) {
				retorno = retorno +  "    setValuex('" + idContador + "', vmxcontador);   \r\n"; 
			}
			retorno = retorno +  "    return;   \r\n"; 			
			retorno = retorno +  "   }  \r\n"; 
			retorno = retorno +  " " + onInterval.getCall (formulario.getNameId(), -1) + "; \r\n";
			retorno = retorno +  "} \r\n";			
		}

		retorno = retorno + "function focarprimeirocampo () {  \r\n";
		retorno = retorno + "    formul = document.forms[0];  \r\n";
		retorno = retorno + "    for (x=0; x<formul.elements.length;x++) \r\n" +
				"\t   { \r\n"+ 
				"\t    if (formul.elements[x].type != 'hidden') \r\n" + 
				"\t\t   { \r\n" + 
				"\t\t \t    objeto = formul.elements[x]; \r\n"+
				"\t\t\t    try { \r\n"+
				"\t\t\t\t \t objeto.focus(); \r\n" +
				"\t\t\t\t \t objeto.select(); \r\n" +
				"\t\t\t\t} catch(e) {} \r\n " +
				"\t\t\t    return false; \r\n"+
				"\t\t   } \r\n"+ 
				"\t   } \r\n"+"} \r\n";
		//Variante de focarprimeirocampo que também exibe a aba do campo
		retorno = retorno + "function focarprimeirocampoaba (campoFoco, abaFoco, abas) {  \r\n";
		// Hides every tab listed in abas, except entries equal to '-1', then shows abaFoco.
		// Elements are found by the ids 'tabtabTela' and 'itmtabtabTela' plus the tab number. Any
		// failure returns false.
		retorno = retorno + " try{if(abaFoco != '-1'){for (x in abas){if(abas[x] != '-1'){document.getElementById('tabtabTela' + abas[x]).style.display = \"none\"; \r\ndocument.getElementById('itmtabtabTela' + abas[x]).classList.remove(\"TabControlMenuOn\"); \r\ndocument.getElementById('itmtabtabTela' + abas[x]).classList.add(\"TabControlMenu\"); \r\n}}\r\n" ;
		retorno = retorno + "if(abas.length > 0){document.getElementById('tabtabTela' + abaFoco).style.display = \"\"; \r\ndocument.getElementById('itmtabtabTela' + abaFoco).classList.remove(\"TabControlMenu\"); \r\n document.getElementById('itmtabtabTela' + abaFoco).classList.add(\"TabControlMenuOn\"); \r\n}}\r\n" ;
		retorno = retorno + "\tcampoFoco.focus(); \r\n" +
				"\tcampoFoco.select();}catch(e){return false;}\r\n"+
				"return true;}" +	" \r\n"; 

		retorno = retorno +   "function focar(form, texto) \r\n" + 
		"{\r\n" + 
		"   form.foco.value = texto  \r\n" + 
		"}\r\n" + 
		"function loadpage() \r\n" + 
		"{\r\n" ; 
		
		// Wrapped in try so a page without a parent that defines desbloquear still loads.
		if (bloqueio) {
			retorno = retorno + "try { \r\nparent.desbloquear();\r\n} catch(e) {} \r\n";
		}
		
		if (!foco.equals("")) { 
			retorno = retorno + "    try {\r\n"; 
			// Mode 1 treats foco as an element id. Mode 0 treats it as a script expression to
			// focus and select.
			if (tipofoco == 1) {
				retorno = retorno + " if (!setFocusxx('" + foco + "')) {\r\n" +
				"     focarprimeirocampo() } \r\n";
			} else {
				retorno = retorno + " " + foco + ".focus();\r\n " + foco + ".select();\r\n";
			} 
			
			// Any focus error is logged and falls back to the first field.
			retorno = retorno + " } catch(e) {console.log(e); focarprimeirocampo()}\r\n"; 
		} else {
			retorno = retorno + " focarprimeirocampo(); \r\n";
		}
		
		if (!onload.equals("")) { 
			retorno = retorno + "    try {\r\n";
			retorno = retorno + " " + onload + ";\r\n";
			retorno = retorno + " } catch(e) {}\r\n"; 
			// onload is cleared after being emitted, so it runs on the next render only if it is
			// set again.
			onload = "";
		}
		// Must match the condition that defines oninterval above. The interval and timeout are
		// given in milliseconds.
		if (getInterval() > 0 && this.onInterval.isEnabled()) {
			retorno = retorno + " setInterval('oninterval()'," + String.valueOf(getInterval()) + ");\r\n"; 
		}
		if (getTimeOut() > 0 && this.onTimeOut.isEnabled()) {
			retorno = retorno + " setTimeout('ontimeout()'," + String.valueOf(getTimeOut()) + ");\r\n"; 
		}
		// submeteu blocks a second navigation or submit while one is pending. It is set back to
		// false when the prompt or the confirm is cancelled, so the user can try again.
		retorno = retorno + "}\r\n"  +
		
		"function chamada(alvo, texto, funcao)\r\n" +
		"{\r\n" +
		"   if (!funcao) { \r\n" +
		"         return false; \r\n" +
		"      }\r\n" +
		"   return chamadax(alvo,texto,funcao,'','','','');\r\n" +
		"}\r\n" +
		
		"function chamadax(alvo, texto, funcao,msgconf, msgproc, msginput, msginputv)\r\n" +
		"{\r\n" +
		"   if (!funcao) { \r\n" +
		"         return false; \r\n" +
		"      }\r\n" +
		"   if (texto == null) { \r\n" +
		"        return false; \r\n" +
		"       }\r\n" +
		"   if (texto == \"\") { \r\n" +
		"        return false; \r\n" +
		"       }\r\n" +
		"  \r\n" +
		"   if (submeteu) { \r\n" +
		"         return false; \r\n" +
		"      }\r\n" +
		"   submeteu = true;\r\n" +
		"  if (msginput != '') {\r\n" +
		"     var retorno = prompt(msginput, msginputv); \r\n" +
		"     if (retorno == null) {; \r\n" +
		"         submeteu = false;\r\n" +
		"         return false; \r\n" +
		"        } \r\n" +
		"     texto = texto + (texto.indexOf('?') < 0 ? '?' : '&') + 'inputbox=' + encodeURIComponent(retorno);\r\n" +
		"  } \r\n" +
		"  if (msgconf != \"\") {\r\n" +
		"     if (confirm(msgconf) == false) {; \r\n" +
		"         submeteu = false;\r\n" +
		"         return false; \r\n" +
		"        } \r\n" +
		"  } \r\n" +
		"  if (alvo=='') { \r\n" +
		"    location = texto; \r\n" +
		"  } else { \r\n" +
		"    window.top.frames[alvo].location = texto; \r\n" +
		"  } \r\n" +
		"}\r\n" +
		"function call(retorno)\r\n" +
		"{ }\r\n" +						 
		"function submeter(form, texto, funcao, msgconf, msgproc)\r\n" +
		"{\r\n" +
		" return submeterx(form, texto, funcao, msgconf, msgproc, '',''); \r\n" +
		"}\r\n" +
		"function submeterx(form, texto, funcao, msgconf, msgproc, msginput, msginputv)\r\n" +
		"{\r\n" +
		"   if (submeteu) { \r\n" +
		"         return false; \r\n" +
		"      }\r\n" +
		"   submeteu = true;\r\n" +
		"   if (!funcao) { \r\n" +
		"         submeteu = false;\r\n" +
		"         return false; \r\n" +
		"      }\r\n" +
		"   if (texto == null) { \r\n" +
		"        submeteu = false;\r\n" +
		"        return false; \r\n" +
		"       }\r\n" +
		"   if (texto == \"\") { \r\n" +
		"        submeteu = false;\r\n" +
		"        return false; \r\n" +
		"       }\r\n" +
		"  \r\n" +
		"  if (msginput != '') {\r\n" +
		"     var retorno = prompt(msginput, msginputv); \r\n" +
		"     if (retorno == null) {; \r\n" +
		"         submeteu = false;\r\n" +
		"         return false; \r\n" +
		"        } \r\n" +
		"     document.forms[form].inputbox.value = retorno;\r\n" +
		"  } \r\n" +
		"  if (msgconf != \"\") {\r\n" +
		"     if (confirm(msgconf) == false) {; \r\n" +
		"         submeteu = false;\r\n" +
		"         return false; \r\n" +
		"        } \r\n" +
		"  } \r\n" +
		"  \r\n"
		;

		if (bloqueio) {
			// The parent lock runs after the confirm, so a cancelled confirm never locks the
			// screen.
			retorno = retorno + "try { \r\nparent.bloquear(msgproc);\r\n} catch(e) {} \r\n";
		}
		retorno = retorno + "   document.forms[form].evento.value = texto\r\n" + 
		"   document.forms[form].submit()\r\n" +
		"}\r\n";

		//Construção dos itens
		int x;
		// Item scripts come after the shared functions and before validator scripts, so they can
		// rely on everything above.
		for (x=0; x<items.size(); x++) {
			retorno = retorno + items.get(x).getScript();
		}

		//Metodo que acrescenta os campos que "desencadeiam" alguma ação.
		for (x=0; x<validadores.size(); x++) {
			retorno = retorno + validadores.get(x).getScript();
		}
		
		//Script para saltar o focx de uma caixa de texto para outra caixa de textos
        if (sendFocus) {
            // Emitted only once setFoco with a TextBox has been called. The jump needs an exact
            // length match.
            retorno += "function sendFocus(atual, proximo, qtdLimite){\r\n";
            retorno += "  if (document.getElementById(atual).value.length == qtdLimite){\r\n";
            retorno += "    document.getElementById(proximo).focus();\r\n";
            retorno += "  }\r\n";
            retorno += "}";
        }

		return retorno;
	}

	/**
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public String getHtml() {
		return getHtml(true);
	}
	
	/**
	 * @deprecated
	 * @return
	 */
	@Deprecated
	public String getHtml(boolean bloquear) {
		//obtem variavel com o caminho dos recursos
		// para que apareça o html.
		String absolutePath = Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim();
		
		//Declara variavel que irá retornar, bem como o inicio da tag html

		String retorno = ""; 
		String resource = "resources";
		
		// Tablet pages load every fixed resource and every added script from the tablet folder.
		if (isTablet()) {
			resource = "resourcestab";
		}
		
		//abre o elemento do cabeçalho
		retorno = retorno + " <head>\r\n ";
		
		//coloca o acesso para absoluto path.
		retorno = retorno + " <script> var absolutePath='" + absolutePath + "' </script>";
		
		//Coloca os principais arquivos
		retorno = retorno + " <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/funcoes20013.js?vsn=20022\"></script>\r\n";
		retorno = retorno + " <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/Pesquisar2000.js?vsn=10002\"></script>\r\n";
		retorno = retorno + " <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/calendar20009.js?vsn=10001\"></script>\r\n";

		//Coloca o meta indicando que a tela deve funcionar em moveis.
		retorno = retorno + " <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\" />\r\n";
		
		//Coloca os metas que devem impedir o cache da página.
		retorno = retorno + " <meta http-equiv=\"Cache-Control\" content=\"no-cache, no-store\" />\r\n";
		retorno = retorno + " <meta http-equiv=\"Pragma\" content=\"no-cache, no-store\" />\r\n";
		retorno = retorno + " <meta http-equiv=\"Expires\" content=\"Wed, 09 Aug 2000 08:21:57 GMT\" />\r\n";
		retorno = retorno + " <meta http-equiv=\"Content-type\" content=\"text/html; charset=iso-8859-1\" />\r\n";
		
		//Coloca referencia para estilos externo do sistema
		retorno = retorno + " <LINK REL='STYLESHEET' HREF='" + absolutePath + "/" + resource + "/css/estilo20009.css' TYPE='Text/css'>\r\n";
		retorno = retorno + " <LINK REL='STYLESHEET' HREF='" + absolutePath + "/" + resource + "/css/calendar20009.css' TYPE='Text/css'>\r\n";

		//Para cada um dos css adicionar o mesmo
		int x;
		for (x=0; x<css.size(); x++) {
			// Added css entries bypass the resource folder, unlike the fixed sheets and the added
			// scripts.
			retorno = retorno + " <LINK REL='STYLESHEET' HREF='" + absolutePath + css.get(x) + "' TYPE='Text/css'>\r\n";
		}
		
		//Para cada um dos scripts adicionar o mesmo
		for (x=0; x<scripts.size(); x++) {
			retorno = retorno + " <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/" + scripts.get(x) + "\"></script>\r\n";
		}

		//Fecha o cabeçalho.
		retorno = retorno + " </head>";
		
		//Abre a tag do body.
		retorno = retorno +  "<body marginheight=\"0\" marginwidth=\"0\" leftmargin=\"0\" bottommargin=\"0\" rightmargin=\"0\" topmargin=\"0\" onload='loadpage()' >";
		
		// The generated script comes before addscript text, so that text can use its functions.
		// Both load before the items, so loadpage, run on onload, sees all fields.
		retorno = retorno + " <script type=\"text/javascript\">\r\n " + getScript(bloquear) + "\r\n";

		retorno = retorno + javascript + "\r\n";

		retorno = retorno + "</script>\r\n";

		retorno = retorno + "<iframe style='display:none' name='ifrservidor' width=50 height=50></iframe> \r\n";

		retorno = retorno + "<div style='border:0px white solid;width:100%;height:100%;overflow:auto'>"; 

		for (x=0; x<items.size(); x++) {
			// The bean name is pushed to items only at render time, so setBeanName may be called
			// any time before rendering.
			items.get(x).setBeanName(this.beanname);
			retorno = retorno + items.get(x).getHtml();
		}

		// The footer script comes after all item HTML, so the elements it touches already exist
		// when it runs.
		retorno = retorno + "</div><script type=\"text/javascript\">\r\n" + getScriptFooter() + "\r\n </script></body> \r\n";

		return retorno;
	}
	
	/**
	 * Escreve o html da página no writer, com bloqueio da tela na submissão.
	 * @param out
	 */
	public void getHtml(Writer out) throws IOException {
		getHtml(out, true);
	}
	
	/**
	 * Escreve o html da página no writer.
	 * @param out
	 * @param bloquear
	 */
	public void getHtml(Writer out, boolean bloquear) throws IOException {
		//obtem variavel com o caminho dos recursos
		// para que apareça o html.
		String absolutePath = Funcoes.getParametro(EnmVmixConf.GERAL_CONTEXTPATH.getParametro()).trim();
		String resource = "resources";
		
		if (isTablet()) {
			resource = "resourcestab";
		}
		
		//abre o elemento do cabeçalho
		out.write(" <head>\r\n ");
		
		//coloca o acesso para absoluto path.
		out.write(" <script> var absolutePath='" + absolutePath + "' </script>");
		
		//Coloca os principais arquivos
		out.write(" <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/funcoes20013.js?vsn=20022\"></script>\r\n");
		out.write(" <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/Pesquisar20008.js?vsn=20024\"></script>\r\n");
		out.write(" <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/calendar20009.js?vsn=20021\"></script>\r\n");

		//Coloca o meta indicando que a tela deve funcionar em moveis.
		out.write(" <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\" />\r\n");
		
		//Coloca os metas que devem impedir o cache da página.
		out.write(" <meta http-equiv=\"Cache-Control\" content=\"no-cache, no-store\" />\r\n");
		out.write(" <meta http-equiv=\"Pragma\" content=\"no-cache, no-store\" />\r\n");
		out.write(" <meta http-equiv=\"Expires\" content=\"Wed, 09 Aug 2000 08:21:57 GMT\" />\r\n");
		out.write(" <meta http-equiv=\"Content-type\" content=\"text/html; charset=iso-8859-1\" />\r\n");
		
		//Coloca referencia para estilos externo do sistema
		out.write(" <LINK REL='STYLESHEET' HREF='" + absolutePath + "/" + resource + "/css/estilo20009.css' TYPE='Text/css'>\r\n");
		out.write(" <LINK REL='STYLESHEET' HREF='" + absolutePath + "/" + resource + "/css/calendar20009.css' TYPE='Text/css'>\r\n");

		//Para cada um dos css adicionar o mesmo
		int x;
		for (x=0; x<css.size(); x++) {
			out.write(" <LINK REL='STYLESHEET' HREF='" + absolutePath + css.get(x) + "' TYPE='Text/css'>\r\n");
		}

		//Para cada um dos scripts adicionar o mesmo
		for (x=0; x<scripts.size(); x++) {
			out.write(" <script type=\"text/javascript\" src=\"" + absolutePath + "/" + resource + "/js/" + scripts.get(x) + "\"></script>\r\n");
		}

		//Fecha o cabeçalho.
		out.write(" </head>");
		
		//Abre a tag do body.
		out.write("<body marginheight=\"0\" marginwidth=\"0\" leftmargin=\"0\" bottommargin=\"0\" rightmargin=\"0\" topmargin=\"0\" onload='loadpage()' >");
		
		out.write(" <script type=\"text/javascript\">\r\n " + getScript(bloquear) + "\r\n");

		out.write(javascript + "\r\n");

		out.write("</script>\r\n");

		out.write("<iframe style='display:none' name='ifrservidor' width=50 height=50></iframe> \r\n");

		out.write("<div style='border:0px white solid;width:100%;height:100%;overflow:auto'>"); 

		for (x=0; x<items.size(); x++) {
			items.get(x).setBeanName(this.beanname);
			// This overload passes the tablet flag to each item. The String-returning version does
			// not.
			items.get(x).setTablet(isTablet());
			items.get(x).getHtml(out);
		}

		out.write("</div><script type=\"text/javascript\">\r\n" + getScriptFooter() + "\r\n </script></body> \r\n");
	}
	

	/**
	 * Retorna o nome do componente que é conhecido pelo framework.
	 * 
	 * @return String
	 */
	public String getTypeName() {
		return "Body"; 
	}

	/**
	 * Limpa as itens que foram adicionados ao fomulário.
	 * Não afeta o restante do mesmo
	 */
	public void clear() {
		items.clear();
		// Also resets the main form, so the next Form added becomes the main one. Validators,
		// scripts, css and focus are kept.
		formulario = null;
	}

	/**
	 * Retorna a conexão que esta sendo renderizada na página.
	 * 
	 * @return
	 */
	public Conexao getConexao() {
		return Database;
	}


	/**
	 * Traduz a string passada para a linguagem especificada.
	 * 
	 * @param valor
	 */
	public String getTranslated (String valor) {
		// The connection is copied on every call, so translation follows the latest setConexao.
		base.setConexao(Database);
		return base.translateComponent(valor, valor);
	}

	/**
	 * Traduz a palavra passada para a linguagem especificada, usando a
	 * substituta como valor padrão.
	 * 
	 * @param palavra
	 * @param substituta
	 */
	public String getTranslated (String palavra, String substituta) {
		base.setConexao(Database);
		return base.translateComponent(palavra, substituta);
	}

	/**
	 * Obter o valor inicial do contador regressivo.
	 */
	public int getContador() {
		return Contador;
	}

	/**
	 * Atualiza a váriável do contador.
	 */
	public void setContador(int contador) {
		Contador = contador;
	}      

	/**
	 * Retorna o indicador do contador, este label sera atualizado de acordo com o passar dos segundos.
	 */
	public String getIdContador() {
		return idContador;
	}

	/**
	 * Define o indicador do contador que será atualizado durante o passar dos segundos.
	 */
	public void setIdContador(String idContador) {
		this.idContador = idContador;
	}

	/**
	 * Retorna o ID Controle Contador, este label pode conter o controle que irá parar e continuar a contagem.
	 * @return
	 */
	public String getIdControleContador() {
		return idParar;
	}

	/**
	 * Atualiza o ID Controle Contador, este label pode conter o controle que irá parar e continuar a contagem.
	 * @param idParar
	 */
	public void setIdControleContador(String idParar) {
		this.idParar = idParar;
	}


	/**
	 * Repassa o request do navegador para os itens.
	 * @param valor
	 */
	public void setBrowser(Object valor) {
		for (int x=0; x<items.size(); x++) {
			items.get(x).setBrowser(valor);
		}
	}
	
	/**
    * Define o menu de abas que será navegado pela tecla F2.
    * 
    * @param tab
    */
   public void setTabF2Tela (TabStrip tab) {
       // Stores "navegamenu" followed by the tab's name id.
       navegamenutabTela = "navegamenu" + tab.getNameId();
   }
	/**
	 * Indica se a página será criada para SmartPhone(false)ou para tablet(true). 
	 * 
	 * @return
	 */
	public boolean isTablet() {
		return tablet;
	}
	
	/**
	 * Indica se a página será criada para SmartPhone(false)ou para tablet(true). 
	 * 
	 * @param tablet
	 */
	public void setTablet(boolean tablet) {
		this.tablet = tablet;
	}

	private String scriptxmlpool() {
		String retorno = "var xmlpoll = getxmlhttp(); var xmlpollativo = false; var xmlpollcont = -1; var xmlpoolultid = -1; " +
				"window.setInterval(function() {poolTimeOut()}, 1000); " +
				"function pollinit() {    xmlpollcont = 6; } " +
				"function poolTimeOut() {    if (xmlpollcont < 0) {        return;    }    xmlpollcont =  xmlpollcont - 1;    if (xmlpollcont == 0) {       gravalog('timeout');       xmlpoll = getxmlhttp();       xmlpollativo = false; \t  pollRun();    } } " +
				"function pollRun() {     //Abre a conex?o \tvar erro; \tvar Funcao; \tif (xmlpollativo) {         gravalog('ja esta ativo'); \t    return; \t}     pollinit();     xmlpollativo = true;     erro = false;        try {        xmlpoll.open('GET','./teste.jsp?xmlpoolultid=' + xmlpoolultid ,true);        }     catch (e) {        //deu erro renova o arquivo de request        xmlpoll = getxmlhttp();        xmlpoll.open('GET','./teste.jsp?xmlpoolultid=' + xmlpoolultid ,true);     }        //Fun??o para tratamento do retorno    Funcao = '';    Funcao = Funcao + 'if (xmlpoll.readyState==4) {        \n';    Funcao = Funcao + '   xmlpollativo = false;            \n';    Funcao = Funcao + '   if (xmlpoll.status==200){        \n';    Funcao = Funcao + '      pollok(xmlpoll.responseText); \n';    Funcao = Funcao + '    } else {                        \n';    Funcao = Funcao + '      pollerro(xmlpoll.status);     \n';    Funcao = Funcao + '    }                               \n';    Funcao = Funcao + '}   \n'; \txmlpoll.onreadystatechange = new Function(Funcao);     xmlpoll.send();     pollinit();  \tgravalog( 'chamou'); } " +
				"function gravalog(texto) {    //var data = new Date();    //setValuex('log', getValuex('log') + '</br>' + data + ' - ' + xmlpollcont + ' - ' +  texto); } " +
				"function pollok(retorno) {    var campos = retorno.split('VSEP1');    xmlpoolultid = campos[1];    ajaxretorno(retorno);    pollRun(); } " +
				"function pollerro(codigoerro) {    gravalog('Deu erro na chamada ' + codigoerro);    pollRun(); } ";
		return retorno; 
	}
	
	/**
	 * Apaga todos os itens do body.
	 */
	public void clearItems() {
		// Unlike clear, this keeps the current main form, so generated calls still target it.
		items.clear();
	}

	/**
	 * Reseta todos os scripts da página
	 */
	public void clearScripts() {
		scripts.clear();
	}

	/**
	 * Remove os validadores da página
	 */
	public void clearValidator() {
		validadores.clear();
	}

	/**
	 * Traduz a mensagem informada para a linguagem atual.
	 * 
	 * @param msg
	 * @return
	 */
	public String translateMessage (Message msg) {
		// Uses this instance's translator, built with the language current at construction and
		// updated by setLanguageId on this instance.
		return translate.translateWord(msg);
	}
	
}
