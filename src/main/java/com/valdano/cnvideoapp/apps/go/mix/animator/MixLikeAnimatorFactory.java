/*
 * Picks the like animator by screen type: MixLikeAnimatorPhone for PHONE, MixLikeAnimatorTablet
 * for any other type.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.apps.go.mix.animator.phone.MixLikeAnimatorPhone;
import com.valdano.cnvideoapp.apps.go.mix.animator.tablet.MixLikeAnimatorTablet;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixLikeControls;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;

public class MixLikeAnimatorFactory
{
    public static AbstractMixLikeAnimator create(UIMixVideoOverlay p_overlay, UIMixLikeControls p_controls)
    {
        // The screen type comes from the controls' context, not the overlay's.
        return AppUtil.getScreenType(p_controls.getContext()) == ScreenType.PHONE ? new MixLikeAnimatorPhone(p_overlay, p_controls) : new MixLikeAnimatorTablet(p_overlay, p_controls);
    }
}
