/*
 * Models analytics interactions as a closed set of event types, each supplying a section, an
 * interaction label and a page name suffix, mostly built by inserting its own data into fixed
 * strings. Events that can occur on several screens take a Page and get their suffix from
 * suffixForPage.
 */
package com.valdano.cnvideoapp.domain.entities

/*
 * Interaction event types, each carrying its own data and describing its page
 * suffix, section and interaction label.
 */
sealed class AnalyticsEvents {

    /**
     * Screens an event can be raised from; events that carry one derive their suffix from it.
     */
    enum class Page {
        INTRO_SELECTOR,
        MIX,
        NAV,
        SHOW
    }

    sealed class InteractionEvents : AnalyticsEvents() {

        // Section Home

        object StartWatchingButtonClicked: InteractionEvents() {
            override fun section() = "home"
            override fun interactions() = "start watching"
            override fun getPageNameSuffix() = "/introselector"
        }

        data class ShowHeadSelectedToCreate(val showName: String) : InteractionEvents() {
            override fun section() = "home"
            /**
             * The show name is inserted verbatim, so "Cartoon" yields "entry:favorite:Cartoon".
             */
            override fun interactions() = "entry:favorite:${showName}"
            override fun getPageNameSuffix() = "/introselector"
        }
        data class ShowHeadSelectedToCreateAmount(val amount: Double) : InteractionEvents() {
            /**
             * Section and suffix are both empty strings here; only the amount distinguishes this
             * event.
             */
            override fun section() = ""
            override fun getPageNameSuffix() = ""
        }

        // Section Mix

        data class ShowHeadSelectedToEdit(val page: Page, val showName: String) : InteractionEvents() {
            override fun section() = "mix"
            override fun interactions() = "edit:favorite:${showName}"
            /**
             * The show name is forwarded for the suffix, while EditMixCliked and SaveMixCliked
             * pass null.
             */
            override fun getPageNameSuffix() = suffixForPage(page, showName)
        }

        data class MixBarTapped(val showName: String, val videoName: String) : InteractionEvents() {
            override fun section() = "mix"
            /**
             * Both names are joined with colons: show "A" and video "B" give "skip:A:B".
             */
            override fun interactions() = "skip:${showName}:${videoName}"
            override fun getPageNameSuffix() = "/mix"
        }

        data class EditMixCliked(val page: Page) : InteractionEvents() {
            override fun section() = "mix"
            override fun interactions() = "edit mix"
            override fun getPageNameSuffix() = suffixForPage(page, null)
        }

        data class SaveMixCliked(val page: Page) : InteractionEvents() {
            override fun section() = "mix"
            override fun interactions() = "save mix"
            override fun getPageNameSuffix() = suffixForPage(page, null)
        }

        // Section Show

        data class ThumbsUpSelected(val page: Page, val showName: String) : InteractionEvents() {
            override fun section() = "show"
            override fun interactions() = "show:favorite:${showName}"
            override fun getPageNameSuffix() = suffixForPage(page, showName)
        }

        data class GameTimeSpent(val gameTitle: String, val timeSpent: Long) : InteractionEvents() {
            /**
             * The interpolated literal is constant, so gameTitle "Chess" gives "/game:/Chess".
             */
            override fun section() = "/${"game:"}/$gameTitle"
            /**
             * Reuses section(), so the suffix and section are always equal for this event.
             */
            override fun getPageNameSuffix() = section()
            override fun interactions() = "game time spent"
            /**
             * Adds key-value data: a fixed "1" interaction flag, the title and the raw timeSpent
             * Long.
             */
            override fun contextItems(): Array<Pair<String, Any?>> {
                return arrayOf(
                    "eventinteraction" to "1",
                    "gametitle" to gameTitle,
                    "event_gametimespent" to timeSpent,
                )
            }
        }
    }
}
