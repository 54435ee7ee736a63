package com.valdano.geo;

import android.os.Handler;

import com.jalsator.data.AsyncDataHandler;

import java.util.Locale;

/**
 * Finds the country the device is in, as a two-letter code (written for the older app from its one
 * caller, AuthManager, which orders the TV-provider list by it): the country of the device's
 * locale, handed to the data handler on the given thread's handler.
 */
public class GeoLocationService
{
	public void get(Handler p_handler, final AsyncDataHandler p_dataHandler)
	{
		final String country = Locale.getDefault().getCountry();

		p_handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				p_dataHandler.dispatchSuccessAndFinished(country);
			}
		});
	}
}
