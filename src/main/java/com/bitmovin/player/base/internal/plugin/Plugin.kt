package com.bitmovin.player.base.internal.plugin

/** Marker of an extension attached to a player or source. */
interface Plugin
