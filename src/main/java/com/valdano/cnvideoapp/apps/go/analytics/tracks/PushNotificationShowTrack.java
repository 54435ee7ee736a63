/*
 * Event with no payload, recognised only by the TYPE string the constructor sets as its ID.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class PushNotificationShowTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "pushNotificationShowTrack";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public PushNotificationShowTrack()
	{
		super();
		// Shows no show data, despite what the name may suggest.
		ID = TYPE;
	}

}
