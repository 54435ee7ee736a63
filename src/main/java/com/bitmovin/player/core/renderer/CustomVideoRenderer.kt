/*
 * Extends MediaCodecVideoRenderer with a switch that can block codec initialization, stuck-output
 * detection that warns and then throws, and forced codec reuse with an info event when reuse is
 * still refused. It also adds a configurable per-device output surface workaround and a
 * FrameRendered report for each buffer rendered through renderOutputBufferV21. The fallback and
 * priority hooks work as in the audio renderer but are tagged as video.
 */
package com.bitmovin.player.core.renderer

import android.content.Context
import android.os.Handler

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener
import com.bitmovin.player.api.DeviceDescription
import com.bitmovin.player.api.ForceReuseVideoCodecReason
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.core.events.EventEmitter3

internal class CustomVideoRenderer(
    private val eventEmitter: EventEmitter3,
    private val devicesRequiringSurfaceWorkaround: List<DeviceDescription>,
    private val reporter: RendererReporter,
    private val forceReuseVideoCodecReasons: Set<ForceReuseVideoCodecReason>,
    private val codecInfosPriority: (MediaType, List<MediaCodecInfo>) -> List<MediaCodecInfo>,
    private val stuckRendererDetectionEnabled: Boolean,
    context: Context,
    mediaCodecAdapterFactory: MediaCodecAdapter.Factory,
    selector: MediaCodecSelector,
    allowedJoiningTimeMs: Long,
    enableDecoderFallback: Boolean,
    eventHandler: Handler,
    eventListener: VideoRendererEventListener,
    maxDroppedFramesToNotify: Int,
) : MediaCodecVideoRenderer(
    context,
    mediaCodecAdapterFactory,
    selector,
    allowedJoiningTimeMs,
    enableDecoderFallback,
    eventHandler,
    eventListener,
    maxDroppedFramesToNotify,
) {
    /**
     * Read by shouldInitCodec; it starts as true, so codecs initialize normally.
     */
    private var isCodecInitEnabled = true

    fun setCodecInitEnabled(value: Boolean) {
        // Setting the same value again is a no-op and repeats neither the release nor the
        // capability notice.
        if (isCodecInitEnabled == value) return

        isCodecInitEnabled = value
        // Only disabling acts right away; re-enabling only lets later shouldInitCodec calls fall
        // back to the base result.
        if (!value) {
            // The codec is released before the capability change is signalled, so the renderer has
            // no codec when the change is seen.
            releaseCodec()
            onRendererCapabilitiesChanged()
        }
    }

    public fun onFallbackOnCodecErrorBitmovin(
        failedCodecInfo: MediaCodecInfo,
        failedException: MediaCodecRenderer.DecoderInitializationException,
        fallbackCodecInfo: MediaCodecInfo?
    ) {
        fallbackCodecInfo?.let {
            reporter.report(trackType, RendererEvent.DecoderInitFallback(failedCodecInfo, failedException, it))
        }
    }

    public fun overrideCodecInfosPriorityBitmovin(availableCodecInfos: List<MediaCodecInfo>): List<MediaCodecInfo> {
        return codecInfosPriority(MediaType.Video, availableCodecInfos)
    }

    /**
     * Returns early when detection is off or no output buffer time is known yet. Example: position
     * 2_000_000 and last output 1_400_000 gives a 600_000 gap, which exceeds 500_000. A last reset
     * at 900_000 gives 1_900_000, which is below 2_000_000, so it throws. A reset at 1_200_000
     * gives 2_200_000, so it does not throw.
     */
    fun bitmovinMaybeDetectStuckRenderer(positionUs: Long, lastOutputBufferTimeUs: Long, format: Format?) {
        if (!stuckRendererDetectionEnabled || lastOutputBufferTimeUs == C.TIME_UNSET) return

        val timeSinceLastOutputUs = positionUs - lastOutputBufferTimeUs

        // Detect stuck renderer
        if (lastOutputBufferTimeUs + STUCK_RENDERER_DETECTION_THRESHOLD_US < positionUs
            // Only detect a stuck renderer some time after the last reset
            && getLastResetPositionUs() + STUCK_RENDERER_DETECTION_SAFEGUARD_THRESHOLD_US < positionUs
        ) {
            // The warning goes out before the throw, so listeners see the codec name even though
            // the exception message omits it.
            eventEmitter.emit(
                PlayerEvent.Warning(
                    PlayerWarningCode.General,
                    "Video decoder got stuck while using coded ${codecInfo?.name},  last processed output buffer time was $timeSinceLastOutputUs us ago"
                )
            )
            // The exception carries the current format and the decoding-failed playback error
            // code.
            throw createRendererException(
                IllegalStateException(
                    "Renderer is stuck, last processed output buffer time was $timeSinceLastOutputUs us ago"
                ),
                format,
                true,
                PlaybackException.ERROR_CODE_DECODING_FAILED
            )
        }
    }

    /**
     * The base evaluation runs first and is then passed through forced reuse. A forced result is
     * never REUSE_RESULT_NO, so the info event fires only when forcing did not apply. The event
     * prints discardReasons as a raw bit mask.
     */
    override fun canReuseCodec(codecInfo: MediaCodecInfo, oldFormat: Format, newFormat: Format): DecoderReuseEvaluation {
        return super.canReuseCodec(codecInfo, oldFormat, newFormat)
            .withForcedReuse(codecInfo.name, forceReuseVideoCodecReasons, eventEmitter)
            .also {
                if (it.result == DecoderReuseEvaluation.REUSE_RESULT_NO) {
                    eventEmitter.emit(
                        PlayerEvent.Info(
                            "Unable to reuse codec $codecInfo for reasons: ${it.discardReasons}"
                        )
                    )
                }
            }
    }

    /**
     * The base device list wins first. Otherwise a configured entry matches only on exact equality
     * of the model name or device name.
     */
    public override fun codecNeedsSetOutputSurfaceWorkaround(name: String): Boolean {
        if (super.codecNeedsSetOutputSurfaceWorkaround(name)) return true

        return devicesRequiringSurfaceWorkaround.any {
            when (it) {
                is DeviceDescription.ModelName -> EnvironmentUtil.getModelName() == it.name
                is DeviceDescription.DeviceName -> EnvironmentUtil.getDeviceName() == it.name
            }
        }
    }

    /**
     * The report is sent after the base call returns.
     */
    public override fun renderOutputBufferV21(codec: MediaCodecAdapter, index: Int, presentationTimeUs: Long, releaseTimeNs: Long) {
        super.renderOutputBufferV21(codec, index, presentationTimeUs, releaseTimeNs)
        reporter.report(trackType, RendererEvent.FrameRendered)
    }

    /**
     * Both must agree; while disabled, no codec initializes whatever the base decides.
     */
    override fun shouldInitCodec(codecInfo: MediaCodecInfo): Boolean {
        return isCodecInitEnabled && super.shouldInitCodec(codecInfo)
    }

    companion object {
        /**
         * Output must lag the playback position by more than 0.5 s.
         */
        private const val STUCK_RENDERER_DETECTION_THRESHOLD_US = 500_000L
        /**
         * Detection also needs more than 1 s since the last reset, which avoids false alarms right
         * after a reset.
         */
        private const val STUCK_RENDERER_DETECTION_SAFEGUARD_THRESHOLD_US = 1_000_000L
    }
}
