/*
 * Reports a mix-stars tap as an interaction action, reusing the claim-my-game page, interaction
 * and subsection values and copying only the collected count from the caller's table.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class LoyaltyMixStarsHandler extends AbstractOmnitureTrackHandler
{
	public LoyaltyMixStarsHandler(Context p_context)
	{
		super(p_context);
	}

	@Override
	public void track(Hashtable<String, Object> p_params)
	{
		Hashtable<String, Object> p = this.getBaseParams();
		p.put("page", "ctn:watchcn:claimmygame");
		p.put("section", "loyalty");
		p.put("interactions", "ctn:watchcn:claimmygame");
		p.put("subsection", "loyalty:claim my game");
		p.put("contenttype", "adbp:none");
		// A missing "collected" entry makes Hashtable.put throw NullPointerException.
		p.put("collected", p_params.get("collected"));
		p.put("eventinteraction", 1);

		trackAction("eventinteraction", p);
	}

}
