/*
 * Fetches the server time asynchronously. get builds a request to the fixed service URL, enqueues
 * it on the client, and hands an OkHTTPCallback the caller's handler and a ServerTimeJSONDecoder.
 */
package com.valdano.cnvideoapp.time.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.time.data.decoders.ServerTimeJSONDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetTimeService extends AbstractVideoService
{
	// PUBLIC
	
	public GetTimeService(Context p_context, OkHttpClient p_client)
	{
		super(p_context, p_client, "http://video-api.animated-tv.example/servertime");		
	}
	
	public void get(AsyncDataHandler p_handler)
	{
		try
		{
			Request request = getRequestBuilder().url(this.url).build();

			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ServerTimeJSONDecoder()));
		}
		catch (Throwable p_error)
		{
			// Errors thrown while building or enqueueing the request are reported here; with a
			// null handler they are dropped.
			if (p_handler != null)
				p_handler.dispatchErrorAndFinished(p_error);
		}		
	}
}
