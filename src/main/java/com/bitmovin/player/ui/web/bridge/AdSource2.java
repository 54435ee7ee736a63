package com.bitmovin.player.ui.web.bridge;

import com.bitmovin.player.api.advertising.Ad;
import com.bitmovin.player.base.internal.Disposable;

/** The ad the player is playing now, as the web UI bridge reads it (AdSourceTracker follows the player's ad events). */
public interface AdSource2 extends Disposable {
    Ad getAd();
}
