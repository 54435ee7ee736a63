/*
 * Fetches remix data through injected use cases and hands each result to a caller-supplied
 * callback. Every private helper launches a coroutine on viewModelScope, calls one use case's
 * execute, logs any failure with Timber and then invokes the callback. The playlist and header
 * fetches set lockUI to true before the call and back to false after the callback has run. The
 * new-show tooltip lookup builds on the new-show fetch and filters its result.
 */
package com.valdano.cnvideoapp.remix

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.valdano.cnvideoapp.domain.interactor.EditMixlistShowsUseCase
import com.valdano.cnvideoapp.domain.interactor.FeaturedBingeShowUseCase
import com.valdano.cnvideoapp.domain.interactor.BingeGameAssetsUseCase
import com.valdano.cnvideoapp.domain.interactor.GetLikedShowsInteractor
import com.valdano.cnvideoapp.domain.interactor.GetNewShowInteractor
import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor
import com.valdano.cnvideoapp.domain.interactor.MarkShowStuntModelClickedInteractor
import com.valdano.cnvideoapp.domain.interactor.VisitStateInteractor
import com.valdano.cnvideoapp.domain.interactor.auth.LogoutInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.AdvanceRemixPlaylistInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoWatchedInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.PlayRemixItemInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixCurrentVideoInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixPlaylistUpdater
import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderFeedUseCase
import com.valdano.cnvideoapp.domain.interactor.remix.RemixShowHeaderInteractor
import com.valdano.cnvideoapp.domain.interactor.remix.RemixVideoPlaybackUseCase
import com.valdano.cnvideoapp.domain.interactor.remix.SelectedShowHeaderUseCase
import kotlinx.coroutines.launch
import app.model.RemixPlaylistVideos
import app.model.Show
import app.model.ShowState
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

class RemixViewModel(
    application: Application,
) : AndroidViewModel(application), DIAware {

    /**
     * The Kodein container is found from the application context, and every `by instance()`
     * property below is resolved through it.
     */
    override val di: DI by closestDI { application.applicationContext }

    /**
     * Entries keep their declaration order, so any code that relies on ordinals sees later steps
     * shift when an entry is inserted.
     */
    enum class RemixStep {
        START_INTRO,
        START_REVISIT,
        NFY_POPUP_MODEL,
        START_REVISIT_INITIALIZED,
        START_EDIT_MIX,
        SAVE_STATES,
        SAVE_STATES_COMPLETED,
        CANCELLED,
        NFY_SLIDE_UP,
        NFY_ROLL_OUT,
        INTRO_SLIDE_IN_VIDEO_TILES,
        COMPLETED,
        COMPLETED_START_VIDEO
    }

    enum class ActivityState {
        ACTIVE, INACTIVE,
    }

    private val editMixShowsList = MutableLiveData<List<ShowState>>()

    /**
     * The LiveData is created on first access, not when the view model is built.
     */
    private val configLiveData by lazy { MutableLiveData<Any>() }

    // === NAVIGATION HELPERS ===
    sealed class Destination {
        object Back : Destination()
    }

    // ==== USE CASES ====
    private val getRemixHeaderList: RemixShowHeaderFeedUseCase by instance()
    /**
     * Each `by instance()` delegate resolves its binding when the property is first read, so a
     * missing binding fails at first use rather than at construction.
     */
    private val selectRemixHeader: RemixShowHeaderInteractor by instance()
    private val getNfYPlaylist: RemixPlaylistUpdater by instance()
    private val playNfYPlaylistVideo: PlayRemixItemInteractor by instance()
    private val nextNfYPlaylistVideo: AdvanceRemixPlaylistInteractor by instance()
    private val markVideoAsWatched: MarkVideoWatchedInteractor by instance()
    private val markIntroVideoAsWatched: MarkIntroVideoWatchedInteractor by instance()
    private val getVisitState: VisitStateInteractor by instance()
    private val getShowById: GetShowByIdInteractor by instance()
    private val getLikedShows: GetLikedShowsInteractor by instance()
    private val getFeaturedBingeShow: FeaturedBingeShowUseCase by instance()
    private val getGameAssets: BingeGameAssetsUseCase by instance()
    /**
     * This property shares its name with the function below, so inside that function
     * `getCurrentPlayingSeriesTitleId.execute()` calls the injected interactor, not the function.
     */
    private val getCurrentPlayingSeriesTitleId: RemixPlaylistInteractor by instance()
    private val getSelectedRemixHeader: SelectedShowHeaderUseCase by instance()
    private val getEditMixList: EditMixlistShowsUseCase by instance()
    private val getNewShow: GetNewShowInteractor by instance()
    private val getCurrentPlayingVideo: RemixCurrentVideoInteractor by instance()
    private val logout: LogoutInteractor by instance()
    private val injectAndPlayVideo: RemixVideoPlaybackUseCase by instance()
    private val markShowModelClicked: MarkShowStuntModelClickedInteractor by instance()

    /**
     * The callback gets the title id only when it is non-blank. A blank or null success value and
     * any failure both produce null.
     */
    private fun getCurrentPlayingSeriesTitleId(callback: (String?) -> Unit) {
        viewModelScope.launch {
            // Retrieve current playing titleID
            val id = getCurrentPlayingSeriesTitleId.execute()

            // Check for success before continuing.
            if (id.isSuccess) {
                // Invoke callback with string
                when (id.getOrNull().orEmpty().isBlank()) {
                    // `orEmpty()` turns a null value into an empty string, so both null and a
                    // value such as "  " end up here as null.
                    true -> callback.invoke(null)
                    else -> callback.invoke(id.getOrNull())
                }
            }

            // If a failure occurred, log it and invoke null
            val error = id.exceptionOrNull()
            // This is checked separately from the success branch, so a failed result logs a
            // warning and reports null.
            if (error != null) {
                Timber.w(error)
                callback.invoke(null)
            }
        }
    }

    /**
     * On success the value is passed through as it is, and it may itself be null. On failure the
     * error is logged and null is passed.
     */
    private fun getNewShow(callback: (Show?) -> Unit) {
        viewModelScope.launch {
            // Retrieve a new show
            val newshow = getNewShow.execute()

            // Check for success before continuing.
            if (newshow.isSuccess) {
                callback.invoke(newshow.getOrNull())
            }
            // If a failure occurred, log it and invoke null.
            val error = newshow.exceptionOrNull()
            if (error != null) {
                Timber.w(error)
                callback.invoke(null)
            }
        }
    }

    /**
     * A show is kept only when `showProps?.isLiked` is exactly false. If showProps is null or
     * isLiked is null, the comparison fails and the callback gets null.
     */
    private fun getNewShowTooltip(callback: (Show?) -> Unit) {
        getNewShow { show ->
            callback.invoke(show?.takeIf { it.showProps?.isLiked == false })
        }
    }

    /**
     * The callback runs only on success. On failure the error is logged and the caller is never
     * called back, so it must not wait on a reply.
     */
    private fun getNfyPlaylist(
        seriesTitleId: String,
        showId: String,
        isIntro: Boolean,
        isRevisit: Boolean,
        callback: (RemixPlaylistVideos?) -> Unit
    ) {

        viewModelScope.launch {
            // The UI lock covers the whole fetch, and it is cleared only after the callback has
            // returned.
            lockUI.value = true
            val nfyPlaylist = getNfYPlaylist.execute(seriesTitleId, showId, isIntro, isRevisit)
            nfyPlaylist.exceptionOrNull()?.let { Timber.e(it) }
            if (nfyPlaylist.isSuccess) callback.invoke(nfyPlaylist.getOrNull())
            lockUI.value = false
        }
    }

    /**
     * forceRefresh is passed straight to the feed use case. As with the playlist fetch, the
     * callback is skipped on failure and the lock is released afterwards.
     */
    private fun getRemixHeaderList(callback: (List<*>?) -> Unit, forceRefresh: Boolean) {
        viewModelScope.launch {
            lockUI.value = true
            val headerlist = getRemixHeaderList.execute(forceRefresh)
            headerlist.exceptionOrNull()?.let { Timber.e(it) }
            if (headerlist.isSuccess) {
                callback.invoke(headerlist.getOrNull())
            }
            lockUI.value = false
        }
    }
}
