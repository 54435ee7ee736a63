/*
 * Runs one session per connected bridge. The session tracks the player's media and content states,
 * reacts to facade commands and engine reports, and answers both with model updates and events.
 * For playByMediaJson, the media JSON is fetched on a single background thread; control then
 * returns to the main looper, where a file is picked and loaded into the engine. The engine's
 * reports move the states forward, and each state change sends a modelUpdated event before its
 * state-changed event. The JSON helpers at the end turn the fetched document into plain maps and
 * lists.
 */
package com.valdano.top.player.videoEngine

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.valdano.nexus.BlockBridge
import com.valdano.nexus.BlockHost
import com.valdano.top.player.bridge.IDizableContainer
import com.valdano.top.player.cms.ContentEntryData
import com.valdano.top.player.cms.ContentEntryFileData
import com.valdano.top.player.common.ContentState
import com.valdano.top.player.common.MediaState
import com.valdano.top.player.common.PlayerState
import com.valdano.top.player.common.model.ModelKeys
import com.valdano.top.player.events.PlayerEventType
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * The logic side of the "Player" block, in place of the block's script (not in the tree): it takes
 * the facade's "callMethod" commands, looks a media id up with the CMS's media JSON provider, drives
 * the [VideoEngine], and turns the engine's "videoEngine::callMethod" reports into the model
 * updates and events the facade listens for.
 */
object PlayerBlockHost : BlockHost {
    /** The media JSON host used when the play config names none (a loopback stand-in in tests). */
    var defaultMediaJsonHost: String? = System.getProperty("top.player.mediaJsonHost")

    /**
     * Makes the block's video engine: [VideoEngine] (over the Tub), found by name as nexus finds its
     * blocks. Without it in the build, setup fails with a player error.
     */
    var engineFactory: (Context, BlockBridge) -> PlayerEngine = { context, bridge ->
        val engineClass = Class.forName("com.valdano.top.player.videoEngine.VideoEngine")
        engineClass.getConstructor(Context::class.java, BlockBridge::class.java).newInstance(context, bridge) as PlayerEngine
    }

    /**
     * Each connect builds a new Session, which its bridge listeners keep reachable; config must be
     * the Android Context, or the cast throws.
     */
    override fun connect(bridge: BlockBridge, config: Any?) {
        Session(bridge, config as Context)
    }

    /**
     * Only the HTTP fetch runs on io, and its result is posted back to main before any state is
     * touched.
     */
    private class Session(val bridge: BlockBridge, val context: Context) {
        private val main = Handler(Looper.getMainLooper())
        private val io = Executors.newSingleThreadExecutor()
        /**
         * This stays null until setup succeeds, so most engine calls before then are skipped; load
         * sends a content error instead.
         */
        private var engine: PlayerEngine? = null
        /**
         * Holds the whole setup argMap, which is read later for lifecycle actions and as the
         * fallback for the media JSON host.
         */
        private var setupConfig: Map<*, *> = emptyMap<String, Any?>()
        /**
         * Both states start as PENDING, and their setters emit only when the value actually
         * changes.
         */
        private var mediaState = MediaState.PENDING
        private var contentState = ContentState.PENDING
        /**
         * Tells whether MEDIA_STARTED has been sent for the current load; load and stop reset it
         * so that the next start counts as a first start.
         */
        private var started = false
        /**
         * This is null until the first setPlayerMode, so the first report always counts as a
         * change.
         */
        private var lifecycleState: String? = null

        init {
            // Both listeners cast the payload to a map and throw if the bridge sends anything
            // else.
            bridge.listen("callMethod") { onCommand(it as Map<*, *>) }
            bridge.listen("videoEngine::callMethod") { onEngineReport(it as Map<*, *>) }
        }

        /**
         * Every event goes out on the same "event" channel, as a map holding the type's value and
         * its data.
         */
        private fun event(type: PlayerEventType, data: Map<String, Any?> = emptyMap()) =
            bridge.send("event", mapOf("type" to type.value, "data" to data))

        /**
         * Batches several model changes into one modelUpdated event; for example,
         * update(MEDIA_TIME to 5.0, MEDIA_ABSOLUTE_TIME to 9.0) sends changed = [{property:
         * MEDIA_TIME's key, currentValue: 5.0}, {property: MEDIA_ABSOLUTE_TIME's key,
         * currentValue: 9.0}].
         */
        private fun update(vararg changes: Pair<ModelKeys, Any?>) = event(
            PlayerEventType.MODEL_UPDATED,
            mapOf("changed" to changes.map { (key, value) -> mapOf("property" to key.key, "currentValue" to value) })
        )

        /**
         * A repeated state is dropped, so a second PLAYING from buffering or a resume sends
         * nothing here; the model update is always sent before MEDIA_STATE_CHANGED.
         */
        private fun setMediaState(state: MediaState) {
            if (state == mediaState) return
            val previous = mediaState
            mediaState = state
            update(ModelKeys.MEDIA_STATE to state.value)
            event(PlayerEventType.MEDIA_STATE_CHANGED, mapOf("previousState" to previous.value, "currentState" to state.value))
        }

        /**
         * Follows the same rule as setMediaState, applied to the content state.
         */
        private fun setContentState(state: ContentState) {
            if (state == contentState) return
            val previous = contentState
            contentState = state
            update(ModelKeys.CONTENT_STATE to state.value)
            event(PlayerEventType.CONTENT_STATE_CHANGED, mapOf("previousState" to previous.value, "currentState" to state.value))
        }

        private fun onCommand(command: Map<*, *>) {
            // A command without argMap runs with an empty map, so data-driven commands such as
            // play or seek do nothing; unknown method names match no branch and are ignored.
            val args = command["argMap"] as? Map<*, *> ?: emptyMap<String, Any?>()
            when (command["method"]) {
                "setup" -> setup(args)
                "playByMediaJson" -> playByMediaJson(args)
                "play" -> (args["data"] as? Map<*, *>)?.get("url")?.let { load(it as String, null) }
                "pause" -> engine?.pause()
                "resume" -> engine?.play()
                "stop" -> stop()
                "seek" -> (args["data"] as? Number)?.let { engine?.seek(it.toDouble()) }
                "captionsSetEnabled" -> captionsSetEnabled(args["data"] as? Boolean ?: false)
                "captionsSelectTrack" -> ((args["data"] as? Map<*, *>)?.get("id") as? String)?.let { selectTrack(it) }
                "setPlayerMode" -> (args["event"] as? String)?.let { setLifecycleState(it) }
            }
        }

        /**
         * setupConfig is stored before the engine is made, so even a failed setup leaves its
         * lifecycle and cms settings in place for later commands.
         */
        private fun setup(args: Map<*, *>) {
            setupConfig = args
            // The container arrives as a bridge reference; anything other than a reference
            // wrapping a ViewGroup gives null, and the engine is then not attached.
            val container = (args["container"] as? IDizableContainer)?.data as? ViewGroup
            val videoEngine = try {
                // Any exception from the factory, such as the engine class missing from the build,
                // ends setup here with engine still null.
                engineFactory(context, bridge)
            } catch (e: Exception) {
                // reported once setup has returned (as the block's script would), so the facade's listeners hear it
                main.post {
                    event(PlayerEventType.PLAYER_ERROR, mapOf("error" to mapOf("message" to "No video engine: $e", "severity" to "fatal")))
                }
                return
            }
            engine = videoEngine
            container?.let { videoEngine.attach(it) }
            // The config, minus its container, is stored as a mutable map beside the container
            // itself in one modelUpdated event; the player state follows in a separate event.
            update(ModelKeys.CONFIG to args.filterKeys { it != "container" }.toMutableMap(), ModelKeys.ROOT_CONTAINER to container)
            update(ModelKeys.PLAYER_STATE to PlayerState.READY.value)
            // PLAYER_INITIALIZED is always sent just before PLAYER_READY, both synchronously
            // within a successful setup.
            event(PlayerEventType.PLAYER_INITIALIZED)
            event(PlayerEventType.PLAYER_READY)
        }

        private fun stop() {
            // MEDIA_STOPPED is sent on every stop, even when the media state was already STOPPED
            // and no state change goes out; the content state is left untouched.
            engine?.unload()
            // started is reset here so that the next start after a reload is reported as
            // MEDIA_STARTED.
            started = false
            setMediaState(MediaState.STOPPED)
            event(PlayerEventType.MEDIA_STOPPED)
        }

        /** The app's lifecycle state as the facade reports it (PlayerLifecycleObserver), kept in the model and signalled. */
        private fun setLifecycleState(state: String) {
            // A repeated state is ignored entirely: no model update, no action and no event.
            if (state == lifecycleState) return
            val previous = lifecycleState
            lifecycleState = state
            update(ModelKeys.LIFECYCLE_STATE to state)
            // The setup's lifecycle config names the action for going to the background or losing focus.
            val action = (setupConfig["lifecycle"] as? Map<*, *>)?.get(state) as? String
            // The only action carried out is pause, and only while the media is PLAYING; for
            // example, lifecycle {background: "pause"} while paused gives actionExecuted false.
            val executed = action == "pause" && mediaState == MediaState.PLAYING
            if (executed) engine?.pause()
            // previousState is null on the first report, and action is null when the setup names
            // none for this state.
            event(PlayerEventType.LIFECYCLE_STATE_CHANGED, mapOf(
                "previousState" to previous, "currentState" to state, "action" to action, "actionExecuted" to executed
            ))
        }

        /**
         * Tracks are read again after selecting, so the model gets the engine's new selection;
         * CAPTION_TRACK_SELECTED is sent only if the engine lists a track with that id.
         */
        private fun selectTrack(id: String) {
            engine?.selectSubtitle(id)
            val tracks = engine?.subtitleTracks().orEmpty()
            update(ModelKeys.CAPTION_TRACKS to tracks)
            tracks.firstOrNull { it["id"] == id }?.let { event(PlayerEventType.CAPTION_TRACK_SELECTED, it) }
        }

        private fun captionsSetEnabled(enabled: Boolean) {
            // Disabling clears the engine's subtitle selection and refreshes the tracks, while
            // enabling selects nothing and leaves the choice to captionsSelectTrack.
            if (!enabled) {
                engine?.selectSubtitle(null)
                update(ModelKeys.CAPTION_TRACKS to engine?.subtitleTracks().orEmpty())
            }
            // The caption state is written to the model and signalled on every call, even when it
            // has not changed.
            update(ModelKeys.CAPTION_STATE to if (enabled) "enabled" else "disabled")
            event(PlayerEventType.CAPTIONS_STATE_CHANGED, mapOf("state" to if (enabled) "enabled" else "disabled"))
        }

        /** The media JSON provider's host: the play's cms config, else the setup's, else the default. */
        private fun mediaJsonHost(options: Map<*, *>): String? {
            // Follows config.cms.providers["top.cms.provider.mediaJson"].host; any missing or
            // wrongly typed level gives null.
            fun hostIn(config: Map<*, *>?): String? =
                (((config?.get("cms") as? Map<*, *>)?.get("providers") as? Map<*, *>)
                    ?.get("top.cms.provider.mediaJson") as? Map<*, *>)?.get("host") as? String
            // Play options take priority over setup; for example, a setup host with no play host
            // gives the setup host, and with neither the default is used, which may itself be
            // null.
            return hostIn(options["config"] as? Map<*, *>) ?: hostIn(setupConfig) ?: defaultMediaJsonHost
        }

        /**
         * This is read only from the play options, never from setup; a missing list gives an empty
         * one, which playEntry treats as having no preference.
         */
        private fun preferredProtection(options: Map<*, *>): List<String> =
            ((((options["config"] as? Map<*, *>)?.get("cms") as? Map<*, *>)?.get("providers") as? Map<*, *>)
                ?.get("top.cms.provider.mediaJson") as? Map<*, *>)?.get("preferredContentProtection") as? List<String>
                ?: emptyList()

        private fun playByMediaJson(args: Map<*, *>) {
            // A missing mediaId becomes empty, so the request goes to the bare /mediajson/ path.
            val mediaId = (args["data"] as? Map<*, *>)?.get("mediaId") as? String ?: ""
            val options = args["options"] as? Map<*, *> ?: emptyMap<String, Any?>()
            val host = mediaJsonHost(options)
            val token = options["accessToken"] as? String
            // WAITING is set on the calling thread before the fetch is queued.
            setContentState(ContentState.WAITING)
            io.execute {
                // Any failure to build or open the URL, read the body or parse it is caught here
                // and ends as a content error.
                val result = runCatching {
                    // The token, when present, is URL-encoded into an accessToken query, and the
                    // media id is encoded as a path segment; for example, id "a b" with token "x"
                    // gives host/mediajson/a+b?accessToken=x.
                    val query = token?.let { "?accessToken=" + URLEncoder.encode(it, "UTF-8") } ?: ""
                    val connection = URL("$host/mediajson/${URLEncoder.encode(mediaId, "UTF-8")}$query").openConnection() as HttpURLConnection
                    try {
                        // Any status other than 200 becomes a failure whose message carries the
                        // status and the media id.
                        if (connection.responseCode != 200) error("media JSON answered ${connection.responseCode} for $mediaId")
                        // The whole body is read as text and parsed as one JSON object; a body
                        // that is not an object throws and becomes a failure.
                        toMap(JSONObject(connection.inputStream.bufferedReader().readText()))
                    } finally {
                        // disconnect runs on success and on failure alike.
                        connection.disconnect()
                    }
                }
                // The result is handed back to the main looper, so playEntry and contentError run
                // there and not on io.
                main.post {
                    result.fold(
                        onSuccess = { entryMap -> playEntry(entryMap, options) },
                        onFailure = { contentError(it.message ?: "media JSON lookup failed") }
                    )
                }
            }
        }

        /** Plays the entry's first file whose protection is preferred (in order of preference). */
        private fun playEntry(entryMap: Map<String, Any?>, options: Map<*, *>) {
            val entry = ContentEntryData.fromMap(entryMap)
            val preferred = preferredProtection(options)
            // Preference order wins over file order: with preferred [A, B] and files listed B then
            // A, the A file is chosen. With no preferred match, the fallback takes the first file
            // when the list is empty, or else the first unprotected file.
            val file = preferred.asSequence()
                .mapNotNull { protection -> entry.files.firstOrNull { it.contentProtection?.value == protection } }
                .firstOrNull()
                ?: entry.files.firstOrNull { preferred.isEmpty() || it.contentProtection == ContentEntryFileData.ContentProtection.UNPROTECTED }
            // A chosen file without a URL is treated the same as no file.
            if (file == null || file.url.isNullOrEmpty()) {
                contentError("No playable file for ${entry.id} (wanted $preferred)")
                return
            }
            // The playlist item is recorded only once a playable file is found, and it keeps the
            // raw entry map together with the options.
            update(ModelKeys.PLAYLIST_ITEM to mutableMapOf<String, Any?>("entry" to entryMap, "options" to options))
            // The !! holds because a null or empty url has already returned above.
            load(file.url!!, entry)
        }

        private fun load(url: String, entry: ContentEntryData?) {
            // Each load resets started, then moves content to SETUP and media to LOADING before
            // the engine is asked to load.
            started = false
            setContentState(ContentState.SETUP)
            setMediaState(MediaState.LOADING)
            // engine.load returns Unit, so the elvis branch runs only when there is no engine.
            engine?.load(url) ?: contentError("No video engine")
        }

        /**
         * Sets ERROR first and then sends CONTENT_ERROR with fatal severity; the media state is
         * left as it was.
         */
        private fun contentError(message: String) {
            setContentState(ContentState.ERROR)
            event(PlayerEventType.CONTENT_ERROR, mapOf("error" to mapOf("message" to message, "severity" to "fatal")))
        }

        /** The engine's reports, named as VideoEngineCommand names them. */
        private fun onEngineReport(report: Map<*, *>) {
            // Reports without argMap use an empty map, so their fields read as null.
            val args = report["argMap"] as? Map<*, *> ?: emptyMap<String, Any?>()
            when (report["method"]) {
                "handleMediaLoaded" -> {
                    // isLive defaults to false when the engine leaves it out, while duration is
                    // passed through as sent.
                    update(
                        ModelKeys.MEDIA_DURATION to args["duration"],
                        ModelKeys.CONTENT_IS_LIVE to (args["isLive"] ?: false),
                    )
                    event(PlayerEventType.MEDIA_LOADED, mapOf("duration" to args["duration"]))
                    event(PlayerEventType.CONTENT_SETUP)
                    setMediaState(MediaState.READY)
                    // Playback is started as soon as the media is loaded; no setup setting is
                    // consulted here.
                    engine?.play()
                }
                "handleMediaReady" -> event(PlayerEventType.MEDIA_READY)
                "handleMediaStarted" -> {
                    setMediaState(MediaState.PLAYING)
                    // The first start after a load sets content to PLAYING and sends
                    // MEDIA_STARTED, and any later start is reported as a resume.
                    if (!started) {
                        started = true
                        setContentState(ContentState.PLAYING)
                        event(PlayerEventType.MEDIA_STARTED)
                    } else {
                        event(PlayerEventType.MEDIA_RESUMED)
                    }
                }
                "handleResumed" -> {
                    // A resume while already PLAYING sends only MEDIA_RESUMED, because
                    // setMediaState drops the repeated state.
                    setMediaState(MediaState.PLAYING)
                    event(PlayerEventType.MEDIA_RESUMED)
                }
                "handlePaused" -> {
                    setMediaState(MediaState.PAUSED)
                    event(PlayerEventType.MEDIA_PAUSED)
                }
                "handleTimeChanged" -> {
                    // Each time report writes both times to the model and repeats them in
                    // MEDIA_TIME_CHANGED.
                    update(
                        ModelKeys.MEDIA_TIME to args["time"],
                        ModelKeys.MEDIA_ABSOLUTE_TIME to args["absoluteTime"],
                    )
                    event(PlayerEventType.MEDIA_TIME_CHANGED, mapOf("time" to args["time"], "absoluteTime" to args["absoluteTime"]))
                }
                "handleMediaBufferingStarted" -> {
                    setMediaState(MediaState.BUFFERING)
                    event(PlayerEventType.MEDIA_BUFFERING_STARTED)
                }
                "handleMediaBufferingFinished" -> {
                    // The end of buffering always returns to PLAYING, whatever state came before
                    // buffering.
                    setMediaState(MediaState.PLAYING)
                    event(PlayerEventType.MEDIA_BUFFERING_FINISHED)
                }
                "handleMediaSeekingStarted" -> event(PlayerEventType.MEDIA_SEEKING_STARTED, mapOf("time" to args["fromContentTime"], "requestedTime" to args["toContentTime"]))
                "handleMediaSeekingFinished" -> event(PlayerEventType.MEDIA_SEEKING_FINISHED, mapOf("time" to args["seekResultContentTime"], "requestedTime" to args["seekResultContentTime"]))
                "handleCaptionTrack" -> {
                    // A report without a track map is dropped, and nothing is sent.
                    val track = args["track"] as? Map<*, *> ?: return
                    update(ModelKeys.CAPTION_TRACKS to engine?.subtitleTracks().orEmpty())
                    // Keys are turned into strings so the track fits the event's String-keyed
                    // data.
                    event(PlayerEventType.CAPTION_TRACK_ADDED, track.entries.associate { (k, v) -> k.toString() to v })
                }
                "handleMediaFinished" -> {
                    // Sends, in order: media state FINISHED, MEDIA_FINISHED, content state
                    // COMPLETED, CONTENT_COMPLETED and CONTENT_ENDED.
                    setMediaState(MediaState.FINISHED)
                    event(PlayerEventType.MEDIA_FINISHED)
                    setContentState(ContentState.COMPLETED)
                    event(PlayerEventType.CONTENT_COMPLETED)
                    event(PlayerEventType.CONTENT_ENDED)
                }
                "handleMediaError" -> {
                    setMediaState(MediaState.ERROR)
                    // The same error map goes out on both MEDIA_ERROR and CONTENT_ERROR, with code
                    // and domain under metadata and severity always fatal.
                    val error = mapOf("message" to args["message"], "severity" to "fatal", "metadata" to mapOf("code" to args["code"], "domain" to args["domain"]))
                    event(PlayerEventType.MEDIA_ERROR, mapOf("error" to error))
                    setContentState(ContentState.ERROR)
                    event(PlayerEventType.CONTENT_ERROR, mapOf("error" to error))
                }
            }
        }
    }

    /** What the block drives: the engine loads and plays a stream and reports on "videoEngine::callMethod". */
    interface PlayerEngine {
        fun attach(container: ViewGroup)
        /**
         * The session moves past LOADING only when the engine reports handleMediaLoaded on its
         * channel.
         */
        fun load(url: String)
        fun play()
        fun pause()
        fun seek(time: Double)
        fun unload()
        fun selectSubtitle(id: String?)
        /**
         * Each track is a map, and selectTrack matches tracks by their "id" entry.
         */
        fun subtitleTracks(): List<Map<String, Any?>>
    }

    /**
     * Converts every key of the object, recursing into nested values through fromJson.
     */
    internal fun toMap(json: JSONObject): Map<String, Any?> =
        json.keys().asSequence().associateWith { fromJson(json.get(it)) }

    /**
     * Arrays become ArrayLists of converted items and JSONObject.NULL becomes null; strings,
     * numbers and booleans pass through unchanged.
     */
    private fun fromJson(value: Any?): Any? = when (value) {
        is JSONObject -> toMap(value)
        is JSONArray -> ArrayList((0 until value.length()).map { fromJson(value.get(it)) })
        JSONObject.NULL -> null
        else -> value
    }
}
