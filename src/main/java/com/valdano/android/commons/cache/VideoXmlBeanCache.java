package com.valdano.android.commons.cache;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.LruCache;

import com.valdano.android.commons.beans.VideoXmlBean;

/**
 * Provides an LRU {@link VideoXmlBean} cache.
 */
@TargetApi(value = Build.VERSION_CODES.HONEYCOMB_MR1)
public class VideoXmlBeanCache extends LruCache<String, VideoXmlBean> {
	
	
	private VideoXmlBeanCache() throws IllegalAccessException {
		super(20);
	}
	
	/**
	 * @return the associated instance of {@link VideoXmlBeanCache}.
	 * Note - we must be using API level 12 or greater in order to use this class
	 */
	
	public static VideoXmlBeanCache getInstance() {
		return SingletonHolder.instance;
	}
	/**
	 * Use the Initialization On Demand Holder idiom for a nice lazy on demand static singleton
	 * This uses the fact that dynamic loading through classloading mechanism does not occur until each class is loaded/used
	 * The SingletonHolder class is not loaded until execution of the lazy getInstance() method is attempted on VideoXmlBeanCache
	 */
	private static class SingletonHolder {
		private static VideoXmlBeanCache instance = null;
		
		static {
			try {
				instance = new VideoXmlBeanCache();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}


}
