/*
 * Routes a playlist request's outcome to two optional actions, the playlist on success and the
 * error on failure; a null action simply drops that outcome.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos

import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class NfyVideoPlaylistAuthChangedObserver(
        private val failAction: Consumer<Throwable>?,
        private val successAction: Consumer<TvPlaylistVideos>?) : DisposableSingleObserver<TvPlaylistVideos>() {
  override fun onError(e: Throwable) {
    failAction?.accept(e)
  }

  override fun onSuccess(t: TvPlaylistVideos) {
    successAction?.accept(t)
  }

}
