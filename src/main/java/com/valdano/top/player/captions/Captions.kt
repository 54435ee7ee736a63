/*
 * Holds the caption data the player model carries (tracks, cues, viewer style and on/off state),
 * with map conversions for the bridge. CaptionsModel reads these out of the shared PlayerModel
 * data. Every fromMap handles missing or wrongly typed fields by falling back to null, empty
 * strings, zero or false rather than throwing. CaptionsModel works out the active track, the
 * active cues, availability and the enabled flag from the stored lists and state each time it is
 * asked.
 */
package com.valdano.top.player.captions

import com.valdano.top.player.bridge.unwrapDouble
import com.valdano.top.player.common.model.ModelKeys
import com.valdano.top.player.common.model.PlayerModel

/** The caption style the viewer chose (each null keeps the default). */
data class CCSettings(
    val backgroundColor: Color? = null,
    val backgroundOpacity: Opacity? = null,
    val fontColor: Color? = null,
    val fontOpacity: Opacity? = null,
    val fontType: FontType? = null,
    val fontEdge: Edge? = null,
    val fontSize: Size? = null,
) {
    /**
     * Writes each choice as its string value. A null field is written as null and reads back as
     * null, while DEFAULT is written as "default" and reads back as DEFAULT.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "backgroundColor" to backgroundColor?.value,
        "backgroundOpacity" to backgroundOpacity?.value,
        "fontColor" to fontColor?.value,
        "fontOpacity" to fontOpacity?.value,
        "fontType" to fontType?.value,
        "fontEdge" to fontEdge?.value,
        "fontSize" to fontSize?.value,
    )

    companion object {
        // An enum string that isn't listed becomes null, but a colour string that isn't listed
        // becomes a CUSTOM colour.
        fun fromMap(data: Map<*, *>): CCSettings = CCSettings(
            backgroundColor = (data["backgroundColor"] as? String)?.let { Color.fromValue(it) },
            backgroundOpacity = Opacity.findByValue(data["backgroundOpacity"] as? String),
            fontColor = (data["fontColor"] as? String)?.let { Color.fromValue(it) },
            fontOpacity = Opacity.findByValue(data["fontOpacity"] as? String),
            fontType = FontType.findByValue(data["fontType"] as? String),
            fontEdge = Edge.findByValue(data["fontEdge"] as? String),
            fontSize = Size.findByValue(data["fontSize"] as? String),
        )
    }
}

/** Whether captions are showing. */
enum class CCState(val value: String) {
    PENDING("pending"),
    ENABLED("enabled"),
    DISABLED("disabled");

    companion object {
        fun findByValue(value: String): CCState? = entries.firstOrNull { it.value == value }
    }
}

/** Who changed the caption settings. */
enum class CCSettingsSource(val value: String) {
    SYSTEM("system"),
    USER("user"),
    CONFIG("config"),
}

/** A caption language, as the media's tracks name it. */
data class CCLang(val value: String)

/** A caption track of the media. */
data class CCTrack(
    val id: String,
    val language: String? = null,
    val label: String? = null,
    val selected: Boolean = false,
) {
    fun toMap(): Map<String, Any?> = mapOf("id" to id, "language" to language, "label" to label, "selected" to selected)

    companion object {
        // An id of any type is kept in its string form, so a numeric 3 becomes "3". A missing
        // selected flag counts as false.
        fun fromMap(data: Map<*, *>): CCTrack = CCTrack(
            id = data["id"]?.toString() ?: "",
            language = data["language"] as? String,
            label = data["label"] as? String,
            selected = data["selected"] as? Boolean ?: false,
        )
    }
}

/** A caption cue: its text and when it shows. */
data class CCCue(
    val id: String,
    val text: String,
    val startTime: Double,
    val endTime: Double,
    val active: Boolean = false,
) {
    fun toMap(): Map<String, Any?> =
        mapOf("id" to id, "text" to text, "startTime" to startTime, "endTime" to endTime, "active" to active)

    companion object {
        // A missing or non-numeric time falls back to 0.0 whenever unwrapDouble gives null.
        fun fromMap(data: Map<*, *>): CCCue = CCCue(
            id = data["id"]?.toString() ?: "",
            text = data["text"] as? String ?: "",
            startTime = unwrapDouble(data["startTime"]) ?: 0.0,
            endTime = unwrapDouble(data["endTime"]) ?: 0.0,
            active = data["active"] as? Boolean ?: false,
        )
    }
}

/** A cue as the engine reports it, before it has an id in the model. */
data class CCAnonymousCue(val text: String, val startTime: Double, val endTime: Double) {
    fun toMap(): Map<String, Any?> = mapOf("text" to text, "startTime" to startTime, "endTime" to endTime)
}

enum class CaptionTrackAction(val value: String) {
    ADDED("added"),
    REMOVED("removed"),
    SELECTED("selected"),
    DESELECTED("deselected"),
}

enum class CaptionCueAction(val value: String) {
    PARSED("parsed"),
    ENTERED("entered"),
    EXITED("exited"),
    UPDATED("updated"),
}

/** The caption part of the player model. */
class CaptionsModel(private val model: PlayerModel) {
    /**
     * Because of type erasure this cast checks only that the value is a List, so whatever stores
     * CAPTION_TRACKS must put CCTrack elements in it. A value that isn't a List gives an empty
     * list.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAllTracks(): List<CCTrack> = model.data[ModelKeys.CAPTION_TRACKS] as? List<CCTrack> ?: emptyList()

    /**
     * If several tracks are marked selected, the first in list order wins. If none is selected,
     * the result is null.
     */
    fun getActiveTrack(): CCTrack? = getAllTracks().firstOrNull { it.selected }

    @Suppress("UNCHECKED_CAST")
    fun getAllCues(): List<CCCue> = model.data[ModelKeys.CAPTION_CUES] as? List<CCCue> ?: emptyList()

    fun getAllActiveCues(): List<CCCue> = getAllCues().filter { it.active }

    /**
     * A value that isn't a CCSettings gives a fresh all-null CCSettings, so every style stays at
     * its default.
     */
    fun getSettings(): CCSettings = model.data[ModelKeys.CAPTION_SETTINGS] as? CCSettings ?: CCSettings()

    fun getState(): CCState = model.data[ModelKeys.CAPTION_STATE] as? CCState ?: CCState.PENDING

    fun getAvailable(): Boolean = getAllTracks().isNotEmpty()

    /**
     * PENDING counts as not enabled, just as DISABLED does.
     */
    fun getEnabled(): Boolean = getState() == CCState.ENABLED
}
