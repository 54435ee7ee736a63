package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.AdTagConfig

/** An IMA ad tag with the tags tried in turn when it fails. */
interface ImaAdTagConfig : AdTagConfig {
    val fallbackTags: Array<AdTag>
}
