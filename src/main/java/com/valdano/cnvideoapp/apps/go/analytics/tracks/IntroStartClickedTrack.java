/*
 * Event with no payload, recognised only by the TYPE string the constructor sets as its ID.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class IntroStartClickedTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "introStartClicked";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public IntroStartClickedTrack()
	{
		// Renaming TYPE changes the identifier any consumer matches on.
		ID = TYPE;
	}

}
