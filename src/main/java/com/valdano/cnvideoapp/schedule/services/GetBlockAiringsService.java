/*
 * Fills the ${DAY} and ${TIMEZONE} placeholders of a URL template from the params and queues an
 * asynchronous OkHttp GET for that day's block schedule. The response goes to an OkHTTPCallback
 * built from the caller's handler and a ScheduleBlockXMLDecoder.
 */
package com.valdano.cnvideoapp.schedule.services;

import com.jalsator.data.AsyncDataHandler;
import com.jalsator.net.okhttp.OkHTTPCallback;
import com.valdano.cnvideoapp.schedule.data.decoders.ScheduleBlockXMLDecoder;
import com.valdano.cnvideoapp.schedule.services.params.GetBlockAiringsParams;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@SuppressWarnings("unused")
public class GetBlockAiringsService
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
	public GetBlockAiringsService(OkHttpClient p_client)
	{
		// The placeholders must stay exactly as written, because loadBlock finds them with literal
		// String.replace.
		this(p_client, "http://www.schedule-service.example/cnschedule/xmlServices/${DAY}.${TIMEZONE}.xml");
	}

	public GetBlockAiringsService(OkHttpClient p_client, String p_URL)
	{
		m_client = p_client;
		url = p_URL;
	}

	//-------------------------------------------------------------------------
	//  Public Methods
	//-------------------------------------------------------------------------

	/**
	 * Loads the airings of the block for the specified day and timezone.
	 *
	 * @param p_params The block service parameters.
	 * @param p_handler The data handler to be called with the status of this service.
	 */
	public void loadBlock(GetBlockAiringsParams p_params, AsyncDataHandler p_handler)
	{
		try
		{
			// A local copy keeps the public template intact, so each call starts from the unfilled
			// placeholders.
			String url = this.url;
			// The day is written without padding: day 5 becomes "5", giving ".../5.<timezone
			// value>.xml".
			url = url.replace("${DAY}", Integer.toString(p_params.day));
			url = url.replace("${TIMEZONE}", p_params.timezone.getValue());

			Request request = new Request.Builder()
				.url(url)
				.build();

			// enqueue returns at once, and the handler is only called later from OkHttp's
			// callback.
			m_client.newCall(request).enqueue(new OkHTTPCallback(p_handler, new ScheduleBlockXMLDecoder()));
		}
		catch (Throwable p_error)
		{
			// Catches synchronous failures, such as null params or a URL that Request.Builder
			// rejects. If the handler is null, the error is dropped.
			if (p_handler != null) p_handler.dispatchErrorAndFinished(p_error);
		}
	}
}
