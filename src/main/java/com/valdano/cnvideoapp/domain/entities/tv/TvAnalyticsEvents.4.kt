/*
 * Defines the TV page-view analytics events as a sealed hierarchy of fixed objects and data
 * classes. PgvsEvents carries optional franchise, category, episode status and interaction values.
 * Each concrete event sets its page name suffix, section and subsection. Login-related events
 * share AuthRelatedEvent, which appends its login and interaction values to the parent's context
 * pairs.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show

sealed class TvAnalyticsEvents {

    /**
     * Every constructor value defaults to null, so an event passes only the fields it sets.
     */
    abstract class PgvsEvents(
        private val franchise: String? = null,
        open val category: Show.ShowCategory? = null,
        private val episodeStatus: String? = null,
        open val eventinteraction: String? = null
    ) : TvAnalyticsEvents() {
        object LogoutEvent : PgvsEvents() {
            override val pageNameSuffix = "/settings/logout"
            override fun section() = "settings"
            override fun subSection() = "logout"
        }

        /**
         * Episode status is picked in order, and availability wins. For example, false/true gives
         * "episodes available sign in required", while true/true gives "episodes available".
         * Franchise is always "multi ip".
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
         * The subclass re-declares eventinteraction and passes it up, so the parent and the
         * overrides see the same value.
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
             * Starts from the parent's pairs and appends each of the three values only when it is
             * non-null. An event with all three null yields the parent's pairs unchanged.
             * interacions is stored under the key "interactions".
             */
            override fun contextItems(): Array<Pair<String, Any>> {
                return super.contextItems().toMutableList().apply {
                    eventlogin?.let { add("eventlogin" to it) }
                    interacions?.let { add("interactions" to it) }
                    interaction_location?.let { add("interaction_location" to it) }
                }.toTypedArray()
            }

            /**
             * Sets eventinteraction, interactions and interaction_location, but not eventlogin.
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
             * showName is interpolated into interaction_location. For example, "x" gives
             * "ctn:watchcn:/show/x".
             */
            data class LoginPreviewClickedEvent(
                val showName: String
            ) : AuthRelatedEvent(
                interacions = "tve:picker:get started",
                interaction_location = "ctn:watchcn:/show/$showName"
            ) {
                override val pageNameSuffix = "show details:login prompt"
                override fun section() = "show"
                override fun subSection() = "show details"
            }

            /**
             * loginCode is embedded in the page name suffix. No extra context pairs are added.
             */
            data class LoginGetStartedSettingEvent(val loginCode: String) :
                AuthRelatedEvent() {
                override val pageNameSuffix = "tve:picker:$loginCode"
                override fun section() = "settings"
                override fun subSection() = "login"
            }

            data class LoginGetStartedPreviewEvent(val loginCode: String) :
                AuthRelatedEvent() {
                override val pageNameSuffix = "show details:$loginCode"
                override fun section() = "show"
                override fun subSection() = "show details"
            }

            /**
             * eventlogin "1" is the only context pair this adds, the same as
             * LoginSuccessPreviewEvent.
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
    }
}
