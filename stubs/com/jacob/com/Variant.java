package com.jacob.com;

import java.util.Date;

/**
 * Stand-in for Jacob's Variant, with the members the ADO classes and RstMsAccess call: a value
 * handed to or returned from a Dispatch call, read back in the type asked for.
 */
public class Variant {

	private Object valor;

	public Variant(Object valor) {
		this.valor = valor;
	}

	public Variant(int valor) {
		this.valor = Integer.valueOf(valor);
	}

	/**
	 * byRef: a call may write into it (ADO's RecordsAffected).
	 */
	public Variant(Object valor, boolean byRef) {
		this.valor = valor;
	}

	Object getValor() {
		return valor;
	}

	void setValor(Object valor) {
		this.valor = valor;
	}

	private Number numero() {
		if (valor instanceof Boolean) {
			return ((Boolean) valor) ? -1 : 0;
		}
		if (valor instanceof Number) {
			return (Number) valor;
		}
		return valor == null ? Integer.valueOf(0) : Double.valueOf(valor.toString().trim());
	}

	public int getInt() {
		return numero().intValue();
	}

	public int getIntRef() {
		return getInt();
	}

	public short getShort() {
		return numero().shortValue();
	}

	public byte getByte() {
		return numero().byteValue();
	}

	public long getLong() {
		return numero().longValue();
	}

	public double getDouble() {
		return numero().doubleValue();
	}

	public float getFloat() {
		return numero().floatValue();
	}

	public boolean getBoolean() {
		if (valor instanceof Boolean) {
			return (Boolean) valor;
		}
		return numero().intValue() != 0;
	}

	/**
	 * A Variant that holds no value (a NULL field) refuses to be read as text.
	 */
	public String getString() {
		if (valor == null) {
			throw new IllegalStateException("getString() only legal on Variants of type VariantString");
		}
		return valor.toString();
	}

	public Date getJavaDate() {
		return valor == null ? null : new Date(((Date) valor).getTime());
	}

	public Dispatch toDispatch() {
		return (Dispatch) valor;
	}
}
