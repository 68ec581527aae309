/*
 * Wraps a recordset's ADO Fields collection; it reports the count and gives each field by index.
 */
package br.com.dravilio.db.ado;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * ADODB.Fields de um recordset pelo Dispatch do Jacob.
 */
public class ADO_Fields extends Dispatch {

	public ADO_Fields(Dispatch d) {
		super(d);
	}

	public int getCount() {
		return Dispatch.get(this, "Count").getInt();
	}

	public ADO_Field getItem(int Index) {
		// Each call wraps the index in a Variant and returns a new ADO_Field.
		return new ADO_Field(Dispatch.call(this, "Item", new Variant(Index)).toDispatch());
	}
}
