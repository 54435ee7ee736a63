/*
 * Models TV analytics as a sealed tree of events, each supplying an event name, an EventType and
 * key/value context pairs. context() merges general section, subsection and interactions entries
 * with the subclass's contextItems(). Page views (PgvsEvents) are named from the prefix
 * "ctn:watchcn:" plus a page suffix and carry eventpageview "1" by default. LaunchEvents name
 * themselves "eventinteraction". Interaction events are named from section and subsection and may
 * carry an interaction_location. Subclasses override section(), subSection() and interactions(),
 * and they extend contextItems() by calling super and appending pairs, so the base pairs always
 * come first.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory

private const val BUSINESS_UNIT = "business_unit"
private const val BROADCAST_FRANCHISE_KEY = "broadcast_franchise"
private const val SUPERFRANCHISE = "superfranchise"
private const val MULTI_IP = "multi ip"
private const val DISPLAY_LAYOUT_KEY = "display_layout"
private const val EVENT_INTERACTION_KEY = "interactions"
private const val EVENT_PAGEVIEW_KEY = "eventpageview"
private const val EVENT_EVENT_INTERACTION_KEY = "eventinteraction"
/**
 * Prepended to interactionLocationSuffix to form the interaction_location value in
 * InteractionEvent.contextItems().
 */
private const val PAGE_NAME_PREFIX = "ctn:watchcn:"
private const val EVENT_INTERACTION_LOCATION_KEY ="interaction_location"
/**
 * Public page paths. Each equals the path getPageNameByShow returns for the matching show name;
 * the NFY path is the one it returns for a null name.
 */
const val PAGENAME_MOVIES = "/movies/main"
const val PAGENAME_MUSIC = "/musicvideos/main"
const val PAGENAME_NFY = "/nfy/playlist"
const val PAGENAME_UNLOCKED = "/unlockedepisodes/main"

/**
 * One class from the pieces TvAnalyticsEvents.2..9.kt (each held part of it).
 */
 sealed class TvAnalyticsEvents {

     companion object {

         /**
          * Show names that getPageNameByShow maps to fixed pages instead of a "/show/<name>" path.
          */
         const val SHOWNAME_MOVIES = "Movies"
         const val SHOWNAME_MUSICS = "Music Videos"
         const val SHOWNAME_UNLOCKED = "Unlocked"

         /**
          * Matching is exact. For example, "Movies" gives "/movies/main", null gives
          * "/nfy/playlist" and "Foo" gives "/show/Foo". A lower-case "movies" falls through to the
          * show branch.
          */
         private fun getPageNameByShow(showName: String?): String {
             return when(showName) {
                 SHOWNAME_MOVIES -> "/movies/main"
                 SHOWNAME_MUSICS -> "/musicvideos/main"
                 SHOWNAME_UNLOCKED -> "/unlockedepisodes/main"
                 null -> "/nfy/playlist"
                 else -> "/show/${showName}"
             }
         }
     }

    /**
     * PAGE is used by PgvsEvents; EVENT is used by LaunchEvents and InteractionEvent.
     */
    enum class EventType {
        PAGE,
        EVENT
    }

     /**
      * Builds a new map with the general items first and contextItems() after them. For a
      * duplicate key the later pair wins, so a subclass's "section", "subsection" or
      * "interactions" replaces the general one.
      */
     fun context(): MutableMap<String, Any?> {
         return mutableMapOf(*generalContextItems(), *contextItems())
     }

     /**
      * Yields section and subsection, plus an "interactions" entry when interactions() is
      * non-null. It then drops every pair whose value is empty, so an empty section or subsection
      * is never sent.
      */
     private fun generalContextItems(): Array<Pair<String, String>> {
         val contextItems = mutableListOf<Pair<String, String>>().apply {
             add("section" to section())
             add("subsection" to subSection())
             interactions()?.let {
                 // The value is section:subsection, with the interactions text appended only when
                 // non-empty. For example, "favorites", "launch selector" and "start watching"
                 // give "favorites:launch selector:start watching", while an empty text with
                 // "carousel" and "music videos" gives "carousel:music videos".
                 val sectionAndSubSection = "${section()}:${subSection()}"
                 val interactions = "$sectionAndSubSection${if (it.isEmpty()) "" else ":$it"}"
                 add("interactions" to interactions)
             }
         }.filter { it.second.isNotEmpty() }
         return contextItems.toTypedArray()
     }

     /**
      * Null adds no "interactions" entry at all; an empty string still adds one holding just
      * section:subsection.
      */
     open fun interactions(): String? = null
     abstract fun section(): String
     open fun subSection(): String = ""
     abstract fun contextItems(): Array<out Pair<String, Any?>>
     /**
      * Each family builds this differently: PgvsEvents uses its page suffix, InteractionEvent uses
      * section and subsection, and LaunchEvents uses a constant.
      */
     abstract fun eventName(): String
     abstract val eventType: EventType

     /**
      * Page-view events. Each nullable constructor value is sent by contextItems() only when
      * non-null, and eventpageview defaults to "1". Positional arguments fill broadcast_franchise
      * and then category, which is how ShowBaseEvent and InterstitialEvents pass a title or show
      * name as broadcast_franchise.
      */
     sealed class PgvsEvents(open val broadcast_franchise: String? = null,
                             open val category: Show.ShowCategory? = null,
                             open val display_layout: String? = null,
                             open val eventinteraction: String? = null,
                             open val eventpageview: String? = "1",
                             open val superfranchise: String? = null,
                             private val title: String = "multi ip",
                             val episodeStatus: String? = null,
                             val appShowTitle: String = "multi ip",
                             val videoTitle: String = "none",
                             private val franchise: String? = null,
                             open val showName: String? = null,
                             open val showCategory: Show.ShowCategory? = null) : TvAnalyticsEvents() {

         /**
          * Appended directly after "ctn:watchcn:" to form eventName().
          */
         abstract val pageNameSuffix: String

         /**
          * Onboarding overlay page view named "ctn:watchcn:/intro/overlay:onboarding". It has no
          * category or franchise, so it sends only section, subsection and eventpageview.
          */
         object LaunchLanderEvent : PgvsEvents() {

             override val pageNameSuffix = "/intro/overlay:onboarding"

             override fun section(): String {
                return "intro"
             }

             override fun subSection(): String {
                 return "overlay:onboarding"
             }
         }

         override val eventType = EventType.PAGE

         /**
          * For example, the suffix "/settings/help" gives "ctn:watchcn:/settings/help". Suffixes
          * without a leading slash, as in the auth events, are joined with no separator.
          */
         override fun eventName(): String {
             return "ctn:watchcn:$pageNameSuffix"
         }

         /**
          * Repeats section and subsection (the same values the general items hold) and then adds
          * each optional field only when non-null. An object built with no arguments therefore
          * yields just section, subsection and eventpageview.
          */
         override fun contextItems(): Array<Pair<String, Any?>> {
             val contextItems = mutableListOf<Pair<String, Any?>>().apply {
                 add("section" to section())
                 add("subsection" to subSection())
                 eventinteraction?.let {
                     add("eventinteraction" to it)
                 }
                 eventpageview?.let {
                     add("eventpageview" to it)
                 }
                 broadcast_franchise?.let {
                     add("broadcast_franchise" to it)
                 }
                 // The category itself is not sent; it is turned into its businessUnit, resolved
                 // within Show.ShowCategory, under the "business_unit" key.
                 category?.let {
                     add("business_unit" to with(Show.ShowCategory) { it.businessUnit })
                 }
                 display_layout?.let {
                     add("display_layout" to it)
                 }
                 superfranchise?.let {
                     add("superfranchise" to it)
                 }
             }
             return contextItems.toTypedArray()
         }

        // The episode status sent with the page view follows from availability and login requirement
        sealed class ShowBaseEvent(
            open val title: String,
            override open val category: Show.ShowCategory,
            open val areEpisodesAvailable: Boolean,
            val isLoginRequired: Boolean
        ) : PgvsEvents(title, category, episodeStatus = if (areEpisodesAvailable) "episodes available"
        else if (isLoginRequired) "episodes available sign in required" else "episodes not available")

        /**
         * Show page view. The title becomes broadcast_franchise and login is treated as required.
         * So areEpisodesAvailable false gives the status "episodes available sign in required",
         * and true gives "episodes available".
         */
        data class ShowDetailsEvent(
            override val title: String,
            override val category: Show.ShowCategory,
            override val areEpisodesAvailable: Boolean
        ) : ShowBaseEvent(title, category, areEpisodesAvailable, true) {
            override fun section(): String = "show"
            override fun subSection(): String = "show details"
            /**
             * For example, the title "Foo" gives the eventName "ctn:watchcn:/show/Foo".
             */
            override val pageNameSuffix: String = "/show/$title"
        }

        /**
         * Passes "multi ip" rather than title to the base, so broadcast_franchise is "multi ip"
         * while the title property still holds the given value. Login is treated as required for
         * the episode status.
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
         * Like MoviesEvent, but login is not required, so areEpisodesAvailable false gives
         * "episodes not available".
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
         * Uses the same base arguments as UnlockedEvent: the "multi ip" franchise and no login
         * requirement.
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
         * Fixed page view with the CARTOON category, franchise "multi ip" and episodes marked
         * available, so its status is "episodes available".
         */
        object NfyPlaylistEvent : ShowBaseEvent("multi ip", Show.ShowCategory.CARTOON, true, false) {
            override fun section(): String = "nfy"
            override fun subSection(): String = "playlist"
            override val pageNameSuffix: String = "/nfy/playlist"
        }

        /**
         * Page view built with no arguments. It sends only section, subsection and eventpageview
         * under the name "ctn:watchcn:/favorites/edit favorites".
         */
        object FavoritesLanderEvent : PgvsEvents() {
            override fun section(): String = "favorites"
            override fun subSection(): String = "edit favorites"
            override val pageNameSuffix: String = "/favorites/edit favorites"
        }

        /**
         * The settings page views follow one pattern: section "settings", the subsection repeated
         * in the suffix, and no other fields. For example, this one is named
         * "ctn:watchcn:/settings/help".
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

        object LogoutEvent : PgvsEvents() {
            override val pageNameSuffix = "/settings/logout"
            override fun section() = "settings"
            override fun subSection() = "logout"
        }

        /**
         * Error page view whose eventName is "ctn:watchcn:" plus the caller's pageName, with the
         * error name as subsection. business_unit is sent only when category is non-null. The
         * episode status is derived as in ShowBaseEvent: areEpisodesAvailable false and
         * isLoginRequired true give "episodes available sign in required".
         */
        data class ErrorPageEvent(
            val pageName: String,
            override val category: Show.ShowCategory?,
            val errorName: String,
            val areEpisodesAvailable: Boolean,
            val isLoginRequired: Boolean
        ) : PgvsEvents(
            franchise = "multi ip",
            category = category,
            episodeStatus =
            if (areEpisodesAvailable) "episodes available"
            else if (isLoginRequired) "episodes available sign in required"
            else "episodes not available"
        ) {
            override val pageNameSuffix = pageName
            override fun subSection() = errorName
            override fun section() = "error"
        }

        /**
         * Login-flow page views. Each value given here is appended after the base pairs only when
         * non-null. Since context() lets later keys win, the pair from interacions would replace a
         * general "interactions" entry, but none of the subclasses below override interactions(),
         * so none is produced.
         */
        sealed class AuthRelatedEvent(
            override val eventinteraction: String? = null,
            val eventlogin: String? = null,
            val interacions: String? = null,
            val interaction_location: String? = null
        ) : PgvsEvents(
            eventinteraction = eventinteraction
        ) {
            /**
             * Starts from the PgvsEvents pairs, so section, subsection and eventpageview come
             * before the login fields.
             */
            override fun contextItems(): Array<Pair<String, Any?>> {
                return super.contextItems().toMutableList().apply {
                    eventlogin?.let { add("eventlogin" to it) }
                    interacions?.let { add("interactions" to it) }
                    interaction_location?.let { add("interaction_location" to it) }
                }.toTypedArray()
            }

            /**
             * Sends eventinteraction "1" as well as eventpageview. Its eventName is
             * "ctn:watchcn:tve:picker:get started", with no slash after the prefix.
             */
            object LoginSettingClickedEvent : AuthRelatedEvent(
                eventinteraction = "1",
                interacions = "tve:picker:get started",
                interaction_location = "ctn:watchcn:/settings/login"
            ) {
                override val pageNameSuffix = "tve:picker:get started"
                override fun section() = "settings"

                override fun subSection() = "login"
            }

            /**
             * The interaction_location is built from showName at construction, so "Foo" gives
             * "ctn:watchcn:/show/Foo". The eventName is "ctn:watchcn:show details:login prompt".
             */
            data class LoginPreviewClickedEvent(
                override val showName: String
            ) : AuthRelatedEvent(
                interacions = "tve:picker:get started",
                interaction_location = "ctn:watchcn:/show/$showName"
            ) {
                override val pageNameSuffix = "show details:login prompt"
                override fun section() = "show"
                override fun subSection() = "show details"
            }

            /**
             * Embeds the login code in the name, so the code "AB12" gives
             * "ctn:watchcn:tve:picker:AB12". No interaction fields are sent.
             */
            data class LoginGetStartedSettingEvent(val loginCode: String) :
                AuthRelatedEvent() {
                override val pageNameSuffix = "tve:picker:$loginCode"
                override fun section() = "settings"
                override fun subSection() = "login"
            }

            /**
             * Same as LoginGetStartedSettingEvent but on the show page, named "ctn:watchcn:show
             * details:" plus the code.
             */
            data class LoginGetStartedPreviewEvent(val loginCode: String) :
                AuthRelatedEvent() {
                override val pageNameSuffix = "show details:$loginCode"
                override fun section() = "show"
                override fun subSection() = "show details"
            }

            /**
             * Both success events add eventlogin "1" to the page view; they differ only in suffix
             * and section.
             */
            object LoginSuccessSettingEvent : AuthRelatedEvent(eventlogin = "1") {
                override val pageNameSuffix = "tve:successful login"
                override fun section() = "settings"
                override fun subSection() = "login"
            }

            object LoginSuccessPreviewEvent : AuthRelatedEvent(eventlogin = "1") {
                override val pageNameSuffix = "show details:successful login"
                override fun section() = "show"
                override fun subSection() = "show details"
            }
        }

        /**
         * Interstitial page views. The positional arguments to PgvsEvents set broadcast_franchise
         * to showName and category to showCategory, so business_unit follows the show. The
         * constructor is private, so only the classes nested here can extend it.
         */
        abstract class InterstitialEvents private constructor(
            override val showName: String?,
            override val showCategory: Show.ShowCategory?,
            val interstitial: String,
            open val video_show_name: String?,
            open val video_id: String,
            open val video_title: String,
            open val video_type: String
        ) : PgvsEvents(showName, showCategory) {

            /**
             * Appends an interstitial flag, the interstitial kind and the video fields after the
             * page-view pairs. interaction_location is the page of the video's show: null gives
             * "ctn:watchcn:/nfy/playlist", "Movies" gives "ctn:watchcn:/movies/main" and "Foo"
             * gives "ctn:watchcn:/show/Foo".
             */
            override fun contextItems(): Array<Pair<String, Any?>> {
                val listItems = super.contextItems().toMutableList()
                listItems.add("event_interstitial" to "1")
                listItems.add("interstitial" to interstitial)
                listItems.add("video_id" to video_id)
                listItems.add("video_title" to video_title)
                listItems.add("video_type" to video_type)
                listItems.add("interaction_location" to "ctn:watchcn:" + getPageNameByShow(video_show_name))
                return listItems.toTypedArray()
            }

            /**
             * Kind "watch now editorial". The page suffix is recomputed from showName on each
             * read, so "Foo" gives "/nfy/interstial/Foo".
             */
            data class WatchNowEvent(
                override val showName: String,
                override val showCategory: Show.ShowCategory, override val video_show_name: String?,
                override val video_id: String, override val video_title: String,
                override val video_type: String
            ) : InterstitialEvents(
                showName, showCategory, "watch now editorial", video_show_name, video_id,
                video_title, video_type
            ) {
                override fun section(): String {
                    return "nfy"
                }

                override fun subSection(): String {
                    return "interstitial"
                }

                override val pageNameSuffix: String
                    get() {
                        return "/nfy/interstial/$showName"
                    }
            }

            /**
             * Differs from WatchNowEvent in its interstitial kind "favorite" and in accepting a
             * null showName; the string template then yields the suffix "/nfy/interstial/null".
             */
            data class AddFavoriteEvent(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
                override val video_show_name: String, override val video_id: String,
                override val video_title: String, override val video_type: String
            ) : InterstitialEvents(
                showName,
                showCategory,
                "favorite",
                video_show_name,
                video_id,
                video_title,
                video_type
            ) {
                override fun section(): String {
                    return "nfy"
                }

                override fun subSection(): String {
                    return "interstitial"
                }

                override val pageNameSuffix: String
                    get() {
                        return "/nfy/interstial/$showName"
                    }
            }

            /**
             * Exit prompt shown on the interstitial. It has the same kind and video fields as
             * WatchNowEvent, but uses section "nav" and subsection "video prompt" and appends
             * prompt pairs after the inherited ones.
             */
            data class ExitPromptEvent(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
                override val video_show_name: String, override val video_id: String,
                override val video_title: String, override val video_type: String
            ) : InterstitialEvents(
                showName, showCategory, "watch now editorial", video_show_name,
                video_id, video_title, video_type
            ) {

                /**
                 * Adds the prompt name, a prompt-display flag, and the remote back-button
                 * interaction with its own flag.
                 */
                override fun contextItems(): Array<Pair<String, Any?>> {
                    val listItems = super.contextItems().toMutableList()
                    listItems.add("prompt_name" to "nav:video prompt:exit|more shows")
                    listItems.add("event_prompt_display" to "1")
                    listItems.add("remote_nav_interaction" to "remote:back")
                    listItems.add("event_remote_nav_interaction" to "1")
                    return listItems.toTypedArray()
                }

                override fun section(): String {
                    return "nav"
                }

                override fun subSection(): String {
                    return "video prompt"
                }

                override val pageNameSuffix: String
                    get() {
                        return "/nfy/interstial/$showName"
                    }
            }
        }
     }

     /**
      * App launch events reported as EVENT. Their empty section and default empty subsection are
      * filtered out of the general items, and interactions() is null, so context() holds only
      * launch_type and launch_event.
      */
     sealed class LaunchEvents(open val launchType: String,
                               open val launchEvent: Int = 1) : TvAnalyticsEvents() {

         override fun section(): String {
             return ""
         }

         override fun eventName(): String {
             return "eventinteraction"
         }

         override val eventType = EventType.EVENT

         override fun contextItems(): Array<Pair<String, Any?>> {
             val contextItems = mutableListOf<Pair<String, Any?>>().apply {
                 add("launch_type" to launchType)
                 add("launch_event" to launchEvent)
             }
             return contextItems.toTypedArray()
         }

         /**
          * First launch keeps the default launchEvent of 1.
          */
         object FirstLaunchEvent : LaunchEvents(launchType = "first")

         /**
          * The caller supplies launchEvent, which is sent as an Int with launch_type "upgrade".
          * SecondaryLaunchEvent does the same with "standard".
          */
         data class UpgradeLaunchEvent(override val launchEvent: Int) : LaunchEvents(launchType = "upgrade", launchEvent = launchEvent)

         data class SecondaryLaunchEvent(override val launchEvent: Int) : LaunchEvents(launchType = "standard", launchEvent = launchEvent)
    }

    /**
     * User interactions reported as EVENT. The name is built from section and subsection, not from
     * pageNameSuffix, for example "ctn:watchcn:/favorites/launch selector". The page suffix
     * reaches the output only where a subclass copies it into interactionLocationSuffix.
     */
    sealed class InteractionEvent : TvAnalyticsEvents() {
        override val eventType: EventType = EventType.EVENT

        override fun eventName(): String {
            return "ctn:watchcn:/" + section() + "/" + subSection()
        }

        /**
         * Defaults for subclasses that do not override them.
         */
        override fun section(): String = "show"

        override fun subSection(): String = "show details"
        abstract val pageNameSuffix: String
        abstract val interactionLocationSuffix: String?

        override fun contextItems(): Array<Pair<String, Any>> {
            val data = mutableListOf<Pair<String, Any>>(
                    "section" to section(),
                    "subsection" to subSection()
            )

            // Subclasses opt in by overriding eventinteraction(); the default null adds no pair.
            eventinteraction()?.also {
                data.add("eventinteraction" to it)
            }

            // The location is the page where the interaction happened, e.g. suffix "/nfy/playlist"
            // gives "ctn:watchcn:/nfy/playlist"; a null suffix adds no entry.
            interactionLocationSuffix?.let {
                data.add("interaction_location" to PAGE_NAME_PREFIX + it)
            }

            return data.toTypedArray()
        }

        open fun eventinteraction(): String? = null

        /**
         * Launch lander and favorites events:
         * + WithFavorites (if the user currently has favorites)
         * + WithoutFavorites (if the user does not)
         */
        sealed class LaunchLanderFavorites : InteractionEvent() {
            /**
             * Both suffixes are the onboarding path, which gives interaction_location
             * "ctn:watchcn:/intro/overlay:onboarding".
             */
            override val pageNameSuffix = "/intro/overlay:onboarding"
            override val interactionLocationSuffix = "/intro/overlay:onboarding"

            override fun section() = "favorites"
            override fun subSection() = "launch selector"
            /**
             * With this section and subsection, this yields the general interactions value
             * "favorites:launch selector:start watching".
             */
            override fun interactions() = "start watching"
            override fun eventinteraction(): String? = "1"
            /**
             * Adds pageName equal to eventName(), that is "ctn:watchcn:/favorites/launch
             * selector".
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().toMutableList().also {
                it.add("pageName" to eventName())
            }.toTypedArray()

            /**
             * User currently has >= 1 favorites.
             */
            data class WithFavorites(val event_favorite_add: Int, val favoriteList: String) : LaunchLanderFavorites() {
                // Appends the caller's added-favorites count, a user-has-favorites flag "1", and
                // the favorites list string as given.
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().toMutableList().also {
                    it.add("event_favorite_add" to event_favorite_add)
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
             * After the base pairs, adds the business unit of showCategory, the video's show name
             * as both broadcast_franchise and superfranchise, eventinteraction "1" and the video
             * fields. video_title is prefixed with the show name, so "Foo" and "Ep 1" give "Foo:Ep
             * 1".
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().toMutableList().also {
                it.add("business_unit" to with(Show.ShowCategory) { showCategory.businessUnit })
                it.add("broadcast_franchise" to videoShowName)
                it.add("superfranchise" to videoShowName)
                it.add("eventinteraction" to "1")
                it.add("playback_playlist" to playback_playlist)
                it.add("video_id" to video_id)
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
                // Both suffixes are the NFY playlist, so interaction_location is
                // "ctn:watchcn:/nfy/playlist", matching the fixed playback_playlist.
                override val pageNameSuffix = "/nfy/playlist"
                override val interactionLocationSuffix = "/nfy/playlist"
                // isBinge changes only this text; true gives the general interactions value
                // "nfy:playlist:video select - binge show stunt".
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
                 * The page, the location and playback_playlist all follow serialShowName through
                 * getPageNameByShow. "Movies" gives playback_playlist "ctn:watchcn:/movies/main"
                 * and "Foo" gives "ctn:watchcn:/show/Foo". serialShowName is non-null here, so the
                 * NFY branch is never taken.
                 */
                override val pageNameSuffix = getPageNameByShow(serialShowName)
                override val interactionLocationSuffix = getPageNameByShow(serialShowName)
                override fun interactions() = "video select"
                override fun section() = "show"
                override fun subSection() = "show details"
            }
        }


        /**
         * Base object for favorite events
         */
        sealed class FavoriteEvent(
            open val showCategory: Show.ShowCategory? = null
        ) : InteractionEvent() {
            /**
             * The event is named "ctn:watchcn:/nfy/edit favorites" from section and subsection,
             * while this suffix gives interaction_location "ctn:watchcn:/favorites/edit
             * favorites".
             */
            override val pageNameSuffix: String = "/favorites/edit favorites"

            override fun section(): String = "nfy"

            override fun subSection(): String = "edit favorites"

            /**
             * Reads pageNameSuffix during initialisation, so it must stay declared after it.
             * Properties initialise in declaration order, and a reversed order would copy null.
             */
            override val interactionLocationSuffix: String = pageNameSuffix

            override fun eventinteraction(): String = "1"

            /**
             * Gives the general interactions value "nfy:edit favorites:save changes".
             */
            override fun interactions(): String = "save changes"

            /**
             * Returning null drops the event_user_favorites pair, as FavoriteNoChangedEvent does.
             */
            open fun getEvent_user_favorites(): String? = "1"

            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    getEvent_user_favorites()?.let { add("event_user_favorites" to it) }
                    // business_unit is added only when showCategory is non-null.
                    showCategory?.let { add("business_unit" to with(Show.ShowCategory) { it.businessUnit }) }
                }.toTypedArray()
            }

            /**
             * Tracks a Favorite Added Event
             */
            data class FavoriteAddedEvent(
                val event_favorite_add: Int,
                val favorite_add: String
            ) : FavoriteEvent() {

                /**
                 * Adds the Int count and the favorite_add string after the base pairs, which
                 * already include event_user_favorites "1".
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems().toMutableList().apply {
                        add("event_favorite_add" to event_favorite_add)
                        add("favorite_add" to favorite_add)
                    }.toTypedArray()
                }
            }

            /**
             * Tracks a Favorite Removed Event
             */
            data class FavoriteRemovedEvent(
                val event_favorite_remove: Int,
                val favorite_remove: String
            ) : FavoriteEvent() {
                /**
                 * Mirrors FavoriteAddedEvent with the removal count and the removed-favorites
                 * string.
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems().toMutableList().apply {
                        add("event_favorite_remove" to event_favorite_remove)
                        add("favorite_remove" to favorite_remove)
                    }
                        .toTypedArray()
                }
            }

            /**
             * Tracks a Favorite No Changed Event
             */
            object FavoriteNoChangedEvent : FavoriteEvent() {
                /**
                 * Nothing changed, so event_user_favorites is left out, while the rest of the
                 * save-changes interaction is still sent.
                 */
                override fun getEvent_user_favorites(): String? = null
            }
        }

        /**
         * Tracks a Favorite Added FromShow Event
         */
        data class FavoriteAddedFromShowEvent(
            val showName: String,
            val showCategory: Show.ShowCategory
        ) : InteractionEvent() {
            /**
             * For example, showName "Foo" gives interaction_location "ctn:watchcn:/show/Foo", the
             * event name "ctn:watchcn:/show/show details" and favorite_add "Foo".
             */
            override val pageNameSuffix: String = "/show/${showName}"

            override fun interactions(): String = "favorite add"

            override fun section(): String = "show"

            override fun subSection(): String = "show details"

            override val interactionLocationSuffix: String = pageNameSuffix

            override fun eventinteraction(): String = "1"

            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    add("business_unit" to with(Show.ShowCategory) { showCategory.businessUnit })
                    // Unlike FavoriteAddedEvent, this count is the string "1", not an Int.
                    add("event_favorite_add" to "1")
                    add("event_user_favorites" to "1")
                    add("favorite_add" to showName)
                }.toTypedArray()
            }
        }

        /**
         * Base object for header selected events
         */
        sealed class HeaderSelectedEvent(
            open val broadcast_franchise: String? = null,
            open val favorite_add: String? = null,
            open val category: Show.ShowCategory? = null
        ) : InteractionEvent() {

            /**
             * Header selections mark eventinteraction "1" unless a subclass overrides this.
             */
            override fun eventinteraction(): String = "1"

            /**
             * Adds the optional header fields only when non-null, then pageName equal to
             * eventName(), for example "ctn:watchcn:/carousel/music videos".
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    broadcast_franchise?.let { add("broadcast_franchise" to it) }
                    favorite_add?.let { add("favorite_add" to it) }
                    category?.let { add("business_unit" to with(Show.ShowCategory) { it.businessUnit }) }
                    add("pageName" to eventName())
                }.toTypedArray()
            }

            /**
             * Tracks a Music Selected Event
             */
            object MusicSelectedEvent : HeaderSelectedEvent(broadcast_franchise = "multi ip") {
                override val pageNameSuffix: String = "/musicvideos/main"

                /**
                 * An empty text still adds the general interactions pair, holding just
                 * "carousel:music videos".
                 */
                override fun interactions(): String = ""

                override fun section(): String = "carousel"

                override fun subSection(): String = "music videos"

                /**
                 * Copies pageNameSuffix while initialising, so it has to follow that declaration,
                 * as in FavoriteEvent.
                 */
                override val interactionLocationSuffix: String = pageNameSuffix
            }

            /**
             * Tracks a Movie Selected Event
             */
            object MovieSelectedEvent : HeaderSelectedEvent(broadcast_franchise = "multi ip") {
                override val pageNameSuffix: String = "/movies/main"

                override fun interactions(): String = ""

                override fun section(): String = "carousel"

                override fun subSection(): String = "movies"

                override val interactionLocationSuffix: String = pageNameSuffix
            }

            /**
             * Tracks a Unlocked Episode Selected Event
             */
            data class UnlockedEpisodeSelectedEvent(override val favorite_add: String) :
                HeaderSelectedEvent(broadcast_franchise = "multi ip", favorite_add = favorite_add) {
                override val pageNameSuffix: String = "/unlockedepisodes/main"

                /**
                 * Gives the interactions value "carousel:playlist:unlocked episodes"; favorite_add
                 * carries the caller's string.
                 */
                override fun interactions(): String = "unlocked episodes"

                override fun section(): String = "carousel"

                override fun subSection(): String = "playlist"

                override val interactionLocationSuffix: String = pageNameSuffix
            }

            /**
             * The show name serves as both broadcast_franchise and the page, so "Foo" gives
             * interaction_location "ctn:watchcn:/show/Foo". The category becomes business_unit.
             */
            data class ShowSelectedEvent(override val broadcast_franchise: String, override val category: Show.ShowCategory) : HeaderSelectedEvent(broadcast_franchise, category = category) {
                override val pageNameSuffix: String =  "/show/$broadcast_franchise"
                override val interactionLocationSuffix: String = pageNameSuffix
                override fun section(): String = "carousel"
                override fun subSection(): String  = "show details"
                override fun interactions(): String = ""
            }

            /**
             * NFY header selection with interaction_location "ctn:watchcn:/nfy/playlist",
             * franchise "multi ip" and the caller's favorite_add.
             */
            data class NfySelectedEvent(override val favorite_add: String) : HeaderSelectedEvent(broadcast_franchise = "multi ip", favorite_add = favorite_add) {
                override val pageNameSuffix: String =  "/nfy/playlist"
                override val interactionLocationSuffix: String = pageNameSuffix
                override fun section(): String = "carousel"
                override fun subSection(): String  = "playlist"
                override fun interactions(): String = ""
            }

            /**
             * Has no franchise, favorites or category, so only the base pairs, the location and
             * pageName are sent.
             */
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
             * Settings taps. showName is passed positionally as broadcast_franchise and
             * showCategory as category. interactions() is not overridden here, so no general
             * interactions pair is produced.
             */
            sealed class SettingTapEvent(
                open val showName: String,
                open val showCategory: Show.ShowCategory,
                open val source: String? = null
            ) : HeaderSelectedEvent(showName, category = showCategory) {

                val event_nav_interaction = "1"
                abstract val nav_interaction: String

                /**
                 * Copies the header pairs, then appends the nav-interaction flag, the tapped
                 * item's name and, when non-null, source.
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
                 * Passes showName again as source, so broadcast_franchise and source hold the same
                 * name. The event is named "ctn:watchcn:/nav/privacy policy".
                 */
                data class PrivacyPolicyEvent(override val showName: String, override val showCategory: Show.ShowCategory) : SettingTapEvent(showName, showCategory, showName) {
                    override val pageNameSuffix: String =  "/settings/privacy"
                    override val interactionLocationSuffix: String = pageNameSuffix
                    override val nav_interaction: String =  "privacy policy"
                    override fun section(): String = "nav"
                    override fun subSection(): String  = "privacy policy"

                }

                /**
                 * Built like PrivacyPolicyEvent and named "ctn:watchcn:/nav/closed caption".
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

        /**
         * Interstitial interactions. After the base pairs, which include eventinteraction "1",
         * this adds business_unit, the video's show as broadcast_franchise, the interstitial kind
         * and the video fields. video_title is sent unprefixed, unlike in VideoSelectionEvent.
         */
        sealed class InterstitialInteraction(
            open val showName: String,
            open val showCategory: ShowCategory,
            open val video_show_name: String,
            open val video_id: String,
            open val video_title: String,
            open val video_type: String
        ) : InteractionEvent() {

            abstract val interstitial: String

            override fun eventinteraction(): String = "1"

            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    add("business_unit" to with(ShowCategory) { showCategory.businessUnit })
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
                 * These are getters rather than stored values, so the two can be declared in any
                 * order and follow showName on each read.
                 */
                override val interactionLocationSuffix: String
                    get() = pageNameSuffix

                override val pageNameSuffix: String
                    get() = "/nfy/interstial/${showName}"

                /**
                 * The video's show name becomes the interactions text, so "Foo" gives
                 * "nfy:interstitial:Foo".
                 */
                override fun interactions(): String = video_show_name

                override fun subSection(): String = "interstitial"

                override fun section(): String = "nfy"

                override val interstitial: String = "watch now editorial"

                /**
                 * Adds event_user_favorites "1" after the interstitial pairs.
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems().toMutableList().apply {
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

                /**
                 * Also sends showName as favorite_add.
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems().toMutableList().apply {
                        add("event_user_favorites" to "1")
                        add("favorite_add" to showName)
                    }.toTypedArray()
                }
            }

            /**
             * Uses the fixed text "video select" and the kind "favorite", and adds nothing beyond
             * the interstitial pairs.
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
