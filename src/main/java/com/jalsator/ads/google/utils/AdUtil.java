package com.jalsator.ads.google.utils;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.ads.google.config.GoogleAdConfig;

/**
 * Looks up placements in a GoogleAdConfig.
 */
public class AdUtil
{
	/**
	 * A copy of the named placement, so callers may change it; null when the config or the
	 * placement is missing.
	 */
	public static Ad getPlacement(GoogleAdConfig p_config, String p_placement)
	{
		if(p_config == null || p_config.placements == null) return null;

		Ad ad = p_config.placements.get(p_placement);
		return ad != null ? ad.clone() : null;
	}
}
