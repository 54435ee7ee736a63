/*
 * Loads its JNI library during class initialization, which always happens before the native
 * initDRMManager is first invoked.
 */
package com.nexstreaming.smoothstreamfragmentdescramblesample;

public class SmoothStreamFragmentDRMManager {
	private static final String TAG = "SSFragmentDrmManager";

	public static native int initDRMManager(String na);
	
	static {
		System.loadLibrary("smoothstreamfragmentdescramblesample_jni");
	}	
}
