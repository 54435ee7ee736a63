/*
 * Loads a game page from a use case into a WebView with JavaScript and DOM storage turned on, and
 * holds the shared video paused while the game is on screen. The nested IntervalTimer runs a
 * coroutine loop that reports active play time once per full interval. On stop it keeps the time
 * already counted, so the next start waits only for what is left of the interval. Each report goes
 * to analytics as whole seconds, tagged with the game's popup reset key. onDestroyView turns the
 * shared video flag back on.
 */
package com.valdano.cnvideoapp.top.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.model.AnalyticsPage
import com.valdano.cnvideoapp.databinding.WebPageBinding
import com.valdano.cnvideoapp.domain.interactor.BingeGameAssetsUseCase
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.remix.RemixViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.android.x.closestDI
import org.kodein.di.instance
import timber.log.Timber

class GameFragment : Fragment(), DIAware {
    private var _binding: WebPageBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: WebPageBinding get() = _binding!!
    override val di by closestDI()
    private val getGameAssets by instance<BingeGameAssetsUseCase>()
    private val sentAnalytics by instance<SentAnalytics>()

    private val remixViewModel: RemixViewModel by activityViewModels()
    /**
     * Runs on the fragment's lifecycleScope, so the timer's loop is cancelled when the fragment
     * itself is destroyed.
     */
    private  val intervalTimer =IntervalTimer( lifecycleScope)


    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val uri = getGameAssets.execute().gameUrl
        val gameAssets = getGameAssets.execute()

        // Turns milliseconds into whole seconds: a full 60000 ms interval sends 60, and a stop
        // after 12500 ms sends 12.
        intervalTimer.onIntervalFinished = { elapsedMillis ->
            sentAnalytics.sent(AnalyticsPage.InteractionPage.GameTimeSpent(gameAssets.bingePopupResetKey,elapsedMillis/1000))
            Timber.w("timespent = $elapsedMillis")
        }

        _binding = WebPageBinding.inflate(inflater, container, false)
        val web = binding.webView
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        // Having a WebViewClient set keeps link navigation inside this WebView instead of passing
        // it to another app.
        web.webViewClient = object : WebViewClient() {

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }
        }
        web.loadUrl(uri)

        // Asks for confirmation, and only a Yes hands the back action to the activity.
        binding.backButton.setOnClickListener {
            val alertDialog = AlertDialog.Builder(context)
                .setTitle("Are you sure?")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes") { _, _ ->
                    requireActivity().onBackPressed()
                }
                .setNegativeButton("No") { _, _ -> }
                .create()

            // Finally show the AlertDialog.
            alertDialog.show()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets video play again once the game view is gone.
        remixViewModel.shouldVideoBePlaying.value = true
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        intervalTimer.start()
        // Holds the shared video paused every time the game becomes visible again.
        remixViewModel.shouldVideoBePlaying.value = false
    }

    override fun onStop() {
        super.onStop()
        // Saves the elapsed part of the interval so that the next start counts down only the
        // remainder.
        intervalTimer.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onResume also calls start after this, but start cancels the earlier job, so only one
        // loop runs.
        intervalTimer.start()
    }

    /**
     * Reports the partial interval, reloads the page and always returns true.
     */
    fun onBackPressed(): Boolean {
        intervalTimer.stop()
        binding.webView.reload()
        return true
    }

    /**
     * Counts active time in fixed intervals (60000 ms by default) and calls onIntervalFinished
     * after each full interval and on stop.
     */
    class IntervalTimer(private val scope: kotlinx.coroutines.CoroutineScope, private val intervalMillis: Long = 60 * 1000L ) {
        /**
         * Set at the start of each loop pass; stays null until start runs for the first time.
         */
        private var lastStartTime: Long? = null
        /**
         * Time already counted toward the current interval before a pause.
         */
        private var accumulatedTime: Long = 0
        private var job: Job? = null

        var onIntervalFinished: (Long) -> Unit = {}

        private fun now(): Long = System.currentTimeMillis()
        fun start() {
            // With a 60000 ms interval and 45000 ms accumulated, the first delay is 15000 ms.
            var timeUntilNextInterval = intervalMillis - accumulatedTime
            job?.cancel()
            job = scope.launch {
                while (true) {
                    lastStartTime = now()
                    delay(timeUntilNextInterval)
                    // Clears the accumulated time after each full interval so the following
                    // intervals use the full length.
                    accumulatedTime = 0
                    timeUntilNextInterval = intervalMillis
                    onIntervalFinished(intervalMillis)
                }
            }
        }
        fun pause() {
            lastStartTime?.let {
                // Resumed at 10:00:00 and stopped 20 seconds later, this adds 20000 ms to
                // accumulatedTime.
                val elapsed = now() - it
                accumulatedTime += elapsed
            }
            job?.cancel()
        }

        fun stop() {
            lastStartTime?.let{
                // Reports only the time since the last loop pass began; time accumulated before an
                // earlier pause is not added.
                onIntervalFinished(now()-it)
            }
            job?.cancel()
        }
    }

}
