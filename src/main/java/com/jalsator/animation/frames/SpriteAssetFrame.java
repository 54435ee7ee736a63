/*
 * A frame whose drawable AssetUtil loads from an asset path, shown for a fixed duration.
 */
package com.jalsator.animation.frames;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalsator.utils.AssetUtil;

public class SpriteAssetFrame implements ISpriteSequenceFrame
{
	/**
	 * The duration is in milliseconds, since UISpriteSequence uses it as a postDelayed delay.
	 */
	public long    duration;
    public String  path;
    
    //=========================================================================
    // SpriteAssetFrame constructor
    //=========================================================================
    
    public SpriteAssetFrame()
    {
    }

	public SpriteAssetFrame(String path, long duration)
	{
		this.duration = duration;
		this.path = path;
	}
	
    //=========================================================================
    // ISpriteSequenceFrame methods
    //=========================================================================
	
	public Drawable getDrawable(Context context)
	{
		Drawable drawable = null;
		
		try
		{
			// Any Throwable, such as a missing asset, results in null, and
			// UISpriteSequence.drawFrame then keeps the current image.
			drawable = AssetUtil.getDrawable(context, path);
		}
		catch (Throwable ex){}
		
		return drawable;
	}
	
	public long getDuration()
	{
		return duration;
	}
}
