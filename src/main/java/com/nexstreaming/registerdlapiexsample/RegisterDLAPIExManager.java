/*
 * Exposes the native initDLAPIExManager, whose library is loaded once when the class is first
 * initialized.
 */
package com.nexstreaming.registerdlapiexsample;

public class RegisterDLAPIExManager {
	private static final String TAG = "GetKeyExtManager";

	public static native int initDLAPIExManager(String na);
	
	static {
		System.loadLibrary("registerdlapiexsample_jni");
	}	
}
