/*
 * Sets the shared Lan.TYPE flag to Lan.CN; the text fields in Lan are left unchanged.
 */
package com.brivavan.crayoncannon.lan;

public class CN {
	public static void init() {
		Lan.TYPE = Lan.CN;
	}
}
