/*
 * Sends a link event when a callout on a mix video is tapped, tagging the video's lowercase
 * titles, whether it requires authentication, and the callout message.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.video.data.Video;

import java.util.Hashtable;

public class VideoCalloutClickedHandler extends AbstractOmnitureTrackHandler
{

    public VideoCalloutClickedHandler(Context context)
    {
        super(context);
    }

    @Override
    public void track(Hashtable<String, Object> args)
    {
        Hashtable<String, Object> ctxData = getBaseParams();
        // args must hold a Video under video with a non-null title and collectionTitle.
        Video video = (Video) args.get("video");

        ctxData.put("page", "ctn:watchcn:/mix");
        ctxData.put("section", "home");
        // The message is appended as given and not lowercased; if it is missing, string
        // concatenation inserts the text null.
        ctxData.put("interactions", "watchcn:click:callout:" + args.get("message"));
        ctxData.put("authrequirement", (video.requiresAuth ? "requires authentication" : "does not require authentication"));
        ctxData.put("broadcastfranchise", video.collectionTitle.toLowerCase());
        ctxData.put("videotitle", video.title.toLowerCase());
        ctxData.put("contenttype", "adbp:none");
        ctxData.put("eventinteraction", 1);

        trackLink(null, "o", "eventinteraction", ctxData, null);
    }
}
