/*
 * Supplies remote asset URLs, Cartoonito category artwork and game asset settings, using the app
 * config and the remote service. getRemoteAssets reads the remote-assets URL from the config, runs
 * the fetch through remoteAssetsCache, and transform maps each DTO to a typed RemoteAsset.
 * getAssetLocation takes the first asset of the requested type, and throws
 * IndexOutOfBoundsException when there is none. getCartoonitoAssets fetches image DTOs through
 * cartoonitoCache and writes them onto the config's category objects.
 */
package com.valdano.cnvideoapp.data.repository

import app.model.AppConfig
import app.model.RemoteAsset
import app.model.RemoteAsset.AssetType2 as AssetType
import app.model.Show
import app.show.api.AssetRepository
import app.show.api.ConfigStore as ConfigRepository
import com.valdano.cnvideoapp.common.base.ApptimizeConfig
import com.valdano.cnvideoapp.data.base.DeferredCache
import app.service.ApiService as CnService
import com.valdano.cnvideoapp.data.service.entity.CartoonitoRemoteAssetDto
import com.valdano.cnvideoapp.data.service.entity.RemoteAssetDto
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class CnAssetRepository(override val di: DI): AssetRepository, DIAware {
    /**
     * Kodein resolves this on first access using the "deviceType" tag; transform compares both DTO
     * platforms and content-name suffixes against it.
     */
    private val deviceType: String by instance("deviceType")
    private val cnService: CnService by instance()
    private val configRepo: ConfigRepository by instance()
    /**
     * Cartoonito images and remote assets each go through a separate DeferredCache instance.
     */
    private val cartoonitoCache = DeferredCache()
    private val remoteAssetsCache = DeferredCache()

    /**
     * set images for character, logo, and category images
     */
    private fun setImages(category: AppConfig.Category2, cartoonitoRemoteAssets: List<CartoonitoRemoteAssetDto>,
                          charImgName: String, logoImgName: String) {
        category.apply {
            characterImage = findImage(cartoonitoRemoteAssets, charImgName)
            combineLogoImage = findImage(cartoonitoRemoteAssets, logoImgName)
            categoryLogoImage = findImage(cartoonitoRemoteAssets, logoImgName)
        }
    }

    /**
     * Returns the image of the first DTO whose contentname matches, or null when none does, which
     * leaves that category field null.
     */
    private fun findImage(list: List<CartoonitoRemoteAssetDto>, contentName: String): String? =
        list.firstOrNull { it.contentname == contentName }?.image

    /**
     * searches through all the remote assets and
     * gets the one that matches the asset type
     */
    override suspend fun getAssetLocation(type: AssetType): String =
        getRemoteAssets().filter { it.type == type }[0].url

    override suspend fun getCartoonitoAssets(): List<AppConfig.Category2> {
        val config = configRepo.getConfig()
        // The config is read first because the image URL comes from it.
        val assets = cartoonitoCache.withCache {
            cnService.getCartoonitoRemoteAsset(url = config.cartoonoitoImageUrl)
        }
        // Changes the category objects inside the config in place and then returns that same list;
        // categories that map to any other show category keep their current images.
        config.categories.forEach { category ->
            when(Show.ShowCategory.getShowCategory(category)) {
                Show.ShowCategory.CARTOON -> setImages(category, assets, "cn_door_image", "cn_logo")
                Show.ShowCategory.CARTOONITO -> setImages(category, assets, "cnito_door_image", "cnito_logo")
            }
        }
        return config.categories
    }

    /**
     * The cast is unchecked, so a map holding non-String keys or values fails only when such an
     * entry is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getGameAssets(): Map<String, String> =
        ApptimizeConfig.gameAssetsMap.value() as Map<String, String>

    suspend fun getRemoteAssets(): List<RemoteAsset> =
        remoteAssetsCache.withCache {
            configRepo.getConfig().run {
                cnService.getRemoteAssets(url = remoteAssetsUrl).let {
                    transform(it)
                }
            }
        }

    override suspend fun initialize() {
        // prefetch remote assets
        getRemoteAssets()
    }

    /**
     * Yields exactly one RemoteAsset per DTO, in the same order; no entry is dropped, and entries
     * that match no name become OTHER.
     */
    fun transform(list: List<RemoteAssetDto>): List<RemoteAsset> {
        return list.map {
            if(it.platform == deviceType) {
                // Names are matched with the device suffix: with deviceType "tv", a DTO on
                // platform "tv" named "bump_frame_tv" becomes BUMPER_FRAME, while one named
                // "bump_frame_phone" falls to OTHER.
                when {
                    it.contentName == "bump_frame_$deviceType"                  -> RemoteAsset(it.image, AssetType.BUMPER_FRAME)
                    it.contentName == "feedback_sad_$deviceType"                -> RemoteAsset(it.image, AssetType.FEEDBACK_SAD)
                    it.contentName == "feedback_happy_$deviceType"              -> RemoteAsset(it.image, AssetType.FEEDBACK_HAPPY)
                    it.contentName == "tve_background_$deviceType"              -> RemoteAsset(it.image, AssetType.TVE_BACKGROUND)
                    it.contentName == "tve_sidebar_$deviceType"                 -> RemoteAsset(it.image, AssetType.TVE_SIDEBAR)
                    // This name has no device suffix, but it is still reached only for DTOs whose
                    // platform equals deviceType.
                    it.contentName == "squeeze_credits_mobile_tablet"           -> RemoteAsset(it.image, AssetType.SQUEEZE_CREDITS)
                    it.contentName == "nfy_preview_endslate_episode_$deviceType" -> RemoteAsset(it.image, AssetType.PREVIEW_ENDSLATE_EPISODE)
                    it.contentName == "nfy_preview_endslate_movie_$deviceType"  -> RemoteAsset(it.image, AssetType.PREVIEW_ENDSLATE_MOVIE)
                    it.contentName == "first_time_user_audio_$deviceType"       -> RemoteAsset(it.image, AssetType.FIRSTTIME_USER_AUDIO)
                    it.contentName == "return_user_audio_$deviceType"           -> RemoteAsset(it.image, AssetType.RETURN_USER_AUDIO)
                    it.contentName == "nfy_logo_$deviceType"                    -> RemoteAsset(it.image, AssetType.NFY_LOGO)
                    it.contentName == "generic_error_$deviceType"               -> RemoteAsset(it.image, AssetType.GENERIC_ERROR)
                    it.contentName == "connection_error_$deviceType"            -> RemoteAsset(it.image, AssetType.CONNECTION_ERROR)
                    else                                                    -> RemoteAsset(it.image, AssetType.OTHER)
                }
            } else if(it.platform == "roku"){
                // Reached only when the platform differs from deviceType, so when deviceType is
                // "roku" the intro video is handled by the first branch and becomes OTHER.
                when(it.contentName) {
                    "app_nfy_intro_video_roku"                                  -> RemoteAsset(it.image, AssetType.NFY_INTRO_VIDEO)
                    else                                                        -> RemoteAsset(it.image, AssetType.OTHER)
                }
            } else {
                RemoteAsset(it.image, AssetType.OTHER)
            }
        }
    }
}
