/*
 * Fetches the app configuration over HTTP with the OkHttp client passed to the constructor. get
 * builds a GET request for url and enqueues it asynchronously. An OkHTTPCallback then hands the
 * response, decoded by a new ConfigDecoder, to the given handler. If building or enqueuing throws,
 * the error goes to the handler at once.
 */
package com.valdano.cnvideoapp.apps.go.config.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.apps.go.config.data.decoders.ConfigDecoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ConfigService
{
	///////////////////////////////////////////////
	// DECLARATIONS - PROTECTED
	///////////////////////////////////////////////

	OkHttpClient m_client;


	///////////////////////////////////////////////
	// DECLARATIONS - PUBLIC
	///////////////////////////////////////////////

	public String url;


	///////////////////////////////////////////////
	// CONSTRUCTORS
	///////////////////////////////////////////////

	public ConfigService(OkHttpClient p_client)
	{
		m_client = p_client;
	}


	public ConfigService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}


	///////////////////////////////////////////////
	// PUBLIC
	///////////////////////////////////////////////

	public void get(AsyncDataHandler p_handler)
	{
		try
		{
			// Request.Builder.url rejects a malformed URL by throwing, and the catch below turns
			// that into a handler error.
			Request request = new Request.Builder().url(url).build();
			// enqueue returns at once, so the handler is called later on OkHttp's callback thread
			// rather than inside get.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ConfigDecoder()));
		}
		catch (Throwable p_error)
		{
			// A null handler means a failure is dropped silently.
			if (p_handler != null)
				p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
