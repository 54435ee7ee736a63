package com.valdano.cnvideoapp.shows.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.shows.data.decoders.json.ShowDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Handles the retrieval of information received from user specific
 * playlists.
 */
public class GetShowsService extends AbstractVideoService
{
    public GetShowsService(Context p_context, OkHttpClient p_client)
    {
        super(p_context, p_client, "http://video-api.example/shows/${USER_ID}");
    }

    /**
     * Retrieves the list of Shows based on the user passed in.
     * @param p_userID the id of the user
     * @param p_handler the handler that is responsible for handling information about this call
     */
    public void get(String p_userID, AsyncDataHandler p_handler)
    {
        try
        {
            // A null user ID makes String.replace throw, which is caught below and reported to the
            // handler.
            Request request = getRequestBuilder().url(url.replace("${USER_ID}", p_userID)).build();
            m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ShowDecoder()));
        }
        catch (Throwable p_error)
        {
            // Failures while building or enqueuing the request are reported here; with a null
            // handler they are dropped.
            if (p_handler != null)
            {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }
}
