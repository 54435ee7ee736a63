/*
 * Loads its JNI library at class initialization, so the native initManager is linked before first
 * use.
 */
package com.nexstreaming.hlsaes128descramblesample;

public class HLSAES128DescrambleManager {
	private static final String TAG = "DecryptSegmentManager";

	public static native int initManager(String na);
	
	static {
		System.loadLibrary("HLSAES128Descramblesample_jni");
	}	
}
