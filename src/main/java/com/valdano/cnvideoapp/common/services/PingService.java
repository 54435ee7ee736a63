/*
 * Sends fire-and-forget GET requests to tracking URLs, with no handler for the result.
 */
package com.valdano.cnvideoapp.common.services;

import com.jalsator.net.okhttp.OkHTTPCallback;

import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Service to ping tracking URLs
 */
public class PingService
{
    protected OkHttpClient m_client;

    public PingService(OkHttpClient p_client)
    {
        m_client = p_client;
    }

    public void track(String p_URL)
    {
        if (p_URL != null)
        {
            try
            {
                // Each ${RANDOM_NUMBER} becomes the current time in milliseconds, so repeated
                // pings go to different URLs.
                Request request = new Request.Builder().url(p_URL.replace("${RANDOM_NUMBER}", String.valueOf(new Date().getTime()))).build();
                // Null handler and decoder: the response is ignored. A null URL is skipped, and
                // errors such as a malformed URL are swallowed below.
                m_client.newCall(request).enqueue(new OkHTTPCallback(null, null));
            }
            catch (Throwable p_error) {/* swallow */}
        }
    }

}
