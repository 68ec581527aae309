/*
 * Integer constants naming the kinds of command a statement can be, with -1 for unspecified and 8
 * for unknown.
 */
package br.com.dravilio.db.ado;

public interface ADO_CommandTypeEnum {

	public static final int adCmdUnspecified=-1;
	public static final int adCmdUnknown=8;
	public static final int adCmdText=1;
	public static final int adCmdTable=2;
	public static final int adCmdStoredProc=4;
	public static final int adCmdFile=256;
	public static final int adCmdTableDirect=512;	

}
