/*
 * Carries a content id, a Long playhead and an optional show id.
 */
package app.model

data class StateBasedPlay(val contentId: String, val playhead: Long, val showId: String?)
