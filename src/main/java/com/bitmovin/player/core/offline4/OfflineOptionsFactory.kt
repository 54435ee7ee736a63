package com.bitmovin.player.core.offline4

/**
 * The thumbnail option of a content (ThumbnailOptionEntry).
 */
interface OfflineOptionsFactory : InternalOfflineOptionEntry
