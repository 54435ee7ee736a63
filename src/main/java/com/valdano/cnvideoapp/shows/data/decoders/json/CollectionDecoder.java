/*
 * Turns one collection JSON object into a Set of type COLLECTION, taking its ID from collectionId
 * and its title from name. ShowDecoder runs it over a show's collections array.
 */
package com.valdano.cnvideoapp.shows.data.decoders.json;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.video.constants.SetType;

import org.json.JSONObject;

public class CollectionDecoder extends AbstractJSONDecoder<Set>
{
    public Set decode(JSONObject input) throws RuntimeException
    {
        try
        {
            Set data = new Set();
            
            // optString returns an empty string for a missing key, so ID and title are never null.
            data.ID = input.optString("collectionId");
            data.title = input.optString("name");
            data.type = SetType.COLLECTION;
          
            return data;
        }
        catch(Throwable e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
