/*
 * Carries the operation mode of a business data object as an int code (0 none, 1 Inclusao, 2
 * Edicao, 3 Exclusao, 4 Visualizacao), a class name string and an Erros holder. Callers set the
 * mode through the setters and test it through the is-methods.
 */
package br.com.dravilio.core;

public class BaseData {
    public static final int Inclusao = 1;
    public static final int Edicao = 2;
    public static final int Exclusao = 3;
    public static final int Visualizacao = 4;
    public Erros erros = new Erros();
    private int operacao = 0;
    /**
     * Backs both the parent accessors and the classe accessors, so the two pairs read and write
     * one value.
     */
    private String classe = "";
    
    public void setParent(String classe) {
        this.classe = classe;
    }

    public String getParent() {
        return classe;
    }

    public int getOperacao() {
        return this.operacao;
    }

    public void setNone() {
        this.operacao = 0;
    }

    public void setInclusao() {
        this.operacao = Inclusao;
    }

    public void setEdicao() {
        this.operacao = Edicao;
    }

    /**
     * Treats every code other than Inclusao and Edicao as none. An object set to Exclusao,
     * Visualizacao or any other number through setOperacao also reports true here.
     */
    public boolean isNone() {
        if ((operacao == Inclusao) || (operacao == Edicao)) {
            return false;
        }
        return true;
    }

    public boolean isInclusao() {
        if (operacao == Inclusao) {
            return true;
        }
        return false;
    }

    public boolean isEdicao() {
        if (operacao == Edicao) {
            return true;
        }
        return false;
    }

    public Erros getErros() {
        return erros;
    }

    public void setErros(Erros erros) {
        this.erros = erros;
    }

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    public static int getInclusao() {
        return Inclusao;
    }

    public static int getEdicao() {
        return Edicao;
    }

    /**
     * Accepts any int without checking it against the constants above.
     */
    public void setOperacao(int operacao) {
        this.operacao = operacao;
    }

    public static int getVisualizacao() {
        return Visualizacao;
    }
}
