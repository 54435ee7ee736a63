/*
 * One frame of a sprite sequence: its drawable, loaded through a Context, and the number of
 * milliseconds UISpriteSequence keeps it on screen.
 */
package com.jalsator.animation.frames;

import android.content.Context;
import android.graphics.drawable.Drawable;

public interface ISpriteSequenceFrame
{
    //=========================================================================
    // ISpriteSequenceFrame methods
    //=========================================================================
    
    public Drawable getDrawable(Context context);
    public long getDuration();
    
}
