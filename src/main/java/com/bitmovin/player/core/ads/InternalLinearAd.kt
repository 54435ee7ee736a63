package com.bitmovin.player.core.ads

import com.bitmovin.player.api.advertising.LinearAd

/** A linear ad the player itself schedules and plays (admodel.LinearAd2). */
internal interface InternalLinearAd : LinearAd
