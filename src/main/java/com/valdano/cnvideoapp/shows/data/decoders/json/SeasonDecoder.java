/*
 * Turns one season JSON object into a Set of type SEASON. Its ID is the seasonNumber text and its
 * title puts "Season " in front of it; for example, seasonNumber 3 gives ID "3" and title "Season
 * 3".
 */
package com.valdano.cnvideoapp.shows.data.decoders.json;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.video.constants.SetType;

import org.json.JSONObject;

public class SeasonDecoder extends AbstractJSONDecoder<Set>
{
    public Set decode(JSONObject input) throws RuntimeException
    {
        try
        {
            Set data = new Set();
            
            // When seasonNumber is missing, the ID is empty and the title is just "Season ".
            data.ID = input.optString("seasonNumber");
            data.title = "Season " + input.optString("seasonNumber");
            data.type = SetType.SEASON;
          
            return data;
        }
        catch(Throwable e)
        {
            throw new RuntimeException(e.getMessage());
        }
    }
}
