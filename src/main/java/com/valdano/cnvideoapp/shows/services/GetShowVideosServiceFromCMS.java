/*
 * Requests a show's videos from a CMS endpoint: get fills the show id, and an auth flag where the
 * template holds that token, into the URL, then queues an async call whose response
 * VideoCMSDecoder decodes for the handler.
 */
package com.valdano.cnvideoapp.shows.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.video.data.decoders.json.VideoCMSDecoder;
import com.valdano.tve.AuthManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/***
 * Retrieves the videos of a show
 */
public class GetShowVideosServiceFromCMS extends AbstractVideoService
{
	@Inject
	protected AuthManager m_authManager;

	public GetShowVideosServiceFromCMS(Context p_context, OkHttpClient p_client)
	{
		super(p_context, p_client, "http://video-api.example/episodesfromcms/${SHOW_ID}");
	}

	/***
	 *
	 * @param p_showId - Show ID to retrieve
	 * @param p_handler - Handler to be notified
	 */
	public void get(String p_showId, AsyncDataHandler p_handler)
	{
		Request pR;

		try
		{
			String pURL = url.replace("${SHOW_ID}", p_showId);
			pURL = pURL.replace("${USER_AUTHENTICATED}", m_authManager.isAuthenticated() ? "true" : "false");

	        pR = getRequestBuilder().url(pURL).build();
	        m_client.newCall(pR).enqueue(new OkHTTPCallback(p_handler, new VideoCMSDecoder()));
		}
		catch (Throwable pThrowable)
		{
			// Any failure before the call is queued, such as a null show id thrown by replace,
			// reaches the handler as an error; with no handler it is dropped.
			if(null != p_handler)
				p_handler.dispatchErrorAndFinished(pThrowable);
		}
	}
}
