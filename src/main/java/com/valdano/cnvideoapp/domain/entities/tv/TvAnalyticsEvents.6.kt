/*
 * Models the TV app's analytics interaction events as a sealed hierarchy of immutable values, each
 * able to produce the key/value pairs sent with its call. Every contextItems() override first
 * calls super and then appends its own pairs. The result lists the InteractionEvent pairs first,
 * then each subclass level's pairs in order. The section, subsection, interaction text and
 * eventName() come from overrides within the hierarchy. Callers build one event and read
 * contextItems(); nothing is shared or mutated between events.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show

/**
 * Omniture event to be used throughout the app.
 *
 * Parameters added to all Omniture calls within the InteractionEvent hierarchy:
 *
 * + section & subsection (see InteractionEvent.contextItems)
 *
 * For exact events that are implemented here, reference the InteractionEvent implementation.
 *
 * Omniture event hierarchy (for interactions):
 *
 * - LaunchLanderFavorites
 *    - WithFavorites
 *    - WithoutFavorites
 * - VideoSelectionEvent
 *    - NfySelectionEvent
 *    - ShowSelectionEvent
 */
sealed class TvAnalyticsEvents{
    /**
     * Root of all interaction events; each concrete subclass must supply both suffixes.
     */
    sealed class InteractionEvent : TvAnalyticsEvents() {
        abstract val pageNameSuffix: String
        /**
         * Nullable so a subclass can leave out the interaction_location pair entirely.
         */
        abstract val interactionLocationSuffix: String?

        open fun contextItems(): Array<Pair<String, Any>> {
            val data = mutableListOf<Pair<String, Any>>(
                    "section" to section(),
                    "subsection" to subSection()
            )

            // Added only when a subclass returns a non-null value; with the default null the key
            // is absent.
            eventinteraction()?.also {
                data.add("eventinteraction" to it)
            }

            // The suffix only decides whether the pair is present; the value sent is eventName(),
            // not the suffix text.
            interactionLocationSuffix?.let {
                data.add("interaction_location" to eventName())
            }

            return data.toTypedArray()
        }

        /**
         * Defaults to null, so VideoSelectionEvent subclasses get no eventinteraction pair from
         * here and add their own in their override.
         */
        open fun eventinteraction(): String? = null

        /**
         * Launch lander and favorites events:
         * + WithFavorites (if the user currently has favorites)
         * + WithoutFavorites (if the user does not)
         */
        sealed class LaunchLanderFavorites : InteractionEvent() {
            /**
             * Both suffixes are the same fixed path, shared by the WithFavorites and
             * WithoutFavorites cases.
             */
            override val pageNameSuffix = "/intro/overlay:onboarding"
            override val interactionLocationSuffix = "/intro/overlay:onboarding"

            override fun section() = "favorites"
            override fun subSection() = "launch selector"
            override fun interactions() = "start watching"
            /**
             * Non-null here, so the base contextItems() adds eventinteraction = "1" for both
             * launch events.
             */
            override fun eventinteraction(): String? = "1"
            /**
             * Appends pageName after the base pairs. For WithoutFavorites the full result is
             * section, subsection, eventinteraction, interaction_location and pageName.
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().toMutableList().also {
                it.add("pageName" to eventName())
            }.toTypedArray()

            /**
             * User currently has >= 1 favorites.
             */
            data class WithFavorites(val event_favorite_add: Int, val favoriteList: String) : LaunchLanderFavorites() {
                // Extends the launch pairs. WithFavorites(2, "a,b") yields favorites, launch
                // selector, eventinteraction 1, interaction_location and pageName from
                // eventName(), then event_favorite_add 2, event_user_favorites "1" and
                // favorite_add "a,b".
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().toMutableList().also {
                    it.add("event_favorite_add" to event_favorite_add)
                    // Fixed at "1" whatever the count, as this case only exists when favorites are
                    // present.
                    it.add("event_user_favorites" to "1")
                    it.add("favorite_add" to favoriteList)
                }.toTypedArray()
            }

            /**
             * User currently has 0 favorites.
             */
            object WithoutFavorites : LaunchLanderFavorites()
        }

        /**
         * Video selection events.
         */
        sealed class VideoSelectionEvent(
                open val serialShowName: String? = null,
                open val videoShowName: String,
                open val showCategory: Show.ShowCategory,
                open val playback_playlist: String,
                open val video_id: String,
                open val video_title: String,
                open val video_type: String
        ) : InteractionEvent() {

            /**
             * Shared by both video events; only the playlist, suffixes and section texts differ
             * between them.
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().toMutableList().also {
                // The with block brings Show.ShowCategory's scope into play so businessUnit can be
                // read on showCategory.
                it.add("business_unit" to with(Show.ShowCategory) { showCategory.businessUnit })
                it.add("broadcast_franchise" to videoShowName)
                it.add("superfranchise" to videoShowName)
                // Added directly because eventinteraction() is not overridden here, so the base
                // list has no such key.
                it.add("eventinteraction" to "1")
                it.add("playback_playlist" to playback_playlist)
                it.add("video_id" to video_id)
                // Prefixes the title with the show name, e.g. show "S" and title "T" give "S:T".
                it.add("video_title" to "$videoShowName:$video_title")
                it.add("video_type" to video_type)
            }.toTypedArray()

            /**
             * User's video selection event from the NFY playlist. This can be from a binge
             * page or if the video is embedded in the NFY playlist.
             */
            data class NfySelectionEvent(
                    override val videoShowName: String,
                    override val showCategory: Show.ShowCategory,
                    override val video_id: String,
                    override val video_title: String,
                    override val video_type: String,
                    private val isBinge: Boolean
            ) : VideoSelectionEvent(
                    videoShowName = videoShowName,
                    showCategory = showCategory,
                    playback_playlist = "ctn:watchcn:/nfy/playlist",
                    video_id = video_id,
                    video_title = video_title,
                    video_type = video_type
            ) {
                // The playlist value is fixed for NFY events, and serialShowName is left at its
                // null default.
                override val pageNameSuffix = "/nfy/playlist"
                override val interactionLocationSuffix = "/nfy/playlist"
                // The binge flag only changes the interaction text; all other pairs are the same
                // as a normal NFY selection.
                override fun interactions() = if (isBinge) "video select - binge show stunt" else "video select"
                override fun section() = "nfy"
                override fun subSection() = "playlist"
            }

            /**
             * User's video selection event from the Show page.
             */
            data class ShowSelectionEvent(
                    override val serialShowName: String,
                    override val videoShowName: String,
                    override val showCategory: Show.ShowCategory,
                    override val video_id: String,
                    override val video_title: String,
                    override val video_type: String
            ) : VideoSelectionEvent(
                    serialShowName = serialShowName,
                    videoShowName = videoShowName,
                    showCategory = showCategory,
                    playback_playlist = "ctn:watchcn:${getPageNameByShow(serialShowName)}",
                    video_id = video_id,
                    video_title = video_title,
                    video_type = video_type
            ) {
                /**
                 * The page suffixes and the playlist path are all derived from serialShowName
                 * through getPageNameByShow.
                 */
                override val pageNameSuffix = getPageNameByShow(serialShowName)
                override val interactionLocationSuffix = getPageNameByShow(serialShowName)
                override fun interactions() = "video select"
                override fun section() = "show"
                override fun subSection() = "show details"
            }
        }
    }

}
