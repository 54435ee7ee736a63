/*
 * Turns a JSON response into a list of PlayHead entries: without a "code" field, the object is
 * read as a map from content ID to an object holding a "playhead" number, giving one PlayHead per
 * key.
 */
package com.valdano.cnvideoapp.state.based.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.state.based.PlayHead;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ContentResponseDecoder extends AbstractJSONDecoder<PlayHead> {
    @Override
    public Object decode(JSONObject p_input) throws Throwable {
        List<PlayHead> responseList = new ArrayList<PlayHead>();
        if (p_input.has("code")){
            PlayHead playHead = new PlayHead();
            playHead.name = p_input.optString("name");
            playHead.responseCode = p_input.optInt("code");
        } else {
            Iterator<String> keys = p_input.keys();
            while (keys.hasNext()) {
                String contentID = keys.next();
                // A missing "playhead" yields 0, while a value that is not an object makes
                // getJSONObject throw out of decode.
                int playHead = p_input.getJSONObject(contentID).optInt("playhead", 0);
                PlayHead playhead = new PlayHead();
                playhead.contentID = contentID;
                playhead.playHead = playHead;
                responseList.add(playhead);

            }
        }
        return responseList;
    }
}
