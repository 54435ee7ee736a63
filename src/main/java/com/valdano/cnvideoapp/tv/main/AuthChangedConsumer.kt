/*
 * Reacts to an auth-change playlist by reloading content for the focused header, and hands itself
 * to the follow-up consumers so they reach the same view model.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.tv.main.overlay.IconHeaderItem

import io.reactivex.functions.Consumer

internal class AuthChangedConsumer(val viewModel: MainViewModel) : Consumer<TvPlaylistVideos>{

  override fun accept(videos: TvPlaylistVideos) {
    with(viewModel) {
       val value = focusedHeaderItem.value
       // Only an IconHeaderItem focus reloads anything; any other or null value does nothing.
       when (value) {
         is IconHeaderItem -> when (value.tvHeader) {
           is TvHeader.Show -> {
             selectShowTile(authChangedConsumer = AuthChangedShowTileConsumer(this@AuthChangedConsumer), showAuthDialog = true)
           }
           else -> {
             loadNfyVideosAndEditorialPlaylist(showAuthDialog = true, nfyAuthChanged = AuthChangedNfyConsumer(this@AuthChangedConsumer))
           }
         }
       }

    }
  }
}
