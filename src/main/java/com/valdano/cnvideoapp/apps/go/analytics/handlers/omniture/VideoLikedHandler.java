/*
 * Sends a like as an interaction hit. It reads the video stored under "video", the key
 * VideoLikedTrack uses, and fills the base parameters with its auth requirement and lowercased
 * collection title and title. Fixed home-page, section and like-interaction values are added, and
 * the table goes to trackLink.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.Hashtable;

public class VideoLikedHandler extends AbstractOmnitureTrackHandler
{
	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public VideoLikedHandler(Context p_context)
	{
		super(p_context);
	}

	/* Track
	------------------------------------------------------------------------------------------------------------- */

	@Override
	public void track(Hashtable<String, Object> p_params)
	{
		Hashtable<String, Object> ctx = getBaseParams();
		Video video = (Video) p_params.get("video");
		@SuppressWarnings("unused")
		ContentState state = (ContentState) p_params.get("state");

		ctx.put("page", "ctn:watchcn:/mix");
		ctx.put("section", "home");
		ctx.put("interactions", "watchcn:click:like:like");
		ctx.put("authrequirement", video.requiresAuth ? "requires authentication" : "does not require authentication");
		ctx.put("broadcastfranchise", video.collectionTitle.toLowerCase());
		ctx.put("videotitle", video.title.toLowerCase());
		ctx.put("contenttype", "adbp:none");
		ctx.put("eventinteraction", 1);

		// The interaction flag name also serves as the link name passed to trackLink.
		trackLink(null, "o", "eventinteraction", ctx, null);
	}
}
