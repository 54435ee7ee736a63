/*
 * Builds the key/value context pairs attached to interaction analytics events. InteractionEvents
 * replaces its parent's items with one flag pair. Each nav-bar event chains three layers through
 * super.contextItems(): the parent's items first, then the nav flag, the location and any show
 * details, and finally one nav_interaction pair naming the control. Because every layer appends to
 * the layer above it, the order of the pairs in the result follows the class hierarchy.
 */
package com.valdano.cnvideoapp.domain.entities

// This file is an excerpt of the AnalyticsEvents class. It holds the nested event types for
// navigation-bar interactions and the time-spent interaction, and how each one adds its context items.
// Members used here but declared elsewhere in the class:
//   fun contextItems(): Array<Pair<String, Any?>>

sealed class AnalyticsEvents {

    sealed class InteractionEvents : AnalyticsEvents() {
        /**
         * Does not call super, so MixTimeSpent reports only this single flag pair.
         */
        override fun contextItems(): Array<Pair<String, Any?>> =
            arrayOf(
                Pair("eventinteraction", "1")
            )

        data class MixTimeSpent(
            val timeSpent: Double
        ) : InteractionEvents() {
            // Empty suffix and section mean this event adds nothing to the page name or section.
            override val pageNameSuffix: String
                get() = ""

            override fun section() = ""

        }
    }

    sealed class InteractionEventsRemix : AnalyticsEvents() {

        sealed class NfyNavBarInteractions(
            open val showName: String?,
            open val showCategory: Show.ShowCategory?
        ) :
            InteractionEventsRemix() {

            /**
             * Every nav-bar subclass inherits this "nav" value, so only the nav_interaction pair
             * tells them apart.
             */
            override fun interactions() = "nav"

            override fun section() = ""

            override fun contextItems(): Array<Pair<String, Any?>> {

                val navItems = mutableListOf<Pair<String, Any?>>(
                    Pair("event_nav_interaction", "1"),
                    Pair("interaction_location", "nfy_nav")
                )
                // A null showName or showCategory leaves its pair out instead of sending a null
                // value.
                showName?.let { navItems.add(Pair("broadcast_franchise", it)) }
                // with() puts Show.ShowCategory in scope so that businessUnit resolves on the
                // category.
                showCategory?.let { navItems.add(Pair("business_unit", with(Show.ShowCategory) { it.businessUnit })) }

                // Array plus list gives a new array with the parent's pairs first and the nav
                // pairs after them.
                return super.contextItems() + navItems
            }

            data class Login(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                /**
                 * Appends one pair to the end. For example, showName "X" with a null category
                 * gives the parent's items, then event_nav_interaction, interaction_location,
                 * broadcast_franchise X and nav_interaction login.
                 */
                override fun contextItems() =
                    super.contextItems() + (Pair(
                        "nav_interaction", "login"
                    ))
            }

            data class PrivacyPolicy(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() + (Pair(
                        "nav_interaction",
                        "privacy policy"
                    ))
            }

            data class BackThirtySecs(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() +
                            (Pair(
                                "nav_interaction",
                                "back 30s"
                            ))
            }

            data class ClosedCaptioning(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() +
                            (Pair(
                                "nav_interaction",
                                "closed caption"
                            ))
            }

            data class Casting(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() + (Pair(
                        "nav_interaction",
                        "cast"
                    ))
            }

            data class AllShows(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) :
                NfyNavBarInteractions(showName, showCategory) {
                /**
                 * Same pattern as the other nav events; only the nav_interaction value differs.
                 */
                override fun contextItems() =
                    super.contextItems() +
                            (Pair(
                                "nav_interaction",
                                "all shows"
                            ))
            }
        }
    }
}
