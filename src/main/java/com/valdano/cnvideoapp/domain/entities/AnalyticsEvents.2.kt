package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory

/**
 * Analytics events with their page names and context data.
 */
sealed class AnalyticsEvents {
    abstract fun contextItems(): Array<Pair<String, Any>>
    abstract fun section(): String
    open fun subSection(): String { return "" }
    open fun interactions(): String { return "" }
    abstract fun getPageNameSuffix(): String

    /**
     * Subclass items come after the general ones, so if a key repeats, the later pair wins in the
     * map and contextItems() overrides section, subsection or interactions.
     */
    fun context() = mutableMapOf(*generalContextItems(), *contextItems())
    /**
     * For example, Mix gives "ctn:watchcn:/mix" and Show("X", ...) gives "ctn:watchcn:/show/X".
     */
    fun pageName() = "ctn:watchcn:${getPageNameSuffix()}"

    // Only the general items with a non-empty value are reported.
    private fun generalContextItems(): Array<Pair<String, Any>> {
        // Empty values are dropped, so events that keep the default subSection() or interactions()
        // send no such key at all.
        return listOf(
            "section" to section(),
            "subsection" to subSection(),
            "interactions" to interactions()
        ).filter { it.second.isNotEmpty() }.toTypedArray<Pair<String, Any>>()
    }

    /**
     * The when is exhaustive over Page, so a new Page value needs a branch here. A null showName
     * gives the bare "/show" suffix.
     */
    internal fun suffixForPage(page: Page, showName: String?): String {
        return when(page) {
            Page.MIX -> "/mix"
            Page.NAV -> "/nav"
            Page.SHOW -> if(showName != null) "/show/$showName" else "/show"
            Page.INTRO_SELECTOR -> "/introselector"
        }
    }

    class DeeplinkOpened(val url: String) : AnalyticsEvents() {
        override fun section(): String { return "" }
        override fun subSection(): String { return "" }
        override fun interactions(): String { return "" }
        override fun getPageNameSuffix(): String { return "" }
        /**
         * The url is never put into the context. With every value empty, context() is an empty map
         * and pageName() is just "ctn:watchcn:".
         */
        override fun contextItems(): Array<Pair<String, Any>> { return arrayOf() }
    }

    enum class Page {
        INTRO_SELECTOR,
        MIX,
        NAV,
        SHOW
    }

    sealed class PageViewEvents : AnalyticsEvents() {
        /**
         * Every page view carries "eventpageview" = "1". Subclasses append to this array rather
         * than replace it.
         */
        override fun contextItems(): Array<Pair<String, Any>> {
            return arrayOf("eventpageview" to "1")
        }

        data class Show(val showName: String, val showCategory: ShowCategory, val hasComingSoon: Boolean, val isShowingTooltip: Boolean) : PageViewEvents() {
            override fun section(): String = "show details"

            override fun subSection(): String {
                return "show details:$showName"
            }

            override fun getPageNameSuffix(): String {
                return "/show/$showName"
            }

            override fun contextItems(): Array<Pair<String, Any>> {
                // This is a var because the reminder and tooltip flags are appended after the base
                // items, in that order.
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

        object Mix : PageViewEvents() {
            override fun section(): String = "mix"

            override fun getPageNameSuffix(): String {
                return "/mix"
            }
        }

        object IntroSelector : PageViewEvents() {
            override fun section(): String = "home"

            override fun getPageNameSuffix(): String {
                return "/introselector"
            }
        }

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
}
