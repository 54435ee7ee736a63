/*
 * Event with no payload, identified only by TYPE.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class TVELogoutTrack extends Track
{
	public static final String TYPE = "tveLogout";

	public TVELogoutTrack()
	{
		ID = TYPE;
	}

}
