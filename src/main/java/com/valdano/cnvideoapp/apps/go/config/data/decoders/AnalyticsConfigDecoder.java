/*
 * Builds an AnalyticsConfig from a JSON object holding an "enabled" flag and a required "omniture"
 * child object.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.analytics.omniture.OmnitureConfigJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.AnalyticsConfig;

import org.json.JSONObject;

public class AnalyticsConfigDecoder extends AbstractJSONDecoder<AnalyticsConfig>
{


    @Override
    public AnalyticsConfig decode(JSONObject input) throws RuntimeException
    {
    	try {

    		AnalyticsConfig data = new AnalyticsConfig();
    		
    		// A missing or unreadable "enabled" yields false, so analytics stays off unless the
    		// JSON turns it on.
    		data.enabled = input.optBoolean("enabled", false);
    		// Unlike the flag, the omniture object must exist, or the decode fails.
    		data.omniture = new OmnitureConfigJSONDecoder().decode(input.getJSONObject("omniture"));
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }
    }    
}
