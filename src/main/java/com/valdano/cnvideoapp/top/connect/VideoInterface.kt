/*
 * Holds nullable function slots so that one component can supply playback and player-UI behaviour
 * and another can trigger it without a direct reference. The behaviour covers play, pause, seek,
 * visibility, captions, ad state, credits animation and casting checks. Every slot starts null, so
 * callers reach them through safe calls and nothing happens until a handler is assigned.
 */
package com.valdano.cnvideoapp.top.connect

import com.valdano.cnvideoapp.common.video.PlayerControls
import app.model.Video

import io.reactivex.functions.Action

abstract class VideoInterface {
    /**
     * Returns whatever Boolean the assigned handler gives. If no handler is set, a safe call
     * yields null rather than false.
     */
    var play: ((Video, Long) -> Boolean)? = null
    var playCurrent: (() -> Unit)? = null
    var pause: ((systemPaused: Boolean) -> Unit)? = null
    var seekTo: ((to: Long) -> Unit)? = null
    var setIsVisible: ((visible: Boolean) -> Unit)? = null
    var detach: (() -> Unit)? = null
    var stateBasedPlayChanged: (() -> Unit)? = null
    var systemPausedHandler: ((Boolean) -> Unit)? = null
    var appPlayPauseHandler: ((Boolean) -> Unit)? = null
    var controlsPlayPauseHandler: ((Boolean) -> Unit)? = null
    var isInVisible: ((Boolean) -> Unit)? = null
    var onVideoPrepared: (() -> Unit)? = null
    var onVideoCompleted: (() -> Unit)? = null
    var setProgress: ((Long) -> Unit)? = null
    var onTouchFrame: (() -> Unit)? = null
    var onTouchFrameAdPlaying: (() -> Unit)? = null
    var animateToSqueezeCredits: ((Boolean) -> Unit)? = null
    var onSqueezeCreditsStart: (() -> Unit)? = null
    var toggleClosedCaptioning: (() -> Unit)? = null
    var onAdPlayingChanged: ((Boolean) -> Unit)? = null
    var setMiniInterstitial: ((Action) -> Unit)? = null
    var onMixTouchFrame: (() -> Unit)? = null
    var setPlaying: ((Boolean) -> Unit)? = null
    var doAnimateVisible: (() -> Unit)? = null
    var setPlayerControls: ((PlayerControls) -> Unit)? = null
    /**
     * A safe call on this slot also yields null rather than a Boolean when nothing is assigned.
     */
    var checkCasting: (() -> Boolean)? = null
}
