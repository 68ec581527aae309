package br.com.dravilio.html;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.core.Consulta;

/**
 * Lines build up across pages. Rows are fetched only when a page reaches past the lines already
 * loaded.
 */
public class DataView extends DataGrid {

	private Consulta objConsulta = null;
	private String view;
	private int paginaatual = 0;
	private long totalSize = 0;

	public DataView(Form form, String nome) {
		super(form, nome);
	}
	
	private void load(String ordem) {
		super.clear();
		if (!objConsulta.pesq_executar(this.getUsuario() + "", this.view, ordem)) {
			return;
		}
		for (int x = 0; x < objConsulta.getQtdeColunas(); x++) {
			super.header.addcolumn(objConsulta.colunas_descricao(x), objConsulta.colunas_alinhamento(x));
			super.header.selectedcolumn.tag = objConsulta.colunas_campo(x);
		}

		this.paginaatual = 0;
		objConsulta.setPagina(this.paginaatual);
		loadLines();
	}
	
	private void loadLines() {
		// Example with 10 rows a page and 20 loaded: page 2 needs 30 and fetches, page 1 needs 20
		// and reuses.
		if (this.totalSize != super.lines.size() &&
				(this.paginaatual + 1) * super.getPageRows() > super.lines.size()) {
			while(objConsulta.proximo()) {
				super.addline();
				super.selectedline.setTag(objConsulta.linhas_chave());
				for(int x = 0;x < objConsulta.getQtdeColunas(); x++) {
					super.selectedline.values[x] = objConsulta.linhas_valor(x);
				}
			}			
		}
		
		// Example: totalSize 25 on page 2 gives 25 <= 30, so "more lines" is switched off.
		if (this.totalSize <= (this.paginaatual + 1) * super.getPageRows()) {
			super.setMoreLines(false);
		}
		// Selects the first row of the current page, e.g. line 20 on page 2.
		super.getline(this.paginaatual * DataView.super.getPageRows());
	}
	
    /**
     * Preenche as linhas correspondentes a próxima página.
     */
    public void setNextPage() {
        // Without setDataBinding it prints a message and does nothing.
        if (objConsulta == null) {
            System.out.println("Método setDataBinding não foi utilizado");
            return;
        }
        this.paginaatual++;
        this.objConsulta.setPagina(this.paginaatual);
        loadLines();
        super.nextPage();
    }

    /**
     * Preenche as linhas correspondentes a página anterior.
     */
    public void setPreviousPage() {
        if (objConsulta == null) {
            System.out.println("Método setDataBinding não foi utilizado");
            return;
        }
        this.paginaatual--;
        this.objConsulta.setPagina(this.paginaatual);
        loadLines();
        super.previousPage();
        super.setMoreLines(true);
    }

    /**
     * Preenche as linhas correspondentes a primeira página.
     */
    public void setFirstPage() {
        this.paginaatual = 0;
        loadLines();
        super.firstPage();
        super.setMoreLines(true);
    }

    /**
     * Ordena as colunas para exibição no grid.
     *
     * @param indice O valor do parâmetro correspondente a coluna.
     */
    public void setOrderGrid(String indice) {
        if (objConsulta == null) {
            System.out.println("Método setDataBinding não foi utilizado");
            return;
        }
        super.header.selectcolumn(Integer.parseInt(indice));
        load(super.header.selectedcolumn.tag);
    }
	
	public void setDataBinding(String view, Conexao banco) {
		this.view = view;
		objConsulta = new Consulta(banco);
		objConsulta.pesq_inicializar();
		objConsulta.setLinhas(super.getPageRows());
		objConsulta.filtro_carregar(view);
		// The total is read at binding and again when a fixed filter is set. Page size is the
		// grid's page rows at that moment.
		totalSize = objConsulta.getSize(view);

        load("");
	}
	
	public void setFiltroFixo(String filtro) {
            if (objConsulta == null) {
                System.out.println("Método setDataBinding não foi utilizado");
                return;
            }
            objConsulta.setFiltroFixo(filtro);
            // The total and the lines are taken again under the filter.
            totalSize = objConsulta.getSize(filtro.trim().equals("") ? view : view + " where " + filtro);
            load("");
	}
}
