package com.valdano.top.player.cms.builders

import com.valdano.top.player.auth.AuthTokenType
import com.valdano.top.player.cms.AssetType
import com.valdano.top.player.cms.ContentEntryOptionalData
import com.valdano.top.player.common.PlaylistItem
import com.valdano.top.player.config.PlayConfig

/**
 * Builds a [ContentEntryOptionalData] object.
 */
data class ContentEntryOptionsBuilder(
    var data: ContentEntryOptionalData = ContentEntryOptionalData()
) {
    companion object {
        fun create() =
            ContentEntryOptionsBuilder()

        /**
         * Holds the item's own options object, not a copy, so setters on this builder write into
         * the item's options.
         */
        fun fromPlaylistItem(item: PlaylistItem): ContentEntryOptionsBuilder {
            val builder = ContentEntryOptionsBuilder()
            builder.withContentEntryOptions(item.options)
            return builder
        }
    }

    /**
     * Builds the data
     */
    fun build() = data

    /**
     * Sets the access token.
     * @param accessToken Access token
     */
    fun withAccessToken(accessToken: String): ContentEntryOptionsBuilder {
        this.data.accessToken = accessToken
        return this
    }

    /**
     * Sets the access token type.
     * @param accessTokenType [AuthTokenType]
     */
    fun withAccessTokenType(accessTokenType: AuthTokenType): ContentEntryOptionsBuilder {
        this.data.accessTokenType = accessTokenType
        return this
    }

    /**
     * Sets the access token type.
     * @param accessTokenType [AuthTokenType]
     */
    fun withAccessTokenType(accessTokenType: String): ContentEntryOptionsBuilder {
        // Writes the same field as the enum overload, after resolving the string through
        // AuthTokenType.findByValue.
        this.data.accessTokenType = AuthTokenType.findByValue(accessTokenType)
        return this
    }

    /**
     * Sets the [AssetType] for ads monetization.
     * @param assetType [AssetType]
     */
    fun withAssetType(assetType: AssetType): ContentEntryOptionsBuilder {
        this.data.assetType = assetType
        return this
    }

    /**
     * Overrides the [ContentEntryOptionalData] object.
     * @param value [ContentEntryOptionalData]
     */
    fun withContentEntryOptions(value: ContentEntryOptionalData): ContentEntryOptionsBuilder {
        // Replaces the whole object, so any setter called earlier is discarded; call this first.
        this.data = value
        return this
    }

    /**
     * Sets the MVPD Id.
     * @param mvpdId MVPD Id
     */
    fun withMVPDId(mvpdId: String): ContentEntryOptionsBuilder {
        this.data.mvpdId = mvpdId
        return this
    }

    /**
     * Sets the play config overrides.
     * @param overrides PlayConfig
     */
    fun withPlayConfigOverrides(overrides: PlayConfig): ContentEntryOptionsBuilder {
        // Replaces any existing config outright rather than merging into it.
        this.data.config = overrides
        return this
    }

    /**
     * Sets the token params.
     * @param params Key value pairs containing token related params
     */
    fun withTokenParams(params: Map<String, String>): ContentEntryOptionsBuilder {
        // Replaces the whole map; earlier token params are not merged in.
        this.data.tokenParams = params
        return this
    }
}
