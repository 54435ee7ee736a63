/*
 * Models one show as an immutable data class, with nested types for its notifications, category,
 * stunt ad, player skin and on-demand viewing state. Category flags and the business-unit string
 * are computed from the ShowCategory enum on each access. The companion object holds process-wide
 * state shared by every Show: an atomic reference to the current on-demand state and two
 * String-keyed caches of video list models.
 */
package com.valdano.cnvideoapp.domain.entities

import java.util.concurrent.atomic.AtomicReference

data class Show(
  val id: String,
  val category: ShowCategory,
  val characterImgUrl: String,
  val remixCharacterImgUrl: String,
  val nfyCharacterImgUrl: String?,
  val name: String,
  val shortName: String,
  val isWhiteListedIntro: Boolean,
  val isInEditMix: Boolean,
  val featuredMessage: String,
  val showImgUrl: String,
  val isBingeShow: Boolean,
  val bingeShowText: String,
  val animatedBackgroundImage: String,
  val isFeaturedBingeShow: Boolean,
  val stuntModelData: StuntModelData?,
  val showImgUrlSecondary: String,
  val isNewShow: Boolean,
  val groupImgUrl: String,
  val bgColor: Int,
  val activeColor: Int,
  val showUrl: String,
  val notificationData: List<NotificationData>?,
  val isMultiProperty: Boolean,
  val isLiked: Boolean,
  val showProps: ShowProps = ShowProps(),
  val stuntAd: StuntAd?,
  val superFranchise: String = "",
  val playerSkin: PlayerSkin?,
  val showCategoryData: ShowCategoryData,
) {
    /**
     * Every field has a default, so an instance can be built with only the fields that are known.
     */
    data class NotificationData(
        val notificationId: String = "",
        val deeplink: String = "",
        val message: String = "",
        val titleId: String = "",
        val mediaId: String = "",
        val originalPremiereDate: String = "",
        val pubDate: String = "",
        val days: Long = 0
    )

    /**
     * This is a body property, so it is not part of the data class's equals, hashCode or copy.
     */
    val isCartoon: Boolean get() = category == ShowCategory.CARTOON
    val isCartoonito: Boolean get() = category == ShowCategory.CARTOONITO

    /**
     * The fields are var, so this object can change even though Show is immutable, and Show.copy()
     * shares the same ShowProps instance. Its isLiked is a separate value from Show.isLiked.
     */
    data class ShowProps(
        var showFeaturedIndicator: Boolean = false,
        var showFeaturedMessage: Boolean = false,
        var isLiked: Boolean = false
    )

    enum class ShowCategory(val index: Int) {
        CARTOON(1), CARTOONITO(2);

        companion object {
            /**
             * 1 maps to CARTOON and 2 to CARTOONITO; null or any other value gives null.
             */
            fun getFromInt(index: Int?) = when(index) {
                1 -> CARTOON
                2 -> CARTOONITO
                else -> null
            }
            /**
             * An id other than 1 or 2 makes requireNotNull throw IllegalArgumentException.
             */
            val Config.Category.showCategory: ShowCategory get() = requireNotNull(getFromInt(this.id))

            /**
             * Only CARTOONITO yields "cartoonito"; CARTOON yields "ctn".
             */
            val ShowCategory.businessUnit: String get() = when(this) {
                CARTOONITO -> "cartoonito"
                else -> "ctn"
            }
        }
    }

    data class StuntAd(
        val lifeFrequency: Int,
        val adDuration: Int,
        val stuntId: String,
    )

    data class OnDemandState(
        val show: Show,
        private val _visibleUrl: String? = null,
        val playState: OnDemandPlayState? = null,
        val expandedSet: Set<Int> = mutableSetOf(),
        val anchorId: String? = null,
    ) {
        /**
         * When _visibleUrl is null, this falls back to show.showUrl.
         */
        val visibleUrl get(): String = _visibleUrl ?: show.showUrl
    }
    data class OnDemandPlayState(
        val playlistUrl: String,
        val video: Video,
        val state: ShowVideoListModel.PlayState = ShowVideoListModel.PlayState.NONE
    )

    data class StuntModelData(
        val episodeImage: String,
        val nfyCharacterGroupImage: String,
        val callbackURL: String,
        val nfyCharacterGroupImageLarge: String,
        val popupModelImage: String
    )

    data class PlayerSkin(
        val phone: String,
        val tablet: String
    )

    companion object {
        /**
         * Holds null until a state is first set.
         */
        val currentOnDemandState = AtomicReference<OnDemandState>()
        val onDemandCachcedCategories = HashMap<String, List<ShowVideoListModel>>()
        val onDemandCachcedPlaylists = HashMap<String, List<ShowVideoListModel>>()
    }
}
