/*
 * Settings tabs; each index is what a Setting deep link selects.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

enum class TabType(val index: Int) {
    HELP(0),
    CLOSED_CAPTIONING(1),
    PRIVACY(2),
    TERMS(3),
    LOGIN(4)
}
