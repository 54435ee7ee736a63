package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.vast.VastAdData

/** The data of an ad served through IMA. */
interface ImaAdData : VastAdData {
    val dealId: String?
    val traffickingParameters: String?
}
