package com.bitmovin.player.ui.web.bridge

import com.bitmovin.player.api.advertising.Ad

/** The player's controls stay usable unless a linear ad takes over the view (AdControlsVisibilityController). */
internal fun shouldEnableControls(ad: Ad?): Boolean = ad?.isLinear != true
