/*
 * Turns one JSON object into a RatingConfig by copying its "rating" and "imageURL" fields. Missing
 * keys do not throw because optString is used, and any other failure is rethrown as a
 * RuntimeException that carries only the original message.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders.ratings;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.ratings.RatingConfig;

import org.json.JSONObject;

public class TVRatingJSONDecoder extends AbstractJSONDecoder<RatingConfig>
{
	@Override
    public RatingConfig decode(JSONObject p_input) throws RuntimeException
    {
        try
        {
            RatingConfig rating = new RatingConfig();
	        rating.rating = p_input.optString("rating");
	        rating.imageURL = p_input.optString("imageURL");
            return rating;
        }
        catch(Throwable e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
