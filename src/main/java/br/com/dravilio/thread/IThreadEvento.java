/*
 * Declares one callback, onFinish, handed the object that finished.
 */
package br.com.dravilio.thread;

public interface IThreadEvento {	
	public void onFinish(Object sender);
}
