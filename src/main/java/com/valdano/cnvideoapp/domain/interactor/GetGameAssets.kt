/*
 * Builds the game and popup asset bundle from a remote key-value map and records which game popups
 * the user has closed. execute reads each asset by key, substituting an empty string for any
 * missing key, and sets hasGamePopupBeenClosed when the stored closed keys contain the current
 * popup reset key.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.GameAssets
import app.show.api.AssetRepository as RemoteAssetRepository
import app.show.api.UserStore as UserRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetGameAssets(override val di: DI) : DIAware {
    val userRepository by instance<UserRepository>()
    val remoteAssetRepository by instance<RemoteAssetRepository>()

    fun execute(): GameAssets {
        fun getAsset(key: String) = remoteAssetRepository.getGameAssets()[key] ?: ""
        // Read once and reused, so the stored field and the closed-popup check always use the same
        // key.
        val popupResetKey = getAsset("binge_popup_reset")
        return GameAssets(
            gameUrl = getAsset("binge_game_url"),
            bingeGameBannerImg = getAsset("binge_game_modal"),
            bingeGameCharacterHeadImage = getAsset("binge_game_image"),
            recGameUrl = getAsset("rec_game_url"),
            recGameImage = getAsset("rec_game_image"),
            bingePopupResetKey = popupResetKey,
            bingeProperty = getAsset("binge_property"),
            hasGamePopupBeenClosed = userRepository.getClosedGameStuntPopupKeys().contains(
                popupResetKey)
        )
    }

    /**
     * Saves the key so that later execute calls report the popup as closed while the remote reset
     * key stays the same.
     */
    fun addClosedGameStuntPopupKey(key: String) {
        userRepository.addClosedGameStuntPopupKey(key)
    }
}
