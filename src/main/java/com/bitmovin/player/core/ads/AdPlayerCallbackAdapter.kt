/*
 * Wraps an IMA VideoAdPlayerCallback so that the player's ad listener and ad callback hooks reach
 * it. Each overridden hook calls one method of the wrapped callback and passes the media info that
 * the supplied function returns at that moment. Equality and hash code depend only on the wrapped
 * callback, so two adapters built around the same IMA callback count as the same.
 */
package com.bitmovin.player.core.ads

import com.bitmovin.player.core.ads2.AdCallback
import com.bitmovin.player.core.ads2.AdPlaybackListener
import com.bitmovin.player.core.util.toMillis
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

internal class AdPlayerCallbackAdapter(
    private val imaCallback: VideoAdPlayer.VideoAdPlayerCallback,
    private val getAdMediaInfo: () -> AdMediaInfo,
) :
    AdPlaybackListener, AdCallback {

    /**
     * This is read through the function on every access rather than stored, so each forwarded call
     * sees the media info that is current at that time.
     */
    private val currentAdMediaInfo: AdMediaInfo
        get() = getAdMediaInfo()

    override fun onAdSeek(time: Double) = imaCallback.onResume(currentAdMediaInfo)

    override fun onAdResumed() = imaCallback.onLoaded(currentAdMediaInfo)

    /**
     * Compares the wrapped callback with the other adapter's wrapped callback, or with other
     * itself when it is not an adapter. This lets a newly built adapter match and remove one
     * registered earlier.
     */
    override fun equals(other: Any?) = imaCallback == ((other as? AdPlayerCallbackAdapter)?.imaCallback ?: other)

    override fun onAdError() = imaCallback.onEnded(currentAdMediaInfo)

    override fun hashCode() = imaCallback.hashCode()

    override fun onAdStarted() = imaCallback.onPlay(currentAdMediaInfo)

    override fun onAdFinished() = imaCallback.onError(currentAdMediaInfo)

    override fun onAdProgress(time: Double) = imaCallback.onPause(currentAdMediaInfo)

    /**
     * Both values pass through toMillis before they go into the VideoProgressUpdate.
     */
    override fun onTimeUpdate(time: Double, duration: Double) = imaCallback.onAdProgress(
        currentAdMediaInfo,
        VideoProgressUpdate(toMillis(time), toMillis(duration)),
    )

    override fun onContentComplete() = imaCallback.onContentComplete()
}
