/*
 * Holds the TV main screen's state as LiveData that the screen observes: overlay visibility, the
 * header list, the shows, both playlists, the playing video and a UI lock. It changes that state
 * by running injected interactors. Each interactor call passes a DisposableSingleObserver or
 * DisposableCompletableObserver. Its callbacks update the LiveData, then run optional
 * caller-supplied Action or Consumer callbacks, so results arrive asynchronously and chained loads
 * are written as nested callbacks. Most loads set lockUI true when they start and false when they
 * finish; in loadHeaderList and loadShows a caller's callback takes over releasing it. startup is
 * the entry call: it parses the deep link, shows the overlay, stores the header selection, then
 * loads headers and shows before initializeStage becomes true.
 */
package com.valdano.cnvideoapp.tv.main

import android.app.Application
import android.net.Uri

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.base.parseIntSafe
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.StateBasedPlay
import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.entities.tv.PlayingVideo
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.entities.tv.TvPlaylistVideos
import com.valdano.cnvideoapp.domain.interactor.GetEditReMixList
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.auth.GetSelectedProvider
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.tv.GetPlayingVideoHeaderIndex
import com.valdano.cnvideoapp.domain.interactor.tv.GetPlaylistAuthChanged
import com.valdano.cnvideoapp.domain.interactor.tv.GetSelectedHeaderPosition
import com.valdano.cnvideoapp.domain.interactor.tv.GetTvHeaderList
import com.valdano.cnvideoapp.domain.interactor.tv.GetVideoPlaylist
import com.valdano.cnvideoapp.domain.interactor.tv.NextPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.tv.PlayNfyPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.tv.SelectTvHeader
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetCurrentPlayingVideo
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetNextVideo
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.tv.MainApplication
import com.valdano.cnvideoapp.tv.breadcrumbs.deeplink
import com.valdano.cnvideoapp.tv.main.model.ErrorMessageData
import com.valdano.cnvideoapp.tv.main.overlay.IconHeaderItem

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableCompletableObserver
import io.reactivex.observers.DisposableSingleObserver

class MainViewModel(application: Application) : AndroidViewModel(application), KodeinAware {

    private val TAG = "MainViewModel"


    /**
     * Every field below declared with instance() is resolved through this container. The getter
     * casts the application, so it throws ClassCastException if the app's Application class is not
     * MainApplication.
     */
    override val kodein: Kodein
        get() = (getApplication<Application>() as MainApplication).kodein


    /**
     * Header strip interactors. They load the header list, store which header is selected, read
     * the selected position, and find which header in a given list holds the playing video.
     */
    private val getRemixHeaderList: GetTvHeaderList = instance()
    private val selectRemixHeader: SelectTvHeader = instance()
    private val getSelectHeaderPosition: GetSelectedHeaderPosition = instance()
    private val getPlayingVideoHeaderIndex: GetPlayingVideoHeaderIndex = instance()

    /**
     * getVideoPlaylist serves both the NFY playlist (null url and series id) and a show's
     * playlist. The auth-changed variant is given the playing video's activeVideoProgress instead
     * of params.
     */
    private val getVideoPlaylist: GetVideoPlaylist = instance()
    private val getVideoPlaylistAuthChanged: GetPlaylistAuthChanged = instance()
    private val playNfyPlaylistVideo: PlayNfyPlaylistVideo = instance()
    private val nextPlaylistVideo: NextPlaylistVideo = instance()

    /**
     * getEditMixList supplies the List<Show> for loadShows. The other three are completables whose
     * errors are ignored in this class.
     */
    private val getEditMixList: GetEditReMixList = instance()
    private val setStateBasedPlay: SetStateBasedPlay = instance()
    private val markVideoAsWatched: MarkVideoAsWatched = instance()
    private val markIntroVideoAsWatched: MarkIntroVideoAsWatched = instance()

    private val getCurrentPlayingVideo: TvGetCurrentPlayingVideo = instance()
    private val getShowById: GetShowById = instance()
    private val getSelectedProvider: GetSelectedProvider = instance()
    private val setInAppMessageStatus: SetInAppMessageStatus = instance()
    private val sendAnalytics: TvSentAnalytics = instance()

    /**
     * Observable screen state. The overlay and playing-state setters replace the value with a new
     * data class instance on every change. Writes use LiveData.setValue, which must be called on
     * the main thread.
     */
    private val overlayVisible = MutableLiveData<OverlayVisibility>()
    private val controlOverlayVisible = MutableLiveData<OverlayVisibility>()
    private val exitOverlayVisible = MutableLiveData<Boolean>()
    private val previewOverlayVisible = MutableLiveData<PreviewOverlayVisibility>()
    private val interstitialsVisible = MutableLiveData<InterstitialsVisibility>()
    private val headerListData = MutableLiveData<HeaderListData>()
    private val showsListData = MutableLiveData<List<Show>>()

    private val nfyVideoPlaylistData = MutableLiveData<VideoPlaylistVO>()
    private val videoPlaylistData = MutableLiveData<VideoPlaylistVO>()
    private val playingState = MutableLiveData<PlayingState>()
    private val currentPlayingVideo = MutableLiveData<CurrentPlayingVideoData>()
    /**
     * Set true by loads that lock the screen and false when they finish. During startup, release
     * is deferred to the end of the header-then-shows chain.
     */
    private val lockUI = MutableLiveData<Boolean>()
    private val initializeStage = MutableLiveData<Boolean>()
    /**
     * A var because setErrorMessageData swaps in a whole new LiveData. Observers that got the old
     * instance from getErrorMessageData keep watching the old one.
     */
    private var errorMessageData = MutableLiveData<ErrorMessageData>()
    private val lastSelectedTileViewId = MutableLiveData<Int>()
    private val focusingHeaderItem = MutableLiveData<IconHeaderItem>()
    private val headerLoadResultData = MutableLiveData<HeaderLoadResult>()
    private val focusedHeaderItem = MutableLiveData<IconHeaderItem>()
    private val overlayTimerEnabled = MutableLiveData<OverlayTimerData>()
    private val headerItemPosition = MutableLiveData<Int>()
    private val resetTilesInShow = MutableLiveData<Boolean>()
    private val isAdPlayingData = MutableLiveData<Boolean>()
    /**
     * Declared nullable and only called with ?., so the private getNextVideo does nothing, and
     * runs no callback, when this is null.
     */
    private val getNextVideo: TvGetNextVideo? = instance<TvGetNextVideo>()
    /**
     * Snapshots taken by authDialogVisible when the dialog opens and compared when it closes.
     */
    private var wasPlaying = true
    private var wasAuthenticated = true
    /**
     * Set by startup for any parsed deep link, in-app links included, and never reset in this
     * class.
     */
    private var startupFromUniversalSearch: Boolean = false
    private var deeplink: DeepLink? = null
    /**
     * Read and cleared by setOverlayVisible(false), which then forces one header reload.
     */
    private var headerNeedTobeUpdated: Boolean = false


    /**
     * All three flags start true. The copy-based setters controlsIsPlaying, systemIsPlaying and
     * appIsPlaying only act on a non-null value, which this guarantees.
     */
    init {
        playingState.value = PlayingState(true, true, true)
    }

    /**
     * A parsed launch link. section is passed to selectRemixHeader as the header id to select.
     * Video links also carry a subsection, and Setting links carry a tab index parsed from the
     * subsection.
     */
    sealed class DeepLink(open var section: String) {

        sealed class Video(override var section: String, open var subsection: String) : DeepLink(section) {
            data class Generic(override var section: String, override var subsection: String) : Video(section, subsection)
            data class UniversalSearch(override var section: String, override var subsection: String) : Video(section, subsection)
        }

        data class Setting(override var section: String, val tabIndex: Int) : DeepLink(section)

    }


    /**
     * The main overlay is always set with the default doStartTimer = true. Only
     * setControlOverlayVisible passes its own value.
     */
    data class OverlayVisibility(
            val isVisible: Boolean = false,
            val doAnimate: Boolean = false,
            val doStartTimer: Boolean = true
    )

    /**
     * duration uses the same units as the 7000 default in enableOverlayTimer; selectVideoTile
     * passes 50.
     */
    data class OverlayTimerData(
            val isEnable: Boolean,
            val duration: Long
    )

    data class PreviewOverlayVisibility(
            val isVisible: Boolean = false,
            val newVideoLaunched: Boolean = false
    )

    /**
     * nextVideo is null whenever the interstitial is hidden.
     */
    data class InterstitialsVisibility(
            val countDownMillis: Long,
            val isVisible: Boolean = false,
            val nextVideo: PlayingVideo? = null
    )

    /**
     * reFocusSelectedHeader is copied from loadHeaderList's parameter of the same name.
     */
    data class HeaderListData(
            val reFocusSelectedHeader: Boolean = true,
            val headerData: List<TvHeader>
    )

    data class VideoPlaylistVO(
            val list: TvPlaylistVideos
    )

    /**
     * isVideoPlaying reads only userIsPlaying and systemIsPlaying; appIsplaying is stored but not
     * read here.
     */
    data class PlayingState(
            val userIsPlaying: Boolean,
            val systemIsPlaying: Boolean,
            val appIsplaying: Boolean)

    /**
     * Row, column, video, seriesTitleId and isFormMultiPropertyCollection come from the
     * interactor's PlayingVideo. isAutoPlay and isFromNfy come from the path that triggered the
     * update.
     */
    data class CurrentPlayingVideoData(
            val rowIndex: Int,
            val columnIndex: Int,
            val video: Video,
            val isAutoPlay: Boolean,
            val isFromNfy: Boolean,
            val seriesTitleId: String?,
            val isFormMultiPropertyCollection: Boolean
    )

    data class HeaderLoadResult(
            val isSuccess: Boolean,
            val iconHeaderItem: IconHeaderItem
    )

    /**
     * These return the MutableLiveData itself, so callers can observe and also write it.
     */
    fun getOverlayVisible() = overlayVisible
    fun getControlOverlayVisible() = controlOverlayVisible
    fun getExitOverlayVisible() = exitOverlayVisible
    fun getPreviewOverlayVisible() = previewOverlayVisible
    fun getInterstitialsVisible() = interstitialsVisible
    fun getHeaderListData() = headerListData
    fun getShowsListData() = showsListData
    fun getNfyVideoPlaylistData() = nfyVideoPlaylistData
    fun getVideoPlaylistData() = videoPlaylistData
    fun getPlayingState() = playingState
    fun getCurrentPlayingVideo() = currentPlayingVideo
    /**
     * False for NFY videos and when nothing plays: a null value makes the comparison null ==
     * false, which is false. Example: a show video with showId "a" queried with "a" gives true.
     */
    fun isPlayingVideoInShow(showId: String?) =
            if (currentPlayingVideo.value?.isFromNfy == false) {
                currentPlayingVideo.value?.video?.showId == showId
            } else false

    fun isPlayingVideoFromNfy() = currentPlayingVideo.value?.isFromNfy ?: false
    fun getLockUI() = lockUI
    fun getInitializeStage() = initializeStage

    fun getDeepLink() = deeplink

    /**
     * The breadcrumb is only logged for a non-null link, but null still clears the stored link.
     */
    fun setDeepLink(value: DeepLink?) {
        if (value != null) {
            Breadcrumb.Nav.deeplink(value.toString())
        }
        deeplink = value
    }

    fun isFromUniversalSearch() = startupFromUniversalSearch


    fun getErrorMessageData() = errorMessageData

    fun setErrorMessageData(errorMessageData: MutableLiveData<ErrorMessageData>) {
        this.errorMessageData = errorMessageData
    }

    /**
     * The message is stored first, and null clears it. NFY tile errors report page "/nfy/playlist"
     * with episodes available and no login required. Show tile errors are mapped by the playing
     * video's show name, or "" if nothing plays. Other subtypes are only stored.
     */
    fun setErrorMessage(errorMessage: ErrorMessageData?) {
        errorMessageData.value = errorMessage
        if (errorMessage != null) {
            val showName: String = currentPlayingVideo.value?.video?.showName ?: ""
            when (errorMessage) {
                is ErrorMessageData.NfyTileLoadingError -> sendErrorAnalytics(errorMessage.error.message
                        ?: "", "/nfy/playlist", true, false)

                is ErrorMessageData.ShowTileLoadingError -> sendShowErrorAnalytics(showName, errorMessage.error.message
                        ?: "")
                else -> {}
            }
        }
    }

    private fun sendErrorAnalytics(errorName: String, pageName: String, areEpisodesAvailable: Boolean, isLoginRequired: Boolean) {
        sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.ErrorPageEvent(pageName, null, errorName, areEpisodesAvailable, isLoginRequired))
    }

    /**
     * Does nothing when no video is set. For a show video, the show is looked up by showId
     * asynchronously, and no event is sent if that lookup fails, because getShowById ignores
     * errors.
     */
    fun sendVideoErrorAnalytics(errorName: String) {
        currentPlayingVideo.value?.let {
            if (it.isFromNfy) {
                sendErrorAnalytics(errorName, "/nfy/playlist", true, false)
            } else getShowById(it.video.showId, Consumer {
                sendShowErrorAnalytics(it.name, errorName)
            })
        }
    }

    /**
     * Three fixed show names get their own page and flags. Any other name gives "/show/<name>"
     * with no episodes and login required. Example: "Foo" gives "/show/Foo", and "" gives
     * "/show/".
     */
    private fun sendShowErrorAnalytics(showName: String, errorName: String) {
        when (showName) {
            "Movies" -> sendErrorAnalytics(errorName, "/movies/main", false, true)
            "Unlocked" -> sendErrorAnalytics(errorName, "/unlockedepisodes/main", true, false)
            "Music Videos" -> sendErrorAnalytics(errorName, "/musicvideos/main", true, false)
            else -> sendErrorAnalytics(errorName, "/show/${showName}", false, true)
        }
    }

    fun getErrorMessage(): ErrorMessageData? = errorMessageData.value

    fun setHeaderNeedTobeUpdated(needTobeUpdated: Boolean) {
        headerNeedTobeUpdated = needTobeUpdated
    }

    fun getLastSelectedTileViewId(): MutableLiveData<Int> {
        return lastSelectedTileViewId
    }

    fun setLastSelectedTileViewId(tileViewId: Int) {
        lastSelectedTileViewId.value = tileViewId
    }

    /**
     * Failure paths: if the header load fails, its failAction is null, so it releases lockUI
     * itself, the shows never load and initializeStage is never set. If the shows load fails, it
     * also releases lockUI without setting initializeStage.
     */
    fun startup(uri: Uri?) {
        setDeepLink(toDeeplink(uri))
        if (deeplink != null)
            startupFromUniversalSearch = true
        setOverlayVisible(true, false)
        // selectRemixHeader runs its end action on error as well, so the header list is loaded
        // even if the selection cannot be stored. The shows (the Liked pane's list) load after
        // the headers; that load releases lockUI and marks the stage initialized.
        selectRemixHeader(deeplink?.section, Action { loadHeaderList(Consumer { loadShows(Consumer { lockUI.value = false; initializeStage.value = true }) }, null, false, false) })
    }

    /**
     * A null uri is ignored. A uri that does not parse clears the stored link and selects nothing.
     * The reload passes no callbacks, so loadHeaderList releases the lock itself.
     * startupFromUniversalSearch is left unchanged.
     */
    fun handleDeeplink(uri: Uri?) {
        uri?.let {
            setDeepLink(toDeeplink(it))
            deeplink?.let {
                selectRemixHeader(it.section, Action { loadHeaderList(null, null, false) })
            }
        }
    }

    /**
     * Lock rule: the screen is locked only if a callback is given. On success, the lock is
     * released here only when successAction is null; on error, only when failAction is null.
     * Otherwise that callback must release it. Example: successAction set and failAction null
     * locks, keeps the lock after success and releases it after an error. The params are built as
     * (force, clearShows, reOrder), an order that differs from this signature.
     */
    fun loadHeaderList(successAction: Consumer<List<TvHeader>>? = null, failAction: Consumer<Throwable>? = null, force: Boolean = false, reOrder: Boolean = false, reFocusSelectedHeader: Boolean = true, clearShows: Boolean = false) {
        getRemixHeaderList.execute(object : DisposableSingleObserver<List<TvHeader>>() {
            override fun onStart() {
                if ((successAction != null) or (failAction != null)) lockUI.value = true
            }

            override fun onSuccess(t: List<TvHeader>) {
                if (successAction == null) lockUI.value = false
                // Published before successAction runs, so chained steps already see the new list.
                headerListData.value = HeaderListData(reFocusSelectedHeader, t)
                successAction?.accept(t)
            }

            override fun onError(error: Throwable) {
                if (failAction == null) lockUI.value = false
                failAction?.accept(error)
            }
        }, GetTvHeaderList.GetHeaderListParams(force, clearShows, reOrder))
    }

    /**
     * Same lock ownership rule as loadHeaderList: a given callback becomes responsible for
     * releasing lockUI on its path.
     */
    fun loadShows(successAction: Consumer<List<Show>>? = null, failAction: Consumer<Throwable>? = null) {
        getEditMixList.execute(object : DisposableSingleObserver<List<Show>>() {
            override fun onStart() {
                if ((successAction != null) or (failAction != null)) lockUI.value = true
            }

            override fun onSuccess(t: List<Show>) {
                if (successAction == null) lockUI.value = false
                showsListData.value = t
                successAction?.accept(t)
            }

            override fun onError(error: Throwable) {
                if (failAction == null) lockUI.value = false
                failAction?.accept(error)
            }
        }, Unit)
    }

    /**
     * Only acts when the focused header is a Show; otherwise neither callback runs. The show's
     * playlist is stored with ignoreStateBasedPlay and isAutoPlay both false before successAction
     * runs. A mediaId becomes an AutoFind target, and null Boolean flags are treated as false.
     */
    fun selectShowTile(clearData: Boolean? = false, successAction: Consumer<TvPlaylistVideos>? = null, failAction: Consumer<Throwable>? = null, mediaId: String? = null, disableAutoPlayVideo: Boolean = false, authChanged: Boolean? = false) {
        val tvHeader = focusedHeaderItem.value?.tvHeader
        if (tvHeader is TvHeader.Show) {
            val videoListUrl = tvHeader.show.showUrl
            val videoListSeriesId = tvHeader.show.id
            getShowVideoPlaylist(Consumer {
                setVideoPlaylist(it, false, false, disableAutoPlayVideo, authChanged ?: false)
                successAction?.accept(it)
            }, Consumer {
                failAction?.accept(it)
            }, videoListUrl, videoListSeriesId, clearData ?: false, mediaId)
        }
    }

    /**
     * Unlike selectShowTile, successAction runs before the playlist is stored. Its callback
     * therefore still sees the previous nfyVideoPlaylistData and current video.
     */
    fun loadNfyVideosAndEditorialPlaylist(successAction: Consumer<TvPlaylistVideos>? = null, failAction: Consumer<Throwable>? = null, clearAll: Boolean? = false, clearNfy: Boolean = false, ignoreStateBasedPlay: Boolean = false, isAutoPlay: Boolean = true, disableAutoPlayVideo: Boolean = false, authChanged: Boolean? = false, likedChanged: Boolean? = false) {
        getNfyVideoPlaylist(Consumer {
            successAction?.accept(it)
            setNfyVideoPlaylist(it, ignoreStateBasedPlay, isAutoPlay, disableAutoPlayVideo, authChanged ?: false)
        }, Consumer {
            failAction?.accept(it)
        }, clearAll ?: false, clearNfy, likedChanged ?: false)
    }

    /**
     * Picks the path from the header marked selected in the loaded list, not from
     * focusedHeaderItem. With no list or no selected header it falls to selectShowTile, which
     * needs a focused Show header. Autoplay is disabled, so currentPlayingVideo is not re-read.
     */
    fun refresh() {
        val selectedHeaderId = headerListData.value?.headerData?.firstOrNull { it.selected }
        if (selectedHeaderId?.headerId == TvHeader.HEADER_ID_NFY) {
            loadNfyVideosAndEditorialPlaylist(disableAutoPlayVideo = true)
        } else {
            selectShowTile(disableAutoPlayVideo = true)
        }
    }

    /**
     * Same routing as refresh, but clears cached playlist data and lets the current video be
     * re-read afterwards.
     */
    fun clearAllRefresh() {
        val selectedHeaderId = headerListData.value?.headerData?.firstOrNull { it.selected }
        if (selectedHeaderId?.headerId == TvHeader.HEADER_ID_NFY) {
            loadNfyVideosAndEditorialPlaylist(clearAll = true)
        } else {
            selectShowTile(clearData = true, disableAutoPlayVideo = false)
        }
    }

    /**
     * Clears only the NFY part and records the re-read video with isAutoPlay false.
     */
    fun likedChanged() {
        loadNfyVideosAndEditorialPlaylist(clearNfy = true, ignoreStateBasedPlay = false, isAutoPlay = false, disableAutoPlayVideo = false, likedChanged = true)
    }

    /**
     * Uses the auth-changed playlist interactor, which takes no lock. Errors are dropped because
     * failAction is null. The playing video is re-read with authChanged true.
     */
    fun authChanged() {
        getNfyVideoPlaylistAuthChanged(Consumer {
            setNfyVideoPlaylist(it, authChanged = true)
        }, null)
    }

    /**
     * Mutates the Video held in the LiveData without setting a new value, so observers are not
     * notified. getNfyVideoPlaylistAuthChanged reads this progress.
     */
    fun setCurrentVideoProgress(currentPosition: Long) {
        currentPlayingVideo.value?.video?.activeVideoProgress = currentPosition
    }

    /**
     * Publishes the NFY playlist, then, unless disabled, re-reads the playing video and marks it
     * isFromNfy = true.
     */
    private fun setNfyVideoPlaylist(item: TvPlaylistVideos, ignoreStateBasedPlay: Boolean = false, isAutoPlay: Boolean = true, disableAutoPlayVideo: Boolean = false, authChanged: Boolean = false, triggeredByUser: Boolean = false) {
        nfyVideoPlaylistData.value = VideoPlaylistVO(item)
        if (!disableAutoPlayVideo) {
            setCurrentPlayingVideo(ignoreStateBasedPlay, isAutoPlay, true, authChanged, triggeredByUser)
        }
    }

    /**
     * Show-playlist twin of setNfyVideoPlaylist; the re-read video is marked isFromNfy = false.
     */
    private fun setVideoPlaylist(item: TvPlaylistVideos, ignoreStateBasedPlay: Boolean = false, isAutoPlay: Boolean = true, disableAutoPlayVideo: Boolean = false, authChanged: Boolean = false, triggeredByUser: Boolean = false) {
        videoPlaylistData.value = VideoPlaylistVO(item)
        if (!disableAutoPlayVideo) {
            setCurrentPlayingVideo(ignoreStateBasedPlay, isAutoPlay, false, authChanged, triggeredByUser)
        }
    }

    /**
     * Fetches the interactor's playing video asynchronously and wraps it with this path's flags.
     * If the fetch fails, currentPlayingVideo keeps its previous value.
     */
    private fun setCurrentPlayingVideo(ignoreStateBasedPlay: Boolean, isAutoPlay: Boolean, isFromNfy: Boolean, authChanged: Boolean = false, triggeredByUser: Boolean = false) {
        getCurrentPlayingVideo(Consumer {
            currentPlayingVideo.value = CurrentPlayingVideoData(it.rowIndex, it.columnIndex, it.video, isAutoPlay, isFromNfy, it.seriesTitleId, it.isFormMultiPropertyCollection)
        }, authChanged)
    }

    /**
     * Public overload that always asks with authChanged = false.
     */
    fun getCurrentPlayingVideo(consumer: Consumer<PlayingVideo>) {
        getCurrentPlayingVideo(consumer, false)
    }

    private fun getCurrentPlayingVideo(consumer: Consumer<PlayingVideo>, authChanged: Boolean) {
        getCurrentPlayingVideo.execute(object : DisposableSingleObserver<PlayingVideo>() {
            override fun onSuccess(t: PlayingVideo) {
                consumer.accept(t)
            }

            override fun onError(error: Throwable) {}
        }, authChanged)
    }

    /**
     * Persists id, progress and showId of the playing video; the result is ignored.
     * authDialogVisible calls it when the dialog opens.
     */
    private fun storeCurrentVideoProgress() {
        currentPlayingVideo.value?.video?.let {
            val progress = StateBasedPlay(it.id, it.progress, it.showId)
            setStateBasedPlay.execute(object : DisposableCompletableObserver() {
                override fun onComplete() {}

                override fun onError(error: Throwable) {}
            }, progress)
        }
    }

    fun markIntroVideoAsWatched(contentId: String, mediaId: String) {
        markIntroVideoAsWatched.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {}

            override fun onError(error: Throwable) {}
        }, Pair(contentId, mediaId))
    }

    /**
     * endAction runs only on completion; errors are ignored.
     */
    fun markVideoAsWatched(mediaId: String, endAction: Action? = null) {
        markVideoAsWatched.execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
                endAction?.run()
            }

            override fun onError(error: Throwable) {}
        }, mediaId)
    }

    /**
     * The result is routed by seriesTitleId: null stores it as the NFY playlist, anything else as
     * the show playlist. Both are marked user-triggered and not auto-play. The 50 duration is sent
     * only if the overlay is visible. On error only the lock is released.
     */
    fun selectVideoTile(rowIndex: Int, columnIndex: Int) {
        playPlaylistVideo(rowIndex, columnIndex, Consumer {
            if (it.seriesTitleId == null) {
                setNfyVideoPlaylist(it, false, false, false, false, true)
            } else {
                setVideoPlaylist(it, false, false, false, false, true)
            }
            enableOverlayTimer(true, 50)
        })
    }

    /**
     * Same routing as selectVideoTile, but ignores state-based play and keeps the default
     * isAutoPlay = true.
     */
    fun nextVideoTile() {
        nextPlaylistVideo(Consumer {
            if (it.seriesTitleId == null) {
                setNfyVideoPlaylist(it, true)
            } else {
                setVideoPlaylist(it, true)
            }
        })
    }

    /**
     * The event is built from currentPlayingVideo as it stands when this line runs, which the
     * asynchronous load above may not yet have replaced.
     */
    fun nextVideoTileFromInterstitial() {
        nextVideoTile()
        currentPlayingVideo.value?.video?.let {
            sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.InterstitialInteraction.NextVideoEvent(
                    getSelectedHeaderShow()?.name ?: "", it.showCategory, it.showName, it.mediaId, it.title,it.type.t))
        }
    }

    /**
     * True only when the playing video requires auth; setPreviewOverlayVisible shows the preview
     * overlay only in that case.
     */
    fun isPlayingVideoPreview(): Boolean {
        return currentPlayingVideo.value?.video?.requiresAuth ?: false
    }

    /**
     * Takes the lock for the store and always releases it. setSelectHeaderItem passes a null
     * endAction, so then it only stores the selection.
     */
    private fun selectRemixHeader(headerId: String?, endAction: Action?) {
        selectRemixHeader.execute(object : DisposableSingleObserver<Unit>() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onSuccess(t: Unit) {
                lockUI.value = false
                endAction?.run()
            }

            override fun onError(error: Throwable) {
                lockUI.value = false
                endAction?.run()
            }
        }, SelectTvHeader.HeaderParams(headerId))
    }

    /**
     * On error the lock is released but endAction is not called.
     */
    fun getSelectHeaderPosition(endAction: Consumer<Int>?) {
        getSelectHeaderPosition.execute(object : DisposableSingleObserver<Int>() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onSuccess(t: Int) {
                lockUI.value = false
                endAction?.accept(t)
            }

            override fun onError(error: Throwable) {
                lockUI.value = false
            }
        }, Unit)
    }

    /**
     * The NFY request uses a null url, a null series id and no AutoFind target.
     */
    private fun getNfyVideoPlaylist(successAction: Consumer<TvPlaylistVideos>? = null, failAction: Consumer<Throwable>? = null, clearAll: Boolean, clearNfy: Boolean, likedChanged: Boolean) {
        getVideoPlaylist.execute(object : DisposableSingleObserver<TvPlaylistVideos>() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onSuccess(t: TvPlaylistVideos) {
                lockUI.value = false
                successAction?.accept(t)
            }

            override fun onError(error: Throwable) {
                lockUI.value = false
                failAction?.accept(error)
            }
        }, GetVideoPlaylist.GetVideoPlaylistParams(null, null, clearAll, clearNfy, null, likedChanged))
    }

    /**
     * Takes no lock, unlike the other playlist loads.
     */
    private fun getNfyVideoPlaylistAuthChanged(successAction: Consumer<TvPlaylistVideos>? = null, failAction: Consumer<Throwable>? = null) {
        getVideoPlaylistAuthChanged.execute(object : DisposableSingleObserver<TvPlaylistVideos>() {
            override fun onSuccess(t: TvPlaylistVideos) {
                successAction?.accept(t)
            }

            override fun onError(error: Throwable) {
                failAction?.accept(error)
            }
        }, currentPlayingVideo.value?.video?.activeVideoProgress ?: 0L)
    }

    /**
     * A given mediaId is passed as AutoFind(null, mediaId). clearNfy and likedChanged are always
     * false here.
     */
    private fun getShowVideoPlaylist(successAction: Consumer<TvPlaylistVideos>? = null, failAction: Consumer<Throwable>? = null, videoListUrl: String?, seriesTitleId: String?, clear: Boolean, mediaId: String? = null) {
        getVideoPlaylist.execute(object : DisposableSingleObserver<TvPlaylistVideos>() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onSuccess(t: TvPlaylistVideos) {
                lockUI.value = false
                successAction?.accept(t)
            }

            override fun onError(error: Throwable) {
                lockUI.value = false
                failAction?.accept(error)
            }
        }, GetVideoPlaylist.GetVideoPlaylistParams(videoListUrl, seriesTitleId, clear, false, mediaId?.let { GetVideoPlaylist.AutoFind(null, it) }, false))
    }

    /**
     * On error only the lock is released; endAction never runs.
     */
    private fun playPlaylistVideo(rowIndex: Int, columnIndex: Int, endAction: Consumer<TvPlaylistVideos>) {
        playNfyPlaylistVideo.execute(object : DisposableSingleObserver<TvPlaylistVideos>() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onSuccess(t: TvPlaylistVideos) {
                lockUI.value = false
                endAction.accept(t)
            }

            override fun onError(error: Throwable) {
                lockUI.value = false
            }
        }, PlayNfyPlaylistVideo.PlayInPlaylistParams(rowIndex, columnIndex))
    }

    private fun nextPlaylistVideo(endAction: Consumer<TvPlaylistVideos>) {
        nextPlaylistVideo.execute(object : DisposableSingleObserver<TvPlaylistVideos>() {
            override fun onStart() {
                lockUI.value = true
            }

            override fun onSuccess(t: TvPlaylistVideos) {
                lockUI.value = false
                endAction.accept(t)
            }

            override fun onError(error: Throwable) {
                lockUI.value = false
            }
        }, Unit)
    }

    /**
     * Only acts when the focused header is a Show; otherwise no callback runs.
     */
    fun setInAppMessageStatus(type: SetInAppMessageStatus.InAppMessageType, successConsumer: Action? = null, failConsumer: Consumer<Throwable>? = null) {
        val tvHeader = focusedHeaderItem.value?.tvHeader
        if (tvHeader is TvHeader.Show) {
            val show = tvHeader.show
            setInAppMessageStatus.execute(object : DisposableCompletableObserver() {
                override fun onComplete() {
                    successConsumer?.run()
                }

                override fun onError(error: Throwable) {
                    failConsumer?.accept(error)
                }
            }, SetInAppMessageStatus.Params(show, type))
        }
    }

    /**
     * Each of these three setters copies the current state and changes one flag. They rely on init
     * having set a non-null value.
     */
    fun controlsIsPlaying(playing: Boolean) {
        playingState.value?.let { playingState.value = it.copy(userIsPlaying = playing) }
    }

    fun systemIsPlaying(playing: Boolean) {
        playingState.value?.let { playingState.value = it.copy(systemIsPlaying = playing) }
    }

    fun appIsPlaying(playing: Boolean) {
        playingState.value?.let { playingState.value = it.copy(appIsplaying = playing) }
    }

    fun getFocusingHeaderItem() = focusingHeaderItem
    fun setFocusingHeaderItem(headerItem: IconHeaderItem) {
        focusingHeaderItem.value = headerItem
    }

    fun getHeaderLoadResultData() = headerLoadResultData
    /**
     * Each result restarts the overlay timer with the default duration, subject to
     * enableOverlayTimer's rules.
     */
    fun onHeaderLoadResult(isSuccess: Boolean, iconHeaderItem: IconHeaderItem) {
        headerLoadResultData.value = HeaderLoadResult(isSuccess, iconHeaderItem)
        enableOverlayTimer(true)
    }


    fun getFocusedHeaderItem() = focusedHeaderItem
    fun getSelectedHeader() = focusedHeaderItem.value
    /**
     * Looks up the header with the focused id in the loaded list and reads that instance's liked
     * flag. The result is false when no header matches or the match is not a Show.
     */
    fun isSelectedHeaderShowAndLiked(): Boolean =
            headerListData.value?.headerData?.find { it.headerId == focusedHeaderItem.value?.tvHeader?.headerId }.let {
                val headerItem = it
                (headerItem is TvHeader.Show)
                        && headerItem.show.showProps.isLiked
            }

    fun getSelectedHeaderId() = focusedHeaderItem.value?.tvHeader?.headerId
    /**
     * Falls back to 2 when no header is focused.
     */
    fun getSelectedHeaderIndex() = focusedHeaderItem.value?.tvHeader?.headerIndex ?: 2
    fun getSelectedHeaderShow(): Show? =
            focusedHeaderItem.value?.tvHeader.let {
                val headerItem = it
                if (headerItem is TvHeader.Show) headerItem.show else null
            }

    /**
     * Errors are ignored, so the consumer is not called when the lookup fails.
     */
    private fun getShowById(id: String, consumer: Consumer<Show>) {
        getShowById.execute(object : DisposableSingleObserver<Show>() {
            override fun onSuccess(t: Show) {
                consumer.accept(t)
            }

            override fun onError(error: Throwable) {}
        }, id)
    }

    /**
     * A null id answers null synchronously; otherwise the show's name arrives asynchronously.
     */
    private fun getShowNameById(id: String?, consumer: Consumer<String?>) {
        if (id == null) consumer.accept(null)
        else getShowById(id, Consumer { consumer.accept(it.name) })
    }

    fun getOverlayTimerEnabled() = overlayTimerEnabled
    /**
     * Does nothing while the main overlay is hidden. For a focused Setting or Liked header, an
     * enable request becomes disabled. Example: Liked focused with enableOverlayTimer(true) gives
     * OverlayTimerData(false, 7000), while a focused Show gives (true, 7000). isEnable false gives
     * false for any header.
     */
    fun enableOverlayTimer(isEnable: Boolean, duration: Long = 7000L) {
        if (!isOverlayVisible()) return
        val tvHeader = focusedHeaderItem.value?.tvHeader
        val timerEnable = ((tvHeader is TvHeader.Setting) or (tvHeader is TvHeader.Liked)) && isEnable
        overlayTimerEnabled.value = OverlayTimerData(if (timerEnable) false else isEnable, duration)
    }

    fun isHeaderSelected(headerItem: IconHeaderItem): Boolean {
        return focusedHeaderItem.value?.tvHeader?.headerId == headerItem.tvHeader.headerId
    }

    /**
     * Moves the selected flag by mutating the TvHeader objects themselves, first the old one and
     * then the new one. Analytics are sent when triggeredByUser is true or null. The selection is
     * always stored afterwards, which locks the screen until the store finishes.
     */
    fun setSelectHeaderItem(headerItem: IconHeaderItem, triggeredByUser: Boolean?) {
        focusedHeaderItem.value?.tvHeader?.selected = false
        headerItem.tvHeader.selected = true
        focusedHeaderItem.value = headerItem
        if (triggeredByUser != false) {
            when (headerItem.tvHeader) {
                is TvHeader.Setting -> {
                    sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.SettingSelectedEvent)
                }
                is TvHeader.Liked -> {
                    sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.FavoritesLanderEvent)
                    sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.FavoriteSelectedEvent)
                }
                is TvHeader.NfY -> {
                    sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.NfyPlaylistEvent)
                    sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.NfySelectedEvent(getLikedShowList()))
                }
                is TvHeader.Show -> {
                    sendShowDetailsAnalytics((headerItem.tvHeader as TvHeader.Show).show, true)
                }
                else -> {
                    // Nothing to do now.
                }
            }
        }
        selectRemixHeader(headerItem.tvHeader.headerId, null)
    }

    /**
     * Comma-joined shortNames of liked shows, or "" before the shows load. Example: liked shows
     * "a" and "b" give "a,b".
     */
    private fun getLikedShowList(): String {
        return showsListData.value?.filter { it.showProps.isLiked }?.map { it.shortName }?.joinToString(",") ?: ""
    }

    /**
     * Uses the same three special show names as sendShowErrorAnalytics and sends a page event plus
     * an interaction event for each case.
     */
    private fun sendShowDetailsAnalytics(show: Show, areEpisodesAvailable: Boolean) {
        when (show.name) {
            "Movies" -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.MoviesEvent(show.name, show.category, areEpisodesAvailable))
                sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.MovieSelectedEvent)
            }
            "Unlocked" -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.UnlockedEvent(show.name, show.category, areEpisodesAvailable))
                sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.UnlockedEpisodeSelectedEvent(getLikedShowList()))
            }
            "Music Videos" -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.MusicVideoEvent(show.name, show.category, areEpisodesAvailable))
                sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.MusicSelectedEvent)
            }
            else -> {
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.ShowDetailsEvent(show.name, show.category, areEpisodesAvailable))
                sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.HeaderSelectedEvent.ShowSelectedEvent(show.name, show.category))
            }
        }
    }

    /**
     * Unlike the other interstitial events, this one names the series from seriesTitleId rather
     * than the focused header. A null id gives "", and a failed lookup sends nothing.
     */
    fun sendWatchNowVisibleAnalytics() {
        currentPlayingVideo.value?.let {
            getShowNameById(it.seriesTitleId, Consumer { showName ->
                sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.InterstitialEvents.WatchNowEvent(
                        showName ?: "", it.video.showCategory, it.video.showName, it.video.mediaId, it.video.title, it.video.type.t))
            })
        }
    }

    fun sendWatchNowAnalytics() {
        currentPlayingVideo.value?.video?.let {
            sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.InterstitialInteraction.WatchNowEvent(
                    getSelectedHeaderShow()?.name ?: "", it.showCategory, it.showName, it.mediaId, it.title, it.type.t))
        }
    }

    /**
     * Passes the focused show's name as is, possibly null, where the neighbouring events
     * substitute "".
     */
    fun sendAddFavoriteVisibleAnalytics() {
        currentPlayingVideo.value?.video?.let {
            sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.InterstitialEvents.AddFavoriteEvent(
                    getSelectedHeaderShow()?.name, it.showCategory, it.showName, it.mediaId, it.title, it.type.t))
        }
    }

    fun addFavoriteFromInterstitialAnalytics() {
        currentPlayingVideo.value?.video?.let {
            sendAnalytics.sent(TvAnalyticsEvents.InteractionEvent.InterstitialInteraction.AddFavoriteEvent(
                    getSelectedHeaderShow()?.name ?: "", it.showCategory, it.showName, it.mediaId, it.title, it.type.t))
        }
    }

    fun sendExitPromptAnalytics() {
        currentPlayingVideo.value?.video?.let {
        }
    }

    fun getHeaderItemPosition() = headerItemPosition

    fun getResetTilesInShow() = resetTilesInShow


    fun setHeaderPosition(headerPosition: Int) {
        headerItemPosition.value = headerPosition
    }

    /**
     * This class only ever sets true here.
     */
    fun setResetTilesInShow() {
        resetTilesInShow.value = true
    }

    fun isAdPlayingData(): MutableLiveData<Boolean> = isAdPlayingData

    /**
     * The preview overlay hides while an ad plays. Afterwards it reappears only if the playing
     * video requires auth.
     */
    fun setAdPlaying(isAdPlaying: Boolean) {
        isAdPlayingData.value = isAdPlaying
        setPreviewOverlayVisible(!isAdPlaying)
    }

    fun isOverlayVisible() = overlayVisible.value?.isVisible ?: false

    fun isControlOverlayVisible() = controlOverlayVisible.value?.isVisible ?: false

    fun isExitContainerVisible() = exitOverlayVisible.value ?: false

    /**
     * Returns early when both visibility and animation flag are unchanged. A null value always
     * proceeds. The preview overlay takes the opposite visibility. Hiding forces one header reload
     * if flagged, then moves the header position to the playing video's header unless the index is
     * -1. Showing re-enables the timer.
     */
    fun setOverlayVisible(visibility: Boolean, doAnimate: Boolean = false) {
        with(overlayVisible.value) {
            if (this != null && this.isVisible == visibility && this.doAnimate == doAnimate) return
            overlayVisible.value = OverlayVisibility(visibility, doAnimate)
            setPreviewOverlayVisible(!visibility)
            if (!visibility) {
                if (headerNeedTobeUpdated) {
                    setHeaderNeedTobeUpdated(false)
                    loadHeaderList(Consumer<List<TvHeader>> { }, force = true)
                }
                getPlayingVideoHeaderIndex(Consumer<Int> { index ->
                    index?.let {
                        if (it != -1) setHeaderPosition(it)
                    }
                })
            } else enableOverlayTimer(true)
        }
    }

    /**
     * Does nothing until a header list has loaded; errors are ignored.
     */
    private fun getPlayingVideoHeaderIndex(endAction: Consumer<Int>) {
        headerListData.value?.let { listData ->
            getPlayingVideoHeaderIndex.execute(object : DisposableSingleObserver<Int>() {
                override fun onStart() {}

                override fun onSuccess(t: Int) {
                    endAction.accept(t)
                }

                override fun onError(error: Throwable) {}
            },
                    listData.headerData)
        }
    }

    /**
     * Unlike setOverlayVisible, this setter has no unchanged-value check, so every call notifies
     * observers.
     */
    fun setControlOverlayVisible(visibility: Boolean, doAnimate: Boolean = false, startTimer: Boolean = true) {
        controlOverlayVisible.value = OverlayVisibility(visibility, doAnimate, startTimer)
    }

    fun setExitContainerVisible(visibility: Boolean) {
        exitOverlayVisible.value = visibility
        if (visibility) sendExitPromptAnalytics()
    }

    fun isAdPlaying() = isAdPlayingData.value ?: false

    private fun getNextVideo(endAction: Consumer<PlayingVideo>) {
        getNextVideo?.execute(object : DisposableSingleObserver<PlayingVideo>() {
            override fun onSuccess(t: PlayingVideo) {
                endAction.accept(t)
            }

            override fun onError(error: Throwable) {}
        }, Unit)
    }

    /**
     * Showing hides the preview overlay at once. The interstitial value is published only after
     * the next video arrives, so if that fetch fails nothing is shown. Hiding publishes
     * synchronously with a null nextVideo.
     */
    fun setInterstitialsVisible(countDownMillis: Long, visibility: Boolean) {
        if (visibility) {
            setPreviewOverlayVisible(false)
            getNextVideo(Consumer {
                interstitialsVisible.value = InterstitialsVisibility(countDownMillis, visibility, it)
            })
        } else interstitialsVisible.value = InterstitialsVisibility(countDownMillis, visibility, null)
    }

    fun dismissInterstitials() = setInterstitialsVisible(0, false)
    fun isInterstitialsVisible() = interstitialsVisible.value?.isVisible ?: false

    /**
     * Any request is forced to hidden unless the playing video requires auth.
     */
    fun setPreviewOverlayVisible(visibility: Boolean, newVideoLaunched: Boolean = false) {
        if (isPlayingVideoPreview()) previewOverlayVisible.value = PreviewOverlayVisibility(visibility, newVideoLaunched)
        else previewOverlayVisible.value = PreviewOverlayVisibility(false, false)
    }

    fun isPreviewOverlayVisible() = previewOverlayVisible.value?.isVisible ?: false

    /**
     * "firetv-search" needs non-blank series and media and gives UniversalSearch(series, media).
     * "in-app" needs non-blank section and subsection. The settings section gives Setting with its
     * tab parsed from subsection, with 0 as parseIntSafe's fallback. Any other in-app section
     * gives Generic. Other sources and a null uri give null.
     */
    private fun toDeeplink(uri: Uri?) = when(uri?.getQueryParameter("source")){
        "firetv-search" -> {
            val series = uri?.getQueryParameter("series")
            val media = uri?.getQueryParameter("media")
            if(series.isNullOrBlank() || media.isNullOrBlank()) null else DeepLink.Video.UniversalSearch(series, media)
        }
        "in-app" -> {
            val section = uri?.getQueryParameter("section")
            val subsection = uri?.getQueryParameter("subsection")
            if(section.isNullOrBlank() || subsection.isNullOrBlank()) null
            else{
                if(section == TvHeader.HEADER_ID_SETTING) DeepLink.Setting(section, parseIntSafe(subsection, 0)) else DeepLink.Video.Generic(section, subsection)
            }
        }
        else -> null
    }

    /**
     * Requires both the user and the system flag; a missing state counts as not playing.
     */
    private fun isVideoPlaying() = (playingState.value?.userIsPlaying ?: false) && (playingState.value?.systemIsPlaying ?: false)

    /**
     * On open: records the auth state, pauses if playing and saves progress. On close: resumes
     * only if it was playing and the auth state is unchanged. Example: opened while playing
     * unauthenticated and closed authenticated stays paused. The timer is re-enabled either way on
     * close, which takes effect only if the overlay is visible.
     */
    fun authDialogVisible(visible: Boolean, authenticated: Boolean) {
        if (visible) {
            wasAuthenticated = authenticated
            if (isVideoPlaying()) {
                wasPlaying = true
                controlsIsPlaying(false)
            } else wasPlaying = false
            storeCurrentVideoProgress()
        } else {
            if (wasPlaying && (wasAuthenticated == authenticated)) {
                controlsIsPlaying(true)
            }
            enableOverlayTimer(true)
        }
    }

    private fun handleProblem(action: Action) {}
}
