/*
 * Defines analytics events for a binge-show modal and a show-figure click. Each event produces
 * section and sub-section labels, an interaction string and key/value context pairs. NFYPopModal
 * builds its page suffix from section() and subSection(), so a subclass that overrides those, as
 * Game does, also changes its suffix. The StartWatching variants reuse their parent's strings and
 * either append to or inherit its context.
 */
package com.valdano.cnvideoapp.domain.entities

// Nested NFY pop modal and shiny binge show figure event types, which build their
// section, interaction and context values.
sealed class AnalyticsEvents {

    /**
     * Subclasses redeclare showName and superFranchise as data-class properties, and the parent's
     * methods read those overriding values through dynamic dispatch.
     */
    sealed class NFYPopModal(open val showName: String, open val superFranchise: String) : AnalyticsEvents() {

        override fun section(): String {
            return "$showName binge show"
        }

        override fun subSection(): String {
            return "modal"
        }

        override fun interactions(): String {
            return "$showName binge show modal:"
        }

        override fun getPageNameSuffix(): String {
            // Because section() and subSection() dispatch virtually, Game with showName "X" yields
            // "/X binge show:game/modal:game".
            return "/${section()}/${subSection()}"
        }

        override fun contextItems(): Array<Pair<String, Any?>> =
                arrayOf(
                        "eventinteraction" to "1",
                        "interaction_location" to "binge show modal",
                        "broadcast_franchise" to showName,
                        "superfranchise" to if (superFranchise.isEmpty()) "no value set" else superFranchise
                )


        data class Game(
                override val showName: String,
                override val superFranchise: String) : NFYPopModal(showName, superFranchise) {

            override fun section(): String {
                return "$showName binge show:game"
            }

            override fun subSection(): String {
                return "modal:game"
            }

            override fun interactions(): String {
                // Built on pageName(), which this class also sends as its interaction_location, so
                // the two values share a prefix.
                return "${pageName()}:recommendation:$showName:binge stunt:game"
            }

            override fun contextItems(): Array<Pair<String, Any?>> =
                    arrayOf(
                            "eventinteraction" to "1",
                            "interaction_location" to pageName(),
                            "broadcast_franchise" to showName,
                            "superfranchise" to if (superFranchise.isEmpty()) "no value set" else superFranchise
                    )

        }

        data class StartWatching(
                override val showName: String,
                override val superFranchise: String,
                val showCategory: Show.ShowCategory)
            : NFYPopModal(showName, superFranchise) {

            override fun interactions(): String {
                // This appends to the parent text, so showName "X" gives "X binge show modal:start
                // watching".
                return super.interactions() + "start watching"
            }

            override fun contextItems(): Array<Pair<String, Any?>> =
                    super.contextItems() + ("business_unit" to with(Show.ShowCategory) { showCategory.businessUnit })

        }

    }

    sealed class NFYShinyBingeShowFigure(open val showName: String, open val showCategory: Show.ShowCategory) : AnalyticsEvents() {

        override fun section(): String {
            return "show details: $showName"
        }

        override fun subSection(): String {
            // The sub-section is empty, and this class's page suffix does not use it.
            return ""
        }

        override fun interactions(): String {
            return "$showName binge show character click"
        }

        override fun contextItems(): Array<Pair<String, Any?>> =
                arrayOf(
                        "business_unit" to with(Show.ShowCategory) { showCategory.businessUnit },
                        "eventinteraction" to "1",
                        "interaction_location" to "nfy"
                )

        override fun getPageNameSuffix(): String {
            // The path takes the show name directly, e.g. "/show/X", and does not use section().
            return "/show/$showName"
        }

        /**
         * This is the only concrete variant, and it adds nothing beyond overriding the two
         * properties.
         */
        data class StartWatching(
                override val showName: String,
                override val showCategory: Show.ShowCategory) : NFYShinyBingeShowFigure(showName, showCategory)
    }

}
