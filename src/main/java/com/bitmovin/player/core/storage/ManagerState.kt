package com.bitmovin.player.core.storage

/** The download manager's stored state: whether it starts with its downloads paused. */
internal enum class ManagerState {
    Resumable,
    Suspended,
}
