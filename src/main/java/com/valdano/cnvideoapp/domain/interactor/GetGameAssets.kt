package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.GameAssets
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetGameAssets(override val di: DI) : DIAware {
    val userRepository by instance<UserRepository>()
    val remoteAssetRepository by instance<RemoteAssetRepository>()

    fun execute(): GameAssets {
        // A key missing from the remote assets becomes an empty string, so no GameAssets field is
        // ever null.
        fun getAsset(key: String) = remoteAssetRepository.gameAssets[key] ?: ""
        // Read once so the returned key and the closed check use the same value.
        val popupResetKey = getAsset("binge_popup_reset")
        return GameAssets(
            bingeUrl = getAsset("binge_game_url"),
            bingeIcon = getAsset("binge_game_modal"),
            bingePoster = getAsset("binge_game_image"),
            recommendedUrl = getAsset("rec_game_url"),
            recommendedPoster = getAsset("rec_game_image"),
            popupResetKey = popupResetKey,
            bingeProperty = getAsset("binge_property"),
            closed = userRepository.getClosedGameStuntPopupKeys().contains(
                popupResetKey)
        )
    }

    /**
     * Once stored, execute() reports closed while binge_popup_reset keeps this value; a new value
     * reads as not closed.
     */
    fun addClosedGameStuntPopupKey(key: String) {
        userRepository.addClosedGameStuntPopupKey(key)
    }
}
