/*
 * Gathers the player's typed event signals into one collection keyed by PlayerEventType, so
 * callers can either bind to a single signal such as mediaStarted or subscribe to all of them at
 * once. Each signal is created with its own event type and result type. eventMap then pairs each
 * mapped type with its signal, and a generic collection built from that map serves the
 * collection-wide listen, each, once and unlisten calls. The property initializers depend on
 * declaration order: the signals must exist before eventMap reads them, and eventMap must exist
 * before events, defaultCollection and length. A signal reaches collection-wide handlers only if
 * it is also entered in eventMap.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult
import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventCollection
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.EventSignalCollection
import com.valdano.top.std.events.SignalBinding

/**
 * Implements EventCollection over the base result type, so a collection-wide handler sees every
 * result as BaseEventResult<PlayerEventType> and has to rely on the PlayerEventType argument to
 * know which concrete result it received.
 */
class PlayerEvents : EventCollection<PlayerEventType, BaseEventResult<PlayerEventType>> {
    /**
     * The key passed to create here and the key paired with the same signal in eventMap are
     * written separately, so adding or renaming an event means editing both places consistently.
     */
    public val playerStateChanged = EventSignal.create<PlayerEventType, PlayerStateChangedResult>(PlayerEventType.PLAYER_STATE_CHANGED)
    public val viewStateChanged = EventSignal.create<PlayerEventType, ViewStateChangedResult>(PlayerEventType.VIEW_STATE_CHANGED)
    public val playerInitialized = EventSignal.create<PlayerEventType, PlayerInitializedResult>(PlayerEventType.PLAYER_INITIALIZED)
    public val playerReady = EventSignal.create<PlayerEventType, PlayerReadyResult>(PlayerEventType.PLAYER_READY)
    public val playerListening = EventSignal.create<PlayerEventType, PlayerListeningResult>(PlayerEventType.PLAYER_LISTENING)
    /**
     * Errors are split across four signals, playerError, contentError, mediaError and adError,
     * each with its own result type, so a collection-wide error handler has to match all four
     * event types.
     */
    public val playerError = EventSignal.create<PlayerEventType, PlayerErrorResult>(PlayerEventType.PLAYER_ERROR)
    /**
     * Each content signal has a result type of its own, so a direct binding on one of them gets
     * that specific result without going through the base type.
     */
    public val contentStateChanged = EventSignal.create<PlayerEventType, ContentStateChangedResult>(PlayerEventType.CONTENT_STATE_CHANGED)
    public val contentBeginning = EventSignal.create<PlayerEventType, ContentBeginningResult>(PlayerEventType.CONTENT_BEGINNING)
    public val contentSetup = EventSignal.create<PlayerEventType, ContentSetupResult>(PlayerEventType.CONTENT_SETUP)
    public val contentWaiting = EventSignal.create<PlayerEventType, ContentWaitingResult>(PlayerEventType.CONTENT_WAITING)
    public val contentInterrupted = EventSignal.create<PlayerEventType, ContentInterruptedResult>(PlayerEventType.CONTENT_INTERRUPTED)
    public val contentCompleted = EventSignal.create<PlayerEventType, ContentCompletedResult>(PlayerEventType.CONTENT_COMPLETED)
    public val contentError = EventSignal.create<PlayerEventType, ContentErrorResult>(PlayerEventType.CONTENT_ERROR)
    public val contentEnded = EventSignal.create<PlayerEventType, ContentEndedResult>(PlayerEventType.CONTENT_ENDED)
    public val modelUpdated = EventSignal.create<PlayerEventType, ModelUpdatedResult>(PlayerEventType.MODEL_UPDATED)
    public val muteChanged = EventSignal.create<PlayerEventType, MuteChangedResult>(PlayerEventType.MUTE_CHANGED)
    public val volumeChanged = EventSignal.create<PlayerEventType, VolumeChangedResult>(PlayerEventType.VOLUME_CHANGED)
    public val mediaStateChanged = EventSignal.create<PlayerEventType, MediaStateChangedResult>(PlayerEventType.MEDIA_STATE_CHANGED)
    public val mediaStarting = EventSignal.create<PlayerEventType, MediaStartingResult>(PlayerEventType.MEDIA_STARTING)
    public val mediaCommandReceived = EventSignal.create<PlayerEventType, MediaCommandReceivedResult>(PlayerEventType.MEDIA_COMMAND_RECEIVED)
    public val mediaCommandRejected = EventSignal.create<PlayerEventType, MediaCommandRejectedResult>(PlayerEventType.MEDIA_COMMAND_REJECTED)
    public val mediaLoaded = EventSignal.create<PlayerEventType, MediaLoadedResult>(PlayerEventType.MEDIA_LOADED)
    public val mediaReady = EventSignal.create<PlayerEventType, MediaReadyResult>(PlayerEventType.MEDIA_READY)
    public val mediaStarted = EventSignal.create<PlayerEventType, MediaStartedResult>(PlayerEventType.MEDIA_STARTED)
    public val mediaStopped = EventSignal.create<PlayerEventType, MediaStoppedResult>(PlayerEventType.MEDIA_STOPPED)
    public val mediaFinished = EventSignal.create<PlayerEventType, MediaFinishedResult>(PlayerEventType.MEDIA_FINISHED)
    public val mediaError = EventSignal.create<PlayerEventType, MediaErrorResult>(PlayerEventType.MEDIA_ERROR)
    public val mediaStalled = EventSignal.create<PlayerEventType, MediaStalledResult>(PlayerEventType.MEDIA_STALLED)
    public val mediaBufferingStarted = EventSignal.create<PlayerEventType, MediaBufferingStartedResult>(PlayerEventType.MEDIA_BUFFERING_STARTED)
    public val mediaBufferingFinished = EventSignal.create<PlayerEventType, MediaBufferingFinishedResult>(PlayerEventType.MEDIA_BUFFERING_FINISHED)
    public val mediaSeekingStarted = EventSignal.create<PlayerEventType, MediaSeekingStartedResult>(PlayerEventType.MEDIA_SEEKING_STARTED)
    public val mediaSeekingFinished = EventSignal.create<PlayerEventType, MediaSeekingFinishedResult>(PlayerEventType.MEDIA_SEEKING_FINISHED)
    public val mediaRequestProfileChanged = EventSignal.create<PlayerEventType, MediaRequestProfileChangedResult>(PlayerEventType.MEDIA_REQUEST_PROFILE_CHANGED)
    public val mediaProfileChanged = EventSignal.create<PlayerEventType, MediaProfileChangedResult>(PlayerEventType.MEDIA_PROFILE_CHANGED)
    public val mediaTargetProfileChanged = EventSignal.create<PlayerEventType, MediaTargetProfileChangedResult>(PlayerEventType.MEDIA_TARGET_PROFILE_CHANGED)
    public val mediaPaused = EventSignal.create<PlayerEventType, MediaPausedResult>(PlayerEventType.MEDIA_PAUSED)
    public val mediaResumed = EventSignal.create<PlayerEventType, MediaResumedResult>(PlayerEventType.MEDIA_RESUMED)
    public val mediaResized = EventSignal.create<PlayerEventType, MediaResizedResult>(PlayerEventType.MEDIA_RESIZED)
    public val mediaAudioTrackAvailabilityChanged = EventSignal.create<PlayerEventType, MediaAudioTrackAvailabilityChangedResult>(PlayerEventType.MEDIA_AUDIO_TRACK_AVAILABILITY_CHANGED)
    public val mediaAudioTrackSelected = EventSignal.create<PlayerEventType, MediaAudioTrackSelectedResult>(PlayerEventType.MEDIA_AUDIO_TRACK_SELECTED)
    public val mediaTimedMetadataReceived = EventSignal.create<PlayerEventType, MediaTimedMetadataReceivedResult>(PlayerEventType.MEDIA_TIMED_METADATA_RECEIVED)
    /**
     * mediaTimeChanged and adTimeChanged below are separate signals with separate result types, so
     * code tracking playback time across both content and ads needs to bind to both.
     */
    public val mediaTimeChanged = EventSignal.create<PlayerEventType, MediaTimeChangedResult>(PlayerEventType.MEDIA_TIME_CHANGED)
    public val adStateChanged = EventSignal.create<PlayerEventType, AdStateChangedResult>(PlayerEventType.AD_STATE_CHANGED)
    /**
     * Seven ad signals share AdResult: loaded, starting, started, paused, resumed, stopped and
     * finished. A handler attached through the collection therefore cannot tell them apart by
     * result type and needs the PlayerEventType argument. adCreativeStarted and adCreativeEnded
     * likewise share AdCreativeResult.
     */
    public val adLoaded = EventSignal.create<PlayerEventType, AdResult>(PlayerEventType.AD_LOADED)
    public val adStarting = EventSignal.create<PlayerEventType, AdResult>(PlayerEventType.AD_STARTING)
    public val adStarted = EventSignal.create<PlayerEventType, AdResult>(PlayerEventType.AD_STARTED)
    public val adCreativeStarted = EventSignal.create<PlayerEventType, AdCreativeResult>(PlayerEventType.AD_CREATIVE_STARTED)
    public val adTimeChanged = EventSignal.create<PlayerEventType, AdTimeChangedResult>(PlayerEventType.AD_TIME_CHANGED)
    public val adPaused = EventSignal.create<PlayerEventType, AdResult>(PlayerEventType.AD_PAUSED)
    public val adResumed = EventSignal.create<PlayerEventType, AdResult>(PlayerEventType.AD_RESUMED)
    public val adCreativeEnded = EventSignal.create<PlayerEventType, AdCreativeResult>(PlayerEventType.AD_CREATIVE_ENDED)
    public val adStopped = EventSignal.create<PlayerEventType, AdResult>(PlayerEventType.AD_STOPPED)
    public val adFinished = EventSignal.create<PlayerEventType, AdResult>(PlayerEventType.AD_FINISHED)
    public val adError = EventSignal.create<PlayerEventType, AdErrorResult>(PlayerEventType.AD_ERROR)
    /**
     * All six timeline marker signals share TimelineMarkerResult, so only the event type separates
     * an approaching marker from an activated, finishing or removed one.
     */
    public val timelineMarkerAdded = EventSignal.create<PlayerEventType, TimelineMarkerResult>(PlayerEventType.TIMELINE_MARKER_ADDED)
    public val timelineMarkerApproaching = EventSignal.create<PlayerEventType, TimelineMarkerResult>(PlayerEventType.TIMELINE_MARKER_APPROACHING)
    public val timelineMarkerActivated = EventSignal.create<PlayerEventType, TimelineMarkerResult>(PlayerEventType.TIMELINE_MARKER_ACTIVATED)
    public val timelineMarkerFinishing = EventSignal.create<PlayerEventType, TimelineMarkerResult>(PlayerEventType.TIMELINE_MARKER_FINISHING)
    public val timelineMarkerDeactivated = EventSignal.create<PlayerEventType, TimelineMarkerResult>(PlayerEventType.TIMELINE_MARKER_DEACTIVATED)
    public val timelineMarkerRemoved = EventSignal.create<PlayerEventType, TimelineMarkerResult>(PlayerEventType.TIMELINE_MARKER_REMOVED)
    public val lifecycleStateChanged = EventSignal.create<PlayerEventType, LifecycleStateChangedResult>(PlayerEventType.LIFECYCLE_STATE_CHANGED)
    /**
     * Its key is CAPTIONS_STATE_CHANGED, plural unlike the other CAPTION_ keys, so code that looks
     * it up by type must use that exact constant.
     */
    public val captionStateChanged = EventSignal.create<PlayerEventType, CCStateChangedResult>(PlayerEventType.CAPTIONS_STATE_CHANGED)
    public val captionSettingsUpdated = EventSignal.create<PlayerEventType, CCSettingsUpdatedResult>(PlayerEventType.CAPTION_SETTINGS_UPDATED)
    /**
     * The four track signals share CCTrackResult and the four cue signals below share CCCueResult.
     * Again, only the event type distinguishes added, selected, deselected or removed, and parsed,
     * entered, exited or updated.
     */
    public val captionTrackAdded = EventSignal.create<PlayerEventType, CCTrackResult>(PlayerEventType.CAPTION_TRACK_ADDED)
    public val captionTrackSelected = EventSignal.create<PlayerEventType, CCTrackResult>(PlayerEventType.CAPTION_TRACK_SELECTED)
    public val captionTrackDeselected = EventSignal.create<PlayerEventType, CCTrackResult>(PlayerEventType.CAPTION_TRACK_DESELECTED)
    public val captionTrackRemoved = EventSignal.create<PlayerEventType, CCTrackResult>(PlayerEventType.CAPTION_TRACK_REMOVED)
    public val captionCueParsed = EventSignal.create<PlayerEventType, CCCueResult>(PlayerEventType.CAPTION_CUE_PARSED)
    public val captionCueEntered = EventSignal.create<PlayerEventType, CCCueResult>(PlayerEventType.CAPTION_CUE_ENTERED)
    public val captionCueExited = EventSignal.create<PlayerEventType, CCCueResult>(PlayerEventType.CAPTION_CUE_EXITED)
    public val captionCueUpdated = EventSignal.create<PlayerEventType, CCCueResult>(PlayerEventType.CAPTION_CUE_UPDATED)
    /**
     * These cue signals use CUE_ keys that are distinct from the CAPTION_CUE_ keys above, so a
     * handler filtering on CAPTION_CUE_ENTERED, for example, does not match cueActivated.
     */
    public val cueStateChanged = EventSignal.create<PlayerEventType, CueStateChangedResult>(PlayerEventType.CUE_STATE_CHANGED)
    public val cueProcessed = EventSignal.create<PlayerEventType, CueProcessedResult>(PlayerEventType.CUE_PROCESSED)
    public val cueActivated = EventSignal.create<PlayerEventType, CueActivatedResult>(PlayerEventType.CUE_ACTIVATED)
    public val viewModeChanged = EventSignal.create<PlayerEventType, ViewModeChangedResult>(PlayerEventType.VIEW_MODE_CHANGED)
    public val messageFromUI = EventSignal.create<PlayerEventType, UIMessageResult>(PlayerEventType.MESSAGE_FROM_UI)
    /**
     * Declared before the picture-in-picture signals but placed last in eventMap. Since the map
     * keeps insertion order, events lists it after them.
     */
    public val hdmiConnectionStatusChanged = EventSignal.create<PlayerEventType, HdmiConnectionStatusChangedResult>(PlayerEventType.HDMI_CONNECTION_STATUS_CHANGED)
    public val pictureInPictureEntered = EventSignal.create<PlayerEventType, PictureInPictureEnteredResult>(PlayerEventType.PICTURE_IN_PICTURE_ENTERED)
    public val pictureInPictureExited = EventSignal.create<PlayerEventType, PictureInPictureExitedResult>(PlayerEventType.PICTURE_IN_PICTURE_EXITED)

    /**
     * Pairs each event type with its signal and is the only source from which the generic
     * collection and the length count are built. Kotlin's mapOf keeps entries in insertion order.
     * If a key were written twice, the later pair would silently replace the earlier signal,
     * leaving that signal unreachable through the collection and lowering length by one.
     */
    private val eventMap = mapOf(
            PlayerEventType.PLAYER_STATE_CHANGED to playerStateChanged,
            PlayerEventType.VIEW_STATE_CHANGED to viewStateChanged,
            PlayerEventType.PLAYER_INITIALIZED to playerInitialized,
            PlayerEventType.PLAYER_READY to playerReady,
            PlayerEventType.PLAYER_LISTENING to playerListening,
            PlayerEventType.PLAYER_ERROR to playerError,
            PlayerEventType.CONTENT_STATE_CHANGED to contentStateChanged,
            PlayerEventType.CONTENT_BEGINNING to contentBeginning,
            PlayerEventType.CONTENT_SETUP to contentSetup,
            PlayerEventType.CONTENT_WAITING to contentWaiting,
            PlayerEventType.CONTENT_INTERRUPTED to contentInterrupted,
            PlayerEventType.CONTENT_COMPLETED to contentCompleted,
            PlayerEventType.CONTENT_ERROR to contentError,
            PlayerEventType.CONTENT_ENDED to contentEnded,
            PlayerEventType.MODEL_UPDATED to modelUpdated,
            PlayerEventType.MUTE_CHANGED to muteChanged,
            PlayerEventType.VOLUME_CHANGED to volumeChanged,
            PlayerEventType.MEDIA_STATE_CHANGED to mediaStateChanged,
            PlayerEventType.MEDIA_STARTING to mediaStarting,
            PlayerEventType.MEDIA_COMMAND_RECEIVED to mediaCommandReceived,
            PlayerEventType.MEDIA_COMMAND_REJECTED to mediaCommandRejected,
            PlayerEventType.MEDIA_LOADED to mediaLoaded,
            PlayerEventType.MEDIA_READY to mediaReady,
            PlayerEventType.MEDIA_STARTED to mediaStarted,
            PlayerEventType.MEDIA_STOPPED to mediaStopped,
            PlayerEventType.MEDIA_FINISHED to mediaFinished,
            PlayerEventType.MEDIA_ERROR to mediaError,
            PlayerEventType.MEDIA_STALLED to mediaStalled,
            PlayerEventType.MEDIA_BUFFERING_STARTED to mediaBufferingStarted,
            PlayerEventType.MEDIA_BUFFERING_FINISHED to mediaBufferingFinished,
            PlayerEventType.MEDIA_SEEKING_STARTED to mediaSeekingStarted,
            PlayerEventType.MEDIA_SEEKING_FINISHED to mediaSeekingFinished,
            PlayerEventType.MEDIA_REQUEST_PROFILE_CHANGED to mediaRequestProfileChanged,
            PlayerEventType.MEDIA_PROFILE_CHANGED to mediaProfileChanged,
            PlayerEventType.MEDIA_TARGET_PROFILE_CHANGED to mediaTargetProfileChanged,
            PlayerEventType.MEDIA_PAUSED to mediaPaused,
            PlayerEventType.MEDIA_RESUMED to mediaResumed,
            PlayerEventType.MEDIA_RESIZED to mediaResized,
            PlayerEventType.MEDIA_AUDIO_TRACK_AVAILABILITY_CHANGED to mediaAudioTrackAvailabilityChanged,
            PlayerEventType.MEDIA_AUDIO_TRACK_SELECTED to mediaAudioTrackSelected,
            PlayerEventType.MEDIA_TIMED_METADATA_RECEIVED to mediaTimedMetadataReceived,
            PlayerEventType.MEDIA_TIME_CHANGED to mediaTimeChanged,
            PlayerEventType.AD_STATE_CHANGED to adStateChanged,
            PlayerEventType.AD_LOADED to adLoaded,
            PlayerEventType.AD_STARTING to adStarting,
            PlayerEventType.AD_STARTED to adStarted,
            PlayerEventType.AD_CREATIVE_STARTED to adCreativeStarted,
            PlayerEventType.AD_TIME_CHANGED to adTimeChanged,
            PlayerEventType.AD_PAUSED to adPaused,
            PlayerEventType.AD_RESUMED to adResumed,
            PlayerEventType.AD_CREATIVE_ENDED to adCreativeEnded,
            PlayerEventType.AD_STOPPED to adStopped,
            PlayerEventType.AD_FINISHED to adFinished,
            PlayerEventType.AD_ERROR to adError,
            PlayerEventType.TIMELINE_MARKER_ADDED to timelineMarkerAdded,
            PlayerEventType.TIMELINE_MARKER_APPROACHING to timelineMarkerApproaching,
            PlayerEventType.TIMELINE_MARKER_ACTIVATED to timelineMarkerActivated,
            PlayerEventType.TIMELINE_MARKER_FINISHING to timelineMarkerFinishing,
            PlayerEventType.TIMELINE_MARKER_DEACTIVATED to timelineMarkerDeactivated,
            PlayerEventType.TIMELINE_MARKER_REMOVED to timelineMarkerRemoved,
            PlayerEventType.LIFECYCLE_STATE_CHANGED to lifecycleStateChanged,
            PlayerEventType.CAPTIONS_STATE_CHANGED to captionStateChanged,
            PlayerEventType.CAPTION_SETTINGS_UPDATED to captionSettingsUpdated,
            PlayerEventType.CAPTION_TRACK_ADDED to captionTrackAdded,
            PlayerEventType.CAPTION_TRACK_SELECTED to captionTrackSelected,
            PlayerEventType.CAPTION_TRACK_DESELECTED to captionTrackDeselected,
            PlayerEventType.CAPTION_TRACK_REMOVED to captionTrackRemoved,
            PlayerEventType.CAPTION_CUE_PARSED to captionCueParsed,
            PlayerEventType.CAPTION_CUE_ENTERED to captionCueEntered,
            PlayerEventType.CAPTION_CUE_EXITED to captionCueExited,
            PlayerEventType.CAPTION_CUE_UPDATED to captionCueUpdated,
            PlayerEventType.CUE_STATE_CHANGED to cueStateChanged,
            PlayerEventType.CUE_PROCESSED to cueProcessed,
            PlayerEventType.CUE_ACTIVATED to cueActivated,
            PlayerEventType.VIEW_MODE_CHANGED to viewModeChanged,
            PlayerEventType.MESSAGE_FROM_UI to messageFromUI,
            PlayerEventType.PICTURE_IN_PICTURE_ENTERED to pictureInPictureEntered,
            PlayerEventType.PICTURE_IN_PICTURE_EXITED to pictureInPictureExited,
            PlayerEventType.HDMI_CONNECTION_STATUS_CHANGED to hdmiConnectionStatusChanged
    )

    /**
     * Used only to compute length. Its order follows eventMap's insertion order rather than the
     * order of the property declarations above.
     */
    private val events = eventMap.values.toList()

    // Collection-wide operations are delegated to a generic collection built over eventMap.
    private val defaultCollection = EventCollection.create<PlayerEventType, BaseEventResult<PlayerEventType>>(eventMap)
    /**
     * Counts the values in eventMap, not the declared signal properties. A signal declared above
     * but left out of the map adds nothing here; for example, 80 declared signals with 79 mapped
     * give a length of 79.
     */
    override val length = events.size

    /**
     * Binds a handler across the whole collection. The handler receives the event type together
     * with the result typed as BaseEventResult. Whatever defaultCollection.listen returns is
     * handed back unchanged, since the expression body takes its type from the delegate.
     */
    override fun listen(handler: (PlayerEventType, BaseEventResult<PlayerEventType>) -> Unit) = defaultCollection.listen(handler)
    /**
     * Unlike listen, this handler gets no separate event type argument, only the result, so shared
     * result types such as AdResult cannot be told apart here without inspecting the result
     * itself.
     */
    override fun each(handler: (BaseEventResult<PlayerEventType>) -> Unit) = defaultCollection.each(handler)
    /**
     * Has the same handler shape as listen and is forwarded the same way. How many deliveries it
     * allows is decided by defaultCollection, not here.
     */
    override fun once(handler: (PlayerEventType, BaseEventResult<PlayerEventType>) -> Unit) = defaultCollection.once(handler)
    /**
     * Takes a SignalBinding, so it removes only the binding it is handed. The removal itself is
     * carried out entirely by defaultCollection.
     */
    override fun unlisten(binding: SignalBinding) = defaultCollection.unlisten(binding)
    /**
     * Both this call and removeAllListeners forward straight through. Any difference between them
     * lies in defaultCollection, since this class keeps no listener state of its own.
     */
    override fun unlistenAll() = defaultCollection.unlistenAll()
    override fun removeAllListeners() = defaultCollection.removeAllListeners()
    /**
     * The list overloads take EventActionable entries typed to the base result, so several actions
     * can be registered in one call. They reach defaultCollection exactly as given, so an empty or
     * duplicated list is handled there.
     */
    override fun listen(actions: List<EventActionable<PlayerEventType, BaseEventResult<PlayerEventType>>>) = defaultCollection.listen(actions)
    /**
     * Forwarded like the list form of listen. This class adds no checks on the list before
     * delegating.
     */
    override fun once(actions: List<EventActionable<PlayerEventType, BaseEventResult<PlayerEventType>>>) = defaultCollection.once(actions)
}
