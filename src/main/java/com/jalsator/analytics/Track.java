package com.jalsator.analytics;

import java.util.Hashtable;

/**
 * One analytics event: its type ID and its data, as sent to every tracker.
 */
public class Track
{
	public String ID;
	public Hashtable<String, Object> data;

	public Track()
	{
		this(null, new Hashtable<String, Object>());
	}

	public Track(String p_ID, Hashtable<String, Object> p_data)
	{
		ID = p_ID;
		data = p_data;
	}

	public Track put(String p_key, Object p_value)
	{
		data.put(p_key, p_value);
		return this;
	}
}
