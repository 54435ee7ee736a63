/*
 * Builds the analytics parameters for a check-my-stars tap from fixed loyalty values on top of the
 * base parameters, then reports them as an interaction action.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class LoyaltyCheckMyStarsHandler extends AbstractOmnitureTrackHandler
{
	public LoyaltyCheckMyStarsHandler(Context p_context)
	{
		super(p_context);
	}

	@Override
	public void track(Hashtable<String, Object> p_params)
	{
		Hashtable<String, Object> p = this.getBaseParams();
		p.put("page", "ctn:watchcn:checkmystars");
		p.put("section", "loyalty");
		p.put("interactions", "ctn:watchcn:checkmystars");
		p.put("subsection", "loyalty:check my stars");
		p.put("contenttype", "adbp:none");
		// The interaction counter is set to one for this single tap.
		p.put("eventinteraction", 1);

		trackAction("eventinteraction", p);
	}

}
