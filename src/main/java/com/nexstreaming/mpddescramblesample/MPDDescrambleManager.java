/*
 * Binds the native initManager; the static block loads mpddescramblesample_jni before any call can
 * run.
 */
package com.nexstreaming.mpddescramblesample;

public class MPDDescrambleManager {
	private static final String TAG = "MPDDescrambleManager";

	public static native int initManager(String na);
	
	static {
		System.loadLibrary("mpddescramblesample_jni");
	}	
}
