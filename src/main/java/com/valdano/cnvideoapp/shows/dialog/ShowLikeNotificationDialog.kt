/*
 * Runs a dialog-style screen where the user turns notifications for one show on or off, either
 * after liking it or from a bell prompt. onCreate reads the show details from intent extras, fills
 * the header and the character image, and starts an asynchronous load of the saved state into the
 * button's selected flag. Clicks flip that flag and send analytics. Closing saves the flag through
 * the set interactor and finishes only after that call returns.
 */
package com.valdano.cnvideoapp.shows.dialog

import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope

import app.model.AnalyticsPage
import app.model.Show.ShowCategory

import com.amazon.android.Kiwi
import app.model.AppConfig
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.ShowLikeNotificationDialogBinding
import com.valdano.cnvideoapp.domain.interactor.GetNotificationStatusInteractor
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetNotificationStatusInteractor

import kotlinx.coroutines.launch

import org.kodein.di.instance

import timber.log.Timber

import kotlin.math.roundToInt

import android.os.Bundle

class ShowLikeNotificationDialog : DiActivity() {

    private lateinit var binding: ShowLikeNotificationDialogBinding
    private var isLike: Boolean = false
    /**
     * Set from the loaded state but never read here; close() saves the button's selected flag
     * instead.
     */
    private var notificationEnabled: Boolean = false
    private val sentAnalytics: SentAnalytics by instance()
    private val getShowNotificationState: GetNotificationStatusInteractor by instance()
    private val setShowNotificationState: SetNotificationStatusInteractor by instance()

    /**
     * Replaced in onCreate by the intent extra, or by an empty string when the extra is missing.
     */
    private var showName: String = "error"
    private var showCategory: ShowCategory = ShowCategory.CARTOON
    private var showId: String = ""
    private var characterImage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)
        super.onCreate(savedInstanceState)
        binding = ShowLikeNotificationDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        isLike = intent.getBooleanExtra("isLike", false)
        showName = intent.getStringExtra("showName") ?: ""
        showId = intent.getStringExtra("showId") ?: ""
        // A missing extra, or an index getFromInt maps to null, falls back to CARTOON.
        showCategory = ShowCategory.getFromInt(
            intent.getIntExtra("showCategory", ShowCategory.CARTOON.index)
        ) ?: ShowCategory.CARTOON
        characterImage = intent.getStringExtra("characterImg") ?: ""

        binding.header.text = if (isLike) "You liked this!" else "Notify me!"
        binding.youLikedThisMessage.text = "Get notifications about new stuff from $showName"

        binding.pushNotificationsBtn.setOnClickListener {
            togglePushNotificationBtn()
        }
        // Draws the close control above overlapping siblings so it stays visible and tappable.
        binding.showNotificationDialogClose.root.bringToFront()

        binding.showNotificationDialogClose.root.setOnClickListener {
            close()
        }

        binding.characterImg.isCartoonito = isCartoonito()
        binding.characterImg.setData(
            characterImage,
            AppUtils.getBgColor(AppUtils.random(0..2)),
            0
        )

        val constraintSet = ConstraintSet()
        // Phones use the full margin, other devices use 18% of it; with SCALE 2 that is 50 × 2 ×
        // 0.18 = 18 px instead of 100 px.
        val scale = if (AppConfig.isPhone) 1f else 0.18f
        constraintSet.clone(binding.dialogContainer)
        val timeStampTopMargin = (50f * AppUtils.SCALE * scale).roundToInt()
        constraintSet.setMargin(binding.youLikedThisMessage.id, ConstraintSet.TOP, timeStampTopMargin)
        constraintSet.setMargin(binding.pushNotificationsBox.id, ConstraintSet.TOP, timeStampTopMargin)
        constraintSet.applyTo(binding.dialogContainer)

        // The thumbs-up event is sent only when the dialog was opened from a like.
        if (isLike) sentAnalytics.sent(
            AnalyticsPage.InteractionPage.ThumbsUpSelected(
                AnalyticsPage.Page.SHOW,
                showName
            )
        )
        getNotificationState()
    }

    private fun getNotificationState() {
        lifecycleScope.launch {
            // On failure the button keeps its current selection, so a later close saves that
            // value.
            getShowNotificationState.execute(showId).onSuccess { currentStatus ->
                notificationEnabled = currentStatus
                binding.pushNotificationsBtn.isSelected = currentStatus
            }.onFailure {
                Timber.e(it)
            }
        }
    }

    // region Click Listeners
    private fun close() {
        // The screen stays open while the request runs, because finish() is only called from the
        // completion callback.
        this.updateNotificationState(binding.pushNotificationsBtn.isSelected) {
            try {
                this.finish()
            } catch (e: Exception) {
            }
        }
    }

    private fun isCartoonito(): Boolean {
        return showCategory == ShowCategory.CARTOONITO
    }

    /**
     * Analytics are sent only when switching on; switching off sends nothing.
     */
    fun togglePushNotificationBtn() {
        binding.pushNotificationsBtn.isSelected = !binding.pushNotificationsBtn.isSelected
        if (binding.pushNotificationsBtn.isSelected) {
            if (isLike) sentAnalytics.sent(
                AnalyticsPage.InteractionPage.ThumbsUpPage.Like(
                    showName,
                    showCategory
                )
            )
            else sentAnalytics.sent(
                AnalyticsPage.InteractionPage.ThumbsUpPage.Bell(
                    showName,
                    showCategory
                )
            )
        }
    }

    /**
     * onComplete runs on both success and failure, so a failed save still lets close() finish the
     * screen.
     */
    private fun updateNotificationState(status: Boolean, onComplete: () -> Unit) {
        lifecycleScope.launch {
            setShowNotificationState.execute(showId, status).onFailure {
                onComplete()
                Timber.e(it)
            }.onSuccess {
                onComplete()
            }
        }
    }
    // endregion Click Listeners
}
