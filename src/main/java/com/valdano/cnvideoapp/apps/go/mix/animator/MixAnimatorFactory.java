/*
 * Picks the mix animator for the device. PHONE screens get MixAnimatorPhone, and every other
 * screen type gets MixAnimatorTablet.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import com.jalsator.app.ScreenType;
import com.jalsator.routing.Router;
import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.apps.go.mix.UIMix;
import com.valdano.cnvideoapp.apps.go.mix.animator.phone.MixAnimatorPhone;
import com.valdano.cnvideoapp.apps.go.mix.animator.tablet.MixAnimatorTablet;
import com.valdano.cnvideoapp.apps.go.mix.list.UIMixList;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoDisplay;
import com.valdano.cnvideoapp.apps.go.mix.player.UIMixVideoOverlay;

public class MixAnimatorFactory {
	public static AbstractMixAnimator create(UIMix p_mix, UIMixList p_list, UIMixVideoOverlay p_videoOverlay, UIMixVideoDisplay p_videoDisplay, Router p_router){
		// The screen type is read from the mix view's context; all five arguments pass through
		// unchanged.
		return AppUtil.getScreenType(p_mix.getContext()) == ScreenType.PHONE ? new MixAnimatorPhone(p_mix, p_list, p_videoOverlay, p_videoDisplay, p_router) : new MixAnimatorTablet(p_mix, p_list, p_videoOverlay, p_videoDisplay, p_router);
	}
}
