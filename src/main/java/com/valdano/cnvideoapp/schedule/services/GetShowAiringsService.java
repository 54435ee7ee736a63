package com.valdano.cnvideoapp.schedule.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.schedule.data.Airing;
import com.valdano.cnvideoapp.schedule.data.decoders.ShowAiringListXMLDecoder;
import com.valdano.cnvideoapp.schedule.services.params.GetShowAiringsParams;
import com.valdano.cnvideoapp.schedule.utils.ScheduleUtil;

import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@SuppressWarnings("unused")
public class GetShowAiringsService
{
	//-------------------------------------------------------------------------
	//  Public Properties
	//-------------------------------------------------------------------------

	public String url;

	//-------------------------------------------------------------------------
	//  Private Properties
	//-------------------------------------------------------------------------

	OkHttpClient m_client;


	//-------------------------------------------------------------------------
	//  Constructor
	//-------------------------------------------------------------------------

	/**
	 * Constructor
	 */
	public GetShowAiringsService(OkHttpClient p_client)
	{
		this(p_client, "http://www.schedule-service.example/cnschedule/xmlServices/ScheduleServices?methodName=getAllShowingsByID&showId=${SHOW_ID}&timezone=${TIMEZONE}");
	}


	public GetShowAiringsService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}

	//-------------------------------------------------------------------------
	//  Public Methods
	//-------------------------------------------------------------------------

	/**
	 * Loads all airings for the specified params
	 *
	 * @param p_params The show service parameters.
	 * @param p_handler The data handler to be called with the status of this service.
	 */
	public void loadAllAirings(GetShowAiringsParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			// Work on a local copy so the placeholders in the url field survive for the next call.
			String url = this.url;
			// String.replace throws when showID is null; the catch below reports that to the
			// handler.
			url = url.replace("${SHOW_ID}", p_params.showID);
			url = url.replace("${TIMEZONE}", p_params.timezone.getValue());

			Request request = new Request.Builder()
				.url(url)
				.build();

			// The request runs asynchronously. The decoded airing list or the error reaches
			// p_handler through the callback.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ShowAiringListXMLDecoder()));
		}
		catch (Throwable p_error)
		{
			// Failures while building the request are reported like network failures. With no
			// handler they are dropped.
			if (p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}

	/**
	 * Loads the next upcoming airing.
	 *
	 * @param p_params The service parameters.
	 * @param p_handler The data handler to be called with the status of this service. Data: next airing or Throwable on failure.
	 */
	public void loadNextAiring(GetShowAiringsParams p_params, final AsyncDataHandler p_handler)
	{
		// Wraps the caller's handler so the full list is fetched and then reduced to one airing.
		// p_handler is used without a null check, so it must not be null.
		loadAllAirings(p_params, new AsyncDataHandler()
		{
			@Override
			@SuppressWarnings("unchecked")
			public void onFinished()
			{
				if (this.succeeded)
				{
					// The result is the first airing in list order that starts after now, or null
					// if none does.
					p_handler.dispatchSuccessAndFinished(ScheduleUtil.getNextAiring((ArrayList<Airing>) this.data));
				}
				else p_handler.dispatchErrorAndFinished((Throwable) this.data);
			}
		});
	}

}
