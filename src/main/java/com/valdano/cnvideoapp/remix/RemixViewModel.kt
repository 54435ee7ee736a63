package com.valdano.cnvideoapp.remix

import android.app.Application
import androidx.lifecycle.F_2
import androidx.lifecycle.a_2
import com.valdano.cnvideoapp.domain.interactor.GetEditReMixList
import com.valdano.cnvideoapp.domain.interactor.GetFeaturedBingeShow
import com.valdano.cnvideoapp.domain.interactor.GetGameAssets
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetNewShow
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.GetVisitState
import com.valdano.cnvideoapp.domain.interactor.MarkShowModelClicked
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetShowNotificationState
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.SetUserVisitIncrease
import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated
import com.valdano.cnvideoapp.domain.interactor.auth.Logout
import com.valdano.cnvideoapp.domain.interactor.remix.GetCurrentPlayingSeriesTitleId
import com.valdano.cnvideoapp.domain.interactor.remix.GetCurrentPlayingVideo
import com.valdano.cnvideoapp.domain.interactor.remix.GetNfYPlaylist
import com.valdano.cnvideoapp.domain.interactor.remix.GetRemixHeaderList
import com.valdano.cnvideoapp.domain.interactor.remix.GetSelectedRemixHeader
import com.valdano.cnvideoapp.domain.interactor.remix.InjectAndPlayVideo
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.remix.NextNfYPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.remix.PlayNfYPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.remix.SelectRemixHeader
import app.model.AnalyticsPage
import app.model.AnalyticsPage.InteractionPage.MixTimeSpent
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import kotlin.math.roundToInt

class RemixViewModel(application: Application) : a_2(application), DIAware {

    /**
     * Dependencies come from the application's closest DI container. Each `by instance()` below is
     * looked up on first access, not at construction.
     */
    override val di: DI by closestDI(application)

    private val getRemixHeaderList: GetRemixHeaderList by instance()
    private val selectRemixHeader: SelectRemixHeader by instance()
    private val getNfYPlaylist: GetNfYPlaylist by instance()
    private val playNfYPlaylistVideo: PlayNfYPlaylistVideo by instance()
    private val nextNfYPlaylistVideo: NextNfYPlaylistVideo by instance()
    private val markVideoAsWatched: MarkVideoAsWatched by instance()
    private val markIntroVideoAsWatched: MarkIntroVideoAsWatched by instance()
    private val setStateBasedPlay: SetStateBasedPlay by instance()
    private val getVisitState: GetVisitState by instance()
    private val setVisitState: SetUserVisitIncrease by instance()
    private val sentAnalytics: SentAnalytics by instance()
    private val getShowById: GetShowById by instance()
    private val setShowNotificationState: SetShowNotificationState by instance()
    private val getLikedShows: GetLikedShows by instance()
    private val getFeaturedBingeShow: GetFeaturedBingeShow by instance()
    private val getGameAssets: GetGameAssets by instance()
    private val getCurrentPlayingSeriesTitleId: GetCurrentPlayingSeriesTitleId by instance()
    private val getSelectedRemixHeader: GetSelectedRemixHeader by instance()
    private val getEditMixList: GetEditReMixList by instance()
    private val getNewShow: GetNewShow by instance()
    private val updateShowStates: UpdateShowStates by instance()
    private val getCurrentPlayingVideo: GetCurrentPlayingVideo by instance()
    private val isAuthenticated: IsAuthenticated by instance()
    private val logout: Logout by instance()
    private val injectAndPlayVideo: InjectAndPlayVideo by instance()
    private val markShowModelClicked: MarkShowModelClicked by instance()
    private val isPhone: Boolean by instance()

    val gameAssetsState: F_2<HashMap<String, String>> = F_2()
    val activityState: F_2<ActivityState> = F_2()
    val authState: F_2<LoginViewModel.AuthData> = F_2()
    val likedShowsState: F_2<List<String>> = F_2()
    val attachLiveData: F_2<AttachVideoPlaylistData> = F_2()
    val currentPlayingVideo: F_2<VideosModel> = F_2()
    val currentPlayingSeriesTitleId: F_2<String> = F_2()
    private val injectState: F_2<AttachVideoPlaylistData?> = F_2()
    private val gameAssetsLiveData: F_2<HashMap<String, String>> = F_2()
    private val remixPlaylistsLiveData: F_2<List<EditMixShowsModel?>?> = F_2()
    private val watchTimer = WatchTimer()
    private val stateBasedPlayListUpdatedLiveData: F_2<PlayListStateData> = F_2()
    val nfyFeaturedBingeShow: F_2<FeaturedBingeShowData> = F_2()
    val remixShowsByNetwork: F_2<HashMap<String, List<ViltShowModel>>?> = F_2()
    val relatedVideos: F_2<HashMap<String,List<ViltVideoModel>>?> = F_2()
    val topVideoModel: F_2<ViltVideoModel?> = F_2()

    val shows: List<ViltShowModel?> = ArrayList()
    val isLoading: F_2<Boolean> = F_2()

    val analyticsLiveData: F_2<AnalyticsPage?> = F_2()
    var backButtonPressed: Boolean = false

    private val dialogLiveData: F_2<StringArgumentHolder> = F_2()

    private var currentPlayingVideoProgress = 0L
    /**
     * Accumulates the whole seconds that pass while it is enabled and started,
     * and reports them as [MixTimeSpent] on [track].
     *
     * [enable] also starts timing, [disable] also stops it.
     */
    inner class WatchTimer {
        private var enabled = false
        private var startTimeMillis: Long
        private var accumulatedSeconds = 0
        fun enable() {
            enabled = true
            // Restarting the clock here means time spent disabled is never counted.
            start()
        }

        fun disable() {
            // This must run while still enabled, because stop() does nothing once disabled.
            // Clearing the flag first would lose the last running interval.
            stop()
            enabled = false
        }

        fun start() {
            // While disabled, start() leaves the old start time in place; enable() sets a fresh
            // one before any interval can be closed.
            if (!enabled) {
                return
            }
            startTimeMillis = System.currentTimeMillis()
        }

        fun stop() {
            if (!enabled) {
                return
            }
            // Each interval is rounded to whole seconds on its own, so 1.4 s adds 1 and 1.6 s adds
            // 2. Two 1.4 s intervals add 2, not 3.
            accumulatedSeconds += ((System.currentTimeMillis() - startTimeMillis) / 1000.0).roundToInt()
            // Moving the start to now lets a second stop() without a start() count only the time
            // since the previous stop, not the same span twice.
            startTimeMillis = System.currentTimeMillis()
        }

        fun track() {
            // Closes the running interval so the report includes time up to now. When disabled,
            // this does nothing and only time already accumulated is sent.
            stop()
            // A total of zero is never reported. The counter is still reset below, so each
            // non-zero span is reported once.
            accumulatedSeconds.takeIf { it != 0 }?.let { sentAnaytics(MixTimeSpent(it)) }
            accumulatedSeconds = 0
        }

        /**
         * Gives the non-null start time a value before any call, since [stop] may run before
         * [start].
         */
        init {
            startTimeMillis = System.currentTimeMillis()
        }
    }

}
