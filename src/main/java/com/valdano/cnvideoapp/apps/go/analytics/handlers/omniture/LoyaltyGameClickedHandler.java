/*
 * Reports a game tap as an interaction action, merging fixed loyalty values into the base
 * parameters, with the page and collected count taken from the caller's table.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import java.util.Hashtable;

public class LoyaltyGameClickedHandler extends AbstractOmnitureTrackHandler
{
	public LoyaltyGameClickedHandler(Context p_context)
	{
		super(p_context);
	}

	@Override
	public void track(Hashtable<String, Object> p_params)
	{
		Hashtable<String, Object> p = this.getBaseParams();
		// If p_params lacks "page", the null value makes Hashtable.put throw NullPointerException.
		p.put("page", p_params.get("page"));
		p.put("section", "loyalty");
		p.put("interactions", "ctn:watchcn:claimmygame");
		p.put("subsection", "loyalty:claim my game");
		p.put("contenttype", "adbp:none");
		p.put("collected", p_params.get("collected"));
		p.put("eventinteraction", 1);

		trackAction("eventinteraction", p);
	}

}
