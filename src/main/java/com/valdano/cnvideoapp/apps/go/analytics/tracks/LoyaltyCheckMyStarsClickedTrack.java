/*
 * Analytics event for a check-my-stars tap, identified only by its type string and carrying no
 * data.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class LoyaltyCheckMyStarsClickedTrack extends Track
{
	public static final String TYPE = "loyaltyCheckMyStarsClicked";

	public LoyaltyCheckMyStarsClickedTrack()
	{
		super();
		this.ID = TYPE;
	}
}
