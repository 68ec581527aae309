package br.com.dravilio.i18n.messages;

/**
 * Parametro de uma mensagem traduzida: o valor que preenche {0}, {1} e assim por diante.
 */
public class ValueLang {

    private Object value;

    public ValueLang(Object value){
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

}
