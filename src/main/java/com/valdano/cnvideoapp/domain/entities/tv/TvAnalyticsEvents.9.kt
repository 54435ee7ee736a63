package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory

sealed class TvAnalyticsEvents {
    sealed class InteractionEvent : TvAnalyticsEvents() {

        /**
         * Subclasses are data classes that redeclare all six fields in their own constructors, so
         * equals, hashCode and copy cover every field.
         */
        sealed class InterstitialInteraction(
            open val showName: String,
            open val showCategory: ShowCategory,
            open val video_show_name: String,
            open val video_id: String,
            open val video_title: String,
            open val video_type: String
        ) : InteractionEvent() {

            /**
             * Each subclass supplies this label, which contextItems reports under "interstitial".
             * Subclass initializers run after this constructor, so it must not be read during
             * construction.
             */
            abstract val interstitial: String

            override fun eventinteraction(): String = "1"

            /**
             * Keeps the parent's context items first and appends these, so subclasses that extend
             * the list again end with their own entries.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    // The business unit comes from the category, not from any name field.
                    add("business_unit" to with(ShowCategory) { showCategory.businessUnit })
                    // The franchise is taken from video_show_name, not showName.
                    add("broadcast_franchise" to video_show_name)
                    add("interstitial" to interstitial)
                    add("video_id" to video_id)
                    add("video_title" to video_title)
                    add("video_type" to video_type)
                }.toTypedArray()
            }

            data class WatchNowEvent(
                override val showName: String,
                override val showCategory: ShowCategory,
                override val video_show_name: String,
                override val video_id: String,
                override val video_title: String,
                override val video_type: String
            ) : InterstitialInteraction(showName, showCategory, video_show_name, video_id, video_title, video_type) {

                /**
                 * Interaction location and page name use the same suffix, built from showName.
                 */
                override val interactionLocationSuffix: String
                    get() = pageNameSuffix

                override val pageNameSuffix: String
                    get() = "/nfy/interstial/${showName}"

                override fun interactions(): String = video_show_name

                override fun subSection(): String = "interstitial"

                override fun section(): String = "nfy"

                override val interstitial: String = "watch now editorial"

                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems().toMutableList().apply {
                        // Marks this as a favorites event.
                        add("event_user_favorites" to "1")
                    }.toTypedArray()
                }
            }

            data class AddFavoriteEvent(
                override val showName: String,
                override val showCategory: ShowCategory,
                override val video_show_name: String,
                override val video_id: String,
                override val video_title: String,
                override val video_type: String
            ) : InterstitialInteraction(showName, showCategory, video_show_name, video_id, video_title, video_type) {

                override val interactionLocationSuffix: String
                    get() = pageNameSuffix

                override fun interactions(): String = video_show_name

                override val pageNameSuffix: String
                    get() = "/nfy/interstial/${showName}"

                override fun subSection(): String = "interstitial"

                override fun section(): String = "nfy"

                override val interstitial: String = "favorite"

                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems().toMutableList().apply {
                        add("event_user_favorites" to "1")
                        // The favorite is recorded by showName, not video_show_name.
                        add("favorite_add" to showName)
                    }.toTypedArray()
                }
            }

            /**
             * Does not override contextItems, so this event carries no event_user_favorites entry.
             */
            data class NextVideoEvent(
                override val showName: String,
                override val showCategory: ShowCategory,
                override val video_show_name: String,
                override val video_id: String,
                override val video_title: String,
                override val video_type: String
            ) : InterstitialInteraction(showName, showCategory, video_show_name, video_id, video_title, video_type) {

                override val interactionLocationSuffix: String
                    get() = pageNameSuffix

                override fun interactions(): String = "video select"

                override val pageNameSuffix: String
                    get() = "/nfy/interstial/${showName}"

                override fun subSection(): String = "interstitial"

                override fun section(): String = "nfy"

                override val interstitial: String = "favorite"
            }
        }
    }
}
