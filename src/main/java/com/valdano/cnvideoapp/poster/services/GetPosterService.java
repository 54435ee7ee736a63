/*
 * Requests poster data asynchronously. The URL comes from the base class, since the constructor
 * passes none. PosterDecoder decodes the reply and delivers it to the handler.
 */
package com.valdano.cnvideoapp.poster.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.poster.data.json.PosterDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * fetches the poster content
 */
public class GetPosterService extends AbstractVideoService
{
    public GetPosterService(Context context, OkHttpClient client)
    {
        super(context, client);
    }

    public void get(AsyncDataHandler handler)
    {
        try
        {
            // No method is set, so OkHttp sends a GET. url is not checked for null first, so a
            // null url makes the builder throw, and the catch reports it.
            Request request = getRequestBuilder().url(url).build();

            m_client.newCall(request).enqueue(new OkHTTPCallback(handler, new PosterDecoder()));
        }
        catch (Throwable error)
        {
            if (handler != null)
            {
                handler.dispatchErrorAndFinished(error);
            }
        }
    }
}
