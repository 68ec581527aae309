/*
 * Open and close signals from RecordSetModel; ConnectionModel counts its processes with them.
 */
package br.com.dravilio.db;

public interface RecordsetListener {

	public void openRecordSet();

	public void closeRecordSet(RecordSetModel recordSet);
}
