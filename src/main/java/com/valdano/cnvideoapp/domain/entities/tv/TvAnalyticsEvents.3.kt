/*
 * Models TV page-view analytics events as a sealed hierarchy of data classes and singletons, each
 * reporting a section, a subsection and a page-name suffix. PgvsEvents holds shared defaults for
 * title, category, episode status, app show title, video title and media state, which the
 * favorites and settings singletons take unchanged. ShowBaseEvent works out the episode status
 * from episode availability and a login flag that each subclass fixes. Because the types are
 * sealed, a `when` over them can be exhaustive.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show

sealed class TvAnalyticsEvents {

    /**
     * Any subclass that calls this constructor with no arguments gets all these defaults. The
     * title here is private, so subclasses expose their own title property.
     */
    sealed class PgvsEvents(
        private val title: String = "multi ip",
        open val category: Show.ShowCategory = Show.ShowCategory.CARTOON,
        val episodeStatus: String = "episodes not available",
        val appShowTitle: String = "multi ip",
        val videoTitle: String = "none",
        val mediaState: MediaState = MediaState.HOVER,
    ) : TvAnalyticsEvents() {

        // The episode status sent with the page view follows from availability and login requirement
        sealed class ShowBaseEvent(
            open val title: String,
            override open val category: Show.ShowCategory,
            open val areEpisodesAvailable: Boolean,
            val isLoginRequired: Boolean
        ) : PgvsEvents(title, category, episodeStatus = if (areEpisodesAvailable) "episodes available"
        else if (isLoginRequired) "episodes available sign in required" else "episodes not available")

        /**
         * The login flag is true, so unavailable episodes report "episodes available sign in
         * required", and available ones report "episodes available". The suffix interpolates the
         * title, so title "x" gives "/show/x".
         */
        data class ShowDetailsEvent(
            override val title: String,
            override val category: Show.ShowCategory,
            override val areEpisodesAvailable: Boolean
        ) : ShowBaseEvent(title, category, areEpisodesAvailable, true) {
            override fun section(): String = "show"
            override fun subSection(): String = "show details"
            override val pageNameSuffix: String = "/show/$title"
        }

        /**
         * The base constructor gets "multi ip" as its title, while this class's own title property
         * keeps the value passed in. The login flag is true, so the status rule matches show
         * details.
         */
        data class MoviesEvent(
            override val title: String,
            override val category: Show.ShowCategory,
            override val areEpisodesAvailable: Boolean
        ) : ShowBaseEvent("multi ip", category, areEpisodesAvailable, true) {
            override fun section(): String = "movies"
            override fun subSection(): String = "main"
            override val pageNameSuffix: String = "/movies/main"
        }

        /**
         * The login flag is false, so unavailable episodes report "episodes not available" instead
         * of the sign-in status.
         */
        data class UnlockedEvent(
            override val title: String,
            override val category: Show.ShowCategory,
            override val areEpisodesAvailable: Boolean
        ) : ShowBaseEvent("multi ip", category, areEpisodesAvailable, false) {
            override fun section(): String = "unlocked episodes"
            override fun subSection(): String = "main"
            override val pageNameSuffix: String = "/unlockedepisodes/main"
        }

        /**
         * The login flag is false here too, so the status follows the same rule as UnlockedEvent.
         */
        data class MusicVideoEvent(
            override val title: String,
            override val category: Show.ShowCategory,
            override val areEpisodesAvailable: Boolean
        ) : ShowBaseEvent("multi ip", category, areEpisodesAvailable, false) {
            override fun section(): String = "music videos"
            override fun subSection(): String = "main"
            override val pageNameSuffix: String = "/musicvideos/main"
        }

        /**
         * Availability is fixed to true, so the status is always "episodes available", and the
         * category is CARTOON.
         */
        object NfyPlaylistEvent : ShowBaseEvent("multi ip", Show.ShowCategory.CARTOON, true, false) {
            override fun section(): String = "nfy"
            override fun subSection(): String = "playlist"
            override val pageNameSuffix: String = "/nfy/playlist"
        }

        /**
         * Takes every PgvsEvents default, so the status is "episodes not available" and the media
         * state is HOVER.
         */
        object FavoritesLanderEvent : PgvsEvents() {
            override fun section(): String = "favorites"
            override fun subSection(): String = "edit favorites"
            override val pageNameSuffix: String = "/favorites/edit favorites"
        }

        /**
         * All settings pages share section "settings" and differ only in subsection, which also
         * follows "/settings/" in the suffix.
         */
        object HelpEvent : PgvsEvents() {
            override fun section(): String = "settings"
            override fun subSection(): String = "help"
            override val pageNameSuffix: String = "/settings/help"
        }

        object ClosedCaptionEvent : PgvsEvents() {
            override fun section(): String = "settings"
            override fun subSection(): String = "closed caption"
            override val pageNameSuffix: String = "/settings/closed caption"
        }

        object PrivacyEvent : PgvsEvents() {
            override fun section(): String = "settings"
            override fun subSection(): String = "privacy"
            override val pageNameSuffix: String = "/settings/privacy"
        }

        object TermsOfUseEvent : PgvsEvents() {
            override fun section(): String = "settings"
            override fun subSection(): String = "terms of use"
            override val pageNameSuffix: String = "/settings/terms of use"
        }

        object LoginEvent : PgvsEvents() {
            override fun section(): String = "settings"
            override fun subSection(): String = "login"
            override val pageNameSuffix: String = "/settings/login"
        }
    }
}
