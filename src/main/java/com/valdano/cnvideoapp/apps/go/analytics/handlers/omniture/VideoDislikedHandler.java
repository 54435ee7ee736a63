/*
 * Sends a link event for a dislike tap on a mix video, tagging the video's lowercase title and
 * collection title and whether it requires authentication.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.Hashtable;

public class VideoDislikedHandler extends AbstractOmnitureTrackHandler
{

    public VideoDislikedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // args must hold a Video under video whose title and collectionTitle are non-null, because
        // both are lowercased.
        Video video = (Video) args.get("video");
        ContentState state = (ContentState) args.get("state");

        ctxData.put("page", "ctn:watchcn:/mix");
        ctxData.put("section", "home");
        // The interaction string is the same fixed value on every call.
        ctxData.put("interactions", "watchcn:click:dislike:like");
        ctxData.put("authrequirement", (video.requiresAuth ? "requires authentication" : "does not require authentication"));
        ctxData.put("broadcastfranchise", video.collectionTitle.toLowerCase());
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("videotitle", video.title.toLowerCase());
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
