/*
 * Holds the TV main screen's playback-selection and startup logic as RxJava callbacks. A
 * PlayingVideo accepted by SetCurrentPlayingVideoConsumer has its progress adjusted and is
 * published to currentPlayingVideo, together with context from the focused header. When the user
 * triggered the selection, it is also reported to analytics: directly for Nfy picks, or after an
 * asynchronous show-name lookup handled by ShowNameLookupConsumer. StartupAction runs three loads
 * in strict sequence, each started from the previous one's success callback.
 */
package com.valdano.cnvideoapp.tv.main

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver

class MainViewModel(
) {
    /**
     * Each instance carries fixed flags for one kind of selection, and it can accept many
     * emissions, each one replacing currentPlayingVideo.
     */
    private inner class SetCurrentPlayingVideoConsumer(private val ignoreStateBasedPlay: Boolean = false,
                                                       private val isAutoPlay: Boolean,
                                                       private val triggeredByUser: Boolean,
                                                       private val isFromNfy: Boolean = false) : Consumer<PlayingVideo> {
        override fun accept(video: PlayingVideo?) {
            // A null emission is ignored, so nothing is published and no analytics are sent.
            video?.let { playingVideo ->
                // Episodes (when state is ignored) and movies start from the beginning
                val v = if ((ignoreStateBasedPlay && playingVideo.video.type == Video.VideoType.EPISODE) || playingVideo.video.type == Video.VideoType.MOVIE)
                    // For example, an EPISODE keeps its stored progress unless
                    // ignoreStateBasedPlay is set, while a MOVIE is reset to 0 whatever the flag.
                    playingVideo.video.copy(progress = 0L)
                else
                    playingVideo.video

                // The header is read at accept time, so the multiturner flag reflects whichever
                // header is focused when the video arrives.
                val header = focusedHeaderItem.value?.tvHeader

                currentPlayingVideo.value = CurrentPlayingVideoData(
                        rowIndex = playingVideo.rowIndex,
                        itemIndex = playingVideo.columnIndex,
                        video = v,
                        isAutoPlay = isAutoPlay,
                        fromEditorialPlaylist = playingVideo.seriesTitleId == null,
                        seriesTitleId = playingVideo.seriesTitleId,
                        isMultiturnerShow = if (header is TvHeader.Show) header.show.isMultiProperty() else false)

                if (triggeredByUser) {
                    if (isFromNfy) {
                        sendAnalytics sent TvAnalyticsEvents.InteractionEvent.VideoSelectionEvent.NfySelectionEvent(
                                v.showName,
                                v.mediaId,
                                v.title,
                                v.type.t)
                    } else {
                        // The editorial event is deferred until the lookup calls back with a show
                        // name.
                        getShowNameById(playingVideo.seriesTitleId, ShowNameLookupConsumer(v, this))
                    }
                }
            }
        }

    }

    /** Sends the editorial selection event once the show name has been looked up. */
    private inner class ShowNameLookupConsumer(private val video: Video,
                                               private val onShowNameLookupComplete: SetCurrentPlayingVideoConsumer) : Consumer<String?> {
        override fun accept(seriesName: String?) {
            // video is the same object stored in currentPlayingVideo, so the looked-up name also
            // shows up there.
            video.showName = seriesName

            sendAnalytics sent TvAnalyticsEvents.InteractionEvent.VideoSelectionEvent.EditorialSelectionEvent(
                    seriesName ?: "",
                    video.mediaId ?: "",
                    video.title,
                    video.type.t)
        }
    }

    // Ignores both completion and errors.
    private class VideoProgressObserver : DisposableCompletableObserver() {
        override fun onComplete() { }
        override fun onError(e: Throwable) { }
    }

    private object OverlayVisibleConsumer : Consumer<List<TvHeader>> {
        override fun accept(list: List<TvHeader>?) { }
    }

    private inner class StartupAction : Action {
        override fun run() {
            loadHeaderList(
                    onHeadersLoaded = Consumer {
                        loadShows(
                                onShowsLoaded = Consumer {
                                    loadNfyVideosAndEditorialPlaylist(
                                            onPlaylistComplete = Consumer {
                                                // This runs only when all three loads succeed, and
                                                // only this path sets initializeStage.
                                                lockUI.value = false
                                                initializeStage.value = true
                                            },
                                            onError = Consumer {
                                                // A failure at any step unlocks the UI and ends the
                                                // chain, so later loads never start and
                                                // initializeStage stays unset.
                                                lockUI.value = false
                                            },
                                            autoPlay = true,
                                            fromDeeplink = deeplink is DeepLink.Video)
                                },
                                onError = Consumer {
                                    lockUI.value = false
                                }
                        )
                    },
                    onError = Consumer {
                        lockUI.value = false
                    },
                    deeplinkNfy = true,
                    selectFirst = true
            )
        }

    }
}
