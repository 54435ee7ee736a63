package com.valdano.cnvideoapp.images;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image that can supply its bitmap, either fresh or from a cache.
 */
public interface SmartImage
{
	/**
	 * Get image from cache.
	 */
	public Bitmap getBitmapFromCache(Context context);

	/**
	 * @return Bitmap for this entity
	 */
	public Bitmap getBitmap(Context context);
}
