// Stand-in for the outside media-tracking library's AdobeMediaTracker (package `tracking`, not in
// any registry): a thin wrapper that hands each call on to the Adobe Media extension's tracker.
package tracking

import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MediaTracker

class AdobeMediaTracker(config: Map<String, String>) {
    private var tracker: MediaTracker? = Media.createTracker(HashMap<String, Any>(config))

    fun start(contextData: Map<String, String>, mediaInfo: Map<String, Any>) =
        tracker?.trackSessionStart(mediaInfo, contextData)

    fun onContentPlay() = tracker?.trackPlay()
    fun onContentResume() = tracker?.trackPlay()
    fun onContentPause() = tracker?.trackPause()
    fun onContentSeek() = tracker?.trackEvent(Media.Event.SeekComplete, null, null)
    fun onContentProgress(time: Double) = tracker?.updateCurrentPlayhead(time)
    fun onBitrateChanged(bitrate: Long) = tracker?.trackEvent(Media.Event.BitrateChange, null, null)
    fun onBufferStart() = tracker?.trackEvent(Media.Event.BufferStart, null, null)
    fun onBufferComplete() = tracker?.trackEvent(Media.Event.BufferComplete, null, null)
    fun onContentComplete() = tracker?.trackComplete()

    fun destroy() {
        tracker?.trackSessionEnd()
        tracker = null
    }
}
