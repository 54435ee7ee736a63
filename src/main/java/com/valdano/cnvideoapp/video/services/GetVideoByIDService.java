/*
 * Looks up one video by ID over HTTP, filling the ID into a URL template and decoding the
 * asynchronous response with VideoDecoder and the current videoDataMixin; results and errors reach
 * the caller through the supplied handler.
 */
package com.valdano.cnvideoapp.video.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.video.data.decoders.json.VideoDecoder;
import com.valdano.cnvideoapp.video.data.utils.IVideoDataMixin;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches a single Video by ID.
 */
public class GetVideoByIDService extends AbstractVideoService
{
    // ========================================
    // Public
    // ========================================
    public IVideoDataMixin videoDataMixin;

    // ========================================
    // Constructor
    // ========================================
    public GetVideoByIDService(Context p_context, OkHttpClient p_client)
    {
        // ${VIDEO_ID} is the placeholder get() replaces in the url passed up to the superclass.
        super(p_context, p_client, "http://video-api.example/vapi/_search?id=${VIDEO_ID}");
    }

    // ========================================
    // Public Methods
    // ========================================
    public void get(String p_ID, AsyncDataHandler p_handler)
    {
        try
        {
            Request request = getRequestBuilder()
                    .url(url.replace("${VIDEO_ID}", p_ID))
                    .build();

            // videoDataMixin is read at call time, so it must be set before get() to affect this
            // request; the decoder is flagged to expect an array.
            m_client.newCall(request).enqueue
            (
                new OkHTTPCallback
                (
                    p_handler,
                    new VideoDecoder(videoDataMixin, true)
                )
            );
        }
        catch(Throwable p_error)
        {
            // Failures while building or enqueueing the request go to the handler; with a null
            // handler they are dropped.
            if(p_handler != null)
            {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }
}
