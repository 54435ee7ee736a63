/*
 * Turns a JSON array of rating objects into a map keyed by rating name, decoding each element with
 * one shared TVRatingJSONDecoder.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders.ratings;

import com.valdano.cnvideoapp.apps.go.config.data.ratings.RatingConfig;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVRatingsListJSONDecoder
{
	protected final static TVRatingJSONDecoder k_TVRATING_DECODER = new TVRatingJSONDecoder();


	public HashMap<String, RatingConfig> decode(JSONArray p_data)
	{
		HashMap<String, RatingConfig> data = new HashMap<>();
		int len = p_data.length();
		for (int i = 0; i < len; ++i)
		{
			try
			{
				// An element that is not an object, or that fails to decode, is skipped, so a bad
				// entry never stops the rest from loading.
				JSONObject json = p_data.getJSONObject(i);
				RatingConfig rating = k_TVRATING_DECODER.decode(json);
				// When two entries have the same rating, the later one replaces the earlier one.
				data.put(rating.rating, rating);
			}
			catch (Exception ignored) {}
		}
		return data;
	}
}
