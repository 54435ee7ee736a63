package com.bitmovin.player.core.control

/**
 * The player's own Source: the name JsonConfigurator and DefaultSourceSerializer use for the class that
 * SourceFactory makes, DefaultSourceItem (one class under two names).
 */
internal typealias DefaultSource = DefaultSourceItem
