/*
 * Builds a registration screen in the constructor: a Body holds a Form, whose Layout nests a
 * fieldset, a panel and lines of input controls, and a Validator is attached to the body. Each
 * string passed to setServer (salvar, limpar, expirou) names a method below that the event runs,
 * and the message box's event "voltar" returns to the body. maiusculas is the AJAX entry point and
 * receives the parameters EventServlet split out of the request. Only the body is added to the
 * Folder; the message box is swapped in with Show.
 */
package exemplo;

import br.com.dravilio.html.Body;
import br.com.dravilio.html.Button;
import br.com.dravilio.html.ButtonAid;
import br.com.dravilio.html.CheckBox;
import br.com.dravilio.html.ComboBox;
import br.com.dravilio.html.DateBox;
import br.com.dravilio.html.FieldSet;
import br.com.dravilio.html.Folder;
import br.com.dravilio.html.Form;
import br.com.dravilio.html.Header;
import br.com.dravilio.html.Html;
import br.com.dravilio.html.Label;
import br.com.dravilio.html.Layout;
import br.com.dravilio.html.LayoutCol;
import br.com.dravilio.html.Line;
import br.com.dravilio.html.LineSep;
import br.com.dravilio.html.Link;
import br.com.dravilio.html.MessageBox;
import br.com.dravilio.html.MultiSelect;
import br.com.dravilio.html.Panel;
import br.com.dravilio.html.RadioButton;
import br.com.dravilio.html.RadioGroup;
import br.com.dravilio.html.TextBox;
import br.com.dravilio.html.Value;
import br.com.dravilio.html.Validator;
import br.com.dravilio.util.UtilDate;

/**
 * Example screen: a form with the input controls, validators, key events, a timer, a message box
 * and an AJAX call.
 */
public class TelaCadastro extends Folder {

	public Body body = new Body();
	public Form form = new Form("frmCadastro");
	public TextBox nome = new TextBox(form, "nome");
	public TextBox idade = new TextBox(form, "idade");
	public DateBox nascimento = new DateBox(form, "nascimento");
	public ComboBox cidade = new ComboBox(form, "cidade");
	public MultiSelect interesses = new MultiSelect(form, "interesses", 3);
	public CheckBox ativo = new CheckBox(form, "ativo", false, "Ativo");
	/**
	 * Both radio buttons share the group name "sexo", so only one can be checked, and salvar reads
	 * each one's isChecked separately.
	 */
	public RadioButton sexoF = new RadioButton(form, "sexo", false, "F", "Feminino");
	public RadioButton sexoM = new RadioButton(form, "sexo", false, "M", "Masculino");
	public RadioGroup plano = new RadioGroup(form, "plano");
	public Label resultado = new Label(form, "resultado", "");
	public Value codigo = new Value(form, "codigo");
	public Button salvar = new Button(form, "salvar", "Salvar");
	public ButtonAid ajuda = new ButtonAid(form, "ajuda");
	public Link site = new Link(form, "site");
	public Validator validador = new Validator("validador");
	public MessageBox mensagem = new MessageBox();

	public TelaCadastro() {
		Header header = new Header("Cadastro");
		body.additem(header);
		body.additem(form);
		Layout layout = new Layout(form);
		form.additem(layout);

		FieldSet dados = new FieldSet(form, "dados", "Dados");
		Layout campos = new Layout(form);
		dados.additem(campos);
		Line line = new Line(form, 0, "Nome");
		line.additem(nome);
		campos.additem(line);
		line = new Line(form, 0, "Idade");
		line.additem(idade);
		campos.additem(line);
		// This button is local rather than a field, so code can reach it only through its "limpar"
		// event, which carries a confirmation text and a client call to validar.
		Button limpar = new Button(form, "limpar", "Limpar");
		limpar.onclick.setServer("limpar");
		limpar.onclick.setServerConfirm("Limpar os campos?");
		limpar.onclick.setClient("validar(@FORMNAME@, @INDEX@)");
		campos.addLine().additem(limpar);
		layout.addLine().additem(dados);

		Panel painel = new Panel(form);
		Layout datas = new Layout(form);
		painel.additem(datas);
		line = new Line(form, 0, "Nascimento");
		line.additem(nascimento);
		datas.additem(line);
		layout.addLine().additem(painel);

		// The empty first item lets the combo start with no city chosen, which is the case
		// addIsSelected below checks for.
		cidade.additem("", "");
		cidade.additem("SP", "Sao Paulo");
		cidade.additem("RJ", "Rio de Janeiro");
		interesses.setLabel(new String[] { "Esporte", "Musica", "Leitura" });
		// "Basico" is added selected, so an untouched form gives "B" from
		// plano.getSelected().getValor() in salvar.
		plano.addRadio("Basico", "B", true);
		plano.addRadio("Completo", "C");
		line = new Line(form, 0, "Cidade");
		line.additem(cidade);
		line.additem(interesses);
		layout.additem(line);
		line = new Line(form, 0);
		line.additem(ativo);
		line.additem(sexoF);
		line.additem(sexoM);
		line.additem(plano);
		layout.additem(line);
		layout.addLine().additem(new LineSep(form, "sep"));

		LayoutCol colunas = new LayoutCol();
		Html html = new Html(form);
		html.setText("<i>Preencha os campos</i>");
		colunas.additem(html);
		layout.addLine().additem(colunas);

		site.setText("Ajuda");
		codigo.setText("0");
		salvar.onclick.setServer("salvar");
		salvar.onclick.setMessageWait("Gravando");
		line = new Line(form, 0);
		line.additem(salvar);
		line.additem(ajuda);
		line.additem(site);
		line.additem(codigo);
		line.additem(resultado);
		layout.additem(line);

		// F02 and Enter post the same "salvar" event as the button.
		body.F02.setServer("salvar");
		body.pressEnter.setServer("salvar");
		// When the timeout set here runs out, onTimeOut posts "expirou", which only writes
		// "expirou" in the result label.
		body.setTimeOut(600000);
		body.onTimeOut.setServer("expirou");
		body.setFoco(nome);
		validador.addIsFilled(nome, "Nome");
		validador.addIsNumber(idade, "Idade");
		validador.addIsDate(nascimento, "Nascimento");
		validador.addIsSelected(cidade, "Cidade");
		// The client handler calls validador(), the name given to the Validator that is attached
		// to the body below.
		salvar.onclick.setClient("validador()");
		body.addvalidator(validador);
		additem(body);

		// The message box is only shown, not added: Folder accepts a post when any of its bodies
		// is valid, so a second body would let a stale post of this form through.
		mensagem.setEvents("voltar");
	}

	@Override
	public void initialize() {
		// EventServlet calls this once, right after it creates the screen and gives it the
		// sistema, the bean name and the session's connection.
		setLogAcesso(1);
	}

	/** Ends the session; the label tells whether the session's connection is still open. */
	public void sair() {
		// The connection is taken before exit so the label can still report its state after the
		// session is ended.
		br.com.dravilio.core.Conexao conexao = getConexao();
		getSistema().exit();
		resultado.setText("conectada=" + conexao.isConnected());
	}

	public void salvar() {
		// Because of trim, a name of only spaces counts as empty: the message box is shown and the
		// result label keeps its old text.
		if (nome.getText().trim().equals("")) {
			mensagem.Mensagem("Informe o nome");
			Show(mensagem);
			return;
		}
		// The fields are joined with ";". For example, name Ana, age 30, no date, city SP, active
		// checked, Feminino checked and the plan left alone give "Ana;30;;SP;" then the interests,
		// then ";true;F;B;", the event index and the parameter. The date is formatted only when
		// its text is not empty.
		resultado.setText(nome.getText() + ";" + idade.getText() + ";" + (nascimento.getText().equals("") ? "" : UtilDate.format(nascimento.getDate(), "dd/MM/yyyy")) + ";"
				+ cidade.getValue() + ";" + interesses.getValor(1) + ";" + ativo.isChecked() + ";" + (sexoF.isChecked() ? "F" : "")
				+ (sexoM.isChecked() ? "M" : "") + ";" + plano.getSelected().getValor() + ";" + getEventIndex() + ";" + getParameter());
	}

	/** Opens the list screen with its next page of the view. */
	public void abrirLista() {
		// The screen is named by its full class name, the same form EventServlet takes in
		// "classe", and proximaVisao is the method run on it.
		callFolder("exemplo.TelaLista", "proximaVisao");
	}

	public void limpar() {
		// Only name and age are cleared; the date, city, choices and result keep their values.
		nome.setText("");
		idade.setText("");
	}

	public void voltar() {
		Show(body);
	}

	public void expirou() {
		resultado.setText("expirou");
	}

	/** AJAX: answers the name in upper case in the result label. */
	public void maiusculas(String[] parametros) {
		// EventServlet passes an empty array when "parametros" is missing, which leaves the label
		// empty; "ana" becomes "ANA".
		resultado.setText(parametros.length > 0 ? parametros[0].toUpperCase() : "");
		// EventServlet clears the ajax answer before this call and writes its JSON after, so this
		// answer carries only the label and the focus move to the age box.
		ajax.addLabel(resultado);
		ajax.addFocus(idade.getNameId());
	}
}
