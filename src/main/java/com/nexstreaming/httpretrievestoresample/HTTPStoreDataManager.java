/*
 * Loads the same JNI library as the retrieve manager; a repeated load by one class loader is
 * ignored.
 */
package com.nexstreaming.httpretrievestoresample;

public class HTTPStoreDataManager {
	private static final String TAG = "HTTPStoreDataManager";

	public static native int initManager(String na);
	
	static {
		System.loadLibrary("HttpRetrieveStoreDataCallbackSample_jni");
	}	
}
