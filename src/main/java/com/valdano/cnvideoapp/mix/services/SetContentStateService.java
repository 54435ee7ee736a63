/*
 * Posts a batch of content-state changes to a fixed endpoint, as the JSON array built by
 * ContentStateParams.toString. The call is enqueued asynchronously and reported to the handler
 * through an OkHTTPCallback given no decoder.
 */
package com.valdano.cnvideoapp.mix.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.mix.services.params.ContentStateParams;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class SetContentStateService extends AbstractVideoService
{
	///////////////////////////////////////////////////////////////////////////
	// constants
	///////////////////////////////////////////////////////////////////////////

	protected static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	///////////////////////////////////////////////////////////////////////////
	// initialization
	///////////////////////////////////////////////////////////////////////////

	public SetContentStateService(Context context, OkHttpClient client)
	{
		super(context, client, "http://video-api.app.example/user/choice/multiple");
	}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////

	public void set(ContentStateParams params, AsyncDataHandler handler)
	{
		// A null url ends the call silently, without notifying the handler.
		if (url == null)
		{
			return;
		}

		try
		{
			// A null params throws here, and the handler gets that error through the catch.
			RequestBody body = RequestBody.create(MEDIA_TYPE, params.toString());

			Request request = getRequestBuilder().url(url).post(body).build();

			m_client.newCall(request).enqueue(new OkHTTPCallback(handler, null));
		}
		catch (Throwable error)
		{
			// Failures while building or enqueuing the request go to the handler as an error plus
			// finish. When there is no handler they are dropped.
			if (handler != null)
			{
				handler.dispatchErrorAndFinished(error);
			}
		}
	}
}
