/*
 * Looks up an ad placement in a Google ad config and fills in its template tokens. getPlacement
 * replaces ${APP_VERSION} in the appvers param with the installed version name. getShowPlacement
 * builds on that result, cloning the ad and replacing ${SHOW_ID} in its ID and its show param with
 * the given show ID.
 */
package com.valdano.cnvideoapp.apps.go.ads;

import android.content.Context;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.google.config.GoogleAdConfig;
import com.jalsator.utils.AppUtil;

public class AdUtil
{
	public static Ad getPlacement(Context context, GoogleAdConfig config, String placement)
	{
		Ad ad = com.jalsator.ads.google.utils.AdUtil.getPlacement(config, placement);

		if(ad != null && ad.params.containsKey("appvers"))
		{
			String appvers = ad.params.getString("appvers");
			// For example, appvers "android_${APP_VERSION}" with version name 2.1 becomes
			// "android_2.1".
			appvers = appvers.replace("${APP_VERSION}", AppUtil.getPackageInfo(context).versionName);

			ad.params.putString("appvers", appvers);
		}

		return ad;
	}

	public static Ad getShowPlacement(Context context, String showAdId, GoogleAdConfig config, String placement)
	{
		return AdUtil.getShowPlacement(showAdId, AdUtil.getPlacement(context, config, placement));
	}

	public static Ad getShowPlacement(String showAdId, Ad placement)
	{
		// A missing placement gives null rather than an ad with its tokens unfilled.
		if(placement == null) return null;

		Ad showAd = placement.clone();
		showAd.ID = showAd.ID.replace("${SHOW_ID}", showAdId);

		if (showAd.params.containsKey("show"))
		{
			String show = showAd.params.getString("show");
			show = show.replace("${SHOW_ID}", showAdId);
			showAd.params.putString("show", show);
		}

		return showAd;
	}

}
