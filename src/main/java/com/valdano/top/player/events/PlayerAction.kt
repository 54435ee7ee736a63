/*
 * Wraps player event callbacks in typed action objects and attaches them to event signals. A
 * caller builds one nested subclass around a callback, then calls bind with a signal and a binding
 * type. bind reads the signal's event type and checks that this action is the subclass paired with
 * that type. If so, it passes the stored callback to bindBinding, which subscribes it either for
 * every delivery or for a single one. A mismatched action, a type with no branch, or a
 * ClassCastException gives null instead of a binding, and nothing here keeps the binding that is
 * returned.
 */
package com.valdano.top.player.events

import com.valdano.top.std.events.BaseEventResult
import com.valdano.top.std.events.BindingType
import com.valdano.top.std.events.EventActionable
import com.valdano.top.std.events.EventSignal
import com.valdano.top.std.events.SignalBinding

/** The handler an action binds: it gets the signal's result. */
typealias ValueCallback = (BaseEventResult<PlayerEventType>) -> Unit

/**
 * Sealed set of player event handlers. Each subclass wraps a handler and binds it
 * to an [EventSignal] of the matching [PlayerEventType], either as a listener or once.
 */
sealed class PlayerAction : EventActionable< PlayerEventType, BaseEventResult< PlayerEventType > > {
    /**
     * Dispatch is on the signal's type, not on this action's subclass, so the action's own class
     * serves only as a check. The branch for that type tries to cast this to its paired subclass.
     * A MediaPaused bound to a MEDIA_PAUSED signal with Listen returns whatever signal.listen
     * gives back. The same action bound to a MEDIA_RESUMED signal fails the cast and returns null.
     */
    override fun bind(eventSignal: EventSignal< PlayerEventType, out BaseEventResult< PlayerEventType >>,
                      type: BindingType): SignalBinding? {
        // The try covers the whole dispatch, including the subscribe calls. Any ClassCastException
        // raised while casting or subscribing ends in the null return at the bottom instead of
        // reaching the caller. Exceptions of any other type are not caught and still propagate.
        try {
            // The when value is returned directly from inside the try, so on the normal path the
            // matched branch's result, null or a binding, is what bind returns. Because the
            // subject is the signal's enum, the compiler does not check that every PlayerAction
            // subclass has a branch. A new subclass added below without a branch here can never
            // bind and always gets null.
            return when (eventSignal.type) {
                // Every branch has this shape. as? yields null instead of throwing when this is
                // some other subclass, and ?.let then skips bindBinding, so the branch evaluates
                // to null. Only the matching subclass hands its stored handler on to be
                // subscribed.
                PlayerEventType.MODEL_UPDATED -> (this as? ModelUpdated)?.let { bindBinding(type, eventSignal, it.handler) }

                // Same pattern as the branch above. The arguments are only wrapped across lines,
                // which does not change the call.
                PlayerEventType.PLAYER_STATE_CHANGED -> (this as? PlayerStateChanged)?.let { bindBinding(type,
                                                                                                         eventSignal,
                                                                                                         it.handler) }

                // PLAYER_ERROR pairs only with PlayerError, and it is separate from MEDIA_ERROR,
                // AD_ERROR and CONTENT_ERROR further down. Each of those checks its own subclass.
                // An error handler must therefore be wrapped as the subclass for the exact signal
                // type it will be bound to, or bind yields null.
                PlayerEventType.PLAYER_ERROR -> (this as? PlayerError)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.PLAYER_INITIALIZED -> (this as? PlayerInitialized)?.let { bindBinding(type,
                                                                                                      eventSignal,
                                                                                                      it.handler) }

                PlayerEventType.PLAYER_READY -> (this as? PlayerReady)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.PLAYER_LISTENING -> (this as? PlayerListening)?.let { bindBinding(type,
                                                                                                  eventSignal,
                                                                                                  it.handler) }

                PlayerEventType.CONTENT_STATE_CHANGED -> (this as? ContentStateChanged)?.let { bindBinding(type,
                                                                                                           eventSignal,
                                                                                                           it.handler) }

                PlayerEventType.CONTENT_BEGINNING -> (this as? ContentBeginning)?.let { bindBinding(type,
                                                                                                    eventSignal,
                                                                                                    it.handler) }

                // Branch order here need not follow the declaration order of the classes below.
                // For example, ContentSetup is declared after ContentWaiting. This is safe because
                // each branch names its class directly and branches for different enum constants
                // cannot overlap.
                PlayerEventType.CONTENT_SETUP -> (this as? ContentSetup)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.CONTENT_WAITING -> (this as? ContentWaiting)?.let { bindBinding(type,
                                                                                                eventSignal,
                                                                                                it.handler) }

                // VOLUME_CHANGED and MUTE_CHANGED are separate types with separate action classes.
                // A callback that should react to both must be wrapped twice, once as
                // VolumeChanged and once as MuteChanged, and bound to each signal.
                PlayerEventType.VOLUME_CHANGED -> (this as? VolumeChanged)?.let { bindBinding(type, eventSignal,
                                                                                               it.handler) }

                PlayerEventType.MUTE_CHANGED -> (this as? MuteChanged)?.let { bindBinding(type, eventSignal, it.handler) }

                // MEDIA_COMMAND_RECEIVED and MEDIA_COMMAND_REJECTED on the next branch match
                // different classes. A MediaCommandReceived bound to the rejected signal returns
                // null rather than listening to it.
                PlayerEventType.MEDIA_COMMAND_RECEIVED -> (this as? MediaCommandReceived)?.let { bindBinding(type,
                                                                                                             eventSignal,
                                                                                                             it.handler) }

                PlayerEventType.MEDIA_COMMAND_REJECTED -> (this as? MediaCommandRejected)?.let { bindBinding(type,
                                                                                                             eventSignal,
                                                                                                             it.handler) }

                PlayerEventType.MEDIA_STATE_CHANGED -> (this as? MediaStateChanged)?.let { bindBinding(type,
                                                                                                       eventSignal,
                                                                                                       it.handler) }

                PlayerEventType.MEDIA_STARTING -> (this as? MediaStarting)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.MEDIA_LOADED -> (this as? MediaLoaded)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.MEDIA_STARTED -> (this as? MediaStarted)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.MEDIA_BUFFERING_STARTED -> (this as? MediaBufferingStarted)?.let { bindBinding(type,
                                                                                                               eventSignal,
                                                                                                               it.handler) }

                PlayerEventType.MEDIA_BUFFERING_FINISHED -> (this as? MediaBufferingFinished)?.let { bindBinding(type,
                                                                                                                 eventSignal,
                                                                                                                 it.handler) }

                PlayerEventType.MEDIA_SEEKING_STARTED -> (this as? MediaSeekingStarted)?.let { bindBinding(type,
                                                                                                           eventSignal,
                                                                                                           it.handler) }

                PlayerEventType.MEDIA_SEEKING_FINISHED -> (this as? MediaSeekingFinished)?.let { bindBinding(type,
                                                                                                             eventSignal,
                                                                                                             it.handler) }

                // Three profile types each check a different subclass: the request profile, the
                // profile and the target profile. A MediaProfileChanged bound to the request or
                // target signal fails its cast and gives null.
                PlayerEventType.MEDIA_REQUEST_PROFILE_CHANGED -> (this as? MediaRequestProfileChanged)?.let { bindBinding(
                        type,
                        eventSignal,
                        it.handler) }

                PlayerEventType.MEDIA_PROFILE_CHANGED -> (this as? MediaProfileChanged)?.let { bindBinding(type,
                                                                                                           eventSignal,
                                                                                                           it.handler) }

                PlayerEventType.MEDIA_TARGET_PROFILE_CHANGED -> (this as? MediaTargetProfileChanged)?.let { bindBinding(
                        type,
                        eventSignal,
                        it.handler) }

                PlayerEventType.MEDIA_TIME_CHANGED -> (this as? MediaTimeChanged)?.let { bindBinding(type, eventSignal,
                                                                                                     it.handler) }

                // Worked case with BindingType.Listen: the signal's type is MEDIA_PAUSED and this
                // is a MediaPaused, so the cast succeeds. bindBinding then calls signal.listen
                // with the stored handler, and that result becomes bind's return value.
                PlayerEventType.MEDIA_PAUSED -> (this as? MediaPaused)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.MEDIA_RESUMED -> (this as? MediaResumed)?.let { bindBinding(type, eventSignal,
                                                                                            it.handler) }

                PlayerEventType.MEDIA_RESIZED -> (this as? MediaResized)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.MEDIA_STOPPED -> (this as? MediaStopped)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.MEDIA_TIMED_METADATA_RECEIVED -> (this as? MediaTimedMetadataReceived)?.let { bindBinding(
                        type,
                        eventSignal,
                        it.handler) }

                PlayerEventType.MEDIA_FINISHED -> (this as? MediaFinished)?.let { bindBinding(type, eventSignal,
                                                                                               it.handler) }

                // MEDIA_ERROR and MEDIA_STALLED behave exactly like the other branches. The
                // missing blank line between them has no effect on matching.
                PlayerEventType.MEDIA_ERROR -> (this as? MediaError)?.let { bindBinding(type, eventSignal, it.handler) }
                PlayerEventType.MEDIA_STALLED -> (this as? MediaStalled)?.let { bindBinding(type, eventSignal, it.handler) }

                // The safe call is split onto the next line but is still chained to the cast
                // result. A failed cast therefore skips bindBinding exactly as in the single-line
                // branches.
                PlayerEventType.MEDIA_AUDIO_TRACK_AVAILABILITY_CHANGED -> (this as? MediaAudioTrackAvailabilityChanged)
                    ?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.MEDIA_AUDIO_TRACK_SELECTED -> (this as? MediaAudioTrackSelected)?.let { bindBinding(type,
                                                                                                                    eventSignal,
                                                                                                                    it.handler) }

                // The ad branches mirror the media ones but use their own classes. An AdPaused
                // does not bind to MEDIA_PAUSED, and a MediaPaused does not bind to AD_PAUSED.
                PlayerEventType.AD_STATE_CHANGED -> (this as? AdStateChanged)?.let { bindBinding(type, eventSignal,
                                                                                                 it.handler) }

                PlayerEventType.AD_STARTING -> (this as? AdStarting)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.AD_LOADED -> (this as? AdLoaded)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.AD_STARTED -> (this as? AdStarted)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.AD_CREATIVE_STARTED -> (this as? AdCreativeStarted)?.let { bindBinding(type, eventSignal,
                                                                                                        it.handler) }

                PlayerEventType.AD_TIME_CHANGED -> (this as? AdTimeChanged)?.let { bindBinding(type, eventSignal,
                                                                                                it.handler) }

                PlayerEventType.AD_PAUSED -> (this as? AdPaused)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.AD_RESUMED -> (this as? AdResumed)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.AD_CREATIVE_ENDED -> (this as? AdCreativeEnded)?.let { bindBinding(type, eventSignal,
                                                                                                   it.handler) }

                PlayerEventType.AD_STOPPED -> (this as? AdStopped)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.AD_FINISHED -> (this as? AdFinished)?.let { bindBinding(type, eventSignal, it.handler) }

                PlayerEventType.AD_ERROR -> (this as? AdError)?.let { bindBinding(type, eventSignal, it.handler) }

                // The six timeline marker types each accept only their own subclass. A handler
                // meant for several marker phases needs one action object per phase, each bound to
                // its own signal.
                PlayerEventType.TIMELINE_MARKER_ADDED -> (this as? TimelineMarkerAdded)?.let { bindBinding(type,
                                                                                                            eventSignal,
                                                                                                            it.handler) }

                PlayerEventType.TIMELINE_MARKER_APPROACHING -> (this as? TimelineMarkerApproaching)?.let { bindBinding(
                        type,
                        eventSignal,
                        it.handler) }

                PlayerEventType.TIMELINE_MARKER_ACTIVATED -> (this as? TimelineMarkerActivated)?.let { bindBinding(type,
                                                                                                                   eventSignal,
                                                                                                                   it.handler) }

                PlayerEventType.TIMELINE_MARKER_FINISHING -> (this as? TimelineMarkerFinishing)?.let { bindBinding(type,
                                                                                                                   eventSignal,
                                                                                                                   it.handler) }

                PlayerEventType.TIMELINE_MARKER_DEACTIVATED -> (this as? TimelineMarkerDeactivated)?.let { bindBinding(
                        type,
                        eventSignal,
                        it.handler) }

                PlayerEventType.TIMELINE_MARKER_REMOVED -> (this as? TimelineMarkerRemoved)?.let { bindBinding(type,
                                                                                                               eventSignal,
                                                                                                               it.handler) }

                // The enum constant is CAPTIONS_STATE_CHANGED, plural, while the paired class is
                // CaptionStateChanged. That pairing exists only in this branch, so renaming either
                // side means keeping this line in step.
                PlayerEventType.CAPTIONS_STATE_CHANGED -> (this as? CaptionStateChanged)?.let { bindBinding(type,
                                                                                                            eventSignal,
                                                                                                            it.handler) }

                PlayerEventType.CAPTION_SETTINGS_UPDATED -> (this as? CaptionSettingsUpdated)?.let { bindBinding(type,
                                                                                                                  eventSignal,
                                                                                                                  it.handler) }

                PlayerEventType.CAPTION_TRACK_ADDED -> (this as? CaptionTrackAdded)?.let { bindBinding(type, eventSignal,
                                                                                                       it.handler) }

                PlayerEventType.CAPTION_TRACK_REMOVED -> (this as? CaptionTrackRemoved)?.let { bindBinding(type,
                                                                                                           eventSignal,
                                                                                                           it.handler) }

                PlayerEventType.CAPTION_TRACK_SELECTED -> (this as? CaptionTrackSelected)?.let { bindBinding(type,
                                                                                                             eventSignal,
                                                                                                             it.handler) }

                PlayerEventType.CAPTION_TRACK_DESELECTED -> (this as? CaptionTrackDeselected)?.let { bindBinding(type,
                                                                                                                 eventSignal,
                                                                                                                 it.handler) }

                // The four caption cue types are checked against the CaptionCue classes. They are
                // distinct from the CUE_ types further down, which have classes of their own.
                PlayerEventType.CAPTION_CUE_PARSED -> (this as? CaptionCueParsed)?.let { bindBinding(type, eventSignal,
                                                                                                     it.handler) }

                PlayerEventType.CAPTION_CUE_ENTERED -> (this as? CaptionCueEntered)?.let { bindBinding(type, eventSignal,
                                                                                                       it.handler) }

                PlayerEventType.CAPTION_CUE_EXITED -> (this as? CaptionCueExited)?.let { bindBinding(type, eventSignal,
                                                                                                     it.handler) }

                PlayerEventType.CAPTION_CUE_UPDATED -> (this as? CaptionCueUpdated)?.let { bindBinding(type, eventSignal,
                                                                                                       it.handler) }

                // CUE_STATE_CHANGED, CUE_PROCESSED and CUE_ACTIVATED match CueStateChanged,
                // CueProcessed and CueActivated, not the CaptionCue classes. A CaptionCueEntered
                // bound to a CUE_ACTIVATED signal returns null.
                PlayerEventType.CUE_STATE_CHANGED -> (this as? CueStateChanged)?.let { bindBinding(type, eventSignal,
                                                                                                   it.handler) }

                PlayerEventType.CUE_PROCESSED -> (this as? CueProcessed)?.let { bindBinding(type, eventSignal,
                                                                                            it.handler) }

                PlayerEventType.CUE_ACTIVATED -> (this as? CueActivated)?.let { bindBinding(type, eventSignal,
                                                                                            it.handler) }

                PlayerEventType.CONTENT_INTERRUPTED -> (this as? ContentInterrupted)?.let { bindBinding(type,
                                                                                                        eventSignal,
                                                                                                        it.handler) }

                PlayerEventType.CONTENT_COMPLETED -> (this as? ContentCompleted)?.let { bindBinding(type, eventSignal,
                                                                                                    it.handler) }

                PlayerEventType.CONTENT_ERROR -> (this as? ContentError)?.let { bindBinding(type, eventSignal,
                                                                                            it.handler) }

                PlayerEventType.CONTENT_ENDED -> (this as? ContentEnded)?.let { bindBinding(type, eventSignal,
                                                                                            it.handler) }

                // The lifecycle, view mode and view state types are three separate pairings.
                // Binding a ViewModeChanged to a VIEW_STATE_CHANGED signal gives null.
                PlayerEventType.LIFECYCLE_STATE_CHANGED -> (this as? LifecycleStateChanged)?.let { bindBinding(type,
                                                                                                               eventSignal,
                                                                                                               it.handler) }

                PlayerEventType.VIEW_MODE_CHANGED -> (this as? ViewModeChanged)?.let { bindBinding(type, eventSignal,
                                                                                                   it.handler) }

                PlayerEventType.VIEW_STATE_CHANGED -> (this as? ViewStateChanged)?.let { bindBinding(type, eventSignal,
                                                                                                     it.handler) }

                // MESSAGE_FROM_UI pairs with MessageFromUI, the first class declared below. Its
                // late place among the branches has no effect, since each branch names its class.
                PlayerEventType.MESSAGE_FROM_UI -> (this as? MessageFromUI)?.let { bindBinding(type, eventSignal,
                                                                                               it.handler) }

                // The entered and exited picture-in-picture types are matched separately. Watching
                // both transitions takes two actions bound to two signals.
                PlayerEventType.PICTURE_IN_PICTURE_ENTERED -> (this as? PictureInPictureEntered)?.let { bindBinding(type,
                                                                                                                    eventSignal,
                                                                                                                    it.handler) }

                PlayerEventType.PICTURE_IN_PICTURE_EXITED -> (this as? PictureInPictureExited)?.let { bindBinding(type,
                                                                                                                  eventSignal,
                                                                                                                  it.handler) }

                // This is the last explicit branch. Any signal type without a case falls to else
                // and yields null, the same result a mismatched action gets.
                PlayerEventType.HDMI_CONNECTION_STATUS_CHANGED -> (this as? HdmiConnectionStatusChanged)?.let { bindBinding(
                        type,
                        eventSignal,
                        it.handler) }

                else -> null
            }
        }
        catch (e: ClassCastException) {
            // A handler that does not fit the signal yields no binding.
        }

        // Reached only after the catch block has run, because the normal path already returned
        // from inside the try. A caller cannot tell an exception from a mismatch or an unhandled
        // type, since all three give null.
        return null
    }

    /**
     * Shared by every branch of bind. It receives the handler already taken from the matching
     * subclass, so it never needs to know which action or event type it is serving.
     */
    private fun bindBinding(  type : BindingType,
                              signal: EventSignal< PlayerEventType, out BaseEventResult< PlayerEventType > >,
                              handler: ValueCallback
    ) : SignalBinding? {
        // The test is equality with Listen only. Listen subscribes through signal.listen, and any
        // other BindingType value goes to signal.once. Whatever the signal returns is passed back
        // to bind unchanged.
        return if ( type == BindingType.Listen ) signal.listen( handler )
               else signal.once( handler )
    }

    /**
     * Each action class only stores its callback, and nothing runs at construction. The handler is
     * called only through the subscription that bind creates. It is internal, so it can be read
     * inside this module, which is how bind's branches reach it as it.handler.
     */
    class MessageFromUI( internal val handler : ValueCallback ): PlayerAction()
    /**
     * These are plain classes, not data classes, so equality is by identity. Two ModelUpdated
     * actions built from the same lambda are not equal to each other.
     */
    class ModelUpdated( internal val  handler: ValueCallback) : PlayerAction()
    class PlayerStateChanged( internal val  handler: ValueCallback) : PlayerAction()
    class PlayerError( internal val handler: ValueCallback) : PlayerAction()
    class PlayerInitialized( internal val handler : ValueCallback) : PlayerAction()
    class PlayerReady( internal val  handler: ValueCallback) : PlayerAction()
    class PlayerListening( internal val  handler: ValueCallback): PlayerAction()

    //region Content
    class ContentStateChanged( internal val handler : ValueCallback) : PlayerAction()
    /**
     * ContentBeginning binds only on a CONTENT_BEGINNING signal. Passing it a
     * CONTENT_STATE_CHANGED signal yields null even though both concern content.
     */
    class ContentBeginning( internal val handler : ValueCallback) : PlayerAction()
    class ContentWaiting( internal val handler : ValueCallback) : PlayerAction()
    class ContentSetup( internal val handler : ValueCallback) : PlayerAction()
    class ContentInterrupted( internal val handler : ValueCallback) : PlayerAction()
    class ContentCompleted( internal val  handler: ValueCallback) : PlayerAction()
    class ContentError( internal val  handler: ValueCallback) : PlayerAction()
    class ContentEnded( internal val  handler: ValueCallback): PlayerAction()
    //endregion Content

    //region Media Change
    class MediaCommandReceived( internal val handler : ValueCallback) : PlayerAction()
    /**
     * MediaCommandRejected is matched only by MEDIA_COMMAND_REJECTED in bind. Wrapping the same
     * callback as MediaCommandReceived would bind it to the other signal instead.
     */
    class MediaCommandRejected( internal val handler : ValueCallback) : PlayerAction()
    class MediaStateChanged( internal val handler : ValueCallback) : PlayerAction()
    class MediaStarting( internal val  handler: ValueCallback) : PlayerAction()
    class MediaLoaded( internal val handler : ValueCallback) : PlayerAction()
    class MediaStarted( internal val handler : ValueCallback) : PlayerAction()
    class MediaBufferingStarted( internal val handler : ValueCallback) : PlayerAction()
    class MediaBufferingFinished( internal val handler : ValueCallback) : PlayerAction()
    class MediaSeekingStarted( internal val handler : ValueCallback) : PlayerAction()
    class MediaSeekingFinished( internal val handler : ValueCallback) : PlayerAction()
    //endregion Media Change

    //region Media Properties
    class MediaRequestProfileChanged( internal val handler : ValueCallback) : PlayerAction()
    /**
     * MediaProfileChanged is one of three profile classes. Which signal it can join depends on
     * picking this exact class, not on what the handler does.
     */
    class MediaProfileChanged( internal val handler : ValueCallback) : PlayerAction()
    class MediaTargetProfileChanged( internal val handler : ValueCallback) : PlayerAction()
    class MediaTimeChanged ( internal val  handler: ValueCallback) : PlayerAction()
    class MediaPaused ( internal val handler : ValueCallback) : PlayerAction()
    class MediaResumed( internal val  handler: ValueCallback) : PlayerAction()
    class MediaResized( internal val handler : ValueCallback) : PlayerAction()
    class MediaStopped( internal val handler : ValueCallback) : PlayerAction()
    class MediaTimedMetadataReceived( internal val handler : ValueCallback) : PlayerAction()
    class MediaFinished( internal val handler : ValueCallback) : PlayerAction()
    class MediaError( internal val handler : ValueCallback) : PlayerAction()
    /**
     * MediaStalled needs its MEDIA_STALLED branch in bind to be usable at all. Every class here is
     * reachable only through a branch naming it.
     */
    class MediaStalled(internal val handler : ValueCallback) : PlayerAction()
    class MediaAudioTrackAvailabilityChanged(internal val handler : ValueCallback) : PlayerAction()
    class MediaAudioTrackSelected(internal val handler : ValueCallback) : PlayerAction()
    //endregion Media Properties

    //region Ad Changes
    class AdStateChanged( internal val handler : ValueCallback) : PlayerAction()
    /**
     * AdStarting, like every ad class, is matched by exactly one ad enum constant in bind.
     * Constructing it alone subscribes nothing.
     */
    class AdStarting( internal val  handler: ValueCallback) : PlayerAction()
    class AdLoaded( internal val handler : ValueCallback) : PlayerAction()
    class AdStarted( internal val handler : ValueCallback) : PlayerAction()
    class AdCreativeStarted( internal val  handler: ValueCallback) : PlayerAction()
    class AdTimeChanged( internal val  handler: ValueCallback) : PlayerAction()
    class AdPaused ( internal val handler : ValueCallback) : PlayerAction()
    class AdResumed( internal val  handler: ValueCallback) : PlayerAction()
    class AdCreativeEnded( internal val handler : ValueCallback) : PlayerAction()
    class AdStopped( internal val handler : ValueCallback) : PlayerAction()
    class AdFinished( internal val handler : ValueCallback) : PlayerAction()
    class AdError( internal val handler : ValueCallback) : PlayerAction()
    //endregion Ad Changes

    //region Timeline Markers
    class TimelineMarkerAdded( internal val handler : ValueCallback) : PlayerAction()
    /**
     * TimelineMarkerApproaching is paired with TIMELINE_MARKER_APPROACHING, whose branch wraps its
     * arguments onto separate lines. The call is the same as in the other branches.
     */
    class TimelineMarkerApproaching( internal val  handler: ValueCallback) : PlayerAction()
    class TimelineMarkerActivated ( internal val handler : ValueCallback ) : PlayerAction()
    class TimelineMarkerFinishing ( internal val handler : ValueCallback ) : PlayerAction()
    class TimelineMarkerDeactivated(internal val handler : ValueCallback) : PlayerAction()
    class TimelineMarkerRemoved( internal val handler : ValueCallback) : PlayerAction()
    //endregion Timeline Markers

    //region Captions
    class CaptionStateChanged ( internal val handler : ValueCallback) : PlayerAction()
    /**
     * CaptionSettingsUpdated binds only on CAPTION_SETTINGS_UPDATED. A signal of any other caption
     * type gives null for this action.
     */
    class CaptionSettingsUpdated ( internal val handler : ValueCallback ) : PlayerAction()
    class CaptionTrackAdded ( internal val  handler: ValueCallback ) : PlayerAction()
    class CaptionTrackRemoved( internal val  handler: ValueCallback) : PlayerAction()
    class CaptionTrackSelected ( internal val handler : ValueCallback) : PlayerAction()
    class CaptionTrackDeselected ( internal val handler : ValueCallback) : PlayerAction()
    class CaptionCueParsed ( internal val handler : ValueCallback) : PlayerAction()
    class CaptionCueEntered ( internal val  handler: ValueCallback) : PlayerAction()
    class CaptionCueExited ( internal val handler : ValueCallback) : PlayerAction()
    class CaptionCueUpdated ( internal val handler : ValueCallback ) : PlayerAction()
    //endregion Captions

    //region Cue Events
    class CueStateChanged ( internal val  handler: ValueCallback) : PlayerAction()
    /**
     * CueProcessed belongs to the CUE_ group, not to the CaptionCue group above. Mixing the two
     * groups fails the cast in bind.
     */
    class CueProcessed ( internal val  handler: ValueCallback ) : PlayerAction()
    class CueActivated ( internal val  handler: ValueCallback ) : PlayerAction()
    //endregion Cue Events

    class VolumeChanged ( internal val  handler: ValueCallback) : PlayerAction()
    /**
     * MuteChanged sits outside any region, like VolumeChanged. It is matched by MUTE_CHANGED
     * alone.
     */
    class MuteChanged ( internal val  handler: ValueCallback) : PlayerAction()

    //region Lifecycle
    class LifecycleStateChanged ( internal val  handler: ValueCallback ) : PlayerAction()
    /**
     * ViewModeChanged and ViewStateChanged are separate actions for separate types. The handler
     * each one holds runs only for signals of its own type.
     */
    class ViewModeChanged ( internal val  handler: ValueCallback) : PlayerAction()
    class ViewStateChanged ( internal val  handler: ValueCallback) : PlayerAction()
    //endregion Lifecycle

    //region Picture In Picture
    class PictureInPictureEntered ( internal val  handler: ValueCallback) : PlayerAction()
    /**
     * PictureInPictureExited is matched by PICTURE_IN_PICTURE_EXITED alone. Like every class here
     * it carries no state beyond its handler.
     */
    class PictureInPictureExited ( internal val  handler: ValueCallback) : PlayerAction()
    //endregion Picture In Picture

    //region HDMI
    class HdmiConnectionStatusChanged ( internal val  handler: ValueCallback) : PlayerAction()
    //endregion HDMI
}
