/*
 * Base for the app's HTTP services. It holds the shared OkHttpClient, a target url and the device
 * platform type, and gives subclasses a request builder with the accept, authentication and
 * platform_type headers already added.
 */
package com.valdano.cnvideoapp.common.services;

import android.content.Context;

import com.valdano.cnvideoapp.R;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Base class for any cartoon network service
 */
public abstract class AbstractVideoService
{
    protected String m_acceptHeader;
    protected String m_authHeader;
    protected String m_platformType;
    protected OkHttpClient m_client;
    public String url;

    public AbstractVideoService(Context p_context, OkHttpClient p_client)
    {
        this(p_context, p_client, null);
    }

    public AbstractVideoService(Context p_context, OkHttpClient p_client, String p_URL)
    {
        m_acceptHeader = p_context.getString(R.string.cartoon_api_header_accept);
        m_authHeader = p_context.getString(R.string.cartoon_api_header_authentication);

        m_client = p_client;
        url = p_URL;

        // Utils.DEVICE_TYPE is "Amazon" when the manufacturer is Amazon, and "Google" otherwise.
        m_platformType = Utils.DEVICE_TYPE;
    }

    protected Request.Builder getRequestBuilder()
    {
        // Each call returns a new builder, so headers never pile up across requests. The caller
        // adds the url and builds the request.
        return new Request.Builder().
            addHeader("accept", "www.media-app.example+json; version=2").
            addHeader("authentication", "YOUR_API_AUTHENTICATION").
            addHeader("platform_type", m_platformType);
    }
}
