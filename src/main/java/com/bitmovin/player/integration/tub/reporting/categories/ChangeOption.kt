package com.bitmovin.player.integration.tub.reporting.categories

/**
 * Represents different change options for a condition.
 */
enum class ChangeOption {
    /**
     * The condition was added.
     */
    ADDED,

    /**
     * The condition was updated.
     */
    UPDATED,

    /**
     * The condition was removed.
     */
    REMOVED
}
