package com.valdano.cnvideoapp.domain.entities

sealed class AnalyticsEvents {
    
    
    // -- START Implementation of base analytics events
    
    sealed class PageViewEventsRemix : AnalyticsEvents() {
        
        /**
         * Every page view carries the pageview flag. Subclasses append to super.contextItems()
         * rather than replace it, so the flag is always first.
         */
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventpageview" to "1")
        
        object Intro : PageViewEventsRemix() {
            override fun section() = "intro"
            override fun subSection() = "overlay:onboarding"
            override fun getPageNameSuffix() = "/nfy/overlay/onboarding"
        }
        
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
             * With hasToolTip true this yields two pairs: the pageview flag, then the tool tip
             * view flag.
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
            override fun subSection() = if (showName != null) "show header" else "lander"
            /**
             * showName is inserted as given, e.g. "Foo" gives "/nfy/showheader/Foo". Keep the null
             * check in step with subSection so both name the same page.
             */
            override fun getPageNameSuffix() = if (showName != null) "/nfy/showheader/$showName" else "/nfy/lander"
            
            /**
             * display_layout is decided in order: areEpisodesAvailable wins over isLoginRequired,
             * so both true gives "episodes available". Login required only shows when no episodes
             * are available.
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
        
        object EditFavorites : PageViewEventsRemix() {
            override fun section() = "nfy"
            override fun subSection() = "selector"
            override fun getPageNameSuffix() = "ctn:watchcn:/nfy/selector"
        }
        
        object Settings : PageViewEventsRemix() {
            override fun section() = "settings"
            override fun subSection() = "main"
            override fun getPageNameSuffix() = "settings/main"
            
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
        
        override fun getPageNameSuffix() = ""
        /**
         * Interactions use the interaction flag instead of the pageview flag, and report an empty
         * page name suffix.
         */
        override fun contextItems(): Array<Pair<String, Any>> = arrayOf("eventinteraction" to "1")
        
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
    }
}
