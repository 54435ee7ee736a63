/*
 * Fetches the branding image list and keeps it. The first successful get sends a request to url
 * with the base headers, decodes the body with BrandingImageDecoder and stores the list in
 * m_images. Later calls answer from that list without a request. A failure stores nothing, so the
 * next call tries again. The two-argument constructor leaves url null, so it has to be set before
 * get.
 */
package com.valdano.cnvideoapp.branding.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.branding.data.BrandingImage;
import com.valdano.cnvideoapp.branding.data.json.BrandingImageDecoder;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Service for fetching branded images used for error screens and backgrounds
 */
public class GetBrandingImageService extends AbstractVideoService
{
    private ArrayList<BrandingImage> m_images;

    public GetBrandingImageService(Context p_context, OkHttpClient p_client)
    {
        super(p_context, p_client);
    }

    public void get(final AsyncDataHandler p_handler)
    {
        try
        {
            // Calls made before the first response arrives each send their own request, and the
            // last response to arrive overwrites m_images.
            if (m_images != null)
            {
                p_handler.onSucceeded(m_images);
            }
            else
            {
                Request request = getRequestBuilder().url(url).build();

                m_client.newCall(request).enqueue(new OkHTTPCallback(new AsyncDataHandler()
                {
                    @Override
                    public void onSucceeded(Object p_response)
                    {
                        // The cast expects the callback to hand over the decoder's list output.
                        m_images = (ArrayList<BrandingImage>) p_response;
                        p_handler.onSucceeded(m_images);
                    }

                    @Override
                    public void onFailed(Throwable p_error)
                    {
                        p_handler.onFailed(p_error);
                    }
                }, new BrandingImageDecoder()));
            }
        }
        catch (Throwable p_error)
        {
            // Errors thrown while building or queuing the request go to dispatchErrorAndFinished,
            // not to onFailed.
            if (p_handler != null)
            {
                p_handler.dispatchErrorAndFinished(p_error);
            }
        }
    }
}
