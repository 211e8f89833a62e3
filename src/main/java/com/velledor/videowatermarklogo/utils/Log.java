package com.velledor.videowatermarklogo.utils;

import com.velledor.videowatermarklogo.BuildConfig;

/**
 * The app's log wrapper: messages reach android.util.Log only in debug builds.
 */
public class Log {

	public static void d(String tag, String msg) {
		// BuildConfig.DEBUG is false in release builds, so these calls log nothing there.
		if (BuildConfig.DEBUG) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			android.util.Log.i(tag, msg);
		}
	}
}
