/*
 * Loads the JNI library shared with the store manager at class initialization, so native
 * initManager is linked before use.
 */
package com.nexstreaming.httpretrievestoresample;

public class HTTPRetrieveDataManager {
	private static final String TAG = "HTTPRetrieveDataManager";

	public static native int initManager(String na);
	
	static {
		System.loadLibrary("HttpRetrieveStoreDataCallbackSample_jni");
	}	
}
