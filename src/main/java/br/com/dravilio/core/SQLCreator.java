/*
 * Collects field entries, sort keys, group-by columns and a table name, then renders them as SQL
 * text for select, insert, update and delete, or runs an existence check. Each entry is a Campo:
 * entries flagged as indice become where predicates joined with " and ", and the rest become
 * select items, set assignments or insert columns, always in the order they were added. Values are
 * pasted into the text exactly as given, so a caller must quote string literals itself, as main
 * does with "'TESTE'". Every generator first resets lastUsedWhere and then stores the where clause
 * it built, so getLastUsedWhere reflects the most recent generator called.
 */
package br.com.dravilio.core;

import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.util.UtilDate;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SQLCreator {

    /**
     * One entry: campo is the column, valor is a value or alias, indice moves it into the where
     * clause, condicao is the operator placed between campo and valor there, and a non-empty group
     * is wrapped around campo as a function call by getField.
     */
    public class Campo {
        public String group = "", campo = "", valor = "";

        public boolean indice = false;

        public String condicao = "=";
    }

    private java.util.Vector<Campo> campos = new java.util.Vector<Campo>();

    private java.util.Vector<String> ordem = new java.util.Vector<String>();

    private java.util.Vector<String> agrup = new java.util.Vector<String>();

    private String tabela = "";

    /**
     * Holds " where ..." or an empty string, as produced by getWhere during the last generator
     * call.
     */
    private String lastUsedWhere = "";

    /**
     * Points at the Campo most recently built by addCampo, so a caller can adjust it right after
     * adding, for example by setting its group before generating a select.
     */
    public Campo field;

    public SQLCreator() {
    }

    public SQLCreator(String tabela) {
        this.setTabela(tabela);
    }

    /**
     * Clears fields, sort keys and group-by columns but keeps the table name and lastUsedWhere, so
     * one instance can be reused for the same table.
     */
    public void initialize() {
        campos.clear();
        ordem.clear();
        agrup.clear();
    }

    /**
     * Each call appends one sort key, for example addSort("CAMPO2", false) stores "CAMPO2 desc";
     * keys are rendered in call order.
     */
    public void addSort(String campo, boolean asc) {
        if (asc) {
            ordem.add(campo + " asc");
        } else {
            ordem.add(campo + " desc");
        }
    }

    public void addGroupBy(String campo) {
        agrup.add(campo);
    }

    public void addCampo(String campo) {
        addCampo(campo, "", false, "=");
    }

    public void addCampo(String campo, String valor) {
        addCampo(campo, valor, false, "=");
    }

    public void addCampo(String campo, String valor, boolean indice) {
        addCampo(campo, valor, indice, "=");
    }

    /**
     * The FROM/WHERE check ignores case, so "where" becomes "[where]", keeping a column with that
     * name from reading as a keyword; a null campo throws on toUpperCase.
     */
    public void addCampo(String campo, String valor, boolean indice, String condicao) {
        field = new Campo();

        if ((campo.toUpperCase().equals("FROM")) || (campo.toUpperCase().equals("WHERE"))) {
            field.campo = "[" + campo + "]";
        } else {
            field.campo = campo;
        }

        field.valor = valor;
        field.indice = indice;
        field.condicao = condicao;

        campos.add(field);
    }

    /**
     * Every map entry becomes a plain non-index field with "=" as the condition, in the iteration
     * order of the map's key set; a null value throws when toString is called on it.
     */
    public void append(Map<String, String> pObjMap) {
        SQLCreator objSqlCreator = new SQLCreator();

        Set<String> objKeys = pObjMap.keySet();

        Iterator i = objKeys.iterator();

        String chave;

        while (i.hasNext()) {
            chave = i.next().toString();

            objSqlCreator.addCampo(chave, pObjMap.get(chave).toString());
        }

        this.append(objSqlCreator);
    }

    /**
     * Adds the same Campo objects held by the other creator, so later changes to one of those
     * objects show in both creators.
     */
    public void append(SQLCreator pObjSqlCreator) {
        for (int x = 0; x < pObjSqlCreator.campos.size(); x++) {
            this.campos.add(pObjSqlCreator.campos.get(x));
        }
    }

    /**
     * Rewinds the record set and adds one plain field per column for every row, so a record set
     * with two rows adds each column name twice; each value is turned into SQL text by the
     * connection using that column's tipo.
     */
    public void append(Conexao objCon, RecordSet pObjRs) {
        SQLCreator objSqlCreator = new SQLCreator();

        pObjRs.beforeFirst();

        while (pObjRs.next()) {
            for (int x = 0; x < pObjRs.count(); x++) {
                objSqlCreator.addCampo(pObjRs.Fields(x).nome.trim(), objCon.toString(pObjRs.getObject(x), pObjRs.Fields(x).tipo));
            }
        }

        this.append(objSqlCreator);
    }

    /**
     * A blank value yields no alias; otherwise the untrimmed value follows " as ".
     */
    private String getAS(String valor) {
        return valor.trim().equals("") ? "" : " as " + valor;
    }

    private String getWhere(String valor) {
        return valor.trim().equals("") ? "" : " where " + valor;
    }

    /**
     * With sort keys "CAMPO1 asc" and "CAMPO2 desc" this returns " order by CAMPO1 asc,CAMPO2
     * desc"; with none it returns an empty string, so the clause is omitted.
     */
    private String getOrder() {
        StringBuilder ret = new StringBuilder();
        String sep = "";
        for (int x = 0; x < ordem.size(); x++) {
            ret.append(sep + ordem.get(x));
            sep = ",";
        }

        return ret.length() == 0 ? "" : " order by " + ret.toString();
    }

    private String getGroupBy() {
        StringBuilder ret = new StringBuilder();
        String sep = "";
        for (int x = 0; x < agrup.size(); x++) {
            ret.append(sep + agrup.get(x));
            sep = ",";
        }

        return ret.length() == 0 ? "" : " group by " + ret.toString();
    }

    /**
     * Only indice fields shape the statement: with LOJA=1 and FILTRO2=1 flagged, the result is
     * "delete from T where LOJA=1 and FILTRO2=1"; with no indice fields the where clause is
     * omitted.
     */
    public String getDelete() {
        StringBuilder sql = new StringBuilder();

        StringBuilder where = new StringBuilder();

        lastUsedWhere = "";

        for (int x = 0; x < campos.size(); x++) {
            Campo field = campos.get(x);

            if (field.indice) {
                if (where.length() == 0) {
                    where.append(field.campo + field.condicao + field.valor);
                } else {
                    where.append(" and " + field.campo + field.condicao + field.valor);
                }
            } else {
                if (sql.length() == 0) {
                    sql.append(field.campo + getAS(field.valor));
                } else {
                    sql.append(" , " + field.campo + getAS(field.valor));
                }
            }
        }

        lastUsedWhere = getWhere(where.toString());

        return "delete from " + tabela + lastUsedWhere;
    }

    /**
     * Three cases: no group gives campo plus an optional alias; a group with an empty valor uses
     * the column as its own alias, so group "sum" on "VALOR" gives "sum(VALOR) as VALOR";
     * otherwise valor is the alias.
     */
    public String getField(Campo field) {
        if (field.group.equals("")) {
            return field.campo + getAS(field.valor);
        } else if (field.valor.equals("")) {
            return field.group + "(" + field.campo + ")" + getAS(field.campo);
        } else {
            return field.group + "(" + field.campo + ")" + getAS(field.valor);
        }
    }

    /**
     * Defaults to FIELD_AT_WHERE, so indice fields only filter and are not listed among the
     * selected columns.
     */
    public String getSelect() {
        return getSelect(EnumSelectorField.FIELD_AT_WHERE);
    }

    public String getSelect(int tipo) {
        return getSelect(EnumSelectorField.get(tipo));
    }

    /**
     * Clauses are appended in the order where, group by, order by after the from clause.
     */
    public String getSelect(EnumSelectorField tipo) {
        StringBuilder sql = new StringBuilder();

        StringBuilder where = new StringBuilder();

        lastUsedWhere = "";

        for (int x = 0; x < campos.size(); x++) {
            Campo field = campos.get(x);

            if (field.indice) {
                if (where.length() == 0) {
                    where.append(field.campo + field.condicao + field.valor);
                } else {
                    where.append(" and " + field.campo + field.condicao + field.valor);
                }

                // Only in this mode does an indice field also appear in the select list, as the
                // bare column without alias or group.
                if (tipo == EnumSelectorField.FIELD_AT_SELECT_AND_WHERE) {
                    if (sql.length() == 0) {
                        sql.append(field.campo);
                    } else {
                        sql.append(" , " + field.campo);
                    }
                }
            } else {
                if (sql.length() == 0) {
                    sql.append(getField(field));
                } else {
                    sql.append(" , " + getField(field));
                }
            }
        }

        lastUsedWhere = getWhere(where.toString());

        return "select " + sql.toString() + " from " + tabela + lastUsedWhere + getGroupBy() + getOrder();
    }

    /**
     * Plain fields become "campo=valor" assignments and indice fields form the where clause,
     * always with "=" in the set part whatever condicao holds.
     */
    public String getUpdate() {
        StringBuilder sql = new StringBuilder();

        StringBuilder where = new StringBuilder();

        lastUsedWhere = "";

        for (int x = 0; x < campos.size(); x++) {
            Campo field = campos.get(x);

            if (field.indice) {
                if (where.length() == 0) {
                    where.append(field.campo + field.condicao + field.valor);
                } else {
                    where.append(" and " + field.campo + field.condicao + field.valor);
                }
            } else {
                if (sql.length() == 0) {
                    sql.append(field.campo + "=" + field.valor);
                } else {
                    sql.append(" , " + field.campo + "=" + field.valor);
                }
            }
        }

        lastUsedWhere = getWhere(where.toString());

        return "update " + tabela + " set " + sql + lastUsedWhere;
    }

    /**
     * Builds the where clause from indice fields only and asks the connection for at most one row;
     * the result is true when that row exists, and false when the connection returns no record
     * set.
     */
    public boolean getExiste(Conexao pConexao) {
        StringBuilder where = new StringBuilder();

        boolean retorno = false;

        lastUsedWhere = "";

        for (int x = 0; x < campos.size(); x++) {
            Campo field = campos.get(x);

            if (field.indice) {
                if (where.length() == 0) {
                    where.append(field.campo + field.condicao + field.valor);
                } else {
                    where.append(" and " + field.campo + field.condicao + field.valor);
                }
            }
        }

        lastUsedWhere = getWhere(where.toString());

        IRecordSet rst = pConexao.getRecordSetTop("select 1 as existe from " + tabela + " " + lastUsedWhere, 1);

        if (rst == null) {
            retorno = false;
        } else {
            retorno = rst.next();

            // The record set is closed after the single next() call that decides the result.
            rst.close();
            rst = null;
        }

        return retorno;
    }

    public String getInsert() {
        return getInsert(false);
    }

    /**
     * Every field, indexed or not, becomes a column and a value; indice fields also feed a where
     * clause used only when noexists is true, wrapping the values in a select guarded by NOT
     * EXISTS on the same table, so no row is inserted when a matching one is present.
     */
    public String getInsert(boolean noexists) {
        StringBuilder sql = new StringBuilder();

        StringBuilder values = new StringBuilder();

        StringBuilder where = new StringBuilder();

        lastUsedWhere = "";

        for (int x = 0; x < campos.size(); x++) {
            Campo field = campos.get(x);

            if (sql.length() == 0) {
                sql.append(field.campo);

                // The first field starts a fresh values buffer; later fields append " , " and
                // their value, keeping columns and values aligned one to one.
                values = new StringBuilder(field.valor);
            } else {
                sql.append(" , " + field.campo);

                values.append(" , " + field.valor);
            }

            if (field.indice) {
                if (where.length() == 0) {
                    where.append(field.campo + field.condicao + field.valor);
                } else {
                    where.append(" and " + field.campo + field.condicao + field.valor);
                }
            }
        }

        lastUsedWhere = getWhere(where.toString());

        if (noexists) {
            return "insert into " + tabela + "(" + sql + ") select " + values + " from controle  WHERE NOT EXISTS (SELECT 1 FROM " + tabela + " " + lastUsedWhere + ")";
        } else {
            return "insert into " + tabela + "(" + sql + ") values (" + values + ")";
        }
    }

    public String getTabela() {
        return this.tabela;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
    }

    public String getLastUsedWhere() {
        return lastUsedWhere;
    }

    /**
     * Builds a sample on table TESTE with three plain and four indice fields, three sort keys and
     * three group-by columns, prints the four generated statements, then prints timestamps before
     * and after a loop.
     */
    public static void main(String[] args) {
        SQLCreator sql = new SQLCreator("TESTE");
        sql.addCampo("CAMPO1");
        sql.addCampo("CAMPO2");
        sql.addCampo("CAMPO3");
        sql.addCampo("LOJA", "1", true);
        sql.addCampo("FILTRO2", "1", true);
        sql.addCampo("FILTRO3", "'TESTE'", true);
        sql.addCampo("FILTRO4", "123456", true);
        sql.addSort("CAMPO1", true);
        sql.addSort("CAMPO2", false);
        sql.addSort("CAMPO3", true);
        sql.addGroupBy("CAMPO1");
        sql.addGroupBy("CAMPO2");
        sql.addGroupBy("CAMPO3");
        System.out.println(sql.getInsert());
        System.out.println(sql.getUpdate());
        System.out.println(sql.getDelete());
        System.out.println(sql.getSelect());

        System.out.println("Inicio: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));
        for (int x = 0; x < 200000; x++) {
        }
        System.out.println("Fim: " + UtilDate.format(UtilDate.now(), "dd/MM/yyyy HH:mm:ss"));
    }
}
