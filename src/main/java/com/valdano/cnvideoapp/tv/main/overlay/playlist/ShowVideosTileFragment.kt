/*
 * Feeds a show's video tiles to the base tile list and decides whether the previous tile selection
 * is kept. It remembers the last show's series id, takes a one-shot reset flag from MainViewModel,
 * and forgets the series id whenever the selected provider changes.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.valdano.cnvideoapp.tv.base.BaseVideosTileFragment
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel

class ShowVideosTileFragment : BaseVideosTileFragment() {

    private var currentSeriesTitleId: String? = null
    private var resetTilesInShow = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.run {
            authViewModel = ViewModelProviders.of(this)[AuthViewModel::class.java]

            mainViewModel.getResetTilesInShow().observe(this@ShowVideosTileFragment, Observer {
                resetTilesInShow = it
            })

            mainViewModel.getVideoPlaylistData().observe(this@ShowVideosTileFragment, Observer {
                it?.run {
                    // If we are reselecting the sameShow.. or/And if we should reset the selected tile for this show

                    val sameSeriesTitleId = currentSeriesTitleId?.run {
                        // True only when a previous id exists and equals the new list's id; a null
                        // current id gives false.
                        currentSeriesTitleId == it.list.seriesTitleId
                    } ?: false


                    // With the reset flag set, the same show keeps its selection only while one of
                    // its videos plays, and the flag is cleared so it affects one update; e.g.
                    // same id but nothing playing gives false.
                    val reselectContent = if (resetTilesInShow) {
                        (mainViewModel.isPlayingVideoInShow(it.list.seriesTitleId) && sameSeriesTitleId).also {
                            resetTilesInShow = false
                        }
                    } else sameSeriesTitleId



                    submitList(reselectContent, it.list)
                    currentSeriesTitleId = it.list.seriesTitleId
                }
            })
            authViewModel.selectedProviderData.observe(this@ShowVideosTileFragment, Observer {
                currentSeriesTitleId = null
            })
        } ?: throw Exception("Invalid Activity")
    }
}
