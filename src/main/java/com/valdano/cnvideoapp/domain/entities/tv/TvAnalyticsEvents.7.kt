/*
 * Defines a closed set of TV analytics events, each of which supplies fixed labels through
 * overridable methods and turns them into an ordered array of key-value pairs in contextItems. The
 * base contextItems reads interactions, eventinteraction, section, subSection, modalName and the
 * location suffix through virtual calls, so a subclass changes the payload just by overriding
 * those getters. Intermediate sealed classes set shared section labels. FavoriteEvent and
 * HeaderSelectedEvent extend the array by copying the parent's result into a mutable list and
 * appending optional entries. Events with no data are singleton objects, and events that carry a
 * show name, category or count are data classes.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show

sealed class TvAnalyticsEvents {

    abstract fun interactions(): String

    abstract fun eventinteraction(): String

    /**
     * Empty defaults mean an event that doesn't override these still emits every base key, with an
     * empty value.
     */
    open fun section(): String = ""

    open fun subSection(): String = ""

    open fun modalName(): String = ""

    open fun getInteractionLocationSuffix(): String = ""

    /**
     * The six entries always come in this order. interaction_location joins section, subSection
     * and suffix with slashes, so OnboardingEvent gives "nfy/edit
     * favorites//favorites/onboarding", where the doubled slash comes from the suffix's own
     * leading slash.
     */
    open fun contextItems(): Array<Pair<String, Any>> {
        return arrayOf(
            "interactions" to interactions(),
            "eventinteraction" to eventinteraction(),
            "section" to section(),
            "subSection" to subSection(),
            "modal_name" to modalName(),
            "interaction_location" to "${section()}/${subSection()}/${getInteractionLocationSuffix()}"
        )
    }

    /**
     * Every concrete event must supply this, and each concrete event here also returns it as its
     * interaction-location suffix.
     */
    abstract fun getPageNameSuffix(): String

    /**
     * These getters default to an empty string but are nullable, so an override may return null.
     * Of them, only getEvent_section is overridden here, by the three view objects.
     */
    open fun getPageScreenYValues(): String? = ""

    open fun getPageScreenYValues2(): String? = ""

    open fun getPageScreenYValues3(): String? = ""

    open fun getPagePlayer(): String? = ""

    open fun getEvent_section(): String? = ""

    open fun getBroadcastFranchise(): String? = ""

    open fun getBusinessUnit(): String? = ""

    open fun getBrand(): String? = ""

    open fun getEvent_remote_button(): String? = ""

    open fun getUser_favorites_edit(): String? = ""

    open fun getEvent_direction(): String? = ""

    open fun getRemote_button_focused(): String? = ""

    open fun getButton_name(): String? = ""

    open fun getProvider_name(): String? = ""

    open fun getAuth_destination(): String? = ""

    open fun getPlatform_category_select(): String? = ""

    open fun getPlatform_select(): String? = ""

    /**
     * The first colon found is the one right after the fixed label, so the result is always the
     * text before it, whatever $this renders as.
     */
    fun eventName(): String {
        return "StaticLabel: $this".getSection(":")
    }

    /**
     * The marker must be present: if it is missing, indexOf returns -1 and substring(0, -1)
     * throws.
     */
    private fun String.getSection(marker: String): String {
        val markerStringPosition = indexOf(marker)
        return substring(0, markerStringPosition)
    }

    /**
     * Base object for View events
     */
    sealed class ViewEvent : TvAnalyticsEvents() {
        /**
         * All three view objects inherit empty interaction fields and the nfy / edit favorites
         * section pair from here.
         */
        override fun interactions(): String = ""

        override fun section(): String = "nfy"
        override fun subSection(): String = "edit favorites"

        override fun eventinteraction(): String = ""
    }

    /**
     * Tracks a onboarding view Event
     * Does not accept any parameters
     */
    object OnboardingEvent : ViewEvent() {
        override fun getPageNameSuffix(): String = "/favorites/onboarding"
        override fun modalName(): String = "onboarding experience"

        override fun getEvent_section(): String? = "5"

        override fun getInteractionLocationSuffix() = getPageNameSuffix()
    }

    /**
     * Tracks a edit favorites with no favorites selected View Event
     * Does not accept any parameters
     */
    object EditFavoritesNoFavoritesSelectedEvent : ViewEvent() {
        override fun getPageNameSuffix(): String = "/favorites/edit favorites - no favorites"
        override fun modalName(): String = "empty state"

        override fun getEvent_section(): String? = "5"

        override fun getInteractionLocationSuffix() = getPageNameSuffix()
    }

    /**
     * Tracks a edit favorites with favorites selected View Event
     * Does not accept any parameters
     */
    object EditFavoritesFavoritesSelectedEvent : ViewEvent() {
        override fun getPageNameSuffix(): String = "/favorites/edit favorites"
        override fun modalName(): String = "grid"

        override fun getEvent_section(): String? = "5"

        override fun getInteractionLocationSuffix() = getPageNameSuffix()
    }

    /**
     * Interaction events
     */
    sealed class InteractionEvent : TvAnalyticsEvents() {

        /**
         * These defaults hold only where not overridden: FavoriteEvent switches to nfy, and the
         * header events switch to carousel.
         */
        override fun section(): String = "show"

        override fun subSection(): String = "show details"

        /**
         * Base object for favorite events
         */
        sealed class FavoriteEvent(
            open val showCategory: Show.ShowCategory? = null
        ) : InteractionEvent() {
            /**
             * Every subclass below calls this constructor with no arguments, so showCategory stays
             * null and business_unit is never appended for them.
             */
            override fun getPageNameSuffix(): String = "/favorites/edit favorites"

            override fun section(): String = "nfy"

            override fun subSection(): String = "edit favorites"

            override fun getInteractionLocationSuffix() = getPageNameSuffix()

            override fun eventinteraction(): String = "1"

            override fun interactions(): String = "save changes"

            /**
             * Returning null removes the event_user_favorites key entirely, rather than sending an
             * empty value.
             */
            open fun getEvent_user_favorites(): String? = "1"

            /**
             * Optional entries are appended after the six inherited ones, and each is added only
             * when its source is non-null.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    getEvent_user_favorites()?.let { add("event_user_favorites" to it) }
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
                 * The count and name follow all inherited entries, e.g. FavoriteAddedEvent(2, "x")
                 * ends with event_favorite_add to 2, then favorite_add to "x".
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
                 * Mirrors the added case with the removal keys, keeping the count as an Int.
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
                 * Null here leaves the payload as the six base entries, since showCategory is also
                 * null.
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
             * The show name is placed directly in the path, e.g. showName "abc" gives "/show/abc",
             * which also becomes the interaction-location suffix.
             */
            override fun getPageNameSuffix(): String = "/show/${showName}"

            override fun interactions(): String = "favorite add"

            override fun section(): String = "show"

            override fun subSection(): String = "show details"

            override fun getInteractionLocationSuffix() = getPageNameSuffix()

            override fun eventinteraction(): String = "1"

            /**
             * The category is non-nullable here, so business_unit is always added. The favorite
             * flags are the string "1", whereas FavoriteAddedEvent sends an Int count.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    add("business_unit" to with(Show.ShowCategory) { showCategory.businessUnit })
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
             * interactions stays abstract at this level, so each header event must define it, even
             * if only as an empty string.
             */
            override fun eventinteraction(): String = "1"

            /**
             * Null fields are skipped, but pageName is always appended last and, through
             * eventName, is the fixed label text.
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
                /**
                 * The payload is the base six entries, with interaction_location "carousel/music
                 * videos//musicvideos/main", followed by broadcast_franchise "multi ip" and
                 * pageName.
                 */
                override fun getPageNameSuffix(): String = "/musicvideos/main"

                override fun interactions(): String = ""

                override fun section(): String = "carousel"

                override fun subSection(): String = "music videos"

                override fun getInteractionLocationSuffix() = getPageNameSuffix()
            }

            /**
             * Tracks a Movie Selected Event
             */
            object MovieSelectedEvent : HeaderSelectedEvent(broadcast_franchise = "multi ip") {
                /**
                 * Same shape as the music event, with interaction_location
                 * "carousel/movies//movies/main".
                 */
                override fun getPageNameSuffix(): String = "/movies/main"

                override fun interactions(): String = ""

                override fun section(): String = "carousel"

                override fun subSection(): String = "movies"

                override fun getInteractionLocationSuffix() = getPageNameSuffix()
            }

            /**
             * Tracks a Unlocked Episode Selected Event
             */
            data class UnlockedEpisodeSelectedEvent(override val favorite_add: String) :
                HeaderSelectedEvent(broadcast_franchise = "multi ip", favorite_add = favorite_add) {
                /**
                 * favorite_add both overrides the parent property and is passed to the parent
                 * constructor, so contextItems reads the same value either way and always appends
                 * it.
                 */
                override fun getPageNameSuffix(): String = "/unlockedepisodes/main"

                override fun interactions(): String = "unlocked episodes"

                override fun section(): String = "carousel"

                override fun subSection(): String = "playlist"

                override fun getInteractionLocationSuffix() = getPageNameSuffix()
            }
        }
    }
}
