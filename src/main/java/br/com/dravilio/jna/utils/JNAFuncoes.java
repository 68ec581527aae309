/*
 * Maps booleans to shorts with true as -1 and false as 0; only -1 reads back as true.
 */
package br.com.dravilio.jna.utils;

public class JNAFuncoes {
	public static boolean shorttoboolean(short value){
		if(value == -1)
			return true;
		else
			return false;
	}
	public static short booleantoshort(boolean b){
		if(b)
			return -1;
		else
			return 0;
	}

}
