/*
 * Models each analytics event the app reports as a subtype of one sealed hierarchy. Each event
 * supplies a section, an optional subsection and interaction label, a page-name suffix and its own
 * context pairs. A reporter reads pageName(), which puts a fixed prefix before the suffix, and
 * context(), which merges the non-empty general fields with the event's own pairs into one map.
 * Intermediate sealed classes set shared defaults for their families: page views add
 * eventpageview, interactions add eventinteraction and interstitials add event_interstitial. Most
 * subclasses extend these defaults by calling super.contextItems() and appending show or video
 * details.
 */
package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory
import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory.Companion.businessUnit
import java.util.Locale

/**
 * Analytics events with their page names and context data.
 */
sealed class AnalyticsEvents {
    /**
     * Supplies the event-specific pairs that context() places after the general fields. Values are
     * typed Any, so some are numbers rather than strings: SaveChanges passes set sizes as Int and
     * GameTimeSpent passes a Long.
     */
    abstract fun contextItems(): Array<Pair<String, Any>>
    /**
     * Reported under the "section" key. Returning "" leaves the key out of context() entirely
     * instead of sending an empty value.
     */
    abstract fun section(): String
    /**
     * Defaults to "", so an event that does not override it gets no "subsection" key in context().
     */
    open fun subSection(): String { return "" }
    /**
     * Has the same empty default as subSection, so only events that override it with text get an
     * "interactions" key.
     */
    open fun interactions(): String { return "" }
    /**
     * pageName() appends this after its fixed prefix. Each implementation decides whether to
     * include a leading slash, and "" leaves only the prefix.
     */
    abstract fun getPageNameSuffix(): String

    /**
     * Spreads the general items first and the event's own pairs second into a new
     * insertion-ordered map, so if a key repeats, the later pair wins. Example: Nav yields section
     * "shows", subsection "shows:main" and eventpageview "1", and its empty interactions value was
     * already filtered out. A fresh map is built on every call, so a caller may change it without
     * affecting later calls.
     */
    fun context() = mutableMapOf(*generalContextItems(), *contextItems())
    /**
     * Puts a fixed prefix before the suffix. Mix gives "ctn:watchcn:/mix", and TveHomePage, whose
     * suffix has no slash, gives "ctn:watchcn:tve:picker:home".
     */
    fun pageName() = "ctn:watchcn:${getPageNameSuffix()}"

    // Only the general items with a non-empty value are reported.
    private fun generalContextItems(): Array<Pair<String, Any>> {
        // The list starts typed as String pairs so isNotEmpty can be checked on each value. The
        // explicit toTypedArray then widens it to Pair<String, Any> so it can be spread next to
        // contextItems().
        return listOf(
            "section" to section(),
            "subsection" to subSection(),
            "interactions" to interactions()
        ).filter { it.second.isNotEmpty() }.toTypedArray<Pair<String, Any>>()
    }

    /**
     * Maps a Page to the path used by events that can fire from several screens. Only SHOW uses
     * the show name: "Foo" gives "/show/Foo" and null gives "/show". The when covers every enum
     * value, so adding a Page forces a new branch here.
     */
    internal fun suffixForPage(page: Page, showName: String?): String {
        return when(page) {
            Page.MIX -> "/mix"
            Page.NAV -> "/nav"
            Page.SHOW -> if(showName != null) "/show/$showName" else "/show"
            Page.INTRO_SELECTOR -> "/introselector"
        }
    }

    /**
     * Every override returns empty, so context() is an empty map and pageName() is only
     * "ctn:watchcn:". The url property is held on the instance but does not go into context().
     */
    class DeeplinkOpened(val url: String) : AnalyticsEvents() {
        override fun section(): String { return "" }
        override fun subSection(): String { return "" }
        override fun interactions(): String { return "" }
        override fun getPageNameSuffix(): String { return "" }
        override fun contextItems(): Array<Pair<String, Any>> { return arrayOf() }
    }

    /**
     * Lists the screens an event can be tied to. suffixForPage turns each into a path, and
     * VideoEvents lower-cases the constant name into its section, so MIX becomes "mix".
     */
    enum class Page {
        INTRO_SELECTOR,
        MIX,
        NAV,
        SHOW
    }

    /**
     * Every page view in this family starts its context with eventpageview "1". Subclasses that
     * add fields call super first, so the flag stays at the front.
     */
    sealed class PageViewEvents : AnalyticsEvents() {
        override fun contextItems(): Array<Pair<String, Any>> {
            return arrayOf("eventpageview" to "1")
        }

        /**
         * Page view for a show details screen. The two Boolean flags only add optional view
         * counters on top of the fixed show fields.
         */
        data class Show(val showName: String, val showCategory: ShowCategory, val hasComingSoon: Boolean, val isShowingTooltip: Boolean) : PageViewEvents() {
            override fun section(): String = "show details"

            override fun subSection(): String {
                return "show details:$showName"
            }

            override fun getPageNameSuffix(): String {
                return "/show/$showName"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                // Declared var because the optional flags below reassign it, and Array plus builds
                // a new array each time. Example: hasComingSoon true and isShowingTooltip false
                // gives eventpageview, the four show pairs and event_reminder_view, six pairs in
                // all. with(ShowCategory) puts the companion in scope as the receiver of the
                // businessUnit extension.
                var events = super.contextItems() + arrayOf<Pair<String, Any>>(
                    "business_unit" to with(ShowCategory) { (showCategory).businessUnit },
                    "broadcast_franchise" to showName,
                    "editorialslot" to "noneditorial",
                    "superfranchise" to showName
                )

                if(hasComingSoon) {
                    events += arrayOf<Pair<String, Any>>("event_reminder_view" to "1")
                }

                if(isShowingTooltip) {
                    events += arrayOf<Pair<String, Any>>("event_tool_tip_view" to "1")
                }

                return events
            }
        }

        /**
         * Uses the same section, subsection and page path as Show. On top of eventpageview it adds
         * only business unit and franchise: no editorial slot, no superfranchise and no optional
         * flags.
         */
        data class ShowPageLander(val showName: String, val showCategory: ShowCategory): PageViewEvents() {
            override fun section(): String = "show details"

            override fun subSection(): String {
                return "show details:$showName"
            }

            override fun getPageNameSuffix(): String {
                return "/show/$showName"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems() + arrayOf(
                    "business_unit" to with(ShowCategory) { (showCategory).businessUnit },
                    "broadcast_franchise" to showName
                )
            }
        }

        /**
         * Context holds only eventpageview and section "mix". Subsection and interactions stay
         * empty, so their keys are left out.
         */
        object Mix : PageViewEvents() {
            override fun section(): String = "mix"

            override fun getPageNameSuffix(): String {
                return "/mix"
            }
        }

        /**
         * Reported under section "home" even though its page path names the intro selector.
         */
        object IntroSelector : PageViewEvents() {
            override fun section(): String = "home"

            override fun getPageNameSuffix(): String {
                return "/introselector"
            }
        }

        /**
         * Sets both a section and a subsection, so context() carries section "shows", subsection
         * "shows:main" and eventpageview.
         */
        object Nav : PageViewEvents() {
            override fun section(): String = "shows"
            override fun subSection(): String {
                return "shows:main"
            }

            override fun getPageNameSuffix(): String {
                return "/nav"
            }
        }
    }
    
    
    // -- START Implementation of base analytics events
    
    sealed class PageViewEventsRemix : AnalyticsEvents() {
        
        /**
         * Uses the same eventpageview base as PageViewEvents. Subclasses in this family extend it
         * by calling super.
         */
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventpageview" to "1")
        
        /**
         * The page path sits under "/nfy" while the section is "intro". Context is the section,
         * the subsection and eventpageview.
         */
        object Intro : PageViewEventsRemix() {
            override fun section() = "intro"
            override fun subSection() = "overlay:onboarding"
            override fun getPageNameSuffix() = "/nfy/overlay/onboarding"
        }
        
        /**
         * Shares the "intro" section with Intro, but its path sits under "/intro" rather than
         * "/nfy".
         */
        object TermsAndConditions : PageViewEventsRemix() {
            override fun section() = "intro"
            override fun subSection() = "overlay:terms and conditions"
            override fun getPageNameSuffix() = "/intro/overlay/termsandconditions"
        }
        
        // Page view of the main overlay; a shown tool tip adds its own view flag
        data class MainContentStarted(
            val hasToolTip: Boolean = false
        ) : PageViewEventsRemix() {
            override fun section() = "nfy"
            override fun subSection() = "overlay"
            override fun getPageNameSuffix() = "/nfy/overlay"
            
            /**
             * With the default false only eventpageview is returned. Passing true appends
             * event_tool_tip_view "1".
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + (
                    if (hasToolTip) arrayOf("event_tool_tip_view" to "1")
                    else emptyArray()
                )
        }
        
        data class NfyPlaylist(
            // Without a showName the page is reported as the lander.
            val showName: String?,
            val showCategory: Show.ShowCategory?, // Reported as the business unit when set
            val areEpisodesAvailable: Boolean,
            val isLoginRequired: Boolean,
            val hasComingSoon: Boolean = false
        ) : PageViewEventsRemix() {
            override fun section() = "nfy"
            /**
             * Subsection and suffix both switch on showName. "Foo" gives "show header" and
             * "/nfy/showheader/Foo"; null gives "lander" and "/nfy/lander".
             */
            override fun subSection() = if (showName != null) "show header" else "lander"
            override fun getPageNameSuffix() = if (showName != null) "/nfy/showheader/$showName" else "/nfy/lander"
            
            /**
             * display_layout checks availability first, so login only matters when episodes are
             * unavailable. For example, (false, true) gives "episodes available sign in required"
             * and (true, true) still gives "episodes available". The reminder and business unit
             * pairs are added only when set, so the array holds two to four pairs.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() +
                arrayOf(
                    "display_layout" to
                        if (areEpisodesAvailable)
                            "episodes available"
                        else if (isLoginRequired)
                            "episodes available sign in required"
                        else
                            "episodes not available"
                ) +
                (
                    if (hasComingSoon) arrayOf("event_reminder_view" to "1")
                    else emptyArray()
                ) + (
                    if (showCategory != null) arrayOf("business_unit" to with(Show.ShowCategory) { showCategory.businessUnit })
                    else emptyArray()
                )
        }
        
        /**
         * Page view of the favorites selector. Its section and subsection match the EditFavorites
         * interaction family.
         */
        object EditFavorites : PageViewEventsRemix() {
            override fun section() = "nfy"
            override fun subSection() = "selector"
            override fun getPageNameSuffix() = "/nfy/selector"
        }
        
        object Settings : PageViewEventsRemix() {
            override fun section() = "settings"
            override fun subSection() = "main"
            /**
             * This suffix has no leading slash, so pageName() is "ctn:watchcn:settings/main".
             * GlobalNotificationsEnabled uses the same suffix.
             */
            override fun getPageNameSuffix() = "settings/main"
            
            /**
             * Always sends event_reminder_view together with the settings location, whatever the
             * screen's state.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf(
                    "interaction_location" to "settings:main",
                    "event_reminder_view" to "1"
                )
        }
        
    }
    
    // Video start event; it reports an empty section and page name and no context items.
    
    data class VideoStartedRemixEvent(
        val video: Video
    ) : AnalyticsEvents() {
        override fun section() = ""
        override fun getPageNameSuffix() = ""
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf()
    }
    
    // -- END Implementation of base analytics events
    
    
    // -- START Remix interaction event framework
    
    sealed class InteractionEventsRemix : AnalyticsEvents() {
        
        /**
         * Every interaction in this family uses an empty page suffix, so pageName() is only
         * "ctn:watchcn:". None of the subclasses below override it.
         */
        override fun getPageNameSuffix() = ""
        /**
         * Base flag for the family. Subclasses append their location and other fields after it.
         */
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
        
        /**
         * Records the onboarding "watch now" tap. Its section is "nfy", while the Intro page view
         * for the same overlay reports "intro".
         */
        object IntroWatchNow : InteractionEventsRemix() {
            override fun section() = "nfy"
            override fun interactions() = "watch now"
            override fun subSection() = "overlay:onboarding"
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf(
                    "interaction_location" to "overlay:onboarding"
                )
        }
        
        object TermsAndConditionsAccept : InteractionEventsRemix() {
            override fun section() = "intro"
            override fun interactions() = "accept terms"
            override fun subSection() = "overlay:terms and conditions"
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf(
                    "interaction_location" to "overlay:terms and conditions"
                )
        }
        
        /**
         * Always reports the business unit of CARTOONITO rather than one taken from a show.
         */
        object OnboardingPreschoolOnly : InteractionEventsRemix() {
            override fun section() = "nfy"
            override fun interactions() = "preschool only"
            override fun subSection() = "overlay:onboarding"
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf(
                    "interaction_location" to "overlay:onboarding",
                    "business_unit" to with(Show.ShowCategory) { Show.ShowCategory.CARTOONITO.businessUnit }
                )
        }

        /**
         * Shared base for overlay taps. A null showName means the lander and any name means a show
         * header, and that choice drives both the subsection and interaction_location. The
         * properties are open so the data subclasses can redeclare them as their own constructor
         * fields.
         */
        sealed class OverlayInteractions(open val showName: String?, open val showCategory: ShowCategory?) :
            InteractionEventsRemix() {

            override fun section() = "nfy"
            override fun subSection() = if (showName == null) "lander" else "show header"

            /**
             * Builds a mutable list so the optional business unit can be appended, then Array plus
             * Collection flattens it onto the base. Example: showName null with a category set
             * gives eventinteraction, interaction_location "nfy lander" and business_unit.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                    super.contextItems() +
                            mutableListOf<Pair<String, Any>>(
                                    "interaction_location" to if (showName == null) "nfy lander" else "nfy show header"
                            ).apply {
                                // The business unit is only reported when the show category is known
                                showCategory?.let { add("business_unit" to with(ShowCategory) { it.businessUnit }) }
                            }

            /**
             * Each subclass here only names its interaction; the fields, section, subsection and
             * context come from OverlayInteractions.
             */
            data class PlusButton(override val showName: String?, override val showCategory: ShowCategory?) :
                OverlayInteractions(showName, showCategory) {
                override fun interactions() = "nfy:add favorites"
            }

            data class VideoSelected(override val showName: String?, override val showCategory: ShowCategory?) :
                OverlayInteractions(showName, showCategory) {
                override fun interactions() = "nfy:video select"
            }

            data class SeeMore(override val showName: String?, override val showCategory: ShowCategory?) :
                OverlayInteractions(showName, showCategory) {
                override fun interactions() = "nfy:see more"
            }

            data class HeaderSelected(override val showName: String?, override val showCategory: ShowCategory?) :
                OverlayInteractions(showName, showCategory) {
                override fun interactions() = "nfy:favorite header"
            }
        }

        /**
         * Selector taps share section "nfy" and subsection "selector" with the EditFavorites page
         * view.
         */
        sealed class EditFavorites : InteractionEventsRemix() {
            override fun section() = "nfy"
            override fun subSection() = "selector"

            data class SaveChanges(private val showsAdded: Set<String>, private val showsRemoved: Set<String>) : EditFavorites() {
                override fun interactions() = "nfy:save changes"

                /**
                 * Counts go in as Int values and names as comma-joined strings. Example: added
                 * {"A","B"} and removed empty gives event_favorite_add 2, event_favorite_removed
                 * 0, favorite_add "A,B" and favorite_removed "". The joined order follows the
                 * passed set's own iteration order.
                 */
                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems() +
                            arrayOf<Pair<String, Any>>(
                                    "event_favorite_add" to showsAdded.size,
                                    "event_favorite_removed" to showsRemoved.size,
                                    "favorite_add" to showsAdded.joinToString(","),
                                    "favorite_removed" to showsRemoved.joinToString(","),
                                    "interaction_location" to "nfy selector",
                                    "event_user_favorites" to "1"
                            )
                }
            }

            /**
             * Sets only the interaction label. Context is eventinteraction plus the selector
             * section and subsection.
             */
            object Cancel : EditFavorites() {
                override fun interactions() = "nfy:cancel"

            }

        }

        /**
         * Section is "", so context() has no section key. interactions is always "nav", and the
         * specific button goes into nav_interaction in each subclass.
         */
        sealed class NfyNavBarInteractions(
            open val showName: String?,
            open val showCategory: Show.ShowCategory?
        ) :
            InteractionEventsRemix() {

            override fun interactions() = "nav"

            override fun section() = ""

            override fun contextItems(): Array<Pair<String, Any>> {

                // The nav flag and location come first. Franchise and business unit follow only
                // when non-null, so the list holds two to four pairs.
                val navItems = mutableListOf<Pair<String, Any>>(
                    Pair("event_nav_interaction", "1"),
                    Pair("interaction_location", "nfy_nav")
                )
                showName?.let { navItems.add(Pair("broadcast_franchise", it)) }
                showCategory?.let { navItems.add(Pair("business_unit", with(Show.ShowCategory) { it.businessUnit })) }

                // The base eventinteraction stays ahead of the nav pairs.
                return super.contextItems() + navItems
            }

            data class Login(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                /**
                 * Array.plus(element) appends a single pair here. Each nav subclass adds exactly
                 * one nav_interaction value after the shared pairs; Login adds "login".
                 */
                override fun contextItems() =
                    super.contextItems() + (Pair(
                        "nav_interaction", "login"
                    ))
            }

            data class PrivacyPolicy(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() + (Pair(
                        "nav_interaction",
                        "privacy policy"
                    ))
            }

            data class BackThirtySecs(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() +
                            (Pair(
                                "nav_interaction",
                                "back 30s"
                            ))
            }

            data class ClosedCaptioning(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() +
                            (Pair(
                                "nav_interaction",
                                "closed caption"
                            ))
            }

            data class Casting(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) : NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() + (Pair(
                        "nav_interaction",
                        "cast"
                    ))
            }

            data class AllShows(
                override val showName: String?,
                override val showCategory: Show.ShowCategory?,
            ) :
                NfyNavBarInteractions(showName, showCategory) {
                override fun contextItems() =
                    super.contextItems() +
                            (Pair(
                                "nav_interaction",
                                "all shows"
                            ))
            }
        }
    }

    /**
     * Base for this interaction family, with eventinteraction "1". Most subclasses append to it,
     * while GameTimeSpent and BingeImage build their own arrays that repeat the flag.
     */
    sealed class InteractionEvents : AnalyticsEvents() {
        override fun contextItems(): Array<Pair<String, Any>> =
            arrayOf(
                Pair("eventinteraction", "1")
            )

        data class MixTimeSpent(
            val timeSpent: Double
        ) : InteractionEvents() {
            // With empty section, suffix and interactions, context() holds only eventinteraction
            // and pageName() is "ctn:watchcn:".
            override fun getPageNameSuffix(): String =
                    ""

            override fun section() = ""

        }

        // Section Home

        object StartWatchingButtonClicked: InteractionEvents() {
            /**
             * Section "home" and the intro selector path match the IntroSelector page view.
             */
            override fun section() = "home"
            override fun interactions() = "start watching"
            override fun getPageNameSuffix() = "/introselector"
        }

        data class ShowHeadSelectedToCreate(val showName: String) : InteractionEvents() {
            override fun section() = "home"
            /**
             * The label embeds the name, so "Foo" gives "entry:favorite:Foo".
             */
            override fun interactions() = "entry:favorite:${showName}"
            override fun getPageNameSuffix() = "/introselector"
        }
        data class ShowHeadSelectedToCreateAmount(val amount: Double) : InteractionEvents() {
            /**
             * Empty section and suffix, as in MixTimeSpent, so only eventinteraction reaches
             * context().
             */
            override fun section() = ""
            override fun getPageNameSuffix() = ""
        }

        // Section Mix

        data class ShowHeadSelectedToEdit(val page: Page, val showName: String) : InteractionEvents() {
            override fun section() = "mix"
            override fun interactions() = "edit:favorite:${showName}"
            /**
             * The suffix comes from suffixForPage with the show name, so the name appears in the
             * path only on Page.SHOW. The label for "Foo" is "edit:favorite:Foo".
             */
            override fun getPageNameSuffix() = suffixForPage(page, showName)
        }

        data class MixBarTapped(val showName: String, val videoName: String) : InteractionEvents() {
            override fun section() = "mix"
            /**
             * The label joins both names. Show "Foo" and video "Ep 1" give "skip:Foo:Ep 1".
             */
            override fun interactions() = "skip:${showName}:${videoName}"
            override fun getPageNameSuffix() = "/mix"
        }

        data class EditMixCliked(val page: Page) : InteractionEvents() {
            override fun section() = "mix"
            override fun interactions() = "edit mix"
            /**
             * Passes null, so Page.SHOW yields a plain "/show".
             */
            override fun getPageNameSuffix() = suffixForPage(page, null)
        }

        data class SaveMixCliked(val page: Page) : InteractionEvents() {
            override fun section() = "mix"
            override fun interactions() = "save mix"
            /**
             * Mirrors EditMixCliked, with only the interaction label different.
             */
            override fun getPageNameSuffix() = suffixForPage(page, null)
        }

        // Section Show

        data class ThumbsUpSelected(val page: Page, val showName: String) : InteractionEvents() {
            override fun section() = "show"
            override fun interactions() = "show:favorite:${showName}"
            /**
             * The section is always "show", but the path follows page. (Page.SHOW, "Foo") gives
             * "/show/Foo" and (Page.MIX, "Foo") gives "/mix".
             */
            override fun getPageNameSuffix() = suffixForPage(page, showName)
        }

        data class GameTimeSpent(val gameTitle: String, val timeSpent: Long) : InteractionEvents() {
            override fun section() = "/${"game:"}/$gameTitle"
            /**
             * Section and suffix share one string. gameTitle "Puzzle" gives "/game:/Puzzle", so
             * pageName() is "ctn:watchcn:/game:/Puzzle".
             */
            override fun getPageNameSuffix() = section()
            override fun interactions() = "game time spent"
            /**
             * Does not call super. It repeats eventinteraction itself and adds the Long time spent
             * as an unconverted value.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return arrayOf(
                    "eventinteraction" to "1",
                    "gametitle" to gameTitle,
                    "event_gametimespent" to timeSpent,
                )
            }
        }

        object PushNotificationTapped : InteractionEvents()
        {
            /**
             * Section, interactions and suffix all point at the mix page.
             */
            override fun getPageNameSuffix(): String =
                    "/mix"

            override fun interactions(): String {
                return "push notification"
            }
            override fun section(): String {
                return "mix"
            }
        }
        /**
         * Shared base for enabling a show's notifications from three controls. The subclasses
         * differ only in the suffix of interaction_location.
         */
        sealed class NotificationEnabled(
            open val showName: String,
            open val showCategory: ShowCategory,
        ): InteractionEvents(){
            override fun getPageNameSuffix(): String =
                    "/show/$showName"
            override fun section(): String {
                return "show details"
            }
            override fun subSection(): String {
               // Calls section(), so the subsection follows it: "Foo" gives "show details:Foo".
               return "${this.section()}:$showName"
            }


            override fun interactions(): String {
                return "enable notification"
            }

            /**
             * event_reminder_click marks the tap. Subclasses append their location after these
             * four pairs.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
            return super.contextItems()+ arrayOf(
                "business_unit" to with(ShowCategory) { showCategory.businessUnit },
                "broadcast_franchise" to showName ,
                "superfranchise" to showName,
                "event_reminder_click" to "1"
            )

            }

            data class Like(
                override val showName: String,
                override val showCategory: ShowCategory): NotificationEnabled(showName,showCategory){
                override fun contextItems(): Array<Pair<String, Any>> {
                    // The location is built from section(). Like gives "show details:like", Bell
                    // gives "show details:bell" and Main gives "show details:main".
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
        object GlobalNotificationsEnabled : InteractionEvents(){
            override fun getPageNameSuffix(): String =
                    "settings/main"
            override fun section(): String {
                // Section and subsection are both split from one literal: index 0 gives "settings"
                // and index 1 gives "main".
                return "settings:main".split(":")[0]
            }
            override fun subSection(): String {
                return "settings:main".split(":")[1]
            }
            override fun interactions(): String {
                return "enable notification"
            }
            override fun contextItems(): Array<Pair<String, Any>> {
                // Uses fixed franchise and location values; this event carries no show fields.
                return super.contextItems()+ arrayOf(
                    "broadcast_franchise" to "multi ip" ,
                    "event_reminder_click" to "1",
                    "interaction_location" to "settings:main"
                )

            }
        }
        /**
         * Recommendation taps. The section is "nav", and the suffix comes from page with no show
         * name.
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

            override fun getPageNameSuffix(): String =
                    suffixForPage(page, null)


            override fun interactions(): String {
                // slot "2" and analytics "abc" give "recommendation:2:abc".
                return "recommendation:$slot:$analytics"
            }

            data class StandardImage(
                override val page: Page,
                override val slot: String,
                override val analytics: String) : RecommendedImageSelected(page, slot, analytics)

            /**
             * Overrides section and interactions and writes its own context. It passes "" as
             * analytics because its label is built from showName instead.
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
                 * Does not call super. superfranchise falls back to "no value set" when empty, so
                 * "" becomes "no value set" and "Hero" stays "Hero".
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
        data class LoginSelectedFromEpisodePreview(
            val showName: String,
            val showCategory: Show.ShowCategory
        ): AnalyticsEvents.InteractionEvents()  {
            /**
             * Uses section "show" and path "/show" without the name. Context adds business unit
             * and franchise to eventinteraction.
             */
            override fun section(): String = "show"

            override fun getPageNameSuffix(): String {
                return "/show"
            }

            override fun interactions(): String {
                return "preview:login"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().plus(
                    arrayOf(
                        "business_unit" to with(Show.ShowCategory) { showCategory.businessUnit },
                        "broadcast_franchise" to showName
                    )
                )
            }
        }

        data class SeeMoreButtonSelectedFromShow(
            val showName: String,
            val showCategory: Show.ShowCategory
        ): AnalyticsEvents.InteractionEvents()  {
            /**
             * Same section, path and context shape as LoginSelectedFromEpisodePreview, with the
             * label "see more".
             */
            override fun section(): String = "show"

            override fun getPageNameSuffix(): String {
                return "/show"
            }

            override fun interactions(): String {
                return "see more"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().plus(
                    arrayOf(
                        "business_unit" to with(Show.ShowCategory) { showCategory.businessUnit },
                        "broadcast_franchise" to showName
                    )
                )
            }
        }

        data class PlayNowSelectedFromShow(
            val showName: String,
            val showCategory: Show.ShowCategory,
            val gameName: String
        ): AnalyticsEvents.InteractionEvents()  {
            override fun section(): String = "show"

            override fun getPageNameSuffix(): String {
                return "/show"
            }

            override fun interactions(): String {
                // The label names the game, so "Quiz" gives "games:Quiz". The show fields still go
                // into context.
                return "games:${gameName}"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().plus(
                    arrayOf(
                        "business_unit" to with(Show.ShowCategory) { showCategory.businessUnit },
                        "broadcast_franchise" to showName
                    )
                )
            }
        }

        data class InterstitialEditorialWatchNow(
            val showName: String,
            val showCategory: Show.ShowCategory
        ): AnalyticsEvents.InteractionEvents()  {
                override fun section(): String = "nfy"

                override fun subSection(): String = "interstitial"

                override fun getPageNameSuffix(): String {
                    // All interstitial taps share this path, so "Foo" gives "/nfy/interstial/Foo".
                    // The label here is "interstitial:watch now:Foo".
                    return "/nfy/interstial/${showName}"
                }

                override fun interactions(): String {
                    return "interstitial:watch now:${showName}"
                }

                override fun contextItems(): Array<Pair<String, Any>> {
                    return super.contextItems().plus(
                        arrayOf(
                            "business_unit" to with(Show.ShowCategory) { showCategory.businessUnit },
                            "interstitial" to "watch now editorial",
                            "interaction_location" to "nfy:interstitial",
                            "broadcast_franchise" to showName,
                            "superfranchise" to showName
                        )
                    )
                }
            }

        data class InterstitialFavoriteAddShow(
            val showName: String,
            val showCategory: Show.ShowCategory,
        ): AnalyticsEvents.InteractionEvents()
        {
            override fun section(): String = "nfy"

            override fun subSection(): String = "interstitial"

            override fun getPageNameSuffix(): String {
                return "/nfy/interstial/${showName}"
            }

            override fun interactions(): String {
                return "interstitial:add to favorites:${showName}"
            }

            /**
             * Counts as a favorite add: the event_user_favorites and event_favorite_add flags plus
             * the show name in favorite_add.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().plus(
                    arrayOf(
                        "business_unit" to with(Show.ShowCategory) { showCategory.businessUnit },
                        "interstitial" to "favorite",
                        "interaction_location" to "nfy:interstitial",
                        "broadcast_franchise" to showName,
                        "superfranchise" to showName,
                        "event_user_favorites" to "1",
                        "event_favorite_add" to "1",
                        "favorite_add" to showName
                    )
                )
            }
        }

        data class InterstitialReminderRemindeMe(
            val showName: String,
            val video: Video
        ): AnalyticsEvents.InteractionEvents()
        {
            override fun section(): String = "nfy"

            override fun subSection(): String = "interstitial"

            override fun getPageNameSuffix(): String {
                return "/nfy/interstial/${showName}"
            }

            override fun interactions(): String {
                return "interstitial:remind me:${showName}"
            }

            /**
             * The business unit comes from the video's category, not from a separate parameter.
             * auth_required maps isLockedContent to one of two fixed phrases.
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().plus(
                    arrayOf(
                        "business_unit" to with(Show.ShowCategory) { video.showCategory.businessUnit },
                        "interstitial" to "reminder",
                        "superfranchise" to showName,
                        "interaction_location" to "nfy:interstitial",
                        "broadcast_franchise" to showName,
                        "event_reminder_click" to "1",
                        "video_type" to video.analyticsContentType,
                        "videotitle" to video.title,
                        "video_id" to video.id,
                        "auth_required" to if (video.isLockedContent) "requires authentication" else "does not require authentication"
                    )
                )
            }
        }
        data class InterstitialEditorialAddToMix(val showName: String, val showCategory: Show.ShowCategory) : InteractionEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"
            /**
             * businessUnit is read here without with(...), through the imported companion
             * extension. Apart from that it reports the same favorite-add flags as
             * InterstitialFavoriteAddShow.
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
        data class InterstitialJokeTap(val showName: String, val showCategory: Show.ShowCategory) : InteractionEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"
            /**
             * Unlike the other interstitial taps above, it adds no interaction_location pair.
             */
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
        data class NfyComingSoonRemindMe(val showName: String, val showCategory: Show.ShowCategory) : InteractionEvents() {
            /**
             * Records the remind-me tap on a coming-soon header. Its path matches NfyPlaylist's
             * show header page, "/nfy/showheader/Foo".
             */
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

    sealed class InterstitialEvents : AnalyticsEvents() {
        /**
         * Impression events for interstitials. The base flag is event_interstitial "1" with
         * section "nfy" and subsection "interstitial", and interactions stays empty.
         */
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf("event_interstitial" to "1")
        override fun section(): String = "nfy"
        override fun subSection(): String = "interstitial"

        object InterstitialJoke : InterstitialEvents() {
            /**
             * The path carries no show name, unlike the show-specific interstitials below.
             */
            override fun getPageNameSuffix(): String = "/nfy/interstial"

            override fun contextItems() = super.contextItems() + arrayOf("interstitial" to "joke")
        }

        object InterstitialFavroite : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial"

            override fun contextItems() = super.contextItems() + arrayOf("interstitial" to "favorite")
        }

        data class InterstitialEditorial(val videoId: String, val videoTitle: String, val showName: String, val showCategory: Show.ShowCategory) : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"

            /**
             * videotitle joins show and video title, so "Foo" and "Ep 1" give "Foo:Ep 1".
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to showCategory.businessUnit,
                    "interstitial" to "watch now editorial",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName,
                    "videotitle" to "$showName:$videoTitle",
                    "video_id" to videoId
            )
        }

        data class InterstitialAddEditorial(val showName: String, val showCategory: Show.ShowCategory) : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to showCategory.businessUnit,
                    "interstitial" to "add editorial",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName
            )
        }

        data class InterstitialReminder(val showName: String, val video: Video) : InterstitialEvents() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/$showName"

            /**
             * event_reminder_view counts the impression and pairs with the event_reminder_click
             * sent by InterstitialReminderRemindeMe.
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems() + arrayOf(
                    "business_unit" to video.showCategory.businessUnit,
                    "interstitial" to "reminder",
                    "superfranchise" to showName,
                    "broadcast_franchise" to showName,
                    "event_reminder_view" to "1",
                    "video_type" to video.analyticsContentType,
                    "videotitle" to video.title,
                    "video_id" to video.id
            )
        }
    }

    /**
     * Events for the binge modal. getPageNameSuffix builds the path from section() and
     * subSection(), so overrides in subclasses change the path too. The default for "Foo" is "/Foo
     * binge show/modal".
     */
    sealed class NFYPopModal(open val showName: String, open val superFranchise: String) : AnalyticsEvents() {

        override fun section(): String {
            return "$showName binge show"
        }

        override fun subSection(): String {
            return "modal"
        }

        override fun interactions(): String {
            return "$showName binge show modal:"
        }

        override fun getPageNameSuffix(): String {
            return "/${section()}/${subSection()}"
        }

        /**
         * superfranchise falls back to "no value set" when given an empty string.
         */
        override fun contextItems(): Array<Pair<String, Any>> =
                arrayOf(
                        "eventinteraction" to "1",
                        "interaction_location" to "binge show modal",
                        "broadcast_franchise" to showName,
                        "superfranchise" to if (superFranchise.isEmpty()) "no value set" else superFranchise
                )


        data class Game(
                override val showName: String,
                override val superFranchise: String) : NFYPopModal(showName, superFranchise) {

            override fun section(): String {
                return "$showName binge show:game"
            }

            override fun subSection(): String {
                return "modal:game"
            }

            override fun interactions(): String {
                // The label embeds pageName(), which uses this class's own section and subsection.
                // "Foo" gives "ctn:watchcn:/Foo binge
                // show:game/modal:game:recommendation:Foo:binge stunt:game".
                return "${pageName()}:recommendation:$showName:binge stunt:game"
            }

            // Uses the full page name as interaction_location instead of the fixed "binge show
            // modal".
            override fun contextItems(): Array<Pair<String, Any>> =
                    arrayOf(
                            "eventinteraction" to "1",
                            "interaction_location" to pageName(),
                            "broadcast_franchise" to showName,
                            "superfranchise" to if (superFranchise.isEmpty()) "no value set" else superFranchise
                    )

        }

        data class StartWatching(
                override val showName: String,
                override val superFranchise: String,
                val showCategory: Show.ShowCategory)
            : NFYPopModal(showName, superFranchise) {

            override fun interactions(): String {
                // The parent label ends with a colon, so "Foo" gives "Foo binge show modal:start
                // watching".
                return super.interactions() + "start watching"
            }

            /**
             * Appends a single business_unit pair after the four parent pairs.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                    super.contextItems() + ("business_unit" to with(Show.ShowCategory) { showCategory.businessUnit })

        }

    }

    sealed class NFYShinyBingeShowFigure(open val showName: String, open val showCategory: Show.ShowCategory) : AnalyticsEvents() {

        /**
         * The section has a space after the colon, so "Foo" gives "show details: Foo". The empty
         * subsection is dropped from context().
         */
        override fun section(): String {
            return "show details: $showName"
        }

        override fun subSection(): String {
            return ""
        }

        override fun interactions(): String {
            return "$showName binge show character click"
        }

        override fun contextItems(): Array<Pair<String, Any>> =
                arrayOf(
                        "business_unit" to with(Show.ShowCategory) { showCategory.businessUnit },
                        "eventinteraction" to "1",
                        "interaction_location" to "nfy"
                )

        override fun getPageNameSuffix(): String {
            return "/show/$showName"
        }

        /**
         * Adds nothing to the parent; equality comes from the name and category.
         */
        data class StartWatching(
                override val showName: String,
                override val showCategory: Show.ShowCategory) : NFYShinyBingeShowFigure(showName, showCategory)
    }


    /**
     * The private constructor means only the subclasses nested here can extend it. Page and video
     * drive every field below.
     */
    sealed class VideoEvents private constructor(open val page: Page, open val video: Video)  : AnalyticsEvents() {
        /**
         * Lower-cases the constant name, so Page.INTRO_SELECTOR gives section "intro_selector"
         * while suffixForPage gives "/introselector".
         */
        override fun section(): String = page.name.lowercase(Locale.getDefault())

        override fun getPageNameSuffix(): String =
            suffixForPage(page, video.showName)

        /**
         * video_type is listed twice, and both conditions give "preview" when requiresAuth and the
         * type's analyticsType otherwise, so the map keeps one entry. Duration is sent as the
         * millisecond count in string form.
         */
        override fun contextItems(): Array<Pair<String, Any>> {
            return arrayOf(
                "business_unit" to video.showCategory.businessUnit,
                "video_type" to (if (video.requiresAuth) "preview" else video.type.analyticsType),
                "superfranchise" to video.showName,
                "broadcast_franchise" to video.showName,
                "videotitle" to "${video.showName}:${video.title}",
                "video_id" to video.id,
                "video_type" to if (!video.requiresAuth) video.type.analyticsType else "preview",
                "content_type_level2" to video.analyticsContentType,
                "videoduration" to video.durationInMillis.toString(),
                "editorialslot" to "noneditorial",
                "auth_required" to if (video.isLockedContent) "requires authentication" else "does not require authentication"
            )
        }

        /**
         * Returns the property, which in the data subclasses is their own overridden val.
         */
        fun video(): Video = video

        /**
         * Create and complete playable events add no flags beyond the shared video fields.
         */
        data class VideoCreatePlayable(override val page: Page, override val video: Video) : VideoEvents(page, video)

        data class VideoCompletePlayable(override val page: Page, override val video: Video) : VideoEvents(page, video)

        data class VideoStarted(override val page: Page, override val video: Video, private val autoStarted: Boolean) : VideoEvents(page, video) {
            /**
             * An auto start adds event_videoautostart next to event_videostart; a manual start
             * sends only event_videostart.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + if (autoStarted) arrayOf(
                    "event_videostart" to "1",
                    "event_videoautostart" to "1"
                ) else arrayOf(
                    "event_videostart" to "1"
                )
        }

        data class VideoProgress(override val page: Page, override val video: Video) : VideoEvents(page, video) {
            /**
             * Adds event_videoprogress after the shared video fields.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf("event_videoprogress" to "1")
        }

        data class VideoCompleted(override val page: Page, override val video: Video) : VideoEvents(page, video) {
            /**
             * Adds event_videocomplete after the shared video fields.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf("event_videocomplete" to "1")
        }

    }

    // the sign-in picker's events (from the other piece of this class, AnalyticsEvents.10.kt)
    sealed class TveLoginEvents : AnalyticsEvents() {
        /**
         * Picker events share the "tve" section and "tve:picker" subsection. There is no family
         * base for context, so each object returns its own flags.
         */
        override fun section(): String = "tve"
        override fun subSection(): String = "tve:picker"

        object TveHomePage : TveLoginEvents() {
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventpageview" to "1")
            override fun getPageNameSuffix(): String = "tve:picker:home"
        }

        object MvpdSelectedFromIcon : TveLoginEvents() {
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
            override fun getPageNameSuffix(): String = "tve:picker:icon"
            override fun interactions(): String = "tve:picker:icon"
        }

        object MvpdSelectedFromList : TveLoginEvents() {
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
            override fun getPageNameSuffix(): String = "tve:picker:list"
            override fun interactions(): String = "tve:picker:list"
        }

        /**
         * Shares TveHomePage's suffix but is reported as an interaction, not a page view.
         */
        object GetStartedSelected : TveLoginEvents() {
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
            override fun getPageNameSuffix(): String = "tve:picker:home"
            override fun interactions(): String = "tve:picker:get started"
        }

        object LoginSuccessfully : TveLoginEvents() {
            /**
             * The only picker event that sends both a page view and the eventtvelogin flag.
             */
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(
                "eventpageview" to "1",
                "eventtvelogin" to "1"
            )
            override fun getPageNameSuffix(): String = "tve:picker:successful login"
            override fun interactions(): String = "tve:picker:successful login"
        }
    }
}
