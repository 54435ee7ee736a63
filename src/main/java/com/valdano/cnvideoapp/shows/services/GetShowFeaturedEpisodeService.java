/*
 * Fetches one show's featured episode asynchronously, decoding the response into a Video for the
 * caller's handler.
 */
package com.valdano.cnvideoapp.shows.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.video.data.decoders.json.VideoDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Retrieves a Show's featured episode.
 */
public class GetShowFeaturedEpisodeService extends AbstractVideoService
{
    public GetShowFeaturedEpisodeService(Context p_context, OkHttpClient p_client)
    {
        super(p_context, p_client, "http://video-api.example/featuredepisode/${SHOW_ID}");
    }

    public void get(String p_showID, AsyncDataHandler p_handler)
    {
        try
        {
            // The template's ${SHOW_ID} placeholder is filled with the given ID before the request
            // is built.
            String url = this.url.replace("${SHOW_ID}", p_showID);
            Request request = getRequestBuilder().url(url).build();
            // The call runs asynchronously; the decoded Video or the network error reaches
            // p_handler through OkHTTPCallback.
            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new VideoDecoder()));
        }
        catch (Throwable error)
        {
            // Errors thrown while building or enqueuing the request are reported here; with a null
            // handler they are dropped.
            if (p_handler != null)
            {
                p_handler.dispatchErrorAndFinished(error);
            }
        }
    }
}
