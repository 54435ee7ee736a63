/*
 * Records video views for a user by POSTing to a history endpoint whose path carries the user ID
 * and a comma-separated list of video IDs. The request has an empty body and its response is
 * passed to the handler without a decoder.
 */
package com.valdano.cnvideoapp.video.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.video.services.params.TrackVideoViewParams;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class TrackVideoService extends AbstractVideoService
{
    public TrackVideoService(Context p_context, OkHttpClient p_client)
    {
        super(p_context, p_client, "http://video-api.example/user/history/${VIDEO_ID}/${USER_ID}");
    }

    public void get(TrackVideoViewParams p_params, AsyncDataHandler p_handler)
    {
        // With no URL nothing is sent and the handler is never called.
        if(url != null)
        {
            try
            {
                String URL = url;
                URL        = URL.replace("${USER_ID}", p_params.userID);
                // videoIDs ["a1", "b2"] prints as "[a1, b2]" and ends up as "a1,b2"; the bracket
                // and space removal runs over the whole URL, so it also affects the user ID
                // inserted above.
                URL        = URL.replace("${VIDEO_ID}", p_params.videoIDs.toString()).replace("[", "").replace("]", "").replace(" ", "");

                // The anonymous body reports no content type and writes no bytes, so the POST
                // carries an empty body.
                Request request = getRequestBuilder()
                        .url(URL)
                        .post(new RequestBody()
                        {
                            @Override
                            public MediaType contentType()
                            {
                                return null;
                            }

                            @Override
                            public void writeTo(BufferedSink sink) throws IOException
                            {

                            }
                        })
                        .build();

                m_client.newCall(request).enqueue
                (
                    new OkHTTPCallback
                    (
                        p_handler
                    )
                );
            }
            catch(Throwable p_error)
            {
                if(p_handler != null)
                {
                    p_handler.dispatchErrorAndFinished(p_error);
                }
            }
        }
    }
}
