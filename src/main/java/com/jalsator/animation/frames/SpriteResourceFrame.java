/*
 * A frame whose drawable comes from an Android drawable resource ID, shown for a fixed duration;
 * SpriteResourceFrameDecoder creates these from animation XML.
 */
package com.jalsator.animation.frames;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class SpriteResourceFrame implements ISpriteSequenceFrame
{
	public long 	duration;
    public int  	resourceID;
    
    //=========================================================================
    // SpriteResourceFrame constructor
    //=========================================================================
    
    public SpriteResourceFrame()
    {
    }

	public SpriteResourceFrame(int resourceID, long duration)
	{
		this.duration = duration;
		this.resourceID = resourceID;
	}
    
    //=========================================================================
    // ISpriteSequenceFrame methods
    //=========================================================================
	
	public Drawable getDrawable(Context context)
	{
		// resourceID must name a drawable before this runs, because the no-argument constructor
		// leaves it at 0, which Resources cannot resolve and throws Resources.NotFoundException
		// for.
		return context.getResources().getDrawable(resourceID);
	}
	
	public long getDuration()
	{
		return duration; 
	}
}
