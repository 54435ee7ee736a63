/*
 * Reports a "save mix" click to Omniture. It copies the base parameters, sets the mix page, the
 * home section, the interaction label and an event counter of 1, and then sends them through
 * trackLink as link type "o".
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.mix.constants.ContentState;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.Hashtable;

public class SaveMixHandler extends AbstractOmnitureTrackHandler
{
	public SaveMixHandler(Context p_context) 
	{
		super(p_context);
	}

	@Override
	public void track(Hashtable<String, Object> p_params)
	{
		Hashtable<String,Object> params = getBaseParams();
		Video video = (Video) p_params.get("video");
		ContentState state = (ContentState) p_params.get("state");
		
		params.put("page", "ctn:watchcn:/mix");
		params.put("section", "home");		
		// Only this label differs from the edit-mix handler; the page, section and event are the
		// same.
		params.put("interactions", "watchcn:click:mix manager:save mix");
		params.put("eventinteraction", 1);
		
		trackLink(null, "o", "eventinteraction", params, null);
	}


}
