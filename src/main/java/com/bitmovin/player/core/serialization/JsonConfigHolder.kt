package com.bitmovin.player.core.serialization

import kotlinx.serialization.json.Json

/** The Json format of the player's own requests and stored data. */
internal object JsonConfigHolder {
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}
