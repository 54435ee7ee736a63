/*
 * Game-tap analytics event storing the page and collected count under the keys
 * LoyaltyGameClickedHandler reads.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.rewards.entities.Game;

public class LoyaltyGameClickedTrack extends Track
{
	public static final String TYPE = "loyaltyClaimRedeemGameClicked";

	public LoyaltyGameClickedTrack(Game game, int p_collected)
	{
		super();
		
		this.ID = TYPE;
		// A claimed game titled Foo gives "Foo:app store", and an unclaimed one gives
		// "Foo:redeem".
		this.put("page", game.title() + ":" + (game.isClaimed() ? "app store" : "redeem"));
		this.put("collected", String.valueOf(p_collected));
	}
}
