package com.nexstreaming.hlsaes128getkeysample;

/**
 * NexHLSAES128DRMManager is a class for managing DRM related key url<br>
 */
public class NexHLSAES128DRMManager
{
	/**
	 * IAESCallbackListener ... Interface to get callback from jni layer
	 */
	public static interface IAESCallbackListener
	{
		/**
		 * Callback to get supported key attribute
		 * @param strKeyAttr Key attribute .. for example, "AES-128"
		 * @param strKeyUrl Key URL
		 * @return true or false
		 */
		boolean isSupportKeyAttr( String strKeyAttr, String strKeyUrl);
		
		/**
		 * Callback to get AES decryption key from external key server
		 * @param strKeyURL Key URL
		 * @return Key data
		 */
		byte[] getKeyFromExternal( String strKeyURL);
	}

    static {
        // The library must load before any native method here is called. If it is missing, the
        // class fails to initialize.
        System.loadLibrary("nexhlsaes128callbacks");
    }

	/**
	 * Stays null until setAESCallbackListener is called, and the callbacks below then hand nothing
	 * back to native code.
	 */
	private IAESCallbackListener mAESCallbackListener = null;
	/** 
	 * public method to initialize DRM Manager
	 * @param strRegistKey	String
	 * @return value must be 0x0000 (NEXERR_NoError)<br>
	 * If not return appropriate error code is returned
	 */
	public native int initDRMManager( String strRegistKey);
	public native int initDRMManagerMulti( Object context, String strRegistKey);

	/** Set AES-Decryption Callback Listener  
	 * @param listener 	#IAESCallbackListener instance
	 */
	public void setAESCallbackListener( IAESCallbackListener listener)
	{
		mAESCallbackListener = listener;
	}
	/*****************NOTE**************************/
	/* please do not modify these methods           */
	/* these methods are called from native code    */
	/***********************************************/
	private boolean isSupportKeyAttr( String strKeyAttr, String strURL)
	{
		// With no listener set, every key attribute is reported as unsupported.
		return (mAESCallbackListener != null)?mAESCallbackListener.isSupportKeyAttr(strKeyAttr, strURL):false;
	}
	private byte[] getKeyFromExternal( String strKeyURL)
	{
		// With no listener set, no key is produced and native code receives null.
		return (mAESCallbackListener != null)?mAESCallbackListener.getKeyFromExternal(strKeyURL):null;
	}
}
