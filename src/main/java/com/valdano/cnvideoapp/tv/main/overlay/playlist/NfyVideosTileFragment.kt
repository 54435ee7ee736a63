/*
 * Tile list for NFY videos that mirrors the NFY playlist data from mainViewModel. It submits each
 * non-null list and resets the tile positions unless the playing video came from NFY. Without an
 * attached activity it throws.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist

import android.os.Bundle
import androidx.lifecycle.Observer
import com.valdano.cnvideoapp.tv.base.BaseVideosTileFragment

class NfyVideosTileFragment : BaseVideosTileFragment() {

    override val showStatusIcon: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let {
            mainViewModel.getNfyVideoPlaylistData().observe(this, Observer { vo ->
                vo?.let {
                    submitList(false, it.list)
                    if (!mainViewModel.isPlayingVideoFromNfy()) {
                        resetVideoTilesPosition()
                    }
                }
            })
        } ?: throw Exception("Invalid Activity")
    }
}
