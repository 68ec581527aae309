/*
 * Process-wide static flag, false until setDateAuto changes it.
 */
package br.com.dravilio.util;

public class InitDefaultComp {
	
	private static boolean dateAuto = false;

	public static void setDateAuto(Boolean dtAuto) {
		dateAuto = dtAuto;
	}
	
	public static boolean isDateAuto() {
		return dateAuto;
	}
}
