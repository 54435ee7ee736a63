/*
 * Builds a MixConfig from a JSON object by copying three string fields.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.MixConfig;

import org.json.JSONObject;

public class MixConfigDecoder extends AbstractJSONDecoder<MixConfig>
{


    @Override
    public MixConfig decode(JSONObject input) throws RuntimeException
    {
    	try {

    		MixConfig data = new MixConfig();
    		
    		// None of the keys is required, and each absent one becomes an empty string, so this
    		// decoder fails only when input itself is null.
    		data.dataURL = input.optString("dataURL");
    		data.getContentStateURL = input.optString("getContentStateURL");
    		data.setContentStateURL = input.optString("setContentStateURL");
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }
    }    
}
