/*
 * Builds an AssetsConfig from a JSON object by copying three string fields and passing an optional
 * "tvRatings" array to the ratings list decoder.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.AssetsConfig;
import com.valdano.cnvideoapp.apps.go.config.data.decoders.ratings.TVRatingsListJSONDecoder;

import org.json.JSONObject;

public class AssetsConfigDecoder extends AbstractJSONDecoder<AssetsConfig>
{


    @Override
    public AssetsConfig decode(JSONObject input) throws RuntimeException
    {
    	try {
    		AssetsConfig data = new AssetsConfig();

	 		// A missing key gives an empty string here, not null.
	 		data.shortsHeader = input.optString("shortsHeader");
	 		data.promoPoster = input.optString("promoPoster");
	 		data.brandingImages = input.optString("brandingImages");
	 		
	 		// Without the key, tvRatings keeps whatever AssetsConfig gives it. If the key is
	 		// there, its value must be an array, or getJSONArray fails the whole decode.
	 		if(input.has("tvRatings")) {
	 			data.tvRatings = new TVRatingsListJSONDecoder().decode(input.getJSONArray("tvRatings"));
	 		}

    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }    
    }    
}
