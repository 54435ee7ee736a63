/*
 * Defines the analytics events for TV header selections. Each concrete event fixes its page and
 * interaction-location suffixes and its section and subsection labels, and passes franchise,
 * favorite and category values up to HeaderSelectedEvent's constructor. Settings taps append
 * navigation fields after the context items they inherit. Objects carry no data, while data
 * classes carry the show or favorite values that vary per tap.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show

// Header-selection interaction events and their settings tap subtypes, which build
// page and interaction location suffixes and context items.
sealed class TvAnalyticsEvents {

    sealed class InteractionEvent : TvAnalyticsEvents() {

        /**
         * The optional fields default to null, so the two objects below report no franchise,
         * favorite or category.
         */
        sealed class HeaderSelectedEvent(
            open val broadcast_franchise: String? = null,
            open val favorite_add: String? = null,
            open val category: Show.ShowCategory? = null) : InteractionEvent() {

            /**
             * Only the franchise and category go to the parent, so favorite_add stays null; for
             * franchise "abc" the page suffix is "/show/abc".
             */
            data class ShowSelectedEvent(override val broadcast_franchise: String, override val category: Show.ShowCategory) : HeaderSelectedEvent(broadcast_franchise, category = category) {
                override val pageNameSuffix: String =  "/show/$broadcast_franchise"
                override val interactionLocationSuffix: String = pageNameSuffix
                override fun section(): String = "carousel"
                override fun subSection(): String  = "show details"
                override fun interactions(): String = ""
            }

            /**
             * The franchise is fixed to "multi ip" whatever the input, so only favorite_add varies
             * between instances.
             */
            data class NfySelectedEvent(override val favorite_add: String) : HeaderSelectedEvent(broadcast_franchise = "multi ip", favorite_add = favorite_add) {
                override val pageNameSuffix: String =  "/nfy/playlist"
                override val interactionLocationSuffix: String = pageNameSuffix
                override fun section(): String = "carousel"
                override fun subSection(): String  = "playlist"
                override fun interactions(): String = ""
            }

            object FavoriteSelectedEvent : HeaderSelectedEvent() {
                override val pageNameSuffix: String =  "/favorites/edit favorites"
                override val interactionLocationSuffix: String = pageNameSuffix
                override fun section(): String = "carousel"
                override fun subSection(): String  = "edit favorites"
                override fun interactions(): String = ""
            }

            object SettingSelectedEvent : HeaderSelectedEvent() {
                override val pageNameSuffix: String =  "/settings"
                override val interactionLocationSuffix: String = pageNameSuffix
                override fun section(): String = "carousel"
                override fun subSection(): String  = "settings"
                override fun interactions(): String = ""
            }

            /**
             * The show name is passed up as the franchise, so a settings tap reports the show it
             * was opened from.
             */
            sealed class SettingTapEvent(
                open val showName: String,
                open val showCategory: Show.ShowCategory,
                open val source: String? = null
            ) : HeaderSelectedEvent(showName, category = showCategory) {

                val event_nav_interaction = "1"
                abstract val nav_interaction: String

                /**
                 * The parent's items come first, then the navigation flag, the tap label and the
                 * source if it is set; a null source adds nothing. It reads nav_interaction, which
                 * a subclass sets only after this class's constructor has run, so call it on a
                 * fully built object.
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    val list = mutableListOf(*super.contextItems())
                    list.add("event_nav_interaction" to event_nav_interaction)
                    list.add("nav_interaction" to nav_interaction)
                    source?.let {
                        list.add("source" to it)
                    }
                    return list.toTypedArray()
                }

                /**
                 * showName is also passed as source, so for show "X" the items end with
                 * ("event_nav_interaction","1"), ("nav_interaction","privacy policy"),
                 * ("source","X").
                 */
                data class PrivacyPolicyEvent(override val showName: String, override val showCategory: Show.ShowCategory) : SettingTapEvent(showName, showCategory, showName) {
                    override val pageNameSuffix: String =  "/settings/privacy"
                    override val interactionLocationSuffix: String = pageNameSuffix
                    override val nav_interaction: String =  "privacy policy"
                    override fun section(): String = "nav"
                    override fun subSection(): String  = "privacy policy"

                }

                /**
                 * Same shape as the privacy event, with "closed caption" as both the tap label and
                 * the subsection, and the show name again as source.
                 */
                data class CloseCaptionEvent(override val showName: String, override val showCategory: Show.ShowCategory) : SettingTapEvent(showName, showCategory, showName) {
                    override val pageNameSuffix: String =  "/settings/closed caption"
                    override val interactionLocationSuffix: String = pageNameSuffix
                    override val nav_interaction: String =  "closed caption"
                    override fun section(): String = "nav"
                    override fun subSection(): String  = "closed caption"

                }
            }
        }
    }
}
