/*
 * Loads piffplayreadydescramblesample_jni at class initialization so the native initDRMManager is
 * linked when called.
 */
package com.nexstreaming.piffplayreadydescramblesample;

public class PiffPlayReadyDRMManager {
	private static final String TAG = "SSPlayReadyDrmManager";

	public static native int initDRMManager(String na);
	
	static {
		System.loadLibrary("piffplayreadydescramblesample_jni");
	}	
}
