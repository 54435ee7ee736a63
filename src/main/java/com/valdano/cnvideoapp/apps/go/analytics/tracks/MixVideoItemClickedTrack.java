/*
 * Event that carries the clicked Video under "video", the same key VideoLikedHandler reads for its
 * video.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.video.data.Video;

public class MixVideoItemClickedTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "mixVideoItemClicked";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public MixVideoItemClickedTrack(Video p_video)
	{
		super();
		ID = TYPE;
		// The constructor does not check the video for null before storing it.
		put("video", p_video);
	}
}
