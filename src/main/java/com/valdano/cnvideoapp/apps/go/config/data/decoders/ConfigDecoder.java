/*
 * Decodes the root configuration by handing each named section to its own decoder and collecting
 * the results into one Config. Sections are decoded one after another in the order shown, and the
 * first failure stops the rest.
 */
package com.valdano.cnvideoapp.apps.go.config.data.decoders;

import com.jalsator.net.json.AbstractJSONDecoder;
import com.valdano.cnvideoapp.apps.go.config.data.Config;

import org.json.JSONObject;

public class ConfigDecoder extends AbstractJSONDecoder<Config>
{

    @Override
    public Config decode(JSONObject input) throws RuntimeException
    {
    	try {
            Config data = new Config();
            
            // ads, analytics, assets, info, mix, schedule, show, video and notifications are all
            // read with getJSONObject, so each must be present as an object or the whole Config
            // fails.
            data.ads = new AdsConfigDecoder().decode(input.getJSONObject("ads"));
            data.analytics = new AnalyticsConfigDecoder().decode(input.getJSONObject("analytics"));
            data.assets = new AssetsConfigDecoder().decode(input.getJSONObject("assets"));
            data.info = new InfoConfigDecoder().decode(input.getJSONObject("info"));
            data.mix = new MixConfigDecoder().decode(input.getJSONObject("mix"));
            data.schedule = new ScheduleConfigDecoder().decode(input.getJSONObject("schedule"));
            data.show = new ShowConfigDecoder().decode(input.getJSONObject("show"));
            
            // time is the only plain value at this level, and it becomes an empty string when
            // absent.
            data.time = input.optString("time");
            
            data.video = new VideoConfigDecoder().decode(input.getJSONObject("video"));
             
            data.notifications = new NotificationsConfigDecoder().decode(input.getJSONObject("notifications"));

            // loyalty is optional; without it the rewards stay off.
            if (input.has("loyalty")) data.loyalty = new LoyaltyRewardsConfigDecoder().decode(input.getJSONObject("loyalty"));

    		return data;
    	} catch(Exception e) {
	         throw new RuntimeException(e.getMessage());
	    }    
    }    
}
