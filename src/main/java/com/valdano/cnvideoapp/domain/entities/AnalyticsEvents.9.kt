/*
 * Models analytics events as a closed hierarchy in which each event reports a page-name suffix, a
 * section, a subsection and an array of key/value context pairs. Subclasses build their pairs by
 * appending their own entries to what the parent's contextItems returns. Interaction events also
 * supply an interactions label. Interstitial events share a base that fixes the section and
 * subsection and starts every context with an "event_interstitial" flag. Business-unit values come
 * from the businessUnit extension on Show.ShowCategory.
 */
package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory.Companion.businessUnit

/**
 * Because the class is sealed, a when over its subclasses is exhaustive without an else branch.
 */
sealed class AnalyticsEvents{
  

    /**
     * These events begin their context with the root's contextItems through super, unlike
     * InterstitialEvents, whose base replaces it.
     */
    sealed class InteractionEvents : AnalyticsEvents() {
        /**
         * The show name feeds the page suffix, both franchise keys, favorite_add and the
         * interactions label; for showName "Foo" the label is "interstitial:add editorial:Foo".
         * The two favorite events are sent as the string "1".
         */
        data class InterstitialEditorialAddToMix(val showName: String, val showCategory: Show.ShowCategory) : InteractionEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"
            /**
             * The plus operator builds a new array with the parent's pairs first and these after,
             * so repeated keys are kept rather than overwritten.
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to showCategory.businessUnit,
                    "interstitial" to "add editorial",
                    "superfranchise" to showName,
                    "interaction_location" to "nfy:interstitial",
                    "broadcast_franchise" to showName,
                    "event_user_favorites" to "1",
                    "event_favorite_add" to "1",
                    "favorite_add" to showName
            )
            override fun section(): String = "nfy"
            override fun subSection(): String = "interstitial"
            override fun interactions(): String = "interstitial:add editorial:$showName"
        }
        /**
         * The interactions label says "joke reveal", while the "interstitial" context value is
         * just "joke".
         */
        data class InterstitialJokeTap(val showName: String, val showCategory: Show.ShowCategory) : InteractionEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to showCategory.businessUnit,
                    "interstitial" to "joke",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName
            )
            override fun section(): String = "nfy"
            override fun subSection(): String = "interstitial"
            override fun interactions(): String = "interstitial:joke reveal:$showName"
        }
        /**
         * The interactions label is a fixed string with no show name, and interaction_location
         * "nfy:show header" carries the section prefix that subSection leaves out.
         */
        data class NfyComingSoonRemindMe(val showName: String, val showCategory: Show.ShowCategory) : InteractionEvents() {
            override fun getPageNameSuffix(): String = "/nfy/showheader/$showName"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to showCategory.businessUnit,
                    "event_reminder_click" to "1",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName,
                    "interaction_location" to "nfy:show header"
            )
            override fun section(): String = "nfy"
            override fun subSection(): String = "show header"
            override fun interactions(): String = "enable notification"
        }
    }

    /**
     * This base contextItems does not call super, so no interstitial event includes the root's
     * context pairs.
     */
    sealed class InterstitialEvents : AnalyticsEvents() {
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf("event_interstitial" to "1")
        override fun section(): String = "nfy"
        override fun subSection(): String = "interstitial"

        /**
         * Singleton with no show data, so its page suffix has no show name; its context is exactly
         * "event_interstitial" then "interstitial" set to "joke".
         */
        object InterstitialJoke : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial"

            override fun contextItems() = super.contextItems() + arrayOf("interstitial" to "joke")
        }

        object InterstitialFavroite : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial"

            override fun contextItems() = super.contextItems() + arrayOf("interstitial" to "favorite")
        }

        /**
         * videotitle joins show and title with a colon; show "Foo" and title "Bar" give "Foo:Bar".
         */
        data class InterstitialEditorial(val videoId: String, val videoTitle: String, val showName: String, val showCategory: Show.ShowCategory) : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to showCategory.businessUnit,
                    "interstitial" to "watch now editorial",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName,
                    "videotitle" to "$showName:$videoTitle",
                    "video_id" to videoId
            )
        }

        /**
         * Carries the same business unit, interstitial and franchise values as
         * InteractionEvents.InterstitialEditorialAddToMix, without its favorite flags or location
         * but with the interstitial flag.
         */
        data class InterstitialAddEditorial(val showName: String, val showCategory: Show.ShowCategory) : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to showCategory.businessUnit,
                    "interstitial" to "add editorial",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName
            )
        }

        /**
         * Business unit comes from the video's own show category rather than a passed category,
         * and videotitle is the bare title without the show-name prefix.
         */
        data class InterstitialReminder(val showName: String, val video: Video) : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to video.getShowCategory().businessUnit,
                    "interstitial" to "reminder",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName,
                    "event_reminder_view" to "1",
                    "video_type" to video.getAnalyticsContentType(),
                    "videotitle" to video.getTitle(),
                    "video_id" to video.getId()
            )
        }
    }

}
