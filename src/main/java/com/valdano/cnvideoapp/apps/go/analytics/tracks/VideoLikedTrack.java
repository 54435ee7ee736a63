package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.video.data.Video;

/**
 * VideoLikedHandler reads the "video" and "state" keys stored here.
 */
public class VideoLikedTrack extends Track
{
	public static final String TYPE = "videoLiked";

	public VideoLikedTrack(Video p_video, ContentState p_state)
	{
		ID = TYPE;
		put("video", p_video);
		put("state", p_state);
	}
}
