/*
 * Decodes a JSON array of time blocks into a map keyed by each element's m_key field, "timezone"
 * by default, reusing one static TimeBlockJSONDecoder.
 */
package com.valdano.cnvideoapp.time.data.decoders;

import com.jalsator.time.TimeBlock;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeBlockListJSONDecoder
{
	// PROTECTED

	protected static final TimeBlockJSONDecoder k_TIMEBLOCK_DECODER = new TimeBlockJSONDecoder();

	protected String m_key;

	// PUBLIC

	public TimeBlockListJSONDecoder()
	{
		this("timezone");
	}

	public TimeBlockListJSONDecoder(String p_key)
	{
			m_key = p_key;
	}

	public HashMap<String, TimeBlock> decode(JSONArray p_data)
	{
		HashMap<String, TimeBlock> data = new HashMap<>();

		int length = p_data.length();

		for (int i = 0; i < length; i++)
		{
			try
			{
				JSONObject json = p_data.getJSONObject(i);

				TimeBlock timeBlock = k_TIMEBLOCK_DECODER.decode(json);

				// Elements lacking the key, and elements that fail to decode, are dropped
				// silently; a repeated key keeps the later block.
				if (json.has(m_key))
				{
					data.put(json.optString(m_key), timeBlock);	
				}		
			}
			catch (Exception e)
			{

			}
		}

		return data;
	}
}
