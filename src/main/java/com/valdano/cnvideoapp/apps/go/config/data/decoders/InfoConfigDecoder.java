/*
 * Builds an InfoConfig from a JSON object of five string fields, each copied with optString.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.Config;
import com.valdano.cnvideoapp.apps.go.config.data.InfoConfig;

import org.json.JSONObject;

public class InfoConfigDecoder extends AbstractJSONDecoder<Config>
{


    @Override
    public InfoConfig decode(JSONObject input) throws RuntimeException
    {
    	try {
            InfoConfig data = new InfoConfig();

    		// Every field is optional. A missing key becomes an empty string rather than null, so
    		// an empty value, not null, marks an absent entry.
    		data.closedCaptions = input.optString("closedCaptions");
    		data.faq = input.optString("faq");
    		data.moreApps = input.optString("moreApps");
    		data.privacyPolicy = input.optString("privacyPolicy");
    		data.terms = input.optString("terms");
    		
    		return data;
	 	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }       
    }    
}
