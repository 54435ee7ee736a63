/*
 * Builds a PlayBackStateConfig from a JSON object of three strings: getplaybackstate,
 * setplaybackstate and tokenservice.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.PlayBackStateConfig;

import org.json.JSONObject;

public class PlayBackStateConfigDecoder extends AbstractJSONDecoder<PlayBackStateConfig>
{


    @Override
    public PlayBackStateConfig decode(JSONObject input) throws RuntimeException
    {

    	try {
    		PlayBackStateConfig data = new PlayBackStateConfig();

    		// The keys are all lowercase and must match the JSON exactly. A missing key leaves an
    		// empty string, never null.
    		data.getplaybackstate = input.optString("getplaybackstate");
    		data.setplaybackstate = input.optString("setplaybackstate");
    		data.tokenservice = input.optString("tokenservice");
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }
 
    }    
}
