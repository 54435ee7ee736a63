/*
 * Builds analytics payloads for user interactions. Each event reports a page suffix, a section, an
 * optional subsection, an interaction label and context key/value pairs. Most context arrays are
 * made by appending to the parent's contextItems, so the layers stack: base items first, then
 * show-level notification keys, then the interaction_location for the tapped control. The events
 * keep no mutable state, and every getter rebuilds its strings when called.
 */
package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory

// This file shows part of the class AnalyticsEvents. It holds the Page enum and the
// interaction event types: recommended image selections, notification toggles and push taps.
// Members used here but declared in other parts of the class:
//   internal fun suffixForPage(page: Page, showName: String?): String
//   abstract fun section(): String
//   open fun contextItems(): Array<Pair<String, Any>>
sealed class AnalyticsEvents {

    /**
     * RecommendedImageSelected passes a Page value to suffixForPage to choose its page suffix.
     */
    enum class Page {
        INTRO_SELECTOR,
        MIX,
        NAV,
        SHOW
    }

    sealed class InteractionEvents : AnalyticsEvents() {

        /**
         * This fixed event has page suffix "/mix" and section "mix". It adds no context items, so
         * it reports only what the base contextItems returns.
         */
        object PushNotificationTapped : InteractionEvents()
        {
            override val pageNameSuffix: String
                get() = "/mix"

            override fun interactions(): String {
                return "push notification"
            }
            override fun section(): String {
                return "mix"
            }
        }
        /**
         * This is the shared logic for enabling notifications on a show, and the subclasses differ
         * only in the interaction_location tail. For example, Bell("Foo", cat) gives subSection
         * "show details:Foo" and interaction_location "show details:bell".
         */
        sealed class NotificationEnabled(
            open val showName: String,
            open val showCategory: ShowCategory,
        ): InteractionEvents(){
            override val pageNameSuffix: String
                get() = "/show/$showName"
            override fun section(): String {
                return "show details"
            }
            override fun subSection(): String {
               return "${this.section()}:$showName"
            }


            override fun interactions(): String {
                return "enable notification"
            }

            /**
             * showName fills both broadcast_franchise and superfranchise. business_unit is read
             * from showCategory.businessUnit inside a with(ShowCategory) receiver scope.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
            return super.contextItems()+ arrayOf(
                "business_unit" to with(ShowCategory) { showCategory.businessUnit },
                "broadcast_franchise" to showName ,
                "superfranchise" to showName,
                "event_reminder_click" to "1"
            )

            }

            /**
             * Like, Bell and Main redeclare showName and showCategory as constructor properties,
             * so the generated equals, hashCode and toString include them.
             */
            data class Like(
                override val showName: String,
                override val showCategory: ShowCategory): NotificationEnabled(showName,showCategory){
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems()+ arrayOf(
                        "interaction_location" to "${section()}:like"
                    )
                }
            }
            data class Bell(
                override val showName: String,
                override val showCategory: ShowCategory): NotificationEnabled(showName,showCategory){
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems()+ arrayOf(
                        "interaction_location" to "${section()}:bell"
                    )
                }
            }
            data class Main(
                override val showName: String,
                override val showCategory: ShowCategory,
            ): NotificationEnabled(showName,showCategory){
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems()+ arrayOf(
                        "interaction_location" to "${section()}:main"
                    )
                }
            }

        }
        /**
         * Splitting "settings:main" gives section "settings" and subSection "main". Unlike the
         * other suffixes here, this page suffix has no leading slash.
         */
        object GlobalNotificationsEnabled : InteractionEvents(){
            override val pageNameSuffix: String
                get() = "settings/main"
            override fun section(): String {
                return "settings:main".split(":")[0]
            }
            override fun subSection(): String {
                return "settings:main".split(":")[1]
            }
            override fun interactions(): String {
                return "enable notification"
            }
            /**
             * The event is not tied to a show, so broadcast_franchise is the fixed "multi ip", and
             * no business_unit or superfranchise is sent.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems()+ arrayOf(
                    "broadcast_franchise" to "multi ip" ,
                    "event_reminder_click" to "1",
                    "interaction_location" to "settings:main"
                )

            }
        }
        /**
         * This is the base for recommendation clicks. The page suffix uses suffixForPage with a
         * null show name. The interaction label joins slot and analytics, so slot "2" and
         * analytics "abc" give "recommendation:2:abc".
         */
        sealed class RecommendedImageSelected(
            open val page: Page,
            open val slot: String,
            open val analytics: String
        ) : InteractionEvents()
        {
            override fun section(): String {
                return "nav"
            }

            override val pageNameSuffix: String
                get() = suffixForPage(page, null)


            override fun interactions(): String {
                return "recommendation:$slot:$analytics"
            }

            data class StandardImage(
                override val page: Page,
                override val slot: String,
                override val analytics: String) : RecommendedImageSelected(page, slot, analytics)

            /**
             * BingeImage passes an empty analytics string to the parent, then overrides section to
             * "shows" and overrides interactions. As a result, the inherited
             * "recommendation:slot:analytics" label is never produced for it.
             */
            data class BingeImage(
                override val page: Page,
                override val slot: String,
                val showName: String,
                val superFranchise: String
            ) :
                RecommendedImageSelected(page, slot, "") {

                override fun section(): String {
                    return "shows"
                }

                override fun interactions(): String {
                    return "shows:recommendation:$showName binge stunt"
                }
                /**
                 * Unlike the other events, this array is built from scratch without
                 * super.contextItems(), so base items are left out. An empty superFranchise is
                 * reported as "no value set".
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    return arrayOf(
                    "eventinteraction" to "1",
                    "interaction_location" to "show details:recommendation",
                    "broadcast_franchise" to showName,
                    "superfranchise" to (superFranchise.takeIf { it.isNotEmpty() } ?: "no value set"),
                    )
                }
            }
        }
    }
}
