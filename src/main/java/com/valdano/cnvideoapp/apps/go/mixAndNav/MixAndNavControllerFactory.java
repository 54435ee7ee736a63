/*
 * Picks the controller variant from the device's screen type: phones get MixAndNavPhoneController
 * and every other screen type gets the tablet one.
 */
package com.valdano.cnvideoapp.apps.go.mixAndNav;

import android.content.Context;

import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;

public class MixAndNavControllerFactory
{
	public static AbstractMixAndNavController create(Context context)
	{
	    return AppUtil.getScreenType(context) == ScreenType.PHONE ? MixAndNavPhoneController.newInstance() :
	        MixAndNavTabletController.newInstance();
	}
}
