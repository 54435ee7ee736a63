/*
 * Models analytics events as values of one sealed hierarchy and turns each into a page name and a
 * key-value context map. Each concrete page supplies a section, subsection, interactions text, a
 * page name suffix and its own context items. context() merges the non-empty general fields with
 * those items, and pageName() puts a fixed prefix before the suffix. Intermediate sealed classes
 * hold the items shared by a family, such as the eventpageview or eventinteraction flag, and
 * subclasses extend them by calling super.contextItems() and appending pairs. Screens named by the
 * Page enum map to suffixes through suffixForPage, and because all properties are vals, each call
 * rebuilds its arrays and map from the constructor values.
 */
package app.model

/**
 * Being sealed, every subtype is declared in this file, so a when over AnalyticsPage elsewhere can
 * be checked for exhaustiveness by the compiler.
 */
sealed class AnalyticsPage {
    /**
     * Screens an event can come from. VideoPage lowercases the constant name for its section, so
     * INTRO_SELECTOR becomes intro_selector, and suffixForPage maps each constant to a suffix.
     * Renaming a constant changes reported text, and adding one needs a new suffixForPage branch.
     */
    enum class Page {
        INTRO_SELECTOR,
        MIX,
        NAV,
        SHOW
    }

    /**
     * Top-level category of the event; an empty result is dropped from the context rather than
     * sent as an empty value.
     */
    abstract fun section(): String
    /**
     * subSection and interactions default to empty, which generalContextItems filters out, so
     * pages that do not override them report no subsection or interactions key at all.
     */
    open fun subSection(): String = ""
    open fun interactions(): String = ""

    /**
     * Builds a fresh mutable map on each call: the general items go in first, then contextItems(),
     * and mutableMapOf keeps the last value for a repeated key. A VideoPage lists video_type twice
     * with the same computed value, so the map ends up with one video_type entry. A contextItems
     * pair keyed section, subsection or interactions would likewise replace the general one.
     */
    fun context(): Map<String, Any?> {
        return mutableMapOf(*generalContextItems(), *contextItems())
    }

    /**
     * Page-specific pairs in insertion order. Subclasses usually build on super.contextItems()
     * with plus, which returns a new array and leaves the parent's result unchanged.
     */
    abstract fun contextItems() : Array<Pair<String, Any>>
    /**
     * Text appended to the fixed prefix in pageName(). It is not normalised, so some suffixes
     * start with a slash and others do not.
     */
    abstract fun getPageNameSuffix(): String

    /**
     * Example: MainContentSelector gives ctn:watchcn:/nfy/selector, MainContentSettings gives
     * ctn:watchcn:settings/main, and a page returning an empty suffix gives just ctn:watchcn:.
     */
    fun pageName(): String = "ctn:watchcn:" + getPageNameSuffix()

    // Section, subsection and interactions are only reported when they are not empty.
    private fun generalContextItems(): Array<Pair<String, Any>> = arrayOf<Pair<String, String>>(
        Pair("section", section()),
        Pair("subsection", subSection()),
        Pair("interactions", interactions())
    ).filterNot { it.second.isEmpty() }.toTypedArray<Pair<String, Any>>()

    /**
     * Every hook returns empty, so context() is an empty map and pageName() is only the prefix.
     */
    data class VideoStartedRemixEvent(val video: Video) : AnalyticsPage() {
        override fun getPageNameSuffix(): String = ""
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf()
        override fun section(): String = ""
    }

    /**
     * Base for playback events: the page picks the section and suffix, and the video fills the
     * shared metadata pairs. Subclasses redeclare page and video with override val so each data
     * class has them as its own constructor properties for equals, hashCode and copy.
     */
    sealed class VideoPage(open val page: Page, open val video: Video) : AnalyticsPage() {
        /**
         * Lowercased enum name, so Page.MIX reports section mix and Page.INTRO_SELECTOR reports
         * intro_selector.
         */
        override fun section() = page.name.lowercase()
        /**
         * video_type is preview whenever the video requires auth, otherwise the type's analytics
         * value; both video_type entries compute this same value. videotitle joins show name and
         * title with a colon, so show Foo and title Bar give Foo:Bar, and videoduration is the
         * millisecond count as text. auth_required is read from isLockedContent, a different
         * property from requiresAuth.
         */
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(
            Pair("business_unit", with(Show.ShowCategory) { (video.showCategory).businessUnit }),
            Pair("video_type", if (video.requiresAuth) "preview" else video.type.analyticsType),
            Pair("superfranchise", video.showName),
            Pair("broadcast_franchise", video.showName),
            Pair("videotitle", video.showName.plus(":").plus(video.title)),
            Pair("video_id", video.id),
            Pair("video_type", if (!video.requiresAuth) video.type.analyticsType else "preview"),
            Pair("content_type_level2", video.analyticsContentType),
            Pair("videoduration", video.durationInMillis.toString()),
            Pair("editorialslot", "noneditorial"),
            Pair("auth_required", if (video.isLockedContent) "requires authentication" else "does not require authentication"))
        /**
         * Only Page.SHOW uses the show name: a video on the show page gives /show/<showName>,
         * while on NAV it gives /nav.
         */
        override fun getPageNameSuffix(): String = suffixForPage(page, video.showName)

        /**
         * Returns the same video as the property.
         */
        fun video(): Video = video

        /**
         * Appends the progress flag after the shared video pairs.
         */
        data class VideoProgress(override val page: Page, override val video: Video) : VideoPage(page, video) {
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("event_videoprogress", "1"))
        }

        /**
         * Appends the completion flag after the shared video pairs.
         */
        data class VideoCompleted(override val page: Page, override val video: Video) : VideoPage(page, video) {
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("event_videocomplete", "1"))
        }

        /**
         * Reports only the shared video pairs, with no event flag of its own.
         */
        data class VideoCreatePlayable(override val page: Page, override val video: Video) : VideoPage(page, video)

        /**
         * autoStarted decides the flags: true adds both event_videostart and event_videoautostart,
         * false adds only event_videostart. Every start therefore carries event_videostart, and
         * auto starts are marked in addition.
         */
        data class VideoStarted(override val page: Page, override val video: Video, private val autoStarted: Boolean) : VideoPage(page, video) {
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().let {
                if (autoStarted) it.plus(arrayOf(Pair("event_videostart", "1"), Pair("event_videoautostart", "1")))
                else it.plus(Pair("event_videostart", "1"))
            }
        }
    }

    /**
     * Page-view family: every subtype starts its context with eventpageview and sets its own
     * section, subsection and suffix.
     */
    sealed class MainContentPage: AnalyticsPage() {
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventpageview", "1"))

        /**
         * The section is intro, while the suffix path begins with /nfy.
         */
        object MainContentOnboarding: MainContentPage() {
            override fun section(): String = "intro"
            override fun subSection(): String = "overlay:onboarding"
            override fun getPageNameSuffix(): String = "/nfy/overlay/onboarding"
        }

        object MainContentSelector: MainContentPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "selector"
            override fun getPageNameSuffix(): String = "/nfy/selector"
        }

        object MainContentTerms: MainContentPage() {
            override fun section(): String = "intro"
            override fun subSection(): String = "overlay:terms and conditions"
            override fun getPageNameSuffix(): String = "/intro/overlay/termsandconditions"
        }

        /**
         * hasToolTip defaults to false. When true, the tool tip view flag is appended after
         * eventpageview; otherwise the parent array is returned as is.
         */
        data class MainContentStarted(val hasToolTip: Boolean = false) : MainContentPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "overlay"

            override fun getPageNameSuffix(): String = "/nfy/overlay"

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().let {
                if (hasToolTip) it.plus(Pair("event_tool_tip_view", "1"))
                else it
            }
        }

        /**
         * The suffix has no leading slash, so the page name is ctn:watchcn:settings/main.
         * NotificationEnabled uses the same suffix and interaction_location.
         */
        object MainContentSettings: MainContentPage() {
            override fun section(): String = "settings"
            override fun subSection(): String = "main"
            override fun getPageNameSuffix(): String = "settings/main"

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems()
                    .plus(arrayOf(Pair("interaction_location", "settings:main"), Pair("event_reminder_view", "1")))
        }

        /**
         * showName decides lander versus show header for both subsection and suffix: null gives
         * /nfy/lander, and Foo gives /nfy/showheader/Foo. Context order is eventpageview,
         * display_layout, then the optional reminder flag and business unit.
         */
        data class NfyPlaylist(val showName: String?, val showCategory: Show.ShowCategory?, val areEpisodesAvailable: Boolean, val isLoginRequired: Boolean, val hasComingSoon: Boolean = false) : MainContentPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = if (showName == null) "lander" else "show header"
            override fun getPageNameSuffix(): String = if (showName == null) "/nfy/lander" else "/nfy/showheader/" + showName
            /**
             * display_layout checks availability first: areEpisodesAvailable true reports episodes
             * available even if login is required. Only when it is false does isLoginRequired pick
             * the sign-in text, and both false give episodes not available. hasComingSoon adds
             * event_reminder_view, and a non-null showCategory adds business_unit; a null category
             * leaves that key out.
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("display_layout", if (areEpisodesAvailable) "episodes available" else if (isLoginRequired) "episodes available sign in required" else "episodes not available")
            )).let { if (hasComingSoon) it.plus(Pair("event_reminder_view", "1")) else it }.let { list ->
                showCategory?.let { it -> list.plus(Pair("business_unit", with(Show.ShowCategory) { (it).businessUnit })) } ?: list
            }
        }
    }

    /**
     * Interaction family: context starts with eventinteraction, and the suffix is empty. No
     * subtype below overrides the suffix, so they all report the bare ctn:watchcn: page name.
     */
    sealed class EventPage: AnalyticsPage() {
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventinteraction", "1"))
        override fun getPageNameSuffix(): String = ""

        /**
         * Header events differ only in their interactions text. A null showName means the lander
         * and a non-null one means the show header, for both subsection and interaction_location.
         */
        sealed class NfyHeaderPage(open val showName: String?, open val showCategory: Show.ShowCategory?): EventPage() {
            override fun section(): String  = "nfy"
            override fun subSection(): String  = if (showName == null) "lander" else "show header"
            /**
             * business_unit is appended only when showCategory is non-null. The showName value
             * itself is not reported here, only whether it is null.
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(
                    Pair("interaction_location", if (showName == null) "nfy lander" else "nfy show header")
            ).let {list ->
                showCategory?.let{list.plus(Pair("business_unit", with(Show.ShowCategory) { (it).businessUnit }))}?:list
            }

            /**
             * Each subclass sets only interactions; showName and showCategory are redeclared so
             * they are part of the data class equality.
             */
            data class HeaderSelected(override val showName: String?, override val showCategory: Show.ShowCategory?): NfyHeaderPage(showName, showCategory) {
                override fun interactions(): String  = "nfy:favorite header"
            }

            data class SeeMore(override val showName: String?, override val showCategory: Show.ShowCategory?): NfyHeaderPage(showName, showCategory) {
                override fun interactions(): String  = "nfy:see more"

            }
            data class PlusButton(override val showName: String?, override val showCategory: Show.ShowCategory?): NfyHeaderPage(showName, showCategory) {
                override fun interactions(): String  = "nfy:add favorites"

            }
            data class VideoSelected(override val showName: String?, override val showCategory: Show.ShowCategory?): NfyHeaderPage(showName, showCategory) {
                override fun interactions(): String  = "nfy:video select"
            }
        }

        /**
         * Navigation events: the empty section is dropped, interactions is nav, and each subclass
         * appends one nav_interaction value naming the control.
         */
        sealed class NavPage(open val showName: String?, open val showCategory: Show.ShowCategory?): EventPage() {
            override fun section(): String  = ""
            override fun interactions(): String  = "nav"
            /**
             * Optional pairs are added in a fixed order: broadcast_franchise when showName is
             * non-null, then business_unit when showCategory is non-null. Login(null, null)
             * therefore yields eventinteraction, event_nav_interaction, interaction_location and
             * then nav_interaction login.
             */
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(
                    arrayOf(Pair("event_nav_interaction", "1"), Pair("interaction_location", "nfy_nav"))
            ).let {list ->
                showName?.let{list.plus(Pair("broadcast_franchise", it))}?:list
            }.let {list ->
                showCategory?.let{list.plus(Pair("business_unit", with(Show.ShowCategory) { (it).businessUnit }))}?:list
            }

            data class Login(override val showName: String?, override val showCategory: Show.ShowCategory?): NavPage(showName, showCategory) {
                /**
                 * nav_interaction always goes last, after any optional show pairs.
                 */
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("nav_interaction", "login"))

            }
            data class ClosedCaptioning(override val showName: String?, override val showCategory: Show.ShowCategory?): NavPage(showName, showCategory) {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("nav_interaction", "closed caption"))

            }

            data class BackThirtySecs(override val showName: String?, override val showCategory: Show.ShowCategory?): NavPage(showName, showCategory) {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("nav_interaction", "back 30s"))

            }

            data class Casting(override val showName: String?, override val showCategory: Show.ShowCategory?): NavPage(showName, showCategory) {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("nav_interaction", "cast"))

            }

            data class PrivacyPolicy(override val showName: String?, override val showCategory: Show.ShowCategory?): NavPage(showName, showCategory) {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("nav_interaction", "privacy policy"))

            }

            data class AllShows(override val showName: String?, override val showCategory: Show.ShowCategory?): NavPage(showName, showCategory) {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("nav_interaction", "all shows"))

            }
        }

        /**
         * Favorite selector events, all with section nfy and subsection selector.
         */
        sealed class SelectorPage: EventPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "selector"
            object SelectorCancel: SelectorPage() {
                override fun interactions(): String = "nfy:cancel"

            }
            /**
             * Counts go in as Int values and names as one comma-joined string in the set's
             * iteration order. Added {a, b} and removed {} report event_favorite_add 2,
             * event_favorite_removed 0, favorite_add a,b and favorite_removed as an empty string.
             * Those empty values are kept, because only the general items are filtered.
             */
            data class SaveChanges(private val showsAdded: Set<String>, private val showsRemoved:Set<String>): SelectorPage() {
                override fun interactions(): String = "nfy:save changes"
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                        Pair("event_favorite_add", showsAdded.size),
                        Pair("event_favorite_removed", showsRemoved.size),
                        Pair("favorite_add", showsAdded.joinToString(",")),
                        Pair("favorite_removed", showsRemoved.joinToString(",")),
                        Pair("interaction_location", "nfy selector"),
                        Pair("event_user_favorites", "1")
                ))
            }
        }

        /**
         * Same overlay location as the onboarding page view, reported as an interaction.
         */
        object OnboardingWatchNow: EventPage() {
            override fun section(): String  = "nfy"
            override fun subSection(): String  = "overlay:onboarding"
            override fun interactions(): String  = "watch now"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(Pair("interaction_location", "overlay:onboarding")))

        }

        /**
         * business_unit is always the one for CARTOONITO; there is no show parameter to take it
         * from.
         */
        object PreschoolOnly: EventPage() {
            override fun section(): String  = "nfy"
            override fun subSection(): String  = "overlay:onboarding"
            override fun interactions(): String  = "preschool only"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(Pair("interaction_location", "overlay:onboarding"), Pair("business_unit", with(Show.ShowCategory) { (Show.ShowCategory.CARTOONITO).businessUnit })))
        }

        object TermsAccepted: EventPage() {
            override fun section(): String  = "intro"
            override fun subSection(): String  = "overlay:terms and conditions"
            override fun interactions(): String  = "accept terms"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(Pair("interaction_location", "overlay:terms and conditions")))
        }
    }

    /**
     * Interstitial views: context starts with event_interstitial, and each subtype adds an
     * interstitial value naming its kind. Subtypes tied to a show append the show name to the
     * suffix.
     */
    sealed class InterstitialPage : AnalyticsPage() {
        override fun section(): String = "nfy"
        override fun subSection(): String = "interstitial"
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("event_interstitial", "1"))

        object InterstitialFavorite : InterstitialPage() {
            // The suffix text is used as written; the editorial, add and reminder interstitials
            // extend it with /<showName>.
            override fun getPageNameSuffix(): String = "/nfy/interstial"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("interstitial", "favorite"))
        }

        /**
         * videotitle is showName:videoTitle, the same format VideoPage uses.
         */
        data class InterstitialEditorial(val videoId: String, val videoTitle: String, val showName: String, val showCategory: Show.ShowCategory) : InterstitialPage() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(
                    arrayOf(Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                            Pair("interstitial", "watch now editorial"),
                            Pair("superfranchise", showName),
                            Pair("broadcast_franchise", showName),
                            Pair("videotitle", showName.plus(":").plus(videoTitle)),
                            Pair("video_id", videoId))
            )
        }

        /**
         * Reports the show pairs without any video fields.
         */
        data class InterstitialAddEditorial(val showName: String, val showCategory: Show.ShowCategory) : InterstitialPage() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(
                    arrayOf(Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                            Pair("interstitial", "add editorial"),
                            Pair("superfranchise", showName),
                            Pair("broadcast_franchise", showName)))
        }

        object InterstitialJoke : InterstitialPage() {
            override fun getPageNameSuffix(): String = "/nfy/interstial"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(
                    Pair("interstitial", "joke"))
        }

        /**
         * Here video_type carries analyticsContentType, and videotitle is the bare title without a
         * show name prefix. business_unit comes from the video's own category.
         */
        data class InterstitialReminder(val showName: String, val video: Video) : InterstitialPage() {
            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(
                    arrayOf(Pair("business_unit", with(Show.ShowCategory) { (video.showCategory).businessUnit }),
                            Pair("interstitial", "reminder"),
                            Pair("superfranchise", showName),
                            Pair("broadcast_franchise", showName),
                            Pair("event_reminder_view", "1"),
                            Pair("video_type", video.analyticsContentType),
                            Pair("videotitle", video.title),
                            Pair("video_id", video.id))
            )
        }
    }

    /**
     * Interaction family with eventinteraction as the base item; each subtype sets its own section
     * and suffix.
     */
    sealed class InteractionPage: AnalyticsPage() {
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventinteraction", "1"))
        /**
         * Section, subsection, interactions and suffix are all empty, so the context holds only
         * eventinteraction and the page name is the prefix alone.
         */
        data class MixTimeSpent(val timeSpent: Double): InteractionPage() {
            override fun section(): String = ""
            override fun getPageNameSuffix(): String = ""
        }

        /**
         * suffixForPage gets null, so even on Page.SHOW the suffix is just /show.
         */
        data class EditMixCliked(val page: Page): InteractionPage() {
            override fun section(): String = "mix"
            override fun interactions(): String = "edit mix"
            override fun getPageNameSuffix(): String = suffixForPage(page, null)
        }

        object PushNotification : InteractionPage() {
            override fun section(): String = "mix"
            override fun interactions(): String = "push notification"
            override fun getPageNameSuffix(): String = "/mix"
        }
        /**
         * The section starts with a slash and doubles as the suffix: title Puzzle gives section
         * /game:/Puzzle and page name ctn:watchcn:/game:/Puzzle. event_gametimespent carries the
         * Long value itself rather than a string.
         */
        data class GameTimeSpent(val gameTitle: String, val timeSpent: Long): InteractionPage() {
            override fun section(): String = "/game:/" + gameTitle
            override fun interactions(): String = "game time spent"
            override fun getPageNameSuffix(): String = section()

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("gametitle", gameTitle),
                    Pair("event_gametimespent", timeSpent)))
        }

        /**
         * The event has no show parameter, so broadcast_franchise is the fixed text multi ip.
         */
        object NotificationEnabled: InteractionPage() {
            override fun getPageNameSuffix() = "settings/main"
            override fun section() = "settings"
            override fun subSection() = "main"
            override fun interactions() = "enable notification"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("broadcast_franchise", "multi ip"),
                    Pair("event_reminder_click", "1"),
                    Pair("interaction_location", "settings:main"))
            )
        }

        /**
         * Show-header reminder click; its suffix matches NfyPlaylist's show header suffix for the
         * same show name.
         */
        data class NfyComingSoonRemindMe(val showName: String, val showCategory: Show.ShowCategory): InteractionPage() {
            override fun section(): String  = "nfy"
            override fun subSection(): String  = "show header"
            override fun getPageNameSuffix() = "/nfy/showheader/" + showName
            override fun interactions(): String = "enable notification"

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("event_reminder_click", "1"),
                    Pair("superfranchise", showName),
                    Pair("broadcast_franchise", showName),
                    Pair("interaction_location", "nfy:show header")
            ))
        }

        /**
         * subSection calls section(), so it reads show details:<showName> unless a subclass
         * changes section. Like and Bell differ only in interaction_location.
         */
        sealed class ThumbsUpPage(open val showName: String, open val showCategory: Show.ShowCategory): InteractionPage() {
            override fun section(): String  = "show details"
            override fun subSection(): String  = section() + ":" + showName
            override fun getPageNameSuffix() = "/show/" + showName
            override fun interactions(): String = "enable notification"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("broadcast_franchise", showName),
                    Pair("superfranchise", showName),
                    Pair("event_reminder_click", "1")))

            data class Like(override val showName: String, override val showCategory: Show.ShowCategory): ThumbsUpPage(showName, showCategory) {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(Pair("interaction_location", "show details:like")))
            }
            data class Bell(override val showName: String, override val showCategory: Show.ShowCategory): ThumbsUpPage(showName, showCategory) {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(Pair("interaction_location", "show details:bell")))
            }
        }

        /**
         * Reports business_unit and broadcast_franchise only, with no superfranchise pair.
         */
        data class LoginSelectedFromEpisodePreview(val showName: String, val showCategory: Show.ShowCategory): InteractionPage() {
            override fun section(): String = "show"
            override fun interactions(): String = "preview:login"
            override fun getPageNameSuffix(): String = "/show"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("broadcast_franchise", showName)))
        }

        /**
         * As with MixTimeSpent, only eventinteraction is reported.
         */
        data class ShowHeadSelectedToCreateAmount(val amount: Double): InteractionPage() {
            override fun section(): String = ""
            override fun getPageNameSuffix(): String = ""
        }

        /**
         * Reports one added favorite: event_favorite_add is the string 1 and favorite_add the show
         * name, whereas SaveChanges reports an Int count and a joined list.
         */
        data class InterstitialFavoriteAddShow(val showName: String, val showCategory: Show.ShowCategory): InteractionPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "interstitial"
            override fun interactions(): String = "interstitial:add to favorites:" + showName
            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName

            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("interstitial", "favorite"),
                    Pair("interaction_location", "nfy:interstitial"),
                    Pair("broadcast_franchise", showName),
                    Pair("superfranchise", showName),
                    Pair("event_user_favorites", "1"),
                    Pair("event_favorite_add", "1"),
                    Pair("favorite_add", showName))
            )
        }

        /**
         * interactions embeds the show name, so show Foo gives interstitial:joke reveal:Foo.
         */
        data class InterstitialJokeTap(val showName: String, val showCategory: Show.ShowCategory) : InteractionPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "interstitial"
            override fun interactions(): String = "interstitial:joke reveal:" + showName

            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("interstitial", "joke"),
                    Pair("superfranchise", showName),
                    Pair("broadcast_franchise", showName))
            )
        }

        data class InterstitialEditorialWatchNow(val showName: String, val showCategory: Show.ShowCategory): InteractionPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "interstitial"
            override fun interactions(): String = "interstitial:watch now:" + showName
            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("interstitial", "watch now editorial"),
                    Pair("interaction_location", "nfy:interstitial"),
                    Pair("broadcast_franchise", showName),
                    Pair("superfranchise", showName))
            )
        }

        /**
         * Carries the same favorite-add pairs as InterstitialFavoriteAddShow, with interstitial
         * set to add editorial.
         */
        data class InterstitialEditorialAddToMix(val showName: String, val showCategory: Show.ShowCategory): InteractionPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "interstitial"
            override fun interactions(): String = "interstitial:add editorial:" + showName
            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("interstitial", "add editorial"),
                    Pair("superfranchise", showName),
                    Pair("interaction_location", "nfy:interstitial"),
                    Pair("broadcast_franchise", showName),
                    Pair("event_user_favorites", "1"),
                    Pair("event_favorite_add", "1"),
                    Pair("favorite_add", showName)))
        }

        /**
         * Repeats InterstitialReminder's video pairs and adds event_reminder_click plus
         * auth_required read from isLockedContent.
         */
        data class InterstitialReminderRemindeMe(val showName: String, val video: Video): InteractionPage() {
            override fun section(): String = "nfy"
            override fun subSection(): String = "interstitial"
            override fun interactions(): String = "interstitial:remind me:" + showName
            override fun getPageNameSuffix(): String = "/nfy/interstial/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (video.showCategory).businessUnit }),
                    Pair("interstitial", "reminder"),
                    Pair("superfranchise", showName),
                    Pair("interaction_location", "nfy:interstitial"),
                    Pair("broadcast_franchise", showName),
                    Pair("event_reminder_click", "1"),
                    Pair("video_type", video.analyticsContentType),
                    Pair("videotitle", video.title),
                    Pair("video_id", video.id),
                    Pair("auth_required", if (video.isLockedContent) "requires authentication" else "does not require authentication"))

            )
        }

        /**
         * gameName appears only in interactions, as games:<gameName>.
         */
        data class PlayNowSelectedFromShow(val showName: String, val showCategory: Show.ShowCategory, val gameName: String): InteractionPage() {
            override fun section(): String = "show"
            override fun interactions(): String = "games:" + gameName
            override fun getPageNameSuffix(): String = "/show"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("broadcast_franchise", showName)))
        }

        data class SeeMoreButtonSelectedFromShow(val showName: String, val showCategory: Show.ShowCategory): InteractionPage() {
            override fun section(): String = "show"
            override fun interactions(): String = "see more"
            override fun getPageNameSuffix(): String = "/show"
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("broadcast_franchise", showName)))
        }

        /**
         * suffixForPage receives the show name, so Page.SHOW with show Foo gives /show/Foo, while
         * the other pages ignore the name.
         */
        data class ThumbsUpSelected(val page: Page, val showName: String): InteractionPage() {
            override fun section(): String = "show"
            override fun interactions(): String = "show:favorite:" + showName
            override fun getPageNameSuffix(): String = suffixForPage(page, showName)
        }

        /**
         * interactions joins slot and analytics with colons, so slot 2 and analytics hero give
         * recommendation:2:hero. The suffix is built with a null show name.
         */
        sealed class RecommendationPage(open val page: Page, open val slot: String, open val analytics: String): InteractionPage() {
            override fun section(): String = "nav"
            override fun interactions(): String = "recommendation:" + slot + ":" + analytics
            override fun getPageNameSuffix(): String = suffixForPage(page, null)
            data class StandardImage(override val page: Page, override val slot: String, override val analytics: String) : RecommendationPage(page, slot, analytics)
            /**
             * Passes an empty analytics value, but interactions and section are overridden, so the
             * text becomes shows:recommendation:<showName> binge stunt with section shows. An
             * empty superFranchise is reported as no value set.
             */
            data class BingeImage(override val page: Page, override val slot: String, val showName: String, val superFranchise: String) : RecommendationPage(page, slot, "") {
                override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                        Pair("interaction_location", "show details:recommendation"),
                        Pair("broadcast_franchise", showName),
                        Pair("superfranchise", if (superFranchise.isEmpty()) "no value set" else superFranchise)))
                override fun interactions(): String = "shows:recommendation:" + showName + " binge stunt"
                override fun section(): String = "shows"
            }
        }
    }

    /**
     * Binge modal events with their own context base. getPageNameSuffix calls section() and
     * subSection() virtually, so subclass overrides change the suffix too: showName Foo gives /Foo
     * binge show/modal.
     */
    sealed class BingeShowModal(open val showName: String, open val superFranchise: String): AnalyticsPage() {
        override fun section(): String = showName + " binge show"
        override fun subSection(): String = "modal"
        override fun interactions(): String = showName + " binge show modal:"
        override fun getPageNameSuffix(): String = "/" + section() + "/" + subSection()
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(
                Pair("eventinteraction", "1"),
                Pair("interaction_location", "binge show modal"),
                Pair("broadcast_franchise", showName),
                Pair("superfranchise", if (superFranchise.isEmpty()) "no value set" else superFranchise)
        )

        /**
         * Overriding section and subsection makes the suffix /Foo binge show:game/modal:game for
         * showName Foo. interactions and interaction_location embed the full pageName(), giving
         * ctn:watchcn:/Foo binge show:game/modal:game:recommendation:Foo:binge stunt:game.
         * contextItems is rebuilt rather than extended, so interaction_location holds this page
         * name instead of binge show modal.
         */
        data class Game(override val showName: String, override val superFranchise: String): BingeShowModal(showName, superFranchise) {
            override fun section(): String = showName + " binge show:game"
            override fun subSection(): String = "modal:game"
            override fun interactions(): String = pageName() + ":recommendation:" + showName + ":binge stunt:game"
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(
                    Pair("eventinteraction", "1"),
                    Pair("interaction_location", pageName()),
                    Pair("broadcast_franchise", showName),
                    Pair("superfranchise", if (superFranchise.isEmpty()) "no value set" else superFranchise)
            )
        }

        /**
         * Keeps the parent section and suffix, appends business_unit, and extends the parent
         * interactions, so Foo gives Foo binge show modal:start watching.
         */
        data class StartWatching(override val showName: String, override val superFranchise: String, val showCategory: Show.ShowCategory): BingeShowModal(showName, superFranchise) {
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }))
            override fun interactions(): String = super.interactions() + "start watching"
        }
    }

    /**
     * The empty subsection is filtered out. The section keeps the space after the colon, as in
     * show details: Foo, while the suffix is /show/Foo.
     */
    sealed class BingeCharacterClick(open val showName: String, open val showCategory: Show.ShowCategory): AnalyticsPage() {
        override fun section(): String = "show details: " + showName
        override fun subSection(): String = ""
        override fun interactions(): String = showName + " binge show character click"
        override fun getPageNameSuffix(): String = "/show/" + showName
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(
                Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                Pair("eventinteraction", "1"),
                Pair("interaction_location", "nfy")
        )

        /**
         * Inherits everything from BingeCharacterClick; it only makes the pair a data class.
         */
        data class StartWatching(override val showName: String, override val showCategory: Show.ShowCategory): BingeCharacterClick(showName, showCategory)
    }

    /**
     * Page-view family whose context starts with eventpageview.
     */
    sealed class PageViewPage: AnalyticsPage() {
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventpageview", "1"))
        object MixPageView : PageViewPage() {
            override fun section(): String = "mix"
            override fun getPageNameSuffix(): String = "/mix"
        }

        object NavShowsPageView : PageViewPage() {
            override fun section(): String = "shows"
            override fun subSection(): String = "shows:main"
            override fun getPageNameSuffix(): String = "/nav"
        }

        /**
         * Same section and suffix shape as ThumbsUpPage for one show, reported as a page view.
         */
        data class ShowPageLander(val showName: String, val showCategory: Show.ShowCategory) : PageViewPage() {
            override fun section(): String = "show details"
            override fun subSection(): String = "show details:" + showName
            override fun getPageNameSuffix(): String = "/show/" + showName
            override fun contextItems(): Array<Pair<String, Any>> = super.contextItems().plus(arrayOf(
                    Pair("business_unit", with(Show.ShowCategory) { (showCategory).businessUnit }),
                    Pair("broadcast_franchise", showName)
            ))
        }
    }

    /**
     * TV picker screens. Their suffixes have no leading slash, so the page names read like
     * ctn:watchcn:tve:picker:home. Each subtype replaces contextItems outright instead of
     * extending a base array.
     */
    sealed class TvePickerPage: AnalyticsPage() {
        override fun section(): String = "tve"
        override fun subSection(): String = "tve:picker"

        /**
         * No interactions override, so the context holds section, subsection and eventpageview
         * only.
         */
        object TvePickerHome: TvePickerPage() {
            override fun getPageNameSuffix(): String = "tve:picker:home"
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventpageview", "1"))
        }

        object TvePickerList: TvePickerPage() {
            override fun getPageNameSuffix(): String = "tve:picker:list"
            override fun interactions(): String = "tve:picker:list"
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventinteraction", "1"))
        }

        object TvePickerIcon: TvePickerPage() {
            override fun getPageNameSuffix(): String = "tve:picker:icon"
            override fun interactions(): String = "tve:picker:icon"
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventinteraction", "1"))
        }

        /**
         * Reports a page view and a login in one event.
         */
        object TvePickerSuccessfulLogin: TvePickerPage() {
            override fun getPageNameSuffix(): String = "tve:picker:successful login"
            override fun interactions(): String = "tve:picker:successful login"
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventpageview", "1"), Pair("eventtvelogin", "1"))
        }

        /**
         * Shares the home suffix but reports an interaction, so it is told apart from
         * TvePickerHome by interactions and the event flag.
         */
        object TvePickerGetStarted: TvePickerPage() {
            override fun getPageNameSuffix(): String = "tve:picker:home"
            override fun interactions(): String = "tve:picker:get started"
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(Pair("eventinteraction", "1"))
        }
    }

    /**
     * Every hook returns empty, so context() is an empty map and pageName() is only the prefix.
     * This is a plain class, not a data class, so two instances with the same url are not equal.
     */
    class UrlPage(val url: String) : AnalyticsPage() {
        override fun section() = ""
        override fun subSection() = ""
        override fun interactions() = ""
        override fun getPageNameSuffix(): String {
            return ""
        }

        override fun contextItems(): Array<Pair<String, Any>> {
            return arrayOf()
        }

    }

    // Page name suffix for the screen an event came from; the show name is only used on the show page.
    internal fun suffixForPage(page: Page, showName: String?) = when (page) {
        // when is used as an expression over the enum, so it must be exhaustive; a new Page
        // constant will not compile until a branch is added here.
        Page.NAV -> "/nav"
        // A null show name gives /show, as EditMixCliked and RecommendationPage always pass; a
        // name gives /show/<name>.
        Page.SHOW -> if (showName == null) "/show" else "/show/$showName"
        Page.MIX -> "/mix"
        // The suffix has no underscore, unlike VideoPage's section intro_selector for the same
        // constant.
        Page.INTRO_SELECTOR -> "/introselector"
    }
}
