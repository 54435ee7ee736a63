/*
 * Event that carries a Video under "video" and a message string under "message", identified by
 * TYPE.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.video.data.Video;

public class VideoCalloutClickedTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "videoCalloutClicked";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public VideoCalloutClickedTrack(Video p_video, String p_message)
	{
		super();
		ID = TYPE;
		put("message", p_message);
		// The message is stored before the video; neither argument is checked for null.
		put("video", p_video);
	}
}
