package com.valdano.cnvideoapp.tv.main.overlay

/**
 * Enum used for easily handling the states of a header item.
 */
enum class HeaderStatus {
    /**
     * Each colour and icon lookup in IconHeaderItem branches on all three states.
     */
    UNSELECTED,
    SELECTED,
    FOCUSED
}
