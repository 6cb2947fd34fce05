// Stand-in for the Umeng analytics agent: it logs each call and sends nothing.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onPause(Context context) {
		Log.i("MobclickAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "onResume");
	}

	public static void onEvent(Context context, String event) {
		Log.i("MobclickAgent", "onEvent " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i("MobclickAgent", "onEvent " + event + " " + label);
	}
}
