package com.bitmovin.player.core.download

/** A pause or resume of the download manager that is not yet reported to its offline state listeners. */
internal enum class DownloadPauseState {
    None,
    Paused,
    Resumed,
}
