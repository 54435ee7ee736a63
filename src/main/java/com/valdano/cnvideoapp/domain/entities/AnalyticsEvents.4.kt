package com.valdano.cnvideoapp.domain.entities

import com.valdano.cnvideoapp.domain.entities.Show.ShowCategory

sealed class AnalyticsEvents {

    sealed class InteractionEventsRemix : AnalyticsEvents() {

        sealed class OverlayInteractions(open val showName: String?, open val showCategory: ShowCategory?) :
            InteractionEventsRemix() {

            override fun section() = "nfy"
            /**
             * Pairs with the interaction_location below: a null showName means the lander,
             * otherwise the show header, so both values must change together.
             */
            override fun subSection() = if (showName == null) "lander" else "show header"

            /**
             * Adds to the parent's context items instead of replacing them; Array plus a List
             * returns a new Array.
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
             * Overriding the constructor properties makes showName and showCategory part of the
             * data class equality and toString.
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

        sealed class EditFavorites : InteractionEventsRemix() {
            override fun section() = "nfy"
            override fun subSection() = "selector"

            data class SaveChanges(private val showsAdded: Set<String>, private val showsRemoved: Set<String>) : EditFavorites() {
                override fun interactions() = "nfy:save changes"

                override fun contextItems(): Array<Pair<String, Any>> {
                    // Counts come from sets, so a show is counted once; adding {"a","b"} gives 2
                    // and "a,b", and an empty set gives 0.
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
             * An object, since it has no fields and every cancel is the same event.
             */
            object Cancel : EditFavorites() {
                override fun interactions() = "nfy:cancel"

            }

        }
    }
}
