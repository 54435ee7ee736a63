/*
 * Fetches the notification list once and caches it for the life of this service instance. The
 * first get builds a request, enqueues it on m_client with a ServiceNotificationsDecoder for the
 * callback, and stores the result before passing it on. Later calls hand back the cached list
 * without a network call.
 */
package com.valdano.cnvideoapp.pushnotifications.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.pushnotifications.data.ServiceNotification;
import com.valdano.cnvideoapp.pushnotifications.data.decoders.json.ServiceNotificationsDecoder;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetNotificationsService extends AbstractVideoService
{

    private ArrayList<ServiceNotification> m_notifications;

    public GetNotificationsService(Context p_context, OkHttpClient p_client)
    {

        super(p_context, p_client);

    }

    public void get(final AsyncDataHandler p_handler)
    {

        try
        {

            // A cached list is delivered synchronously on the caller's thread. A failed fetch
            // leaves the cache null, so the next call retries.
            if (m_notifications != null)
            {

                p_handler.onSucceeded(m_notifications);

            } else
            {

                Request request = getRequestBuilder().url(url).build();

                m_client.newCall(request).enqueue(new OkHTTPCallback(new AsyncDataHandler()
                {

                    @Override
                    public void onSucceeded(Object p_response)
                    {

                        m_notifications = (ArrayList<ServiceNotification>) p_response;

                        p_handler.onSucceeded(m_notifications);

                    }

                    @Override
                    public void onFailed(Throwable p_error)
                    {

                        p_handler.onFailed(p_error);

                    }

                }, new ServiceNotificationsDecoder()));

            }

        } catch (Throwable error)
        {

            // Errors thrown while building or enqueuing the request are reported here; a null
            // handler is skipped, so nothing is reported.
            if (p_handler != null)
            {

                p_handler.dispatchErrorAndFinished(error);

            }

        }

    }

}
