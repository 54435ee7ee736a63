/*
 * Models navigation destinations as a closed set of targets, each of which fixes the page number
 * it maps to: MixTarget uses 0, NavTarget uses 1 and every ShowTarget uses 2. Code holding the
 * base type can read pageNumber, smoothScroll and isInApp directly, while a when over the sealed
 * branches reaches show-specific fields such as showId or mediaId.
 */
package com.valdano.cnvideoapp.top

/**
 * Subclasses override smoothScroll and isInApp with their own properties and pass the same values
 * up, so reads through the base type see the subclass values; pageNumber gets its value only from
 * the constant each subtype passes here.
 */
sealed class NavigationTarget(
    open var pageNumber: Int,
    open var smoothScroll: Boolean,
    open var isInApp: Boolean
) {

    /**
     * pageNumber is not a parameter of this data class, so it is left out of equals, hashCode and
     * copy, and two NavTargets with the same flags compare equal.
     */
    data class NavTarget(
        override var smoothScroll: Boolean,
        override var isInApp: Boolean
    ) : NavigationTarget(pageNumber = 1, smoothScroll, isInApp) {
        override fun toString(): String = "Nav(smoothScroll=$smoothScroll, isInApp=$isInApp)"
    }

    data class MixTarget(
        override var smoothScroll: Boolean,
        override var isInApp: Boolean,
        val isFromRecommended: Boolean = false
    ) : NavigationTarget(pageNumber = 0, smoothScroll, isInApp) {
        override fun toString(): String {
            return "Mix(smoothScroll=$smoothScroll, isInApp=$isInApp, isFromRecommended=$isFromRecommended)"
        }
    }

    /**
     * Groups the three targets that open a show on page 2; skipAd defaults to true in all three
     * subtypes and isFromRecommended defaults to false.
     */
    sealed class ShowTarget(
        override var smoothScroll: Boolean,
        override var isInApp: Boolean,
        open var showId: String,
        open var isFromRecommended: Boolean,
        open val skipAd: Boolean = true
    ) : NavigationTarget(pageNumber = 2, smoothScroll, isInApp) {
        data class MainListTarget(
            override var smoothScroll: Boolean,
            override var isInApp: Boolean,
            override var showId: String,
            override var isFromRecommended: Boolean = false,
            override val skipAd: Boolean = true
        ) : ShowTarget(smoothScroll, isInApp, showId, isFromRecommended, skipAd) {
            override fun toString(): String {
                return "MainList(smoothScroll=$smoothScroll, isInApp=$isInApp, showId=$showId, isFromRecommended=$isFromRecommended, skipAd=$skipAd)"
            }
        }

        /**
         * Adds the action, subSection and collection strings after showId, and all three must be
         * given because only the trailing two parameters have defaults.
         */
        data class SubSectionTarget(
            override var smoothScroll: Boolean,
            override var isInApp: Boolean,
            override var showId: String,
            val action: String,
            val subSection: String,
            val collection: String,
            override var isFromRecommended: Boolean = false,
            override val skipAd: Boolean = true
        ) : ShowTarget(smoothScroll, isInApp, showId, isFromRecommended, skipAd) {
            override fun toString(): String {
                return "SubSection(smoothScroll=$smoothScroll, isInApp=$isInApp, showId=$showId, action=$action, subSection=$subSection, collection=$collection, isFromRecommended=$isFromRecommended, skipAd=$skipAd)"
            }
        }

        /**
         * Shaped like SubSectionTarget, but it carries titleId and mediaId instead of the
         * sub-section fields.
         */
        data class AssetTarget(
            override var smoothScroll: Boolean,
            override var isInApp: Boolean,
            override var showId: String,
            val action: String,
            val titleId: String,
            val mediaId: String,
            override var isFromRecommended: Boolean = false,
            override val skipAd: Boolean = true
        ) : ShowTarget(smoothScroll, isInApp, showId, isFromRecommended, skipAd) {
            override fun toString(): String {
                return "Asset(smoothScroll=$smoothScroll, isInApp=$isInApp, showId=$showId, action=$action, titleId=$titleId, mediaId=$mediaId, isFromRecommended=$isFromRecommended, skipAd=$skipAd)"
            }
        }
    }
}
