/*
 * Enumerates menu actions. Each one pairs a translation key with a one-letter access code and an
 * icon file name, all fixed at declaration and read back through getters. The first eleven
 * constants take their key from the matching EKeyLanguage constant, and the last eleven carry
 * literal uppercase keys. The two groups reuse the same letters and icons pairwise, so CLOSE and
 * ENCERRAR both give "X" and encerrar.png.
 */
package br.com.dravilio.i18n;

import br.com.dravilio.i18n.messages.EKeyLanguage;

public enum EKeyIconItemMenu {

    CLOSE			(EKeyLanguage.CLOSE.getKey()				, "X", "encerrar.png")
    ,NEW			(EKeyLanguage.INCLUDE.getKey()			, "I", "incluir.png")
    ,EDIT			(EKeyLanguage.EDIT.getKey()				, "E", "editar.png")
    ,FIELDS			(EKeyLanguage.FIELDS.getKey()				, "C", "campos.png")
    ,FILTER			(EKeyLanguage.FILTER.getKey()				, "F", "campos.png")
    ,PRINT			(EKeyLanguage.PRINT.getKey()				, "M", "imprimir.png")
    ,STOCK			(EKeyLanguage.STOCK.getKey()				, "Q", "estoque.png")
    ,CANCEL			(EKeyLanguage.CANCEL.getKey()				, "D", "cancelar.png")
    ,IMPORT			(EKeyLanguage.IMPORT.getKey()				, "O", "importar.png")
    ,QUERY			(EKeyLanguage.QUERY.getKey()				, "T", "consulta.png")

    ,SPREADSHEET	(EKeyLanguage.SPREADSHEET.getKey()			, "P", "padrao.png")

    ,ENCERRAR		("ENCERRAR"		, "X", "encerrar.png")
    ,INCLUIR		("INCLUIR"		, "I", "incluir.png")
    ,EDITAR			("EDITAR"		, "E", "editar.png")
    ,CAMPOS			("CAMPOS"		, "C", "campos.png")
    ,FILTRO			("FILTRO"		, "F", "campos.png")
    ,IMPRIMIR		("IMPRIMIR"		, "M", "imprimir.png")
    ,ESTOQUE		("ESTOQUE"		, "Q", "estoque.png")
    ,CANCELAR		("CANCELAR"		, "D", "cancelar.png")
    ,IMPORTAR		("IMPORTAR"		, "O", "importar.png")
    ,CONSULTAR		("CONSULTA"		, "T", "consulta.png")
    ,PLANILHA		("PLANILHA"		, "P", "padrao.png")
    ;

    private final String key;
    /**
     * The English and Portuguese groups reuse each letter, so a letter alone does not identify one
     * constant.
     */
    private final String access;
    /**
     * A bare file name with no directory; FILTER and FILTRO reuse campos.png from the fields
     * entries.
     */
    private final String iconName;

    private EKeyIconItemMenu(String key, String access, String iconName) {
        this.key = key;
        this.access = access;
        this.iconName = iconName;
    }

    public String getKey() {
        return key;
    }

    public String getAccess() {
        return access;
    }

    public String getIconName() {
        return iconName;
    }

}
