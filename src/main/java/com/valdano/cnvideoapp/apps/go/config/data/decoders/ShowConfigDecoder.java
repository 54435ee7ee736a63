/*
 * Builds a ShowConfig from a JSON object by copying three string fields.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.ShowConfig;

import org.json.JSONObject;

public class ShowConfigDecoder extends AbstractJSONDecoder<ShowConfig>
{


    @Override
    public ShowConfig decode(JSONObject input) throws RuntimeException
    {
    	try {
    		ShowConfig data = new ShowConfig();

    		// All three keys are optional, and absent ones become empty strings.
    		data.featuredEpisodeURL = input.optString("featuredEpisodeURL");
    		data.listURL = input.optString("listURL");
    		data.videosURL = input.optString("videosURL");
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }       
    }    
}
