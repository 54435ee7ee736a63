/*
 * Builds a GameAssets snapshot from remotely supplied values looked up by fixed keys, using an
 * empty string for any key that is absent. Whether the game popup counts as closed comes from
 * checking the user's stored closed-popup keys for the current reset key, and
 * addClosedGameStuntPopupKey stores such a key.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.GameAssets
import app.show.api.AssetRepository
import app.show.api.UserStore
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class BingeGameAssetsUseCase(override val di: DI) : DIAware {
    val userRepository: UserStore by instance()
    private val remoteAssetRepository: AssetRepository by instance()

    /**
     * Absent keys yield "", so every string field of GameAssets gets a non-null value.
     */
    private fun assetOrEmpty(assetKey: String) = remoteAssetRepository.getGameAssets()[assetKey] ?: ""

    fun addClosedGameStuntPopupKey(key: String) { userRepository.addClosedGameStuntPopupKey(key) }

    fun execute(): GameAssets {
        // Read once so that the same value is both returned and used for the closed-popup check.
        val bingePopupResetKey = assetOrEmpty("binge_popup_reset")
        return GameAssets(
            gameUrl = assetOrEmpty("binge_game_url"),
            bingeGameBannerImg = assetOrEmpty("binge_game_modal"),
            bingeGameCharacterHeadImage = assetOrEmpty("binge_game_image"),
            recGameUrl = assetOrEmpty("rec_game_url"),
            recGameImage = assetOrEmpty("rec_game_image"),
            bingePopupResetKey = bingePopupResetKey,
            bingeProperty = assetOrEmpty("binge_property"),
            hasGamePopupBeenClosed = userRepository.getClosedGameStuntPopupKeys().contains(bingePopupResetKey)
        )
    }
}
