package com.brivavan.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidTools {
	/** True when the SIM operator is Chinese (mobile country code 460). */
	public static boolean getSPInChina(Context context) {
		String op = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		return op != null && op.startsWith("460");
	}
}
