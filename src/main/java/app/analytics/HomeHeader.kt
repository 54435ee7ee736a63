/*
 * Defines header entries as three fixed kinds, whose ids come from the companion constants, plus
 * per-show headers that take their id from the caller. Every header has a mutable selected flag
 * and a headerIndex.
 */
package app.analytics

sealed class HomeHeader (open var selected: Boolean, open val headerId: String) {
    companion object HeaderIds {
        val HEADER_ID_SETTING: String
            get() = headerIdSetting

        val HEADER_ID_LIKED: String
            get() = headerIdLiked

        val HEADER_ID_NFY: String
            get() = headerIdNfy

        private val headerIdSetting = "ID_SETTING"
        private val headerIdLiked = "ID_LIKED"
        private val headerIdNfy = "ID_NFY"
    }

    /**
     * Lives outside every subclass's primary constructor, so data-class equals, hashCode and copy
     * ignore it, and a copy starts again at 0.
     */
    var headerIndex: Int = 0

    data class Setting(override var selected: Boolean) : HomeHeader(selected, HEADER_ID_SETTING)

    data class Liked(override var selected: Boolean) : HomeHeader(selected, HEADER_ID_LIKED)

    data class NfY(override var selected: Boolean) : HomeHeader(selected, HEADER_ID_NFY)

    /**
     * Overrides headerId, so two shows are told apart by whatever id the caller supplies.
     */
    data class Show(override var selected: Boolean, val show: app.model.Show,
                                override val headerId: String,
                                val isLiked: Boolean,
                                val isNewShow: Boolean,
                                val showFeaturedIndicator: Boolean = false) : HomeHeader(selected, headerId)

}
