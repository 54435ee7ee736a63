/*
 * Sends a watch-now analytics event for the playing video, pairing the passed-in name with a show
 * fetched by the video's showId.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents

import io.reactivex.functions.Consumer

internal class WatchNowAnalyticsConsumer(
        private val playingVideo: MainViewModel.CurrentPlayingVideoData,
        private val viewModel: MainViewModel)
  : Consumer<String> {
  override fun accept(playingVideoShowName: String) {
    // Nothing is sent until this callback receives the show; its name comes first in the event,
    // and the passed-in name comes second.
    viewModel.getShowById(playingVideo.video.showId, object: Consumer<Show>{
      override fun accept(show: Show) {
        viewModel.sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.InterstitialEvents.WatchNowEvent(
                show.name,
                playingVideoShowName,
                playingVideo.video.mediaId,
                playingVideo.video.title,
                playingVideo.video.type.t))
      }
    })
  }

}
