/*
 * Builds an OmnitureConfig from JSON. The enabled flag and the two required strings go to the
 * constructor, then the optional keys override the defaults it set, and each persistentContext
 * entry is copied in as a string. Any failure, such as a missing required key, is rethrown as a
 * RuntimeException that carries only the message.
 */
package com.jalsator.analytics.omniture;

import com.jalsator.net.json.AbstractJSONDecoder;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Reads an OmnitureConfig: "reportSuiteID" and "trackingServer", with optional "enabled" (true),
 * "lifecycleSessionTimeout" (seconds), "offlineTrackingEnabled" and "persistentContext" (an object
 * of strings).
 */
public class OmnitureConfigJSONDecoder extends AbstractJSONDecoder<OmnitureConfig>
{
	@Override
	public OmnitureConfig decode(JSONObject p_input) throws RuntimeException
	{
		try
		{
			OmnitureConfig data = new OmnitureConfig(p_input.optBoolean("enabled", true), p_input.getString("reportSuiteID"), p_input.getString("trackingServer"));
			// Passing the current field as the fallback keeps OmnitureConfig's own default when
			// the key is absent.
			data.lifecycleSessionTimeout = p_input.optInt("lifecycleSessionTimeout", data.lifecycleSessionTimeout);
			data.offlineTrackingEnabled = p_input.optBoolean("offlineTrackingEnabled", data.offlineTrackingEnabled);

			JSONObject context = p_input.optJSONObject("persistentContext");
			if(context != null)
			{
				Iterator<String> keys = context.keys();
				while(keys.hasNext())
				{
					String key = keys.next();
					data.persistentContext.put(key, context.getString(key));
				}
			}
			return data;
		}
		catch(Throwable e)
		{
			throw new RuntimeException(e.getMessage());
		}
	}
}
