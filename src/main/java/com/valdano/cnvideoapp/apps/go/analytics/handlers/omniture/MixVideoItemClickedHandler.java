/*
 * Sends a link event when a video in the mix feed is tapped, tagging the video's lowercase title
 * and collection title and whether it requires authentication.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.video.data.Video;

import java.util.Hashtable;

public class MixVideoItemClickedHandler extends AbstractOmnitureTrackHandler
{
    public MixVideoItemClickedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // args must carry a Video under video, and its title and collectionTitle must be non-null
        // because both are lowercased.
        Video video = (Video) args.get("video");

        ctxData.put("page", "ctn:watchcn:/mix");
        ctxData.put("section", "home");
        ctxData.put("interactions", "watchcn:click:video");
        // The authentication label is taken from the video's own requiresAuth flag rather than
        // being fixed.
        ctxData.put("authrequirement", (video.requiresAuth ? "requires authentication" : "does not require authentication"));
        ctxData.put("broadcastfranchise", video.collectionTitle.toLowerCase());
        ctxData.put("videotitle", video.title.toLowerCase());
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
