/*
 * Base for the phone and tablet like animators, which reset and show a ContentState; this
 * constructor stores neither argument.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import com.valdano.cnvideoapp.apps.go.mix.player.UIMixLikeControls;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;
import com.valdano.cnvideoapp.mix.constants.ContentState;

public abstract class AbstractMixLikeAnimator
{
    public AbstractMixLikeAnimator(UIMixVideoOverlay p_overlay, UIMixLikeControls p_controls)
    {
    }
    
    public abstract void reset();
    
    public abstract void setLikeState(ContentState p_state);
}
