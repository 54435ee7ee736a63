/*
 * Event with no payload, recognised only by the TYPE string the constructor sets as its ID.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class FullEpisodeLoginTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "loginForFullEpisodeClicked";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public FullEpisodeLoginTrack()
	{
		// TYPE is all that tells this event apart from the other tracks that carry no payload.
		ID = TYPE;
	}

}
