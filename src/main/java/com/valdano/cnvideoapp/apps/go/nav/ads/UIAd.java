package com.valdano.cnvideoapp.apps.go.nav.ads;

import android.content.Context;
import android.util.AttributeSet;

import com.jalsator.ads.google.dfp.UIBannerAd;

/**
 * The nav's banner ad (written for the older app from its caller NavAdapter, which sets the ad,
 * loads it and forwards the lifecycle): the toolkit's DFP banner.
 */
public class UIAd extends UIBannerAd
{
	public UIAd(Context p_context)
	{
		super(p_context);
	}

	public UIAd(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UIAd(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}
}
