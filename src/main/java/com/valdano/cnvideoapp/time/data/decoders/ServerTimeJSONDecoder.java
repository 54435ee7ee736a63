/*
 * Builds a ServerTime from the "currenttime" field and the device clock read at the moment of
 * decoding.
 */
package com.valdano.cnvideoapp.time.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.time.data.ServerTime;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

public class ServerTimeJSONDecoder extends AbstractJSONDecoder<ServerTime>
{
	public ServerTime decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			ServerTime data = new ServerTime();

			data.time = p_input.getLong("currenttime");
			long localTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).getTimeInMillis();
			// Positive when the server is ahead: 1000500 from the server against 1000000 locally
			// gives 500.
			data.offset = (data.time - localTime);

			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}

}
