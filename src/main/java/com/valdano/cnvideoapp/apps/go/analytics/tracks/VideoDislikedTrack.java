/*
 * Event that stores a Video and a ContentState under the same keys VideoLikedTrack uses.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.video.data.Video;

public class VideoDislikedTrack extends Track
{
	public static final String TYPE = "videoDisliked";

	public VideoDislikedTrack(Video p_video, ContentState p_state)
	{
		ID = TYPE;
		put("video", p_video);
		put("state", p_state);
	}

}
