/*
 * Builds a ScheduleConfig from a JSON object of two strings and an optional "blocks" array, which
 * is decoded into a time block list.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.ScheduleConfig;
import com.valdano.cnvideoapp.time.data.decoders.TimeBlockListJSONDecoder;

import org.json.JSONObject;

public class ScheduleConfigDecoder extends AbstractJSONDecoder<ScheduleConfig>
{


    @Override
    public ScheduleConfig decode(JSONObject input) throws RuntimeException
    {
    	try {
    		ScheduleConfig data = new ScheduleConfig();
    		
    		data.blockAirings = input.optString("blockAirings");
    		
    		// blocks is decoded only when the key is present. When it is absent, the field keeps
    		// whatever ScheduleConfig gives it, while a present non-array value fails the decode.
    		if(input.has("blocks")) {
    			data.blocks = new TimeBlockListJSONDecoder().decode(input.getJSONArray("blocks"));
    		}

    		data.showAirings = input.optString("showAirings");
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }
    }    
}
