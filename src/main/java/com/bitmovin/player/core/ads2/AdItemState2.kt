package com.bitmovin.player.core.ads2

/** Where a scheduled ad item stands: from not loaded, through loading, to loaded; error and destroyed end it. */
internal enum class AdItemState2 {
    NOT_LOADED,
    LOADING,
    LOADED,
    ERROR,
    DESTROYED,
}
