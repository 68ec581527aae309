/*
 * Wraps an ADODB.Recordset through Jacob: it opens on a source and a connection, moves the cursor
 * and gives the current row's Fields.
 */
package br.com.dravilio.db.ado;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * ADODB.Recordset pelo Dispatch do Jacob.
 */
public class ADO_Recordset extends Dispatch {

	public ADO_Recordset() {
		super("ADODB.Recordset");
	}

	public ADO_Recordset(Dispatch d) {
		super(d);
	}

	/**
	 * Source and ActiveConnection are passed as Variants; the three int options are each wrapped
	 * in a Variant.
	 */
	public void Open(Variant Source, Variant ActiveConnection, int CursorType, int LockType, int Options) {
		Dispatch.call(this, "Open", Source, ActiveConnection, new Variant(CursorType), new Variant(LockType), new Variant(Options));
	}

	public void Close() {
		Dispatch.call(this, "Close");
	}

	public boolean getBOF() {
		return Dispatch.get(this, "BOF").getBoolean();
	}

	/**
	 * EOF turns true once MoveNext has passed the last row, so a read loop checks it before each
	 * row.
	 */
	public boolean getEOF() {
		return Dispatch.get(this, "EOF").getBoolean();
	}

	public void MoveFirst() {
		Dispatch.call(this, "MoveFirst");
	}

	public void MoveLast() {
		Dispatch.call(this, "MoveLast");
	}

	public void MoveNext() {
		Dispatch.call(this, "MoveNext");
	}

	public void MovePrevious() {
		Dispatch.call(this, "MovePrevious");
	}

	public ADO_Fields getFields() {
		return new ADO_Fields(Dispatch.get(this, "Fields").toDispatch());
	}
}
