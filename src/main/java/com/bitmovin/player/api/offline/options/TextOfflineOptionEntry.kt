package com.bitmovin.player.api.offline.options

/** A subtitle track option. */
interface TextOfflineOptionEntry : OfflineOptionEntry
