/*
 * Models TV analytics tracking calls as a sealed hierarchy in which each event supplies an event
 * type, a name, a section, an optional subsection and an ordered array of key/value context items.
 * Page-view events under PgvsEvents start from a base list holding the show name and a fixed auth
 * status. Every contextItems override here calls super first and then appends its own pairs, so
 * the base keys always lead the array. Page-name suffixes are built either from the show category
 * and name or as fixed path strings per screen. InteractionEvent subclasses are fixed to the EVENT
 * type and build their name from section and subsection.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show

sealed class TvAnalyticsEvents {
    /**
     * Separates page views from interactions; InteractionEvent pins all of its subclasses to
     * EVENT.
     */
    enum class EventType {
        PAGE, EVENT
    }

    abstract val eventType: EventType
    abstract fun eventName(): String
    /**
     * Values are typed Any, so numeric entries such as videos_remaining stay Int instead of being
     * turned into strings, and the array keeps insertion order.
     */
    abstract fun contextItems(): Array<Pair<String, Any>>
    abstract fun section(): String

    /**
     * Defaults to null; interstitial and prompt events override it, and InteractionEvent
     * concatenates the result into its event name.
     */
    open fun subSection(): String? {
        return null
    }

    abstract class PgvsEvents(
        open val showName: String?,
        open val showCategory: Show.ShowCategory?
    ) : TvAnalyticsEvents() {

        /**
         * Nullable at this level; MiscPgvsEvents narrows it to String, and most concrete events
         * replace it with a fixed path fragment.
         */
        abstract val pageNameSuffix: String?

        override fun contextItems(): Array<Pair<String, Any>> {
            // A null show name is sent as an empty string, so show_name is present on every
            // page-view event, while auth_status is the same constant whatever the login state.
            val listItems = mutableListOf<Pair<String, Any>>()
            listItems.add("show_name" to showName.orEmpty())
            listItems.add("auth_status" to "not authd")

            return listItems.toTypedArray()
        }

        /**
         * Narrows showCategory to non-null, so every subclass must be given a category.
         */
        abstract class MiscPgvsEvents(
            override val showName: String?,
            override val showCategory: Show.ShowCategory
        ) : PgvsEvents(showName, showCategory), HasPageName {
            override val pageNameSuffix: String
                get() {
                    // Example: show "Foo" with FEATURE_FILM gives "feature film/Foo"; any other
                    // category uses the enum constant's name as-is, giving "<NAME>/Foo".
                    var pageName = showName
                    if (showCategory != null) {
                        val catName =
                            if (showCategory == Show.ShowCategory.FEATURE_FILM) "feature film" else showCategory.name
                        pageName = "$catName/$pageName"
                    }
                    return pageName.orEmpty()
                }
        }

        abstract class WatchPageEvent(
            override val showName: String,
            override val showCategory: Show.ShowCategory
        ) : MiscPgvsEvents(showName, showCategory)

        /**
         * Keeps the inherited category-based suffix instead of a fixed one.
         */
        data class HomeEvent(
            override val showName: String,
            override val showCategory: Show.ShowCategory
        ) : MiscPgvsEvents(showName, showCategory) {
            override fun section(): String = "home"
        }

        /**
         * Derives directly from MiscPgvsEvents rather than WatchPageEvent, yet reports the "watch"
         * section itself.
         */
        data class AutoplayPromptEvent(
            override val showName: String, override val showCategory: Show.ShowCategory
        ) : MiscPgvsEvents(showName, showCategory) {
            override fun section(): String {
                return "watch"
            }

            override val pageNameSuffix: String
                get() {
                    return "/autoplay prompt"
                }
        }

        /**
         * This and the following watch-page events differ only in their fixed suffix; all other
         * members come from their supertypes.
         */
        data class ExitFullscreenEvent(
            override val showName: String, override val showCategory: Show.ShowCategory
        ) : WatchPageEvent(showName, showCategory) {
            override val pageNameSuffix: String
                get() {
                    return "/exit fullscreen"
                }
        }

        data class EpisodeFavoritedEvent(
            override val showName: String, override val showCategory: Show.ShowCategory
        ) : WatchPageEvent(showName, showCategory) {
            override val pageNameSuffix: String
                get() {
                    return "/episode list"
                }
        }

        data class VideoSynopsisEvent(
            override val showName: String, override val showCategory: Show.ShowCategory
        ) : WatchPageEvent(showName, showCategory) {
            override val pageNameSuffix: String
                get() {
                    return "/video synopsis"
                }
        }

        data class EpisodeSynopsisEvent(
            override val showName: String, override val showCategory: Show.ShowCategory
        ) : WatchPageEvent(showName, showCategory) {
            override val pageNameSuffix: String
                get() {
                    return "/episode synopsis"
                }
        }

        data class PlaybackPausedEvent(
            override val showName: String, override val showCategory: Show.ShowCategory
        ) : WatchPageEvent(showName, showCategory) {
            override val pageNameSuffix: String
                get() {
                    return "/paused"
                }
        }

        abstract class AuthWatchPageEvent(
            override val showName: String,
            override val showCategory: Show.ShowCategory
        ) : WatchPageEvent(showName, showCategory) {

            data class VideoPlayEvent(
                override val showName: String,
                override val showCategory: Show.ShowCategory,
                private val videoCount: Int
            ) : AuthWatchPageEvent(showName, showCategory) {

                /**
                 * Resulting order: show_name, auth_status, autoplay_pref (always "1"), then
                 * videos_remaining as the raw Int count.
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    val listItems = super.contextItems().toMutableList()
                    listItems.add(
                        "autoplay_pref" to "1"
                    )
                    listItems.add(
                        "videos_remaining" to videoCount
                    )
                    return listItems.toTypedArray()
                }

                override val pageNameSuffix: String
                    get() {
                        return "/auto play"
                    }
            }

            data class FavoriteShowEvent(
                override val showName: String,
                override val showCategory: Show.ShowCategory,
                private val isFavoriteAdded: Boolean
            ) : AuthWatchPageEvent(showName, showCategory) {

                /**
                 * Shared by the context key and the event name: true gives "add", producing
                 * event_add to "1" and a name ending "/add favorite"; false gives "rmv" and
                 * event_rmv.
                 */
                private val string: String
                    get() = if (isFavoriteAdded) "add" else "rmv"

                override fun contextItems(): Array<Pair<String, Any>> {
                    val listItems = super.contextItems().toMutableList()
                    listItems.add(
                        "favorite" to "show|$showName"
                    )
                    listItems.add(
                        "event_$string" to "1"
                    )
                    listItems.add(
                        "interaction_location" to "ctn:watchcn:${pageName}"
                    )
                    return listItems.toTypedArray()
                }

                override fun eventName(): String {
                    // Overrides any inherited name so the add or remove action appears in the path
                    // after the section.
                    return "ctn:watchcn:${section()}/${string} favorite"
                }

                override val pageNameSuffix: String
                    get() {
                        // The suffix depends only on the show name; the category is not used.
                        return Companion.partialPageNameSuffix(showName)
                    }
            }

            data class FavoriteLiveEvent(
                override val showName: String,
                override val showCategory: Show.ShowCategory,
                private val isFavoriteAdded: Boolean
            ) : AuthWatchPageEvent(showName, showCategory) {
                private val string: String
                    get() = if (isFavoriteAdded) "add" else "rmv"

                override fun contextItems(): Array<Pair<String, Any>> {
                    val listItems = super.contextItems().toMutableList()
                    // Unlike FavoriteShowEvent, the favorite value is just "add" or "rmv", with no
                    // show name attached.
                    listItems.add(
                        "favorite" to string
                    )
                    listItems.add(
                        "event_$string" to "1"
                    )
                    listItems.add(
                        "interaction_location" to "ctn:watchcn:${pageName}"
                    )
                    return listItems.toTypedArray()
                }


                override fun eventName(): String {
                    return "ctn:watchcn:${section()}/${string} favorite"
                }

                override val pageNameSuffix: String
                    get() {
                        return Companion.partialPageNameSuffix(showName)
                    }

            }


        }

        /**
         * The private constructor means only classes nested inside InterstitialEvents can extend
         * it, and each subclass hard-codes its interstitial label instead of taking it from
         * callers.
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

            override fun contextItems(): Array<Pair<String, Any>> {
                // Appended after show_name and auth_status, with event_interstitial always set to
                // "1".
                val listItems = super.contextItems().toMutableList()
                listItems.add("event_interstitial" to "1")
                listItems.add("interstitial" to interstitial)
                listItems.add("video_id" to video_id)
                listItems.add("video_title" to video_title)
                listItems.add("video_type" to video_type)
                // The interaction location is derived from video_show_name, the show of the video
                // being promoted, not from showName.
                listItems.add("interaction_location" to "ctn:watchcn:" + getPageNameByShow(video_show_name))
                return listItems.toTypedArray()
            }

            /**
             * Passes "watch now editorial" as the interstitial label; AddFavoriteEvent passes
             * "favorite".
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
                        // The suffix is built from showName, not from video_show_name, so two
                        // events for the same page share it whichever video they promote.
                        return "/nfy/interstial/$showName"
                    }
            }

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
             * Reuses the "watch now editorial" label but reports itself under the nav section with
             * a prompt subsection.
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

                override fun contextItems(): Array<Pair<String, Any>> {
                    // Full order: show_name, auth_status, the six interstitial keys,
                    // interaction_location, then these four prompt and remote-navigation keys,
                    // each flag being "1".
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

    sealed class InteractionEvent : TvAnalyticsEvents() {
        override val eventType: EventType = EventType.EVENT

        /**
         * Example: section "nav" and subsection "video prompt" give "ctn:watchcn:/nav/video
         * prompt"; a subclass that keeps the default subsection gets the literal text "null",
         * because string concatenation renders null that way.
         */
        override fun eventName(): String {
            return "ctn:watchcn:/" + section() + "/" + subSection()
        }
    }
}
