/*
 * Sends a show-selection analytics event for the given video once a show name string is supplied.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents

import io.reactivex.functions.Consumer

internal class SetCurrentPlayingVideoLambda(val video: Video,
                                            val parent: SetCurrentPlayingVideoCallback)
  : Consumer<String> {
  override fun accept(s: String?) {
    // A null name falls back to the video's showName, and a missing originalSeriesName also falls
    // back to showName.
    parent.viewModel.sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.VideoSelectionEvent.ShowSelectionEvent(
            if (s == null) video.showName else s,
            video.originalSeriesName ?: video.showName,
            video.mediaId,
            video.title,
            video.type.t))
  }

}
