/*
 * Runs the startup splash for the app. It plays an intro video while a chain of suspend steps runs
 * in order: an optional auth key step, config init, loading the user and then the config, an app
 * update check, Apptimize setup, and initialize. Two BothFinishedTracker instances receive both
 * the video end and setup progress: setupStateManager leads to the legal terms check, and
 * finishStateManager leads to the billboard ad and then finish(). Each failing step opens
 * RetryDialog with its own location code. The result code comes back in onActivityResult and
 * restarts that step.
 */
package com.valdano.cnvideoapp.startup

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.amazon.android.Kiwi
import com.apptimize.Apptimize
import com.valdano.cnvideoapp.AppFlags
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.UpgradeActivity
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.common.base.ApptimizeConfig
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.base.ProgressTimer
import com.valdano.cnvideoapp.common.base.UpdateType
import com.valdano.cnvideoapp.common.ui.BothFinishedTracker
import com.valdano.cnvideoapp.common.video.SimpleVideoPlayer
import com.valdano.cnvideoapp.databinding.VideoAdBinding
import com.valdano.cnvideoapp.domain.interactor.AuthKeyInitialize
import com.valdano.cnvideoapp.domain.interactor.ConfigInitialize
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.GetUser
import com.valdano.cnvideoapp.domain.interactor.Initialize
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetUserAcceptedTerms
import com.valdano.cnvideoapp.startup.legal.LegalDialog
import com.valdano.cnvideoapp.startup.retry.RetryDialog
import kotlinx.coroutines.launch
import app.model.AnalyticsPage
import app.model.AppConfig
import app.model.User
import org.kodein.di.instance
import timber.log.Timber
import kotlin.math.abs

/**
 * Results come back through startActivityForResult request codes. Kiwi receives the activity's
 * lifecycle and result calls first, and a result it handles is not processed here.
 */
class StartupActivity : DiActivity() {

    private val configInitialize: ConfigInitialize by instance()
    private val initialize: Initialize by instance()
    private val getUser: GetUser by instance()
    private val getConfig: GetConfig by instance()
    private val initAuthKey: AuthKeyInitialize by instance()
    private val setUserAcceptedTerms: SetUserAcceptedTerms by instance()
    private val sendAnalytics: SentAnalytics by instance()
    private val sharedPreferences: SharedPreferences by instance("cn_user")
    private lateinit var binding: VideoAdBinding
    /**
     * Set by loadUser. It is read later for the terms check and as the Apptimize targeting id, so
     * those steps must run after a successful user load.
     */
    private var userProfile: User? = null
    private var pendingApptimizeSetup = false

    /**
     * Only requestCode decides which branch onActivityResult takes, so the three codes must stay
     * distinct.
     */
    private var retryRequestCode: Int = 0
    private val legalRequestCode: Int = 1
    private val updateRequestCode: Int = 2

    /**
     * Runs on every global layout of the content view. On Q and above it reads the cutout from the
     * display, and on P it reads it from the root window insets. Only the first bounding rect's
     * height is stored. For example, a rect from top 0 to bottom 80 gives a NOTCH_WIDTH of 80.
     * Devices below P, or with no cutout rects, leave AppUtils untouched.
     */
    private val onDisplayCutoutReadyListener = ViewTreeObserver.OnGlobalLayoutListener {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.decorView.display.cutout?.let {
                if (it.boundingRects.size > 0) {
                    AppUtils.NOTCH_WIDTH = abs(it.boundingRects[0].height())
                    AppUtils.setRealDisplayMetrics(this)
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.decorView.rootWindowInsets.displayCutout?.let {
                if (it.boundingRects.size > 0) {
                    AppUtils.NOTCH_WIDTH = abs(it.boundingRects[0].height())
                    AppUtils.setRealDisplayMetrics(this)
                }
            }
        }
    }
    /**
     * Tied to lifecycleScope, so its countdown belongs to this activity. pause() and resume() stop
     * and restart it.
     */
    private val splashTimer = ProgressTimer(lifecycleScope)
    private val adPlacement = "startup"
    /**
     * Its callback checkBillboardAd is the last stage before the activity finishes.
     */
    private val finishStateManager = BothFinishedTracker(::checkBillboardAd)
    /**
     * Its callback checkLegalComplete runs after initialize() reports setup finished.
     */
    private val setupStateManager = BothFinishedTracker(::checkLegalComplete)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Kiwi.onCreate is called before super.onCreate, ahead of any view setup.
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        binding = VideoAdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.content.viewTreeObserver.addOnGlobalLayoutListener(onDisplayCutoutReadyListener)
        // When the intro ends, both trackers are told the video finished. Then a looping splash
        // plays so the screen stays animated while setup continues.
        binding.player.playVideo(R.raw.splash, false, object : SimpleVideoPlayer.PlaybackListener {
            override fun start() {
                // nothing to do here
            }

            override fun end() {
                finishStateManager.onVideoFinished()
                setupStateManager.onVideoFinished()
                binding.player.playVideo(R.raw.splash_loop, true, null)
            }
        })

        // With the flag on, the auth key step runs first and calls configInitialize itself on
        // success. With it off, the chain starts at configInitialize.
        lifecycleScope.launch {
            when (AppFlags.enabled) {
                true -> initAuthKey()
                false -> configInitialize()
            }
        }
    }

    /**
     * Compares the fixed version string against the optional and forced minimums from config.
     * NO_UPDATE moves straight on to Apptimize. Both update branches read appConfig.update with
     * !!, so those results require it to be present.
     */
    private fun checkAppUpdate(appConfig: AppConfig) {
        val result =
                AppUtils.checkMobileAppUpdate(
                        "4.4.0-20260415-amazon",
                        this,
                        appConfig.update?.minVersionOptional,
                        appConfig.update?.minVersionForced
                )
        when (result) {
            UpdateType.NO_UPDATE -> setupApptimize()
            UpdateType.OPTION_UPDATE -> {
                val updateIntent =
                        Intent(this, UpgradeActivity::class.java).apply {
                            putExtra("titleKey", appConfig.update!!.optionalUpdateText.title)
                            putExtra("messageKey", appConfig.update!!.optionalUpdateText.body)
                            putExtra(
                                    "positiveButtonTextKey",
                                    appConfig.update!!.optionalUpdateText.positiveBtn
                            )
                            putExtra(
                                    "negativeButtonTextKey",
                                    appConfig.update!!.optionalUpdateText.negativeBtn
                            )
                            putExtra("version", appConfig.update!!.minVersionOptional)
                        }
                // Started for a result. Any result with updateRequestCode goes to updateCanceled,
                // so setup continues whether the user takes the update or not.
                startActivityForResult(updateIntent, updateRequestCode)
            }
            UpdateType.FORCED_UPDATE -> {
                val updateIntent =
                        Intent(this, UpgradeActivity::class.java).apply {
                            putExtra("titleKey", appConfig.update!!.forcedUpdateText.title)
                            putExtra("messageKey", appConfig.update!!.forcedUpdateText.body)
                            putExtra(
                                    "positiveButtonTextKey",
                                    appConfig.update!!.forcedUpdateText.positiveBtn
                            )
                            putExtra("isForced", true)
                        }
                // Started without a result request, so nothing returns to onActivityResult. The
                // startup chain does not go on from here.
                startActivity(updateIntent)
            }
        }
    }

    private fun checkBillboardAd() {
        Timber.d("checkBillboardAd()")
        val ad = binding.ad
        // The load callback's work is posted to the UI thread before the views change. With an ad,
        // the ad and its label are shown. Without one, both are hidden and the activity finishes
        // at once.
        ad.load(adPlacement, "") { hasAd ->
            runOnUiThread {
                ad.visibility = if (hasAd) View.VISIBLE else View.GONE
                binding.label.visibility = if (hasAd) View.VISIBLE else View.GONE
                finishSequence(hasAd)
            }
        }
    }

    private fun checkLegalComplete() {
        // Both flags must be exactly true, so a null userProfile also leads to the legal dialog.
        if (userProfile?.acceptedTerms == true && userProfile?.validTerms == true) {
            finishStateManager.onSetupFinished()
        } else {
            showLegalDialog()
        }
    }

    private fun finishSequence(hasAd: Boolean) {
        // The player is destroyed here as well as in onDestroy, so destroy is called twice on this
        // path.
        binding.player.destroy()
        binding.player.visibility = View.GONE
        if (hasAd) {
            // When an ad is shown, it stays on screen for 3000 ms of timer time before RESULT_OK.
            // Because the timer pauses with the activity, backgrounded time does not count.
            splashTimer.startTimer(3_000L).subscribe {
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * The config is only fetched after the user loads. A failure in either call uses retry
     * location 33, so a retry reloads both.
     */
    private suspend fun loadUser() {
        getUser.execute().onSuccess {
            userProfile = it
            getConfig
                    .execute()
                    .onSuccess { config ->
                        checkAppUpdate(config)
                    }
                    .onFailure { error ->
                        Timber.e(error)
                        handleProblem(33)
                    }
        }.onFailure { error ->
            Timber.e(error)
            handleProblem(33)
        }
    }

    private fun handleProblem(retryLocation: Int) {
        showRetryDialog(retryLocation)
    }

    private suspend fun initAuthKey() {
        initAuthKey.execute().onSuccess { configInitialize() }.onFailure { error ->
            Timber.e(error)
            handleProblem(34)
        }
    }

    /**
     * Launches its own coroutine. It catches thrown exceptions as well as failed Results, and both
     * lead to retry location 31. Only a success moves setupStateManager forward.
     */
    private fun initialize() = lifecycleScope.launch {
        try{
            initialize.execute().onSuccess {
                setupStateManager.onSetupFinished()
            }.onFailure { error ->
                Timber.e(error, "initialize() error");
                handleProblem(31)
            }
        } catch (e: Exception) {
            Timber.e(e, "initialize() error");
            handleProblem(31)

        }
    }

    private suspend fun configInitialize() {
        configInitialize.execute().onSuccess { loadUser() }.onFailure { error ->
            Timber.e(error)
            handleProblem(30)
        }
    }

    /**
     * apptimizeInitialized lives in the companion object, so it outlives this activity instance. A
     * later StartupActivity skips setup and goes straight to authInitialize.
     */
    private fun setupApptimize() {
        if (apptimizeInitialized) {
            authInitialize()
        } else {
            // This listener is never removed, so the test info is refreshed each time experiments
            // are processed.
            Apptimize.addOnExperimentsProcessedListener {
                ApptimizeConfig.apptimizeTestInfo = Apptimize.getTestInfo()
            }

            // Removes itself after the first call, so authInitialize runs at most once from this
            // listener for each setup. The listener is registered before setup is called.
            Apptimize.addOnExperimentsProcessedListener(object : Apptimize.OnExperimentsProcessedListener {
                override fun onExperimentsProcessed() {
                    apptimizeInitialized = true
                    Apptimize.removeOnExperimentsProcessedListener(this)
                    authInitialize()
                }
            })

            Apptimize.setPilotTargetingId(userProfile?.id)
            Apptimize.setup(this, resources.getString(R.string.apptimize_key))
        }
    }

    private fun authInitialize() {
        // Posts to the UI thread before initialize() launches its coroutine.
        runOnUiThread { initialize() }
    }

    private fun showLegalDialog() {
        // A terms page analytics event is sent each time the dialog opens, including the reopen
        // after a failed terms save.
        sendAnalytics.sent(AnalyticsPage.MainContentPage.MainContentTerms)
        startActivityForResult(Intent(this, LegalDialog::class.java), legalRequestCode)
    }

    private fun showRetryDialog(retryLocation: Int) {
        val args = Bundle()
        args.putInt("retry_location", retryLocation)
        val intent = Intent(this, RetryDialog::class.java)
        intent.putExtra("retry_location", retryLocation)
        startActivityForResult(intent, retryRequestCode)
    }

    /**
     * On a failed save, checkLegalComplete runs again. Because userProfile has not changed, this
     * normally reopens the legal dialog.
     */
    private fun termsAccepted() {
        lifecycleScope.launch {
        setUserAcceptedTerms.execute().onSuccess {
            sendAnalytics.sent(AnalyticsPage.EventPage.TermsAccepted)
            finishStateManager.onSetupFinished()
        }.onFailure {  checkLegalComplete()}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When Kiwi reports that it handled the result, neither super nor the request code
        // branches run.
        if (Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == retryRequestCode) {
            // A missing extra or null data gives location 1. That matches no case in retry, so
            // nothing restarts.
            retry(data?.getIntExtra("retry_location", 1) ?: 1)
        } else if (requestCode == legalRequestCode) {
            termsAccepted()
        } else if (requestCode == updateRequestCode) {
            updateCanceled()
        }
    }

    /**
     * Cancels startup instead of going back to any earlier screen.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onDestroy() {
        Kiwi.onDestroy(this)
        binding.player.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        Kiwi.onPause(this)
        super.onPause()
        pause()
    }

    override fun onResume() {
        // Unlike onPause, resume() runs before super.onResume.
        Kiwi.onResume(this)
        resume()
        super.onResume()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        if (hasFocus) {
            // Immersive sticky fullscreen is applied each time focus is gained, because focus
            // changes can bring the system bars back.
            decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        }
        // Prevent screen recording if specified
        if (!AppUtils.isScreenRecordingEnabled(sharedPreferences)) {
            // Checked on every focus change, whether focus is gained or lost. Once set,
            // FLAG_SECURE is not cleared here.
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }

    private fun pause() {
        splashTimer.pause()
        binding.player.pause()
    }

    private fun resume() {
        binding.player.play()
        splashTimer.resume()
        // The flag is cleared before setupApptimize runs, so one pending request triggers a single
        // setup call.
        if (pendingApptimizeSetup) {
            pendingApptimizeSetup = false
            setupApptimize()
        }
    }

    /**
     * Each branch runs the step's suspend function inside a new coroutine, so the chain continues
     * from that step onward.
     */
    fun retry(retryLocation: Int) {
        lifecycleScope.launch {
            // Locations are the codes passed to handleProblem by each startup step
            when (retryLocation) {
                31 -> initialize()
                30 -> configInitialize()
                33 -> loadUser()
                34 -> initAuthKey()
            }
        }
    }

    /**
     * Called for any result from the optional update screen, so setup resumes with Apptimize.
     */
    fun updateCanceled() {
        setupApptimize()
    }

    companion object {
        /**
         * A process-wide flag shared by every StartupActivity instance. It is set only when
         * Apptimize first reports that experiments were processed.
         */
        var apptimizeInitialized: Boolean = false
    }
}
