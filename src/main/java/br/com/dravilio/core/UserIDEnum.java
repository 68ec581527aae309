/*
 * Lists the three ways a user can be identified, each with a numeric key and a display label;
 * getTipo turns a stored key back into a constant.
 */
package br.com.dravilio.core;

public enum UserIDEnum {
    CODIGO(0, "Código"),
    INTEGRACAO(1, "Integração"),
    IDENTIFICACAO(2, "Identificação");

    int key;

    String value;

    UserIDEnum(int key, String value) {
        this.key = key;

        this.value = value;
    }

    /**
     * @return the key
     */
    public int getKey() {
        return key;
    }

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Maps 0, 1 and 2 to their constants; any other number falls back to CODIGO rather than
     * failing.
     */
    public static UserIDEnum getTipo(int tipo) {
        switch (tipo) {
            case 0:
                return CODIGO;
            
            case 1:
                return INTEGRACAO;

            case 2:
                return IDENTIFICACAO;
        }

        return CODIGO;
    }
}
