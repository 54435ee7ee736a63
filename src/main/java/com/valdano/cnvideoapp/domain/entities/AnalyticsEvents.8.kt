/*
 * Turns user interactions into analytics events, each a data class in a sealed hierarchy that
 * supplies a section and optional sub-section, a page-name suffix, an interaction label and
 * key-value context pairs. Every event here builds its context by appending its own pairs to what
 * the parent's contextItems() returns, so the parent's entries come first. The show events share
 * the section "show" and the suffix "/show". The interstitial events share the section "nfy", the
 * sub-section "interstitial" and a suffix that ends in the show name.
 */
package com.valdano.cnvideoapp.domain.entities

sealed class AnalyticsEvents
{
    // Being sealed, a when over this type can cover every subclass declared here without an else
    // branch.
    sealed class InteractionEvents() : AnalyticsEvents()
    {
        /**
         * As data classes, two events with equal constructor values compare equal and have the
         * same hash.
         */
        data class LoginSelectedFromEpisodePreview(
            val showName: String,
            val showCategory: Show.ShowCategory
        ): AnalyticsEvents.InteractionEvents()  {
            override fun section(): String = "show"

            override fun getPageNameSuffix(): String {
                return "/show"
            }

            override fun interactions(): String {
                return "preview:login"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                // Array.plus returns a new array holding the parent's pairs followed by these, and
                // keys are not merged, so a key the parent already emits would appear twice.
                // with(Show.ShowCategory) makes that object the receiver, so businessUnit is
                // resolved in its scope and read from showCategory.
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
            override fun section(): String = "show"

            override fun getPageNameSuffix(): String {
                return "/show"
            }

            override fun interactions(): String {
                // This label is fixed and carries no detail about the show, unlike the games label
                // in PlayNowSelectedFromShow.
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
                // The game name is inserted as given, so gameName "Puzzle" gives "games:Puzzle".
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

                /**
                 * This overrides subSection, which the show events above leave to the parent.
                 */
                override fun subSection(): String? = "interstitial"

                override fun getPageNameSuffix(): String {
                    // showName goes into the path unescaped, so a name such as "A/B" produces
                    // "/nfy/interstial/A/B", which has an extra segment.
                    return "/nfy/interstial/${showName}"
                }

                override fun interactions(): String {
                    // For showName "Show1" this gives "interstitial:watch now:Show1".
                    return "interstitial:watch now:${showName}"
                }

                override fun contextItems(): Array<Pair<String, Any>> {
                    // showName fills both broadcast_franchise and superfranchise, and the
                    // "interstitial" value separates this event from the favorite and reminder
                    // variants.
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

            override fun subSection(): String? = "interstitial"

            override fun getPageNameSuffix(): String {
                return "/nfy/interstial/${showName}"
            }

            override fun interactions(): String {
                return "interstitial:add to favorites:${showName}"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                // The counters event_user_favorites and event_favorite_add are sent as the string
                // "1", not as numbers, and favorite_add names the show.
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

        /**
         * This event takes a Video instead of a category, so its business unit and video fields
         * come from that object.
         */
        data class InterstitialReminderRemindeMe(
            val showName: String,
            val video: Video
        ): AnalyticsEvents.InteractionEvents()
        {
            override fun section(): String = "nfy"

            override fun subSection(): String? = "interstitial"

            override fun getPageNameSuffix(): String {
                return "/nfy/interstial/${showName}"
            }

            override fun interactions(): String {
                return "interstitial:remind me:${showName}"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                // The business unit comes from video.showCategory. auth_required maps
                // isLockedContent true to "requires authentication" and false to "does not require
                // authentication".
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
    }

}
