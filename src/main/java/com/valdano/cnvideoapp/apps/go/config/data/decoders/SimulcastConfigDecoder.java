/*
 * Builds a SimulcastConfig holding an east and a west time block. Each block is shifted by one
 * hour when the device is outside daylight saving time and is then tagged as UTC.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.SimulcastConfig;
import com.valdano.cnvideoapp.time.data.decoders.TimeBlockJSONDecoder;

import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class SimulcastConfigDecoder extends AbstractJSONDecoder<SimulcastConfig>
{

	/**
	 * Every SimulcastConfigDecoder shares this one static decoder instance.
	 */
	protected static final TimeBlockJSONDecoder k_TIMEBLOCK_DECODER = new TimeBlockJSONDecoder();
	
    @Override
    public SimulcastConfig decode(JSONObject input) throws RuntimeException
    {

    	try {
    		SimulcastConfig data = new SimulcastConfig();

    		int offset = 0;
    		
    		//outside daylight saving time the block hours are shifted by one, otherwise the offset is zero
    		TimeZone timezone = TimeZone.getDefault();
    		// The check uses the current moment and the default zone, so the same JSON decodes
    		// differently by season. For example, a start hour of 5 becomes 6 in winter and stays
    		// 5 in summer.
    		if(timezone.inDaylightTime(new Date()) == false) {
    			offset = 1;
    		}
    		
	 		data.east = k_TIMEBLOCK_DECODER.decode(input.optJSONObject("east"));
	 		data.east.start.hour += offset;
	 		data.east.end.hour += offset;
	 		// The zone is replaced after the shift, so each block ends up tagged UTC whatever the
	 		// device zone is.
	 		data.east.timezone = TimeZone.getTimeZone("UTC");

	 		data.west = k_TIMEBLOCK_DECODER.decode(input.optJSONObject("west"));
	 		data.west.start.hour += offset;
	 		data.west.end.hour += offset;
	 		data.west.timezone = TimeZone.getTimeZone("UTC");

	 		
    		return data;
	 	} catch(Throwable e) {
	         throw new RuntimeException(e.getMessage());
	    }
    }    
}
