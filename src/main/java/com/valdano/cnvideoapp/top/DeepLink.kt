/*
 * Models the in-app navigation targets as a sealed hierarchy in which each kind passes a fixed
 * pageNumber to the base class: 0 for Mix, 1 for Nav, 2 for every OnDemand kind and 3 for Game.
 * OnDemand adds a show id and ad flags shared by its three data subclasses.
 */
package com.valdano.cnvideoapp.top

/**
 * No subclass overrides pageNumber, so it lives only in the base field and can be reassigned
 * later. The smoothScroll and isInApp overrides are read from each subclass's own fields.
 */
sealed class DeepLink(open var pageNumber: Int, open var smoothScroll: Boolean, open var isInApp: Boolean) {

    data class Mix(override var smoothScroll: Boolean,
        override var isInApp: Boolean,
        val isFromRecommended: Boolean = false): DeepLink(0, smoothScroll, isInApp)

    data class Nav(override var smoothScroll: Boolean, override var isInApp: Boolean):
        DeepLink(1, smoothScroll, isInApp)

    /**
     * Because OnDemand is itself sealed, a when over DeepLink can match it as one case or split it
     * into MainList, SubSection and Asset. skipAd defaults to true at every level.
     */
    sealed class OnDemand(smoothScroll: Boolean,
                          isInApp: Boolean,
                          open var showId: String,
                          open var isFromRecommended: Boolean,
                          open val skipAd: Boolean = true): DeepLink(2, smoothScroll, isInApp) {

        data class MainList(override var smoothScroll: Boolean,
                            override var isInApp: Boolean,
                            override var showId: String,
                            override var isFromRecommended: Boolean = false,
                            override val skipAd: Boolean = true
        ): OnDemand(smoothScroll, isInApp, showId, isFromRecommended, skipAd)

        data class SubSection(override var smoothScroll: Boolean,
                              override var isInApp: Boolean,
                              override var showId: String,
                              val action: String,
                              val subSection: String,
                              val collection: String,
                              override var isFromRecommended: Boolean = false,
                              override val skipAd: Boolean = true
        ): OnDemand(smoothScroll, isInApp, showId, isFromRecommended, skipAd)

        data class Asset(override var smoothScroll: Boolean,
                         override var isInApp: Boolean,
                         override var showId: String,
                         val action: String,
                         val titleId: String,
                         val mediaId: String,
                         override var isFromRecommended: Boolean = false,
                         override val skipAd: Boolean = true
        ): OnDemand(smoothScroll, isInApp, showId, isFromRecommended, skipAd)

    }

    /**
     * pageNumber is outside every data constructor, so equals ignores it. Two Game links match
     * whenever smoothScroll and isInApp match.
     */
    data class Game(override var smoothScroll: Boolean, override var isInApp: Boolean):
        DeepLink(3, smoothScroll, isInApp)
}
