/*
 * Models one show with its image URLs, display flags, category and optional ad, notification and
 * player-skin data, plus nested types for on-demand playback. The companion keeps state shared by
 * the whole process: an atomic reference to the current on-demand state and two string-keyed maps
 * of tile lists. The category enum converts integer ids 1 and 2 in both directions.
 */
package app.model

import java.util.concurrent.atomic.AtomicReference

/**
 * represents a particular cartoon show - encapsulates the images (character, show logo etc)
 * and any show specific behaviour
 *
 */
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
){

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

    data class PlayerSkin(
        val phone: String,
        val tablet: String,
    )

    /**
     * The fields are var, so changes through one Show's showProps reach every holder of that same
     * instance; the default gives each Show a fresh one.
     */
    data class ShowProps(
        var showFeaturedIndicator: Boolean = false,
        var showFeaturedMessage: Boolean = false,
        var isLiked: Boolean = false
    )

    data class StuntAd(
        /**
         * number of times during the players life
         * that the ad might be shown
         */
        val lifeFrequency: Int,
        /**
         * how long does the ad remain on screen
         */
        val adDuration: Int,
        /**
         * unique id for the stunt channel
         * or for the ad
         */
        val stuntId: String
    )

    data class StuntModelData(
        val episodeImage: String,
        val nfyCharacterGroupImage: String,
        val callbackURL: String,
        val nfyCharacterGroupImageLarge: String,
        val popupModelImage: String,
    )

    /**
     * expandedSet defaults to a new mutable set but is exposed only as a read-only Set.
     */
    data class OnDemandState(
        val show: Show,
        private val _visibleUrl: String? = null,
        val playState: OnDemandPlayState? = null,
        val expandedSet: Set<Int> = mutableSetOf(),
        val anchorId: String? = null,
    ) {
        /**
         * Falls back to the show's own showUrl when no visible URL was given, so a state built
         * from just a show reports show.showUrl.
         */
        val visibleUrl: String get() = _visibleUrl ?: show.showUrl
    }

    /**
     * state starts as NONE unless a caller sets it.
     */
    data class OnDemandPlayState(
        val playlistUrl: String,
        val video: Video,
        val state: Tile.PlayState = Tile.PlayState.NONE
    )

    fun isCartoon() = this.category == ShowCategory.CARTOON

    fun isCartoonito() = this.category == ShowCategory.CARTOONITO

    enum class ShowCategory(val index: Int) {
        CARTOON(1),
        CARTOONITO(2)
        ;

        companion object CategoryCompanion {
            /**
             * Returns null for a null input or any id other than 1 or 2; for example, 3 gives
             * null.
             */
            fun getFromInt(integer: Int?): ShowCategory? =
                    when (integer) {
                        1 -> CARTOON
                        2 -> CARTOONITO
                        else -> null
                    }

            /**
             * requireNotNull throws IllegalArgumentException when the config id maps to no
             * category.
             */
            fun getShowCategory(c: AppConfig.Category2) =
                requireNotNull(getFromInt(c.id))

            /**
             * Any category other than CARTOONITO maps to "ctn", so CARTOON gives "ctn".
             */
            val ShowCategory.businessUnit get() = when(this) {
                CARTOONITO -> "cartoonito"
                else -> "ctn"
            }
        }
    }

    companion object {
        /**
         * Holds null until something sets it; readers must handle that.
         */
        val currentOnDemandState = AtomicReference<OnDemandState>()
        /**
         * Plain HashMap shared through the companion, mapping a string key to its list of tiles.
         */
        val onDemandCachcedCategories: HashMap<String, List<Tile>> = HashMap()
        val onDemandCachcedPlaylists: HashMap<String, List<Tile>> = HashMap()
    }
}
