package com.bitmovin.player.api.source

/** Whether a source is loaded into the player. */
enum class LoadingState {
    Unloaded,
    Loading,
    Loaded,
}
