package com.valdano.android.videoplayer

/**
 * Player SDK (com.valdano.android, not in the tree): a playback error a player manager reports to
 * its analytics managers. Written from its callers, which read its message.
 */
class PlayerError(val message: String)
