/*
 * Binds the native initDRMManager, which takes a string and returns an int, to a library loaded at
 * class initialization.
 */
package com.nexstreaming.smoothstreampiffdescramblesample;

public class SmoothStreamPiffDRMManager {
	private static final String TAG = "SSPiffDrmManager";

	public static native int initDRMManager(String na);
	
	static {
		System.loadLibrary("smoothstreampiffdescramblesample_jni");
	}	
}
