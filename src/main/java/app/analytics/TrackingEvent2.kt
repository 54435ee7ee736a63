/*
 * Defines a closed set of tracking events: each subclass supplies its name, section and own
 * context pairs, and context() merges these with general section, subsection and interactions
 * entries, with event pairs overriding general ones on duplicate keys.
 */
package app.analytics

sealed class TrackingEvent2 {
    abstract val eventType: EventType
    abstract fun eventName(): String
    abstract fun section(): String
    open fun subSection(): String {
        return ""
    }

    open fun interactions(): String? {
        return null
    }

    abstract fun contextItems(): Array<Pair<String, Any>>

    fun context(): MutableMap<String, Any> {
        val generalContext = generalContextItems()
        val eventContext = contextItems()
        return mutableMapOf(*generalContext, *eventContext)
    }

    private fun generalContextItems(): Array<Pair<String, String>> {
        var result = mutableListOf<Pair<String, String>>()
        result.add(Pair("section", section()))
        result.add(Pair("subsection", subSection()))
        interactions()?.let {
            // An empty interaction string still adds the entry; for example, section "home" with
            // no subsection and interactions "" gives "home:".
            val interactionValue = "${section()}:${subSection()}" +
                (if (it.isEmpty()) "" else ":$it")
            result.add(Pair("interactions", interactionValue))
        }
        // Drops pairs with empty values, so the default empty subsection is never sent.
        return result.filter { it.second.isNotEmpty() }.toTypedArray()
    }

    enum class EventType {
        PAGE, EVENT
    }

    companion object {
        // Maps a show name to its page path; no show means the playlist page.
        private fun getPageNameByShow(show: String?): String {
            return when (show) {
                null -> "/nfy/playlist"
                "Movies" -> "/movies/main"
                "Unlocked" -> "/unlockedepisodes/main"
                "Music Videos" -> "/musicvideos/main"
                else -> "/show/$show"
            }
        }
    }
}
