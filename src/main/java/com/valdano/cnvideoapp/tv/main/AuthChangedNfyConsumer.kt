/*
 * After the reload that follows an auth change, resumes playback through the parent's view model,
 * but only when wasPlaying is set.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos

import io.reactivex.functions.Consumer

internal class AuthChangedNfyConsumer(val parent: AuthChangedConsumer)
  : Consumer<TvPlaylistVideos> {
  override fun accept(videos: TvPlaylistVideos) {
    if (parent.viewModel.wasPlaying) {
      parent.viewModel.controlsIsPlaying(true)
    }

  }

}
