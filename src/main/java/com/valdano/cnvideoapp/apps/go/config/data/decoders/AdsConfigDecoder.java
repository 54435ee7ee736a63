/*
 * Builds an AdsConfig from a JSON object by handing its "freewheel" and "google" child objects to
 * their library decoders.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.ads.freewheel.FreeWheelConfigJSONDecoder;
import com.jalsator.ads.google.config.GoogleAdConfigJSONDecoder;
import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.AdsConfig;

import org.json.JSONObject;

public class AdsConfigDecoder extends AbstractJSONDecoder<AdsConfig>
{


    @Override
    public AdsConfig decode(JSONObject input) throws RuntimeException
    {
    	// Both children are required, so a missing key or a failure in either decoder ends in a
    	// RuntimeException that carries only the original message.
    	try {
    		AdsConfig data = new AdsConfig();

    		data.freewheel = new FreeWheelConfigJSONDecoder().decode(input.getJSONObject("freewheel"));
    		data.google = new GoogleAdConfigJSONDecoder().decode(input.getJSONObject("google"));
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }    
    }    
}
