package com.jalsator.ads.google.config;

import com.jalsator.ads.common.data.decoders.AdJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads a GoogleAdConfig: "placements", an object of ads by placement name. A placement that
 * fails to decode is left out.
 */
public class GoogleAdConfigJSONDecoder extends AbstractJSONDecoder<GoogleAdConfig>
{
	@Override
	public GoogleAdConfig decode(JSONObject p_input) throws RuntimeException
	{
		GoogleAdConfig data = new GoogleAdConfig();
		JSONObject placements = p_input.optJSONObject("placements");
		if(placements == null) return data;

		AdJSONDecoder decoder = new AdJSONDecoder();
		Iterator<String> keys = placements.keys();
		while(keys.hasNext())
		{
			String key = keys.next();
			try
			{
				data.placements.put(key, decoder.decode(placements.getJSONObject(key)));
			}
			catch(Throwable e)
			{
			}
		}
		return data;
	}
}
