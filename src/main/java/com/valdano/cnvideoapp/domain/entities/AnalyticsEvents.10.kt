/*
 * Models analytics events as a sealed hierarchy. Each event supplies a page name, a section, a
 * sub-section, context key/value pairs and an optional interaction label. Video events derive
 * these values from a Page and a Video. TVE login events are singletons with fixed strings.
 * pageName joins a base with each subclass's suffix, and the base depends on whether the event is
 * a video event.
 */
package com.valdano.cnvideoapp.domain.entities

import java.util.Locale

sealed class AnalyticsEvents {

    enum class Page {
        INTRO_SELECTOR,
        MIX,
        NAV,
        SHOW
    }

    /**
     * Any VideoEvents takes the show base from AnalyticsConfig; every other event takes the
     * non-show base.
     */
    val pageNameBase: String
        get() =
            if (this is VideoEvents) {
                AnalyticsConfig.pageNameBaseShow
            } else
                AnalyticsConfig.pageNameBaseNonShow

    open fun section(): String {
        return "migration"
    }

    /**
     * For video events, NAV maps to "my saved stuff" and SHOW to "mobile apps", while MIX and
     * INTRO_SELECTOR fall back to AnalyticsConfig.noneditorial. Non-video events get "migration"
     * unless they override this, as TveLoginEvents does.
     */
    open fun subSection(): String = when (this) {
        is VideoEvents -> when (this.page) {
            Page.NAV -> "my saved stuff"
            Page.SHOW -> "mobile apps"
            else -> AnalyticsConfig.noneditorial
        }
        else -> "migration"
    }

    /**
     * For example, TveHomePage yields the non-show base followed by ":tve:picker:home".
     */
    val pageName: String get() = this.pageNameBase + ":" + this.pageNameSuffix

    abstract val pageNameSuffix: String

    /**
     * The when is exhaustive over Page, so adding a Page value needs a branch here. Only SHOW
     * varies per video, returning the show name itself.
     */
    internal fun suffixForPage(page: Page, showName: String): String = when (page) {
        Page.SHOW -> showName
        Page.MIX -> "${AnalyticsConfig.multiplexing}:${AnalyticsConfig.show}"
        Page.NAV -> AnalyticsConfig.singleTrial
        Page.INTRO_SELECTOR -> "intro video preference"
    }

    abstract fun contextItems(): Array<Pair<String, Any>>

    open fun interactions(): String? = null

    /**
     * The private constructor restricts subclasses to the nested data classes. They redeclare page
     * and video, so both take part in their generated equals and toString.
     */
    sealed class VideoEvents private constructor(open val page: Page, open val video: Video)  : AnalyticsEvents() {
        /**
         * Lowercases the enum name with the default locale, so Page.INTRO_SELECTOR gives
         * "intro_selector".
         */
        override fun section(): String = page.name.lowercase(Locale.getDefault())

        override val pageNameSuffix: String
            get() = suffixForPage(page, video.showName)

        /**
         * Shared items for every video event. "video_type" is "preview" whenever requiresAuth is
         * set. "videoduration" is milliseconds as a string. "auth_required" follows
         * isLockedContent, not requiresAuth.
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

        fun video(): Video = video

        data class VideoCreatePlayable(override val page: Page, override val video: Video) : VideoEvents(page, video)

        data class VideoCompletePlayable(override val page: Page, override val video: Video) : VideoEvents(page, video)

        data class VideoStarted(override val page: Page, override val video: Video, private val autoStarted: Boolean) : VideoEvents(page, video) {
            /**
             * Start flags are appended after the shared items. An autostart sends both flags, and
             * a manual start sends only event_videostart.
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
             * Appends the progress flag to the shared video items.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf("event_videoprogress" to "1")
        }

        data class VideoCompleted(override val page: Page, override val video: Video) : VideoEvents(page, video) {
            /**
             * Appends the completion flag to the shared video items.
             */
            override fun contextItems(): Array<Pair<String, Any>> =
                super.contextItems() + arrayOf("event_videocomplete" to "1")
        }

    }

    /**
     * Every login event reports section "tve" and sub-section "tve:picker".
     */
    sealed class TveLoginEvents : AnalyticsEvents() {
        override fun section(): String = "tve"
        override fun subSection(): String = "tve:picker"

        object TveHomePage : TveLoginEvents() {
            /**
             * Page views carry eventpageview, while the selection objects below carry
             * eventinteraction and also return an interaction label.
             */
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventpageview" to "1")
            override val pageNameSuffix: String
                get() = "tve:picker:home"
        }

        object MvpdSelectedFromIcon : TveLoginEvents() {
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
            override val pageNameSuffix: String
                get() = "tve:picker:icon"
            override fun interactions(): String = "tve:picker:icon"
        }

        object MvpdSelectedFromList : TveLoginEvents() {
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
            override val pageNameSuffix: String
                get() = "tve:picker:list"
            override fun interactions(): String = "tve:picker:list"
        }

        /**
         * Reports the same page suffix as TveHomePage but a distinct "get started" interaction
         * label.
         */
        object GetStartedSelected : TveLoginEvents() {
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
            override val pageNameSuffix: String
                get() = "tve:picker:home"
            override fun interactions(): String = "tve:picker:get started"
        }

        object LoginSuccessfully : TveLoginEvents() {
            /**
             * Marks both a page view and a completed TVE login in one event.
             */
            override fun contextItems(): Array<Pair<String, Any>> = arrayOf(
                "eventpageview" to "1",
                "eventtvelogin" to "1"
            )
            override val pageNameSuffix: String
                get() = "tve:picker:successful login"
            override fun interactions(): String = "tve:picker:successful login"
        }
    }


}
