/*
 * Reads the Name and the Value of one ADO Field through Jacob; ADO_Fields.getItem creates it from
 * a Dispatch.
 */
package br.com.dravilio.db.ado;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

/**
 * ADODB.Field pelo Dispatch do Jacob.
 */
public class ADO_Field extends Dispatch {

	public ADO_Field(Dispatch d) {
		super(d);
	}

	public String getName() {
		return Dispatch.get(this, "Name").getString();
	}

	public Variant getValue() {
		return Dispatch.get(this, "Value");
	}
}
