/*
 * Mix-stars tap analytics event, with the collected count stored as a string, so 12 becomes "12".
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class LoyaltyMixStarsClickedTrack extends Track
{
	public static final String TYPE = "loyaltyMixStarsClicked";

	public LoyaltyMixStarsClickedTrack(int p_collected)
	{
		super();
		
		this.ID = TYPE;
		this.put("collected", String.valueOf(p_collected));
	}
}
