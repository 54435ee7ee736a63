/*
 * Builds a NotificationsConfig from a JSON object with one interval number and two strings.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.NotificationsConfig;

import org.json.JSONObject;

public class NotificationsConfigDecoder extends AbstractJSONDecoder<NotificationsConfig>
{


    @Override
    public NotificationsConfig decode(JSONObject input) throws RuntimeException
    {
    	try{
            NotificationsConfig data = new NotificationsConfig();

            // A missing or non-numeric autoSendInterval becomes -1 rather than 0, so -1 marks an
            // absent interval.
            data.autoSendInterval = input.optInt("autoSendInterval", -1);
            // The two string fields default to empty strings when absent.
            data.autoSendMessage = input.optString("autoSendMessage");
            data.notificationsURL = input.optString("notificationsURL");

    		return data;
    	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }    
    }    
}
