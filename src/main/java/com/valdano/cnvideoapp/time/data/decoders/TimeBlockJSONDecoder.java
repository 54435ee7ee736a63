/*
 * Builds a UTC TimeBlock from the "start" and "end" strings and an optional "ID", rethrowing any
 * failure as a RuntimeException that keeps only the message.
 */
package com.valdano.cnvideoapp.time.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.jalsator.time.Time;
import com.jalsator.time.TimeBlock;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class TimeBlockJSONDecoder extends AbstractJSONDecoder<TimeBlock>
{
	public TimeBlock decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			TimeBlock data = new TimeBlock(
					Time.createFromString(p_input.getString("start")),
					Time.createFromString(p_input.getString("end")) );

			// extra hour added unless the time zone is currently on daylight savings

			int hour = TimeZone.getDefault().inDaylightTime(new Date()) ? 0 : 1;

			data.ID = p_input.optString("ID");
			data.timezone = TimeZone.getTimeZone("UTC");

			// The daylight check uses the current date, not the block's dates, so a start hour of
			// 10 stays 10 while daylight time is in effect and becomes 11 otherwise.
			data.start.hour += hour;
			data.end.hour += hour;

			return data;
		}
		catch (Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
