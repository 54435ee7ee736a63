/*
 * Scans lists of show tiles to find the video that is playing or up next, and to pick the first
 * tile that auto-play may start. findFirstPlayableVideo also writes a new on-demand state into the
 * shared Show.currentOnDemandState, so calling it changes global playback state beyond its return
 * value. The preload callbacks discard what they receive, and getStoreToCache wraps
 * storeToCacheHandler as an RxJava Consumer for a key and tile-list pair.
 */
package com.valdano.cnvideoapp.data.repository

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.functions.Consumer
import kotlin.Pair
import org.kodein.di.DIAware

class ShowsRepositoryImpl : ShowsRepository, DIAware {

    /**
     * Starts null; when set, it pairs an integer key with a list of videos.
     */
    private var playlist: Playlist? = null


    //region private methods
    private fun getCurrentPlayingVideoIndexFromList(list: MutableList<ShowVideoListModel>): Int {
        // Stays -1 when no tile is UP_NEXT or PLAYING, which includes an empty list.
        var index = -1
        // The first match wins: if index 1 is UP_NEXT and index 3 is PLAYING, the result is 1.
        // Tile subtypes not named in the when below are skipped.
        for ((dex, item) in list.withIndex()) {
            when (item) {
                is ShowVideoListModel.VideoPreviewTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
                is ShowVideoListModel.VideoTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
                is ShowVideoListModel.BingeMovieVideoTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
                is ShowVideoListModel.BingeSpecialVideoTile -> {
                    if (item.playState == ShowVideoListModel.PlayState.UP_NEXT || item.playState == ShowVideoListModel.PlayState.PLAYING) {
                        index = dex
                        break
                    }
                }
            }
        }
        return index
    }

    /**
     * A VideoTile is taken whatever its auth needs, while binge movie and special tiles that
     * require auth are passed over and the scan goes on. If no tile qualifies, the result is null
     * and the shared state is left untouched.
     */
    private fun findFirstPlayableVideo(list : MutableList<ShowVideoListModel>, state: Show.OnDemandState): ShowVideoListModel? {
        var videoModel: ShowVideoListModel.VideoTile? = null
        var returnModel: ShowVideoListModel? = null

        // The labelled run gives forEach a way out, so only the first playable tile sets the
        // shared state.
        run earlyReturn@{
        list.forEach {
                when(it) {
                    is ShowVideoListModel.VideoTile ->  {
                        videoModel = it
                        // The tile's own url is preferred; when it is null the show's url is used
                        // instead.
                        val url: String = videoModel?.url ?: state.show.showUrl
                        val playback = Show.OnDemandPlayState(
                            url = url,
                            video = videoModel!!.video,
                            playState = ShowVideoListModel.PlayState.UP_NEXT
                        )
                        // copy keeps every other field of the incoming state and replaces only the
                        // play state, which is always marked UP_NEXT here.
                        val newState = state.copy(playState = playback)
                        Show.currentOnDemandState.set(newState)
                        returnModel = videoModel
                        return@earlyReturn // Return early
                    }
                    is ShowVideoListModel.BingeMovieVideoTile ->  {
                        // if authentication is required, we will skip it in auto-play...
                        if(!it.video.requiresAuth) {
                            // Same steps as the VideoTile branch, applied to a movie tile that
                            // needs no auth.
                            val movieModel: ShowVideoListModel.BingeMovieVideoTile = it
                            val movieurl: String = movieModel.url ?: state.show.showUrl

                            val movieplayback = Show.OnDemandPlayState(
                                url = movieurl,
                                video = movieModel.video,
                                playState = ShowVideoListModel.PlayState.UP_NEXT
                            )
                            val newMovieState = state.copy(playState = movieplayback)
                            Show.currentOnDemandState.set(newMovieState)
                            returnModel = movieModel
                            return@earlyReturn // Return early
                        }
                    }
                    is ShowVideoListModel.BingeSpecialVideoTile ->  {
                        // if authentication is required, we will skip it in auto-play...
                        if(!it.video.requiresAuth) {
                            // Same steps again for a special tile that needs no auth.
                            val specialModel: ShowVideoListModel.BingeSpecialVideoTile = it
                            val specialurl: String = specialModel.url ?: state.show.showUrl

                            val specialplayback = Show.OnDemandPlayState(
                                url = specialurl,
                                video = specialModel.video,
                                playState = ShowVideoListModel.PlayState.UP_NEXT
                            )
                            val newSpecialState = state.copy(playState = specialplayback)
                            Show.currentOnDemandState.set(newSpecialState)
                            returnModel = specialModel
                            return@earlyReturn // Return early
                        }
                    }
                }

        }
        }
        // Holds the tile whose data was written to Show.currentOnDemandState, or null when the
        // loop ran to the end.
        return returnModel
    }

    // Preload results are ignored
    private fun preloadFeedsCallback(response: MutableList<*>?) {
    }
    private fun preloadFeedsErrorCallback(error : Throwable?) {
    }
    private fun asyncPreLoadShowCategoriesCallback(response: MutableList<*>?) {
    }

    /**
     * Each call builds a new Consumer that hands the whole key and list pair to
     * storeToCacheHandler.
     */
    private fun getStoreToCache() = Consumer<Pair<String, MutableList<ShowVideoListModel>>>{t1 -> storeToCacheHandler(t1)}
    //endregion

    data class Playlist (
            val key: Int,
            val list: MutableList<Video>
    )
}
