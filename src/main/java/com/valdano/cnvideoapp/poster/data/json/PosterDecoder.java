/*
 * Builds a Poster from a JSON object. "bgimage" is taken directly, while the other three fields
 * are set only when the key is present and its value is not the text "null". Otherwise those
 * fields keep the empty default. Any failure is rethrown as a RuntimeException that keeps only the
 * message.
 */
package com.valdano.cnvideoapp.poster.data.json;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.poster.data.Poster;

import org.json.JSONObject;

/**
 * Decoder for parsing JSonObject for poster
 */
public class PosterDecoder extends AbstractJSONDecoder<Poster>
{
    @Override
    public Poster decode(JSONObject input) throws Throwable
    {
        try
        {
            Poster data = new Poster();
            // bgimage gets no "null" check, so a literal "null" value is kept as the URL.
            data.backgroundImageURL = input.optString("bgimage", "");

            // For example, {"topimage-3.3":"NULL"} fails the case-insensitive check, so
            // topImageURL stays "".
            if(input.has("topimage-3.3") && !input.optString("topimage-3.3", "").equalsIgnoreCase("null"))
            {
                data.topImageURL = input.optString("topimage-3.3", "");
            }

            if(input.has("phoneimage-3.3") && !input.optString("phoneimage-3.3", "").equalsIgnoreCase("null"))
            {
                data.phoneImageURL = input.optString("phoneimage-3.3", "");
            }

            if(input.has("destination") && !input.optString("destination", "").equalsIgnoreCase("null"))
            {
                data.destination = input.optString("destination", "");
            }
            return data;
        }
        catch (Throwable error)
        {
            throw new RuntimeException(error.getMessage());
        }
    }
}
