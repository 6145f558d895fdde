package com.welvefen.adlib_android;

import android.util.Log;

public class AdLog {
	private static final String TAG = "adlib";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void warn(String message) {
		Log.w(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
