/*
 * Fetches a user's stored content states with an asynchronous GET. It fills the user ID into the
 * URL template held by the base class, and sends the call on the client that class shares. The
 * reply is decoded by ContentStateDecoder inside an OkHTTPCallback that reports to the given
 * handler.
 */
package com.valdano.cnvideoapp.mix.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.mix.constants.decoders.json.ContentStateDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GetContentStatesService extends AbstractVideoService
{
	///////////////////////////////////////////////////////////////////////////
	// initialization
	///////////////////////////////////////////////////////////////////////////

	public GetContentStatesService(Context context, OkHttpClient client)
	{
		super(context, client, "http://video-api.app.example/user/show/preference/${USER_ID}/");
	}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////

	public void get(String userID, AsyncDataHandler handler)
	{
		// When the base class leaves url null, the method returns at once and the handler is never
		// called.
		if (url == null)
		{
			return;
		}

		try
		{
			// Every "${USER_ID}" placeholder is replaced, and a null userID makes replace throw,
			// which the catch below passes to the handler.
			Request request = getRequestBuilder().url(url.replace("${USER_ID}", userID)).get().build();

			m_client.newCall(request).enqueue(new OkHTTPCallback(handler, new ContentStateDecoder()));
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
