package com.bitmovin.player.api.advertising.vast

/**
 * The ad server that returned an ad (VAST AdSystem: name and version). The player API and the VAST
 * client name the same class: one class under both names.
 */
typealias AdSystem = com.bitmovin.vastclient.internal.model.AdSystem
