package com.valdano.top.player.cms

/** The asset type a play is monetized as (ContentEntryOptionsBuilder.withAssetType); written by its name. */
enum class AssetType {
    VOD,
    LIVE;

    companion object {
        fun findByValue(value: String): AssetType? = values().firstOrNull { it.name == value }
    }
}
