/*
 * Shows a startup screen that plays a remotely fetched intro video over the show picker and then
 * hides the video. onCreateView wires the start-watching button, asks GetRemoteAsset for the intro
 * video URL and plays it. Playback start schedules the hiding five seconds later, while a failed
 * lookup hides the video at once. The activity-scoped ShowsViewModel, set in onActivityCreated,
 * receives the button clicks and drives the button's background. The player follows resume and
 * pause, and the timer and player are released in onDestroy.
 */
package com.valdano.cnvideoapp.tv.startup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.common.base.Timer
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.bugsnag.Breadcrumb
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.GetRemoteAsset
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.BaseFragment
import com.valdano.cnvideoapp.tv.breadcrumbs.startWatching
import com.valdano.cnvideoapp.tv.main.selector.ShowsViewModel

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver

class ShowSelectorFragment : BaseFragment() {

    /**
     * Assigned in onActivityCreated; the click listener reads it, so clicks are expected only
     * after that point.
     */
    private lateinit var showsViewModel: ShowsViewModel
    /**
     * Nullable because it is found in the inflated layout; every use goes through a safe call.
     */
    private var simpleVideoPlayer : SimpleVideoPlayer? = null
    private val sendAnalytics : TvSentAnalytics by instance()
    private val getRemoteAsset: GetRemoteAsset by instance()
    /**
     * One timer instance serves every startShowSelectorTimer call and is disposed again in
     * onDestroy.
     */
    private val videoStartTimer = Timer()

    companion object {
        // In milliseconds, so the video stays visible for five seconds after playback starts.
        private const val SHOW_SELECTOR_DELAY = 5000L
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_shows_selector, container, false)

        setFontRes(view.findViewById<TextView>(R.id.pickshowsTitle), "avenir_demi")
        setFontRes(view.findViewById<TextView>(R.id.startWatching), "avenir_med")
        simpleVideoPlayer = view.findViewById(R.id.videoView)
        view.findViewById<TextView>(R.id.startWatching).setOnClickListener {
            Breadcrumb.User.startWatching()
            // Passes startWatching as a function reference, leaving it to the view model whether
            // and when to call it.
            showsViewModel.onStartWatchingClicked(::startWatching)
        }

        simpleVideoPlayer?.isVisible = true
        // The success path delays by SHOW_SELECTOR_DELAY once playback reports start; the failure
        // path passes 0, hiding the video with no wait.
        getIntroVideoUrl(successAction = Consumer { videoUrl ->
            simpleVideoPlayer?.playRemote(videoUrl, object : SimpleVideoPlayer.Listener {
                override fun start() {
                    startShowSelectorTimer(SHOW_SELECTOR_DELAY)
                }

                override fun end() {
                }
            })
        },
                failAction = Consumer { startShowSelectorTimer(0)})


        sendAnalytics.sent(TvAnalyticsEvents.PgvsEvents.LaunchLanderEvent)

        return view
    }


    // Hides the intro video once the delay has elapsed
    internal fun startShowSelectorTimer(delay: Long) {
        videoStartTimer.dispose()
        videoStartTimer.startTimer(delay)
                .subscribe(Action {
                    // Only hides the view; the player is released later in onDestroy.
                    simpleVideoPlayer?.isVisible = false
                })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is scoped to the activity, so without one the fragment cannot work and
        // throws.
        activity?.let {
            showsViewModel = ViewModelProviders.of(it)
                    .get(ShowsViewModel::class.java)

            // A null value is ignored; true selects the enabled background and false the disabled
            // one.
            showsViewModel.selectionChanged.observe(this, Observer<Boolean?> { isSelected ->
                isSelected?.let {
                    if (it) {
                        view?.findViewById<TextView>(R.id.startWatching)?.setBackgroundResource(R.drawable.start_watching_enabled)
                    } else {
                        view?.findViewById<TextView>(R.id.startWatching)?.setBackgroundResource(R.drawable.start_watching_disabled)
                    }
                }
            })
        } ?: throw Exception("Invalid Activity")
    }

    internal fun startWatching() {
        // With any other host activity, the call does nothing.
        if (activity is StartupActivity) {
            (activity as StartupActivity).startMainActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        simpleVideoPlayer?.play()
    }

    override fun onPause() {
        super.onPause()
        simpleVideoPlayer?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        videoStartTimer.dispose()
        simpleVideoPlayer?.destroy()
    }

    /**
     * Both callbacks are optional; a null callback drops that outcome.
     */
    private fun getIntroVideoUrl(successAction : Consumer<String>? = null, failAction : Consumer<Throwable>? = null) {
        getRemoteAsset.execute(object : DisposableSingleObserver<String>() {
            override fun onSuccess(url: String) {
                successAction?.accept(url)
            }
            override fun onError(e: Throwable) {
                failAction?.accept(e)
            }
        },RemoteAsset.Type.NFY_INTRO_VIDEO)
    }
}
