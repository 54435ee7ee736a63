/*
 * Runs the settings screen. Its buttons swap web-page fragments into binding.content, open an
 * in-app browser, or toggle push notifications. The push button's isSelected flag is the shared
 * state. It is loaded asynchronously in onCreate, flipped by the toggle, saved through the
 * interactor, and read by animateBear to drive the bear's look. Back and the close button both
 * finish the activity.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

import androidx.core.util.Consumer
import app.model.AnalyticsPage
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.common.debug.TripleTapDetector
import com.valdano.cnvideoapp.databinding.NavSettingsDialogBinding
import com.valdano.cnvideoapp.domain.interactor.GlobalNotificationStatusUseCase
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetGlobalNotificationStatusInteractor
import com.valdano.cnvideoapp.generic.BrowserController
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

class SettingsDialogActivity : DiActivity() {
    /**
     * Assigned in onCreate before any listener or coroutine callback can read it.
     */
    private lateinit var binding: NavSettingsDialogBinding
    /**
     * Resolved lazily from the DI container on first use.
     */
    private val setUserNotificationsOnOff: SetGlobalNotificationStatusInteractor by instance()
    private val getUserNotificationsOnOff: GlobalNotificationStatusUseCase by instance()
    private val sentAnalytics: SentAnalytics by instance()

    /**
     * Finishing here means fragments added with addToBackStack are never popped one by one; back
     * closes the whole screen.
     */
    override fun onBackPressed() {
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        binding = NavSettingsDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Fonts are looked up by resource name.
        ViewUtils.setFontRes(binding.header, "avenir_med")
        ViewUtils.setFontRes(binding.moreAppsBtnText, "avenir_med")
        ViewUtils.setFontRes(binding.settingsBearText, "avenir_demi")
        ViewUtils.setFontRes(binding.pushNotificationsTxt, "avenir_demi")
        ViewUtils.setFontRes(binding.termsOfuseBtn, "avenir_demi")
        ViewUtils.setFontRes(binding.closedCaptioningBtn, "avenir_demi")
        ViewUtils.setFontRes(binding.privacyPolicyBtn, "avenir_demi")
        ViewUtils.setFontRes(binding.helpBtn, "avenir_demi")

        binding.moreAppsBtn.setOnClickListener { moreApps() }
        binding.pushNotificationsBtn.setOnClickListener { togglePushNotificationBtn() }
        binding.termsOfuseBtn.setOnClickListener { termsOfUse() }
        binding.closedCaptioningBtn.setOnClickListener { closedCaptions() }
        binding.privacyPolicyBtn.setOnClickListener { privacy() }
        binding.helpBtn.setOnClickListener { help() }
        binding.closeBtn.root.setOnClickListener { finish() }

        // The callback runs only when the load succeeds with a non-null value; on failure the
        // button keeps its layout-defined selection.
        getUserNotificationsOnOff {
            binding.pushNotificationsBtn.isSelected = it
            animateBear()
        }

        // Sent on every onCreate, including recreation.
        sentAnalytics.sent(AnalyticsPage.MainContentPage.MainContentSettings)

        // debug menu
        binding.settingsBear.setOnClickListener {
            if (TripleTapDetector.pressed()) {
                // show debug menu
                applicationContext?.let{
                    // Only receivers registered with LocalBroadcastManager for the "debugMenu"
                    // action receive this.
                    LocalBroadcastManager.getInstance(it)
                        .sendBroadcast(Intent("debugMenu"))
                }
            }
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * Mirrors the push button's state onto the bear, and bounces it only when notifications are
     * on. At density 2.0 it rises 50 px and falls back over 500 ms.
     */
    private fun animateBear() {
        binding.settingsBear.isSelected = binding.pushNotificationsBtn.isSelected

        if (binding.pushNotificationsBtn.isSelected) {
            ObjectAnimator.ofFloat(
                binding.settingsBear,
                "translationY",
                0F,
                -25F * resources.displayMetrics.density,
                0F).apply {
                interpolator = android.view.animation.BounceInterpolator()
                duration = 500
                start()
            }
        }
    }

    private fun closedCaptions() {
        // Each tap adds another "settings" back-stack entry, even when the same page is already
        // showing.
        supportFragmentManager.beginTransaction()
            .replace(binding.content.id, ClosedCaptionsFragment())
            .addToBackStack("settings")
            .commit()
    }

    /**
     * Bridges the suspending use case to a Consumer. lifecycleScope cancels the load if the
     * activity is destroyed first. A failed Result is logged and shown as a toast.
     */
    private fun getUserNotificationsOnOff(callback: Consumer<Boolean>) {
        lifecycleScope.launch {
            getUserNotificationsOnOff.execute().apply {
                exceptionOrNull()?.let{
                    Timber.e(it)
                    Toast.makeText(this@SettingsDialogActivity, "An error has occured", Toast.LENGTH_LONG).show()
                }
                if (isSuccess) {
                    getOrNull()?.let{
                        callback.accept(it)
                    }
                }
            }
        }
    }

    private fun help() {
        supportFragmentManager.beginTransaction()
            .replace(binding.content.id, HelpFragment())
            .addToBackStack("settings")
            .commit()
    }

    private fun moreApps() {
        // The page address travels to BrowserController as the "url" extra.
        startActivity(Intent(this, BrowserController::class.java).apply {
            putExtra("url", "https://www.apps.example/mobile/index.html")
        })
    }

    fun privacy() {
        supportFragmentManager.beginTransaction()
            .replace(binding.content.id, PrivacyFragment())
            .addToBackStack("settings")
            .commit()
    }

    private fun termsOfUse() {
        supportFragmentManager.beginTransaction()
            .replace(binding.content.id, TermsOfUseFragment())
            .addToBackStack("settings")
            .commit()
    }
    private fun togglePushNotificationBtn() {
        // The UI flips before the save finishes. If the save fails, the error is only logged and
        // the button keeps its new state.
        binding.pushNotificationsBtn.isSelected = !binding.pushNotificationsBtn.isSelected

        // Analytics fire only when switching on, not off.
        if (binding.pushNotificationsBtn.isSelected){
        sentAnalytics.sent(AnalyticsPage.InteractionPage.NotificationEnabled)}
        lifecycleScope.launch {
            setUserNotificationsOnOff.execute(binding.pushNotificationsBtn.isSelected).apply {
                exceptionOrNull()?.let{
                    Timber.e(it)
                }
            }
        }
        // Animates immediately, without waiting for the save.
        animateBear()
    }
}
