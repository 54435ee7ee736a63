package com.valdano.cnvideoapp.mix.services;

import android.content.Context;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.common.services.AbstractVideoService;
import com.valdano.cnvideoapp.mix.services.params.ContentStateParams;
import com.valdano.cnvideoapp.mix.services.params.GetVideoMixParams;
import com.valdano.cnvideoapp.video.data.decoders.json.VideoDecoder;
import com.valdano.cnvideoapp.video.data.utils.IVideoDataMixin;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Requests a playlist for one user, sending auth state and already watched video IDs in the query
 * string and the pending content states in the body.
 */
public class GetVideoMixService extends AbstractVideoService
{
	///////////////////////////////////////////////////////////////////////////
	// constants
	///////////////////////////////////////////////////////////////////////////

	protected static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

	///////////////////////////////////////////////////////////////////////////
	// initialization
	///////////////////////////////////////////////////////////////////////////

	public GetVideoMixService(Context context, OkHttpClient client)
	{
		super(context, client, "http://video-api.app.example/playlist/${USER_ID}/?auth=${USER_AUTHENTICATED}&watchedTitleIds=${VIDEO_IDS_WATCHED}");
	}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////

	public void get(GetVideoMixParams params, AsyncDataHandler handler)
	{
		// A null url or null params throws inside this try and is reported to the handler rather
		// than returned silently.
		try
		{
			String URL = url;
			// The request is a POST whose body is the content states' JSON array ("[]" for none);
			// the other inputs travel in the URL and the size header.
			RequestBody body = RequestBody.create(MEDIA_TYPE, new ContentStateParams(params.contentStates).toString());

			URL = URL.replace("${USER_ID}", params.userID);

			URL = URL.replace("${USER_AUTHENTICATED}", (params.authenticated ? "true" : "false"));

			// List.toString gives "[12, 34]", so stripping brackets and spaces yields "12,34", and
			// an empty list yields "". The stripping runs on the whole URL, so the same characters
			// in userID are removed too.
			URL = URL.replace("${VIDEO_IDS_WATCHED}", params.watchedVideoIDs.toString()).replace("[", "").replace("]", "").replace(" ", "");

			// Page size travels as a header, 20 unless the caller changes params.size.
			Request request = getRequestBuilder().url(URL).addHeader("size", "" + params.size).post(body).build();

			// videoDataMixin must be assigned before get() for the decoder to receive it.
			m_client.newCall(request).enqueue(new OkHTTPCallback(handler, new VideoDecoder(videoDataMixin, true)));
		}
		catch (Throwable error)
		{
			if (handler != null)
			{
				handler.dispatchErrorAndFinished(error);
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// public parameters
	///////////////////////////////////////////////////////////////////////////

	public IVideoDataMixin videoDataMixin;
}
