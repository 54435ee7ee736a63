package com.bitmovin.player.api.advertising

/** An ad to schedule: the sources to try in order and the position, such as "pre", "post" or a time. */
data class AdItem(val sources: Array<AdSource>, val position: String = "pre", val replaceContentDuration: Double? = null) {
    constructor(position: String, vararg sources: AdSource) : this(arrayOf(*sources), position)
}
