/*
 * Event that carries one Show under the key "show" and is identified by its TYPE string.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.shows.data.Show;

public class InAppMessageClickedTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "inAppMessageClicked";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public InAppMessageClickedTrack(Show p_show)
	{
		super();
		ID = TYPE;
		// Consumers must look up "show"; the constructor does not check the argument for null.
		put("show",p_show);
	}

}
