/*
 * Defines TV analytics events as a sealed hierarchy. Each event's context() merges general
 * section, subsection and interactions entries with the event's own entries into one mutable map.
 * Page-view events under PgvsEvents build their name from a page suffix and add optional fields
 * only when they are set. Launch events are interaction events that report a launch type and a
 * counter.
 */
package com.valdano.cnvideoapp.domain.entities.tv

import com.valdano.cnvideoapp.domain.entities.Show

 sealed class TvAnalyticsEvents {

     companion object {

         const val SHOWNAME_MOVIES = "Movies"
         const val SHOWNAME_MUSICS = "Music Videos"
         const val SHOWNAME_UNLOCKED = "Unlocked"

         /**
          * Known show names map to fixed paths and null maps to the playlist path; any other name
          * is embedded, so "Adventure" gives "/show/Adventure".
          */
         private fun getPageNameByShow(showName: String?): String {
             return when(showName) {
                 SHOWNAME_MOVIES -> "/movies/main"
                 SHOWNAME_MUSICS -> "/musicvideos/main"
                 SHOWNAME_UNLOCKED -> "/unlockedepisodes/main"
                 null -> "/nfy/playlist"
                 else -> "/show/${showName}"
             }
         }
     }

    enum class EventType {
        PAGE,
        EVENT
    }

     fun context(): MutableMap<String, Any?> {
         // mutableMapOf keeps the last pair for a repeated key, so entries from contextItems()
         // override general ones such as "section".
         return mutableMapOf(*generalContextItems(), *contextItems())
     }

     private fun generalContextItems(): Array<Pair<String, String>> {
         val contextItems = mutableListOf<Pair<String, String>>().apply {
             add("section" to section())
             add("subsection" to subSection())
             // A null interactions() adds no entry. An empty one yields "section:subsection", and
             // "tap" with section "intro" and subsection "overlay:onboarding" yields
             // "intro:overlay:onboarding:tap".
             interactions()?.let {
                 val sectionAndSubSection = "${section()}:${subSection()}"
                 val interactions = "$sectionAndSubSection${if (it.isEmpty()) "" else ":$it"}"
                 add("interactions" to interactions)
             }
         }.filter { it.second.isNotEmpty() }
         return contextItems.toTypedArray()
     }

     open fun interactions(): String? = null
     abstract fun section(): String
     open fun subSection(): String = ""
     abstract fun contextItems(): Array<Pair<String, Any?>>
     abstract fun eventName(): String
     abstract val eventType: EventType

     /**
      * eventpageview defaults to "1", so every page view reports it unless a subclass passes null.
      */
     sealed class PgvsEvents(open val broadcast_franchise: String? = null,
                             open val category: Show.ShowCategory? = null,
                             open val display_layout: String? = null,
                             open val eventinteraction: String? = null,
                             open val eventpageview: String? = "1",
                             open val superfranchise: String? = null) : TvAnalyticsEvents() {

         abstract val pageNameSuffix: String

         /**
          * All constructor defaults apply, so its context holds section, subsection and
          * eventpageview "1".
          */
         object LaunchLanderEvent : PgvsEvents() {

             override val pageNameSuffix = "/intro/overlay:onboarding"

             override fun section(): String {
                return "intro"
             }

             override fun subSection(): String {
                 return "overlay:onboarding"
             }
         }

         override val eventType = EventType.PAGE

         override fun eventName(): String {
             // For LaunchLanderEvent this gives "ctn:watchcn:/intro/overlay:onboarding".
             return "ctn:watchcn:$pageNameSuffix"
         }

         override fun contextItems(): Array<Pair<String, Any?>> {
             val contextItems = mutableListOf<Pair<String, Any?>>().apply {
                 add("section" to section())
                 add("subsection" to subSection())
                 eventinteraction?.let {
                     add("eventinteraction" to it)
                 }
                 eventpageview?.let {
                     add("eventpageview" to it)
                 }
                 broadcast_franchise?.let {
                     add("broadcast_franchise" to it)
                 }
                 category?.let {
                     // The category is reported under business_unit; businessUnit is resolved with
                     // Show.ShowCategory's companion in scope as receiver.
                     add("business_unit" to with(Show.ShowCategory) { it.businessUnit })
                 }
                 display_layout?.let {
                     add("display_layout" to it)
                 }
                 superfranchise?.let {
                     add("superfranchise" to it)
                 }
             }
             return contextItems.toTypedArray()
         }
     }

     /**
      * launchEvent defaults to 1 for subclasses that do not supply a count.
      */
     sealed class LaunchEvents(open val launchType: String,
                               open val launchEvent: Int = 1) : TvAnalyticsEvents() {

         override fun section(): String {
             return ""
         }

         override fun eventName(): String {
             return "eventinteraction"
         }

         override val eventType = EventType.EVENT

         override fun contextItems(): Array<Pair<String, Any?>> {
             val contextItems = mutableListOf<Pair<String, Any?>>().apply {
                 add("launch_type" to launchType)
                 add("launch_event" to launchEvent)
             }
             return contextItems.toTypedArray()
         }

         /**
          * Reports launch_type "first" with the default launch_event of 1.
          */
         object FirstLaunchEvent : LaunchEvents(launchType = "first")

         /**
          * The overriding launchEvent is what contextItems() reads, so the supplied count is
          * reported as launch_event.
          */
         data class UpgradeLaunchEvent(override val launchEvent: Int) : LaunchEvents(launchType = "upgrade", launchEvent = launchEvent)

         data class SecondaryLaunchEvent(override val launchEvent: Int) : LaunchEvents(launchType = "standard", launchEvent = launchEvent)
    }

}
