/*
 * Sets the shared Lan.TYPE flag back to Lan.EN; the text fields in Lan are left unchanged.
 */
package com.brivavan.crayoncannon.lan;

public class EN {
	public static void init() {
		Lan.TYPE = Lan.EN;
	}

}
