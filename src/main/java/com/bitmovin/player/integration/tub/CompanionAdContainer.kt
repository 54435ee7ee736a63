package com.bitmovin.player.integration.tub

import android.view.ViewGroup

/**
 * Wrapper for companion ad creative views
 */
data class CompanionAdContainer(
    var id: String,
    var viewGroup: ViewGroup? = null,
    val active: Boolean = false,
    var isBraneLio: Boolean = false,
)
