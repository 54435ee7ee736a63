/*
 * Loads remote image and media asset lists, using URLs taken from the app config, and serves them
 * to callers as Rx results. The first call to each getter builds a LatestValueCache around a
 * config-then-service chain, and later calls reuse that cache. The general feed goes through
 * transform, which turns each DTO into a typed RemoteAsset. The second list is used to set door
 * and logo images on the config's app categories.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.common.base.ApptimizeManager
import com.valdano.cnvideoapp.data.base.LatestValueCache
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.data.service.entity.CartoonitoRemoteAssetDto
import com.valdano.cnvideoapp.data.service.entity.RemoteAssetDto
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class RemoteAssetRepositoryImpl(override val di: DI) : RemoteAssetRepository, DIAware {
    private val deviceType: String by instance(tag = "deviceType")

    private var remoteAssetsFeedCache: LatestValueCache<List<RemoteAsset>>? = null
    private var remoteCartoonitoRemoteAssetCache: LatestValueCache<List<CartoonitoRemoteAssetDto>>? = null
    private val cnService: CnService by instance()
    private val configRepo: ConfigRepository by instance()

    private var assets: List<RemoteAsset>? = null

    /**
     * The network call is subscribed on the io scheduler inside flatMap, so it runs there whatever
     * thread subscribes to the config.
     */
    private fun getRemoteAssetsFeed(): LatestValueCache<List<RemoteAsset>> {
        if (remoteAssetsFeedCache == null) {
            remoteAssetsFeedCache = LatestValueCache(
                configRepo.getConfig().flatMap { config ->
                    cnService.getRemoteAssets(config.remoteAsstsUrl).map { transform(it) }.subscribeOn(Schedulers.io())
                })
        }
        return remoteAssetsFeedCache!!
    }

    /**
     * The loaded list is discarded; only success or failure reaches the Completable, so callers
     * can start the load early.
     */
    override fun initialize() = getRemoteAssetsFeed().get().toCompletable()

    override fun getAssetLocation(type: RemoteAsset.Type): Single<String> {
        // Keeps only the first asset of the requested type; if none match, it[0] throws and the
        // returned Single fails.
        return getRemoteAssets().map { it.filter { it.type == type } }.map { it[0].url }
    }

    private fun getRemoteAssets() = getRemoteAssetsFeed().get()

    override fun getCartoonitoAssets(): Single<List<Config.Category>> {
        if (remoteCartoonitoRemoteAssetCache == null) {
            remoteCartoonitoRemoteAssetCache = LatestValueCache(
                    configRepo.getConfig().flatMap { config ->
                        cnService.getCartoonitoRemoteAsset(config.cartoonitoAsset).subscribeOn(Schedulers.io())
                    }
            )
        }
        // Config is fetched again on each call, even when the asset list comes from the cache.
        return remoteCartoonitoRemoteAssetCache!!.get().flatMap { assetList ->
            configRepo.getConfig().map { config ->
                config.appCategories.forEach { category ->
                    when (with(Show.ShowCategory) { category.showCategory }) {
                        Show.ShowCategory.CARTOON -> setImages(category, assetList, "cn_door_image", "cn_logo")
                        Show.ShowCategory.CARTOONITO -> setImages(category, assetList, "cnito_door_image", "cnito_logo")
                        else -> {
                        }
                    }
                }
                // The same list whose categories were just changed is returned.
                config.appCategories
            }

        }
    }

    /**
     * Gives null when no DTO has that content name.
     */
    private fun findImage(assetList: List<CartoonitoRemoteAssetDto>, contentName: String) = assetList.find { it.contentname == contentName }?.image

    /**
     * Each of the three fields is overwritten, with null when no match is found. The logo name
     * feeds both logo fields.
     */
    private fun setImages(category: Config.Category, list: List<CartoonitoRemoteAssetDto>, doorImageName: String, logoName: String) {
        category.characterImage = findImage(list, doorImageName)
        category.combineLogoImage = findImage(list, logoName)
        category.categoryLogoImage = findImage(list, logoName)
    }

    /**
     * Gives one RemoteAsset per DTO, in input order; DTOs that match no case are kept as OTHER,
     * not dropped.
     */
    fun transform(list: List<RemoteAssetDto>): List<RemoteAsset> {
        return list.map { dto ->
            when (dto.platform) {
                // Checked before "roku", so if deviceType were "roku" this branch would handle
                // those DTOs and the roku branch would never run.
                deviceType -> {
                    // Most names carry the device type as a suffix. For example, with a deviceType
                    // of "tablet", "bump_frame_tablet" becomes BUMPER_FRAME and "bump_frame_phone"
                    // becomes OTHER. The squeeze-credits name is a fixed string and has no suffix.
                    when (dto.contentName) {
                        "bump_frame_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.BUMPER_FRAME)
                        "feedback_sad_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.FEEDBACK_SAD)
                        "feedback_happy_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.FEEDBACK_HAPPY)
                        "tve_background_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.TVE_BACKGROUND)
                        "tve_sidebar_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.TVE_SIDEBAR)
                        "squeeze_credits_mobile_tablet" -> RemoteAsset(dto.image, RemoteAsset.Type.SQUEEZE_CREDITS)
                        "nfy_preview_endslate_episode_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.PREVIEW_ENDSLATE_EPISODE)
                        "nfy_preview_endslate_movie_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.PREVIEW_ENDSLATE_MOVIE)
                        "first_time_user_audio_" + deviceType -> RemoteAsset(dto.image,
                                RemoteAsset.Type.FIRSTTIME_USER_AUDIO)
                        "return_user_audio_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.RETURN_USER_AUDIO)
                        "nfy_logo_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.NFY_LOGO)
                        "generic_error_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.GENERIC_ERROR)
                        "connection_error_" + deviceType -> RemoteAsset(dto.image, RemoteAsset.Type.CONNECTION_ERROR)
                        else -> RemoteAsset(dto.image, RemoteAsset.Type.OTHER)
                    }
                }
                "roku" -> {
                    // DTOs for the "roku" platform yield at most NFY_INTRO_VIDEO; any other
                    // content name there becomes OTHER.
                    when (dto.contentName) {
                        "app_nfy_intro_video_roku" -> RemoteAsset(dto.image, RemoteAsset.Type.NFY_INTRO_VIDEO)
                        else -> RemoteAsset(dto.image, RemoteAsset.Type.OTHER)
                    }
                }
                else -> RemoteAsset(dto.image, RemoteAsset.Type.OTHER)
            }
        }
    }

    override fun getGameAssets(): Map<String, String> {
        // Reads the current value synchronously, unlike the other getters, which return Single.
        return ApptimizeManager.gameAssetsMap.value()
    }

}
