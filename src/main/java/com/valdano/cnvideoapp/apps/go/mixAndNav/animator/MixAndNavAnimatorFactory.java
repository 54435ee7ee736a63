/*
 * Picks the animator implementation for the current device by asking the screen type of the
 * navigation view's context.
 */
package com.valdano.cnvideoapp.apps.go.mixAndNav.animator;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.valdano.cnvideoapp.apps.go.mix.MixController;
import com.valdano.cnvideoapp.apps.go.mixAndNav.AbstractMixAndNavController;
import com.valdano.cnvideoapp.apps.go.nav.UINavController;

public class MixAndNavAnimatorFactory
{
	public static AbstractMixAndNavAnimator create(UINavController p_uiNavController, MixController p_uiMixController, AbstractMixAndNavController p_mixAndNavController)
    {
		// Any screen type other than PHONE gets the tablet animator, not just tablets.
		return AppUtil.getScreenType(p_uiNavController.getContext()) == ScreenType.PHONE ?
		       new MixAndNavAnimatorPhone(p_uiNavController, p_uiMixController, p_mixAndNavController) :
		       new MixAndNavAnimatorTablet(p_uiNavController, p_uiMixController, p_mixAndNavController);
	}
}
