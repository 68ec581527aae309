package br.com.dravilio.core;

import br.com.dravilio.util.Funcoes;

public class UserID {

    private int cod;

    private String integ;

    private int ident;

    private String showedId;

    //método construtor da classe
    public UserID(UserIDEnum mainField, int cod, String integ, int ident) {
        this.cod = cod;

        this.integ = integ;

        this.ident = ident;

        switch (mainField) {
            case CODIGO:
                showedId = Funcoes.format(this.cod, "000000");

                break;
            case INTEGRACAO:
                showedId = this.integ;

                break;
            case IDENTIFICACAO:
                showedId = Funcoes.format(this.ident, "000000");

                break;
        }
    }

    /**
     * @return the cod
     */
    public int getCod() {
        return cod;
    }

    /**
     * @param cod the cod to set
     */
    public void setCod(int cod) {
        this.cod = cod;
    }

    /**
     * @return the integ
     */
    public String getInteg() {
        return integ;
    }

    /**
     * @param integ the integ to set
     */
    public void setInteg(String integ) {
        this.integ = integ;
    }

    /**
     * @return the ident
     */
    public int getIdent() {
        return ident;
    }

    /**
     * @param ident the ident to set
     */
    public void setIdent(int ident) {
        this.ident = ident;
    }

    /**
     * @return the showedId
     */
    public String getShowedId() {
        return showedId;
    }
}
