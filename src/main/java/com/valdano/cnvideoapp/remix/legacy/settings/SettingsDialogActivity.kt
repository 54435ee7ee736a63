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
import com.valdano.cnvideoapp.databinding.PlayerControlsBinding2
import com.valdano.cnvideoapp.domain.interactor.GetGlobalNotificationStatus
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetGlobalNotificationStatus
import com.valdano.cnvideoapp.generic.BrowserController
import kotlinx.coroutines.launch
import org.kodein.di.instance
import timber.log.Timber

/**
 * Settings screen. Back always finishes the whole activity, so pages pushed onto the "settings"
 * back stack are not popped one at a time.
 */
class SettingsDialogActivity : DiActivity() {
    private lateinit var binding: PlayerControlsBinding2
    private val setUserNotificationsOnOff: SetGlobalNotificationStatus by instance()
    private val getUserNotificationsOnOff: GetGlobalNotificationStatus by instance()
    private val sentAnalytics: SentAnalytics by instance()

    override fun onBackPressed() {
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        binding = PlayerControlsBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        ViewUtils.setFontRes(binding.durationText, "avenir_med")
        ViewUtils.setFontRes(binding.ratingText, "avenir_med")
        ViewUtils.setFontRes(binding.castLabel, "avenir_demi")
        ViewUtils.setFontRes(binding.menuLabel, "avenir_demi")
        ViewUtils.setFontRes(binding.closeButton, "avenir_demi")
        ViewUtils.setFontRes(binding.skipButton, "avenir_demi")
        ViewUtils.setFontRes(binding.shareButton, "avenir_demi")
        ViewUtils.setFontRes(binding.playButton, "avenir_demi")

        binding.infoRow.setOnClickListener { moreApps() }
        binding.menuIcon.setOnClickListener { togglePushNotificationBtn() }
        binding.closeButton.setOnClickListener { termsOfUse() }
        binding.skipButton.setOnClickListener { closedCaptions() }
        binding.shareButton.setOnClickListener { privacy() }
        binding.playButton.setOnClickListener { help() }
        binding.headerBar.root.setOnClickListener { finish() }

        // The stored notification status is loaded asynchronously. The switch icon starts
        // unselected until the callback sets it.
        getUserNotificationsOnOff {
            binding.menuIcon.isSelected = it
            animateBear()
        }

        sentAnalytics.sent(AnalyticsPage.MainContent.Settings)

        // debug menu
        binding.castIcon.setOnClickListener {
            // The debug broadcast is sent only when TripleTapDetector reports a completed triple
            // tap.
            if (TripleTapDetector.pressed()) {
                // show debug menu
                applicationContext?.let{
                    LocalBroadcastManager.getInstance(it)
                        .sendBroadcast(Intent("debugMenu"))
                }
            }
        }
        super.onCreate(savedInstanceState)
    }

    private fun animateBear() {
        // The bear's selected state always mirrors the notification switch. It bounces only when
        // notifications are on.
        binding.castIcon.isSelected = binding.menuIcon.isSelected

        if (binding.menuIcon.isSelected) {
            // The offset is in dp converted to pixels. At density 2.0 the bear rises 50px and
            // lands back at 0 within 500 ms.
            ObjectAnimator.ofFloat(
                binding.castIcon,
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
        // Each info page replaces whatever is in adContainer, so only one page is shown at a time.
        supportFragmentManager.beginTransaction()
            .replace(binding.adContainer.id, ClosedCaptionsFragment())
            .addToBackStack("settings")
            .commit()
    }

    /**
     * Runs in lifecycleScope, so it is cancelled when the activity is destroyed. A failure is
     * logged and toasted. The callback runs only on success with a non-null value.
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
            .replace(binding.adContainer.id, HelpFragment())
            .addToBackStack("settings")
            .commit()
    }

    private fun moreApps() {
        startActivity(Intent(this, BrowserController::class.java).apply {
            putExtra("url", "https://www.apps.example/mobile/index.html")
        })
    }

    fun privacy() {
        supportFragmentManager.beginTransaction()
            .replace(binding.adContainer.id, PrivacyFragment())
            .addToBackStack("settings")
            .commit()
    }

    private fun termsOfUse() {
        supportFragmentManager.beginTransaction()
            .replace(binding.adContainer.id, TermsOfUseFragment())
            .addToBackStack("settings")
            .commit()
    }
    private fun togglePushNotificationBtn() {
        // The icon flips before the new value is stored. A failed write is only logged and leaves
        // the icon as toggled.
        binding.menuIcon.isSelected = !binding.menuIcon.isSelected

        if (binding.menuIcon.isSelected){
        // Analytics are sent only when enabling, not when disabling.
        sentAnalytics.sent(AnalyticsPage.Notification.Enabled)}
        lifecycleScope.launch {
            setUserNotificationsOnOff.execute(binding.menuIcon.isSelected).apply {
                exceptionOrNull()?.let{
                    Timber.e(it)
                }
            }
        }
        animateBear()
    }
}
