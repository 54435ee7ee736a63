/*
 * Builds a VideoConfig from a JSON object. It sends two required child objects to the CVP and TVE
 * decoders, copies two strings, and decodes an optional "playbackstate" object.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.VideoConfig;
import com.valdano.tve.TVEConfigJSONDecoder;
import com.valdano.video.cvp.CVPConfigJSONDecoder;

import org.json.JSONObject;

public class VideoConfigDecoder extends AbstractJSONDecoder<VideoConfig>
{


    @Override
    public VideoConfig decode(JSONObject input) throws RuntimeException
    {
    	try {

    		VideoConfig data = new VideoConfig();
    		
    		// cvp and tve are read with getJSONObject, so either one missing aborts the decode,
    		// whereas dataURL and trackURL fall back to empty strings.
    		data.cvp = new CVPConfigJSONDecoder().decode(input.getJSONObject("cvp"));
    		data.dataURL = input.optString("dataURL");
    		data.trackURL = input.optString("trackURL");
    		data.tve = new TVEConfigJSONDecoder().decode(input.getJSONObject("tve"));

    		// playbackState is set only when the key exists; otherwise it keeps VideoConfig's own
    		// default.
    		if(input.has("playbackstate")) {
    			data.playbackState = new PlayBackStateConfigDecoder().decode(input.getJSONObject("playbackstate"));
    		}
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }
    }    
}
