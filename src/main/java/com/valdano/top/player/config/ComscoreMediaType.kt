/*
 * Maps comScore's numeric content types to enum entries.
 */
package com.valdano.top.player.config

/** comScore's content types (its ContentMediaFormat numbers). */
enum class ComscoreMediaType(val value: Int) {
    OTHER(0),
    LONG_FORM_ON_DEMAND(1),
    SHORT_FORM_ON_DEMAND(2),
    LIVE(3);

    companion object {
        /**
         * A number outside 0 to 3 gives null.
         */
        fun findByValue(value: Int): ComscoreMediaType? = entries.firstOrNull { it.value == value }
    }
}
