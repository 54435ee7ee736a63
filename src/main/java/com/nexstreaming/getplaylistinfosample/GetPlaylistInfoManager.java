/*
 * Loads its JNI library when the class initializes, so the native initManager is linked before its
 * first call.
 */
package com.nexstreaming.getplaylistinfosample;

public class GetPlaylistInfoManager {
	private static final String TAG = "GetPlaylistInfoManager";

	public static native int initManager(String na);
	
	static {
		System.loadLibrary("getplaylistinfosample_jni");
	}	
}
