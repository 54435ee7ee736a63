/*
 * Event that carries one Show under the key "show" and is identified by its TYPE string.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.shows.data.Show;

public class NavShowClickedTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "navShowClickedTrack";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public NavShowClickedTrack(Show p_show)
	{
		super();
		ID = TYPE;
		// The constructor does not check the show for null before storing it.
		put("show", p_show);
	}
}
