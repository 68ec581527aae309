package br.com.dravilio.html;

import br.com.dravilio.core.ClientInfo;
import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.i18n.TranslateBusiness;
import br.com.dravilio.i18n.messages.Message;
import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Descricao: Classe base para criaçao de telas. Todas as classes do projeto deverão herdar desta classe,
 * <br>
 * Esta classe fornece recurso de um programa desktop em ambiente web.
 * <br>
 * Alem disso, ela cria um ambiente de Cliente/Servidor onde ao ser chamada uma tela(request), a mesma é 
 * criada em memoria desta maneira, ao ser executado um evento(chamar uma funcao) as variaveis da classe ja estâo prontas,
 * não sendo necessario especificar novamente parametros, tais como parametros de pesquisa ou proximo registro.
 *
 */
public class Folder 
{
	private Body ativo;//aba ativa
	private Vector<Body> items = new Vector(0);//lista de componentes da classe
	private Vector<String> scripts = new Vector(0);//lista de scripts adicionados manualmente
	private String evento = "";//metodo a ser executado
	private String indice = "";//indice para chamar metodo
	private String parametro = "";//parametro para chamar metodo
	private static boolean isLanguageChangedOnScreen = false;//true se o language do usuario foi mudado na tela atual
	private byte languageId;
	private TranslateBusiness translate = new TranslateBusiness(languageId);
	private String destino = "";//url apontada na requisicao
	public String retorno = ":::";//destino de uma requisiçao ao encerrar um evento
	private String setretorno = "";//setar o retorno para uma requisicao
	private String objeto = "";
	private int ShowPadrao = 0;//aba ativa por padrao
	private boolean fechou = false;//se a tela foi fechada
	private Conexao Database = null;//banco de dados passado a classe base
	private Vector<Base> negocio = new Vector(0);//classes voltadas ao negocio instanciadas na tela
	private Vector<String> css = new Vector(0);//arquivos css adicionados a tela
	private Base base = new Base();//classe base usada para traducoes
	private Sistema sistema;//sistema ao qual a tela pertence
	public HttpServletRequest request;//objeto de entrada
	public HttpServletResponse response;//objeto de resultado
	public Ajax ajax=new Ajax();
	private String beanname="";
	private String title = "Visual Store";
	private int loja = 0;//filial padrao que acessou o sistema
	public boolean exit = false;
	public boolean adicionarTela = true;
	/*Usuario que acessou o sistema*/
	protected int usuario = -1;
	public boolean tablet = false;
	
	private int logacesso = -1;
	
	private Vector<Base> itemsAjax = new Vector(0);
	
	public String ajaxCall(String evento, boolean isPost)
	{
		return ajaxCall(evento,"","","",isPost);
	}
	
	public String ajaxLoop(String evento,String name, String parAdicional)
	{
		return "ajaxloop('"+getClassName()+"','"+getBeanName()+"','"+evento+"','"+name+"','"+parAdicional+"')";
	}
	
	/*Função usada para chamadas de Ajax*/
	public String ajaxCall(String evento,String name, String msgbloqueio,String parAdicional)
	{
		
		return ajaxCall(evento,name,msgbloqueio,parAdicional,false);
		
	}
	public String ajaxCall(int itemajax,String name, String msgbloqueio,String parAdicional)
	{
		
		
		return ajaxCall("ajaxItem",name,msgbloqueio,"&itemajax="+Funcoes.format(itemajax,"00000")+parAdicional);
		
	}
	public String ajaxCall(String evento,String name, String msgbloqueio,String parAdicional, boolean isPost)
	{
		
		return "ajaxid('"+getClassName()+"','"+getBeanName()+"','"+evento+"','"+name+"','','"+msgbloqueio+"','"+parAdicional +"', '" + isPost +"')";
		
	}
	
	/*Função usada para chamadas de Ajax*/
	public String ajaxCall(String evento,String name, String msgbloqueio)
	{
		
		return ajaxCall(evento,name,msgbloqueio,"");
		
	}
	
	/*Função usada para chamadas de Ajax sem mensagem de bloqueio*/
	public String ajaxCall(String evento,String name)
	{
		
		return ajaxCall(evento,name,"");
		
	}
	
	/*Função usada para chamadas de Ajax com lista de parâmetros */
	public String ajaxCall(String evento,String[] names)
	{
		StringBuilder ns = new StringBuilder("");
		
		for(String n:names)
			ns.append(n).append("VSEP1");
			
		return ajaxCall(evento,ns.toString(),"");
		
	}
	/*Atualiza o titulo da classe*/
	public void setTitle(String valor)
	{
		
		title = valor;
		
	}
	public void startGetHtml()
	{
		//function para ser sobrecarregada em cada uma das telas
	}
	public void endGetHtml()
	{
		//function para ser sobrecarregada em cada uma das telas
	}
	
	/*Retorna o titulo da classe*/
	public String getTitle()
	{
		
		return title;
		
	}
	/*Atualiza o valor do Bean*/
	public void setBeanName(String valor)
	{
		
		beanname = valor;
		
		int x = 0;
		
		for (x = 0; x<items.size();x++)
			(items.get(x)).setBeanName(valor);
		
	}
	/*retorna o valor do bean*/
	public  String getBeanName()
	{
		
		return beanname;
		
	}
	
	/*Atualiza o usuario que acessa o sistema*/
	public void setUsuario(int usuario)
	{
		
		this.usuario = usuario;
		
		int x = 0;
		
		for (x = 0; x<items.size();x++)
			(items.get(x)).setUsuario(this.usuario);
		for (x = 0; x<negocio.size();x++)
			(negocio.get(x)).setUsuario(this.usuario);
	}
	public int getUsuario()
	{
		
		return this.usuario;
		
	}
	
	public static boolean isLanguageChanged()
	{
		return Folder.isLanguageChangedOnScreen;
	}
	
	public static void setLanguageIsChanged(boolean value)
	{
		Folder.isLanguageChangedOnScreen = value;
	}
	/*Fecha a tela*/
	public void setClose()
	{
		
		fechou = true;
		
	}
	/*Retorna para a url especificada*/
	public void setRedirect(String url)
	{
		
		this.destino = url;
		
	}
	
	public String getRedirect()
	{
		
		return this.destino;
		
	}
	
	/**
	 * Function setEvent
	 * @param valor Nome do metodo que será executado ao recarregar a tela
	 */
	public void setEvent(String valor)
	{
		
		evento = valor;
		
	}
	/*Retorna o nome do metodo que será executado ao recarregar a tela*/
	public String getEvent()
	{
		
		return evento;
		
	}
	
	public String getEventIndex()
	{
		
		return indice;
		
	}
	public String getParameter()
	{
		
		return parametro;
		
	}
	public String [] getParameters()
	{
		
		return parametro.split(";");
		
	}
	/*define o indice da aba ativa por padrao*/
	public void setShowDefault(int indice)
	{
		
		ShowPadrao = indice;
		
	}
	
	public void Show(Body body)
	{
		
		ativo = body;
		
	}

	/*Define um item requerido na tela com base no seu indice*/
	public void Show(int indice){
		 
		if( (items.size() > indice) && (indice >= 0))
		{
			ativo =  items.get(indice);
		 
		}
	}
	
	/*Add um componente a tela*/
	public void additem(Body item)
	{
	
		item.container = this;
		
		items.addElement(item);
		
	}
	
	/*Add um arquivo css a tela*/
	public void addCssFile(String item)
	{
		
		
		
		css.addElement(item);
		
	}
	/*
	 * Retorna a pagina HTML da classe
	 */
	public String getHtml()
	{
		return getHtml(true);
	}
	
	/*Retorna a pagina HTML da classe*/
	public String getHtml(boolean bloquear)
	{
		
		if (response==null)//executando o sistema ou API de ERP
		{
			StringWriter out = new StringWriter();
			
			try {
				getHtml(out,bloquear);//pegar o html de toda a tela
			} catch (IOException e) {
				e.printStackTrace();
				return e.getMessage();
			}
			
			System.out.println("Warning - HttpServletResponse null.");
			
			return out.toString();
		}
		else //executando o sistema web
		{
			try {
				getHtml(response.getWriter(),bloquear);
				return "";
			} catch (IOException e) {
				
				e.printStackTrace();
				return e.getMessage();
			}
		}
	}
	private void getHtml(Writer out,boolean bloquear) throws IOException//Retorna a pagina HTML da classe
	{
		
		ativo.setTablet(isTablet());
		
		this.startGetHtml();
		ativo.clearScriptFile();
		
		int x = 0;
		
		for (x = 0; x<scripts.size();x++)
		{
			
			ativo.addScriptFile(scripts.get(x));
			
		}
		
		ativo.clearCss();
		
		for (x = 0; x<css.size();x++)
		{
			
			ativo.addCssFile(css.get(x));
			
		}
		
		ativo.setBeanName(this.beanname);
		
		ativo.getHtml(out,bloquear);
		
		this.endGetHtml();
		
	
		
	}
	
	/*
	 * Criando uma pagina html de recurso para apresentar uma mensagem, sem o botao OK
	 * @param Titulo Titulo da mensagem 
	 * @param Mensagem Conteudo da mensagem 
	 */
	public Body getMensagem(String Titulo,String Mensagem)
	{
		return getMensagem(Titulo,Mensagem,false);
	}
	
	/**
	 * Criando uma pagina html de recurso para apresentar uma mensagem
	 * @param Titulo Titulo da mensagem 
	 * @param Mensagem Conteudo da mensagem 
	 * @param BotaoOK Define se o botao OK será visivel na tela.
	 */
	public Body getMensagem(String Titulo,String Mensagem,boolean BotaoOK )
	{
		
		Body body = new Body();
		
		Header   header = new Header(Titulo);
		
		Form    frmTela = new Form("frmTela");
		
		Button cmdOK = new Button(frmTela,"cmdOK");
		
		cmdOK.onclick.setServer("frmMsgFolder_OK");
		
		Value vutilidades = new Value(frmTela,"frmMsgFolderOK",(byte)0);
		
		vutilidades.setText("OK");
		
		body.additem(header);
		body.additem(frmTela);
		
		Layout layout = new Layout(frmTela);
		
		frmTela.additem(layout);
		

		Line line = new Line(frmTela,1,"&nbsp;");
		
		layout.additem(line);
		
		line = new Line(frmTela,1,"&nbsp;");
		
		layout.additem(line);
		line = new Line(frmTela,1,"&nbsp;");
		
		layout.additem(line);
		line = new Line(frmTela,1,Mensagem);
		layout.additem(line);
		
		if (BotaoOK)
		{
			line = new Line(frmTela,1,"&nbsp;");
			layout.additem(line);
			line = new Line(frmTela,1);
			line.additem(cmdOK);
			layout.additem(line);
		}
		line = new Line(frmTela,1);
		line.additem(vutilidades);
		layout.additem(line);
		

		if (Database!=null)
			body.setConexao(Database);
		frmTela.setLanguageId(languageId);
		return body;
		
	}
	/*Passar a classe response para que possa ser alterado o codigo html*/
	public void setResponse(HttpServletResponse presponse)
	{
		
		this.response = presponse;
		
		ajax.response = presponse;
		
	}
	/*Passar a classe request para que possa ser alterado o codigo html*/
	public void setRequest(HttpServletRequest prequest)
	{
		this.setRequest(prequest ,false);
	}
	
	public void setLogAcesso(int plogacesso)
	{
		this.logacesso = plogacesso;
		br.com.dravilio.core.Sistema.logptosenha = plogacesso;
		logocorrencias("initialize");
	}
	
	public void setSistema(Sistema sistema)
	{
		this.sistema = sistema;
	}
	public Sistema getSistema()
	{
		return this.sistema;
	}
	
	public void setRequest(HttpServletRequest prequest, boolean IgnoraIdForm)
	{
		
		boolean ok = IgnoraIdForm;
		
		this.request = prequest;
		
		evento = "";
		indice = "";
		parametro = "";
		
		destino = "";	
		
		setretorno = "";
		
		//checando se definido retorno
		String retornar = request.getParameter("frmMsgFolderOK");
		
		if ((retornar!=null)&&(retornar.equals("OK")))
		{
			
			Show(ShowPadrao);
			
			return;
			
		}		
			
		retornar = request.getParameter("retorno");
		
		if (retornar!=null)
		{
			
			retorno = retornar;
			
		}
		
		retornar = request.getParameter("objeto");
		
		if (retornar!=null)
		{
			
			objeto = retornar;
			
		}
		
		evento = request.getParameter("evento");//Evento executado no lado do servidor
		
		if (evento==null)
		{
			
			if(fechou)
			{
				
				evento = "Encerrar";
				
			}
			else
			{
				
				evento = "";
				
			}
			
		}
		
		String [] eventos    = evento.split(":");
		
		if (eventos.length==0)
		{
			evento = "";
		}
		
		if (eventos.length > 0)
		{		
			evento = eventos[0];
		}
		
		if (eventos.length > 1)
		{
			indice = eventos[1];	
		}
		
		if (eventos.length>2)
		{
			
			parametro = eventos[2];
			
		}
		
		int x = 0;
		
		// Verificar se a tela está atualizada
		for (x = 0; x<items.size();x++)
		{
			items.get(x).setRequest(request);
			if(items.get(x).isValid())
			{
				ok = true;
			}
		}
		
		if(!ok)
		{
			evento = "";
			indice = "";
			parametro = "";
			
			destino = "";	
			
			setretorno = "";
			
			ativo = getMensagem("TelaMensagem","TelaDesatualizada",true);
			return;
		}
		
		Show(ShowPadrao);
		
	}
	
	/*Retorna o Objeto da tela*/
	public String getObjectName()
	{
		
		return objeto;
		
	}
	
	public byte getLanguageId() {
		return languageId;
	}

	public void setLanguageId(byte languageId) {
		this.languageId = languageId;
		this.translate.setLanguage(languageId);
		for (int x = 0; x<items.size();x=x+1){
			items.get(x).setLanguageId(languageId);
		}
	}
	
	/*Chamar um metodo de uma pasta tendo como parâmetro o nome da classe e o evento a ser executado*/
	public void call(String pasta,String evento){
		setRedirect(getCall("/"+pasta+"/Event.jsp",evento));
	}
	
	/*Chamar um metodo de uma pasta tendo como parâmetro o nome da classe, o evento a ser executado e o indice*/
	public void call(String pasta,String evento,String indice)
	{
		
		setRedirect(getCall("/"+pasta+"/Event.jsp",evento,indice));
		
	}
	/*Chamar um metodo de uma pasta tendo como parâmetro o nome da classe, o evento a ser executado, o indice e o parametro*/
	public void call(String pasta,String evento,String indice,String parametro)
	{
		
		setRedirect(getCall("/"+pasta+"/Event.jsp",evento,indice,parametro));
		
	}
	/*Chamar um metodo de uma pasta tendo como parâmetro o nome da classe, o evento a ser executado, o indice e uma lista de parametros*/
	public void call(String pasta,String evento,String indice,String [] parametros)
	{
		
		setRedirect(getCall("/"+pasta+"/Event.jsp",evento,indice,parametros));
		
	}
	
	/*
	@param url Url da classe a ser chamada
	@evento Evento executados ao chamar a tela
	*/
	public String getCall(String url,String evento)
	{
		
		return getCall(url,evento,"","");
		
	}
	/*
	@param url Url da classe a ser chamada
	@evento Evento executados ao chamar a tela
	@indice indice executados ao chamar a tela
	*/
	public String getCall(String url,String evento,String indice)
	{
		
		return getCall(url,evento,indice,"");
		
	}
	
	/*
	@param url Url da classe a ser chamada
	@evento Evento executados ao chamar a tela
	@indice indice executados ao chamar a tela
	@parametros Vetor com parâmetros. Os mesmos serão separados por ";"
	*/
	public String getCall(String url,String evento,String indice,String[] parametros)
	{
		
		String parametro = "";
		
		int x = 0;
		
		for (x = 0; x<parametros.length;x++)
		{
			
			parametro = parametro+parametros[x]+";";
			
		}
		
		return getCall(url,evento,indice,parametro);
		
	}
	
	/*
	@param url Url da classe a ser chamada
	@evento Evento executados ao chamar a tela
	@indice indice executados ao chamar a tela
	@parametro Parâmetros separados por ";"
	*/
	public String getCall(String url,String evento,String indice,String parametro)
	{
		
		return url+"?evento="+evento+":"+indice+":"+parametro+setretorno;
		
	}
	
	/*Setar o retorno da tela chamada*/
	public void setReturn(String url,String evento,String indice)
	{
		
		setretorno = "&retorno="+url+":"+evento+":"+indice;
		
	}
	
	/*
	@param parametro Parametro a ser retornado para a classe. Os mesmos serão separados por ";"
	*/
	public String getReturn(String parametro)
	{
		
		String [] valores = retorno.split(":");
		
		switch (valores.length)
		{
			case 1:
			{
				
				return valores[0]+"?evento=::" +parametro;
				
			}
			case 2:
			{
				
				return valores[0]+"?evento="+valores[1]+"::" +parametro;
				
			}
			case 3:
			{
				
				return valores[0]+"?evento="+valores[1]+":"+valores[2] +":"+parametro;
				
			}
			default:
			{
				
				return "";
			
			}
			
		}
		
	}
	
	/*
	@param parametros Vetor com parâmetros. Os mesmos serão separados por ";"
	*/
	public String getReturn(String [] parametros)
	{
		String parametro = "";
		int x = 0;
		
		for (x = 0; x<parametros.length;x++){
			parametro = parametro.concat(parametros[x]+";");	
		}
		return getReturn(parametro);
	}
	
	/*Adicionar um script a tela*/
	public void addScriptFile(String item)
	{
		
		scripts.addElement(item);
		
	}
	
	/*Definindo uma conexção padrao, onde todos os componentes da classe usarao esta conexão*/
	public void setConexao(Conexao db)
	{
		Database = db;
		int x = 0;
		for (x = 0; x<items.size();x++){
			(items.get(x)).setConexao(db);	
		}
		
	}
	public Conexao getConexao()
	{
		
		return Database;
		
	}
	
	/*Translate/converter uma frase usando o proprio texto como padrao
	 * @param valor Texto a ser traduzido
	 */
	public String getTranslated(String valor)
	{
		
		base.setConexao(Database);
		
		return base.translateComponent(valor,valor);
		
	}
	
	/*Translate/converter uma frase usando o texto padrao
	 * @param valor Texto a ser traduzido
	 * @param padrao Texto padrao
	 */
	public String getTranslated(String valor,String padrao)
	{
		
		base.setConexao(Database);
		
		return base.translateComponent(valor,padrao);
		
	}
	
	public String getScriptFooter()
	{
		
		String retorno = "";
		
		int x = 0;
		
		for (x = 0; x<items.size();x++)
		{
			
			retorno = retorno + (items.get(x)).getScriptFooter();
			
		}
		
		return retorno;
		
	}
	
	public void executeajax(String funcao,String [] parametros)
	{
		
		try {
			
			
			Class<?> c = Array.newInstance(String.class, 0).getClass();
			Method method = getClass().getMethod(funcao, c);
		    
			Object args = Array.newInstance(String.class, parametros.length);
		    
			if ("POST".equals(request.getMethod())) { // CONTROL POST METHOD 
				
				String arg = getHttpServletRequestBody(request);
				
				args = new String[] {arg};
				
			} else {
				
				int x = 0;
				for (x = 0; x<parametros.length;x++){
					Array.set(args, x, parametros[x]);
				}
				
			}
			method.invoke(this, args);
			
		}catch (Exception e) { e.printStackTrace(); }
		
	}
	
	@SuppressWarnings("unchecked")
	public void execute()
	{	
		Method method = null;
		ArrayList<Object> args = new ArrayList<Object>();
		
		if (getEvent().trim().equals(""))
		{
			beforeEvent(null);
			afterEvent(null);
			return;
		}
		
		if (getEvent().trim().equals("nulo"))
		{
			beforeEvent(null);
			afterEvent(null);
			return;
		}
		
		
		logocorrencias(getEvent());
		
		try 
		{
			method = getClass().getMethod(getEvent(), (Class[]) null);       
		}
		catch (SecurityException e1) 
		{
			
				e1.printStackTrace();
				method = null;
		} 
		catch (NoSuchMethodException e1) 
		{
					
			System.out.println("Metodo ["+getEvent()+"] não existe em ["+getClass().getName()+"]");
	
			method = null;
					
		}
		
		if (method==null)
		{
			
			invalidEvent(getEvent());
		
			return;
			
		}
		
		beforeEvent(getEvent());
		
		try 
		{
		
			method.invoke(this, args.toArray());//executando método sem parâmetros
		 
		} 
		catch (IllegalArgumentException e) 
		{
			
			e.printStackTrace();
		
		} 
		catch (IllegalAccessException e) 
		{
			
			e.printStackTrace();
		
		} 
		catch (InvocationTargetException e) 
		{
			
			e.printStackTrace();
		
		}
		
		afterEvent(getEvent());
		
	}
	
	public void invalidEvent(String evento)
	{
	}
	
	public void beforeEvent(String eventos){}
	
	public void afterEvent(String evento){
	}
	
	public void Initialize(){}
	
	public void initialize(){}
	
	public void terminate(){}
	
	public String ajax(String funcao,String[] parametros)
	{
		return "";
	}
	
	private String getCallClasse(String url,String evento,String indice,String parametro){
		return url+"&evento="+evento+":"+indice+":"+parametro+setretorno;
	}
	
	private String getclasse(String texto)
	{
		String [] textos = texto.split(";");
		
		if (texto.trim().toLowerCase().equals("this"))
			return "classe="+getClassName()+"&beanid="+getBeanName();
		else if(textos.length == 1)
			return "classe="+textos[0];
		else if (textos[1].trim().equals(""))
			return "classe="+textos[0];
		else
			return "classe="+textos[0]+"&beanid="+textos[1];
	}
	

	public void callFolder(String classe)
	{
		setRedirect(getCallClasse("/Event.jsp?"+getclasse(classe),"","",""));
	}
	
	public void callFolder(String classe,String evento)
	{
		setRedirect(getCallClasse("/Event.jsp?"+getclasse(classe),evento,"",""));
	}
	
	public void callFolder(String classe,String evento,String indice)
	{
		setRedirect(getCallClasse("/Event.jsp?"+getclasse(classe),evento,indice,""));		
	}
	
	public void callFolder(String classe,String evento,String indice,String parametro)
	{
		setRedirect(getCallClasse("/Event.jsp?"+getclasse(classe),evento,indice,parametro));
	}
	
	public void callFolder(String classe,String evento,String indice,String [] parametros)
	{
		String parametro = "";
		int x = 0;
		
		for (x = 0; x<parametros.length;x=x+1){
			parametro = parametro+parametros[x]+";";	
		}
		
		setRedirect(getCallClasse("/Event.jsp?"+getclasse(classe),evento,indice,parametro));
	}
	
	/*Retorna o nome da Classe*/
	public String getClassName(){
		
		return this.getClass().getName();
		
	}
	
	/*Retorna a String com o host HTTP da classe*/
	public String getHTTP(){
		
		if (this.request==null)
		{
			return "";
		}
		else
		{
			return request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+request.getContextPath();
		}
		
	}
	
	public String getFolder(String classe){
		
		return getHTTP()+getCallClasse("/Event.jsp?"+getclasse(classe),"","","");
		
	}
	public String getFolder(String classe,String evento){
		
		return getHTTP()+getCallClasse("/Event.jsp?"+getclasse(classe),evento,"","");
		
	}
	public String getFolder(String classe,String evento,String indice){
		
		return getHTTP()+getCallClasse("/Event.jsp?"+getclasse(classe),evento,indice,"");		
		
	}
	public String getFolder(String classe,String evento,String indice,String parametro){
		
		return getHTTP()+getCallClasse("/Event.jsp?"+getclasse(classe),evento,indice,parametro);
		
	}
	
	public int getLoja()
	{
		
		return loja;
		
	}
	public void setLoja(int loja)
	{
		
		this.loja = loja;
		
	}
	
	public void setBrowser(Object request)
	{
		
		int x = 0;
		
		for (x = 0; x<items.size();x++){
			
			items.get(x).setBrowser(request);
			
		}
		
	}
	
	public ClientInfo getClientInfo()
	{
		
		return new ClientInfo(getUsuario(),request);
		
	}
	
	public String showmodal(String tela,String largura,String altura,int tipoevento, String evento, String[] campos)
	{
		String pevento = "";
		String campo = "";
		if(campos!=null){
			for( int x = 0; x < campos.length; x++)
			{
				campo = campo + campos[x]+";";
			}
		}
		switch (tipoevento)
		{
			case 1:
			{
				pevento = "1:"+evento;
				break;
			}
			case 2:
			{
				pevento = "2:"+evento;
				break;
			}
			default:
			{
				pevento = "0:"+evento;
				break;
			}
		}
		
		return "show('"+campo+"','"+tela+"',"+largura+","+altura+",'"+getClassName()+"','"+getBeanName()+"','"+pevento+"')";		
	}

	public boolean isTablet() {
		return tablet;
	}

	public void setTablet(boolean tablet) {
		this.tablet = tablet;
	}
	
	public void additemAjax(Base item)
	{
		
		if (item.itemAjax>=0)
			return;
		
		item.itemAjax = itemsAjax.size();
		
		itemsAjax.addElement(item);
		
	}
	
	public void ajaxItem(String [] parameters)
	{
		String itemajax = request.getParameter("itemajax");
		
		if (itemajax==null)
			return;
		
		(itemsAjax.get(Integer.parseInt(itemajax))).ajaxCall(parameters);
		
	}
	/*Limpa todos os itens ajax*/
	public void clearItemsAjax()
	{
		itemsAjax.clear();
	}
	
	public void clearItems()
	{
		items.clear();
	}
	
	public void clearScripts()
	{
		scripts.clear();
	}
	
	public void clearNegocio()
	{
		negocio.clear();
	}
	
	public void clearCss()
	{
		css.clear();
	}
	
	public void logocorrencias(String metodo)
	{
		
		if (this.Database==null)
			return;
		
		if (logacesso != 1)
			return;
		
		String space = Funcoes.getSpace(250);
		
		String sql = 
			
			"insert into acesso_logacesso(data, operador, tela, metodo, parametros) values (" +
			
			getConexao().toString(UtilDate.now()) +
			
			","+getConexao().toString(this.getUsuario()) +
			
			","+getConexao().toString((this.getClassName()+space).substring(0, 250).trim()) +
			
			","+getConexao().toString((metodo+space).substring(0, 250).trim()) +
			
			","+getConexao().toString((getParameter()+space).substring(0, 250).trim()) +
			
			")";
		
		
		
		this.getConexao().executeSQL(sql,null,false,false);
		
		
		
	}
	
	
	
	private IRecordSet rst;
	
	
	
	public String translateMessage(Message msg){
		return this.translate.translateWord(msg);
	}
	
	/**
	 * Le o corpo de uma HttpServletRequest usando um BufferedReader.
	 *
	 * @param request
	 *      HttpServletRequest
	 * @return String
	 * @throws IOException
	 *      if an error occurs reading data from the request object.
	 */
	public String getHttpServletRequestBody(HttpServletRequest request) throws IOException {

		String body = null;

		StringBuilder stringBuilder = new StringBuilder();

		BufferedReader bufferedReader = null;

		try {

			InputStream inputStream = request.getInputStream();

			if (inputStream != null) {

				bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

				char[] charBuffer = new char[128];

				int bytesRead = -1;

				while ((bytesRead = bufferedReader.read(charBuffer)) > 0) {

					stringBuilder.append(charBuffer, 0, bytesRead);

				}

			} else {

				stringBuilder.append("");

			}

		} catch (IOException ex) {

			throw ex;

		} finally {

			if (bufferedReader != null) {
				
				try {
					
					bufferedReader.close();
					
				} catch (IOException ex) {
					
					throw ex;
					
				}
			
			}
			
		}
		
	body = stringBuilder.toString();
	
	return body;
	
	}

	private String getByPOST() throws IOException {
		return getHttpServletRequestBody(this.request);
	}

}
