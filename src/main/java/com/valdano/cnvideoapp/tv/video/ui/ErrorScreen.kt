/*
 * Full-screen playback error view that, when started, shows an error message with a five-second
 * countdown and then calls countDownCompletedHandler before hiding itself. Starts are counted in a
 * companion-object field, so every instance shares the count. The third consecutive start fires
 * onThreeConsecutiveErrors. A start past six shows a critical message with no countdown and resets
 * the count. Assigning getRemoteAsset requests the error image, and stop hides the view and
 * cancels any running timer.
 */
package com.valdano.cnvideoapp.tv.video.ui

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.domain.entities.RemoteAsset
import com.valdano.cnvideoapp.tv.R

import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class ErrorScreen @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning this, even to null, runs loadErrorImageLogo, which does nothing while the value is
     * null.
     */
    var getRemoteAsset: (
        (
            type: RemoteAsset.Type,
            successCallback: Consumer<String>,
            failureCallback: Consumer<Throwable>
        ) -> Unit
        )? = null
        set(value) {
            field = value
            loadErrorImageLogo()
        }

    var countDownCompletedHandler: (() -> Unit)? = null

    var onThreeConsecutiveErrors: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.video_player_error_screen, this, true)
        setBackgroundResource(android.R.color.black)
        setFontRes(findViewById<TextView>(R.id.videoPlayerErrorTitle), "lubalin")
        setFontRes(findViewById<TextView>(R.id.videoPlayerErrorLabel), "avenir_med")
        setFontRes(findViewById<TextView>(R.id.countDownTitle), "avenir_med")
        setFontRes(findViewById<TextView>(R.id.countDownSeconds), "avenir_med")
        // INVISIBLE still takes layout space until stop sets GONE or start sets VISIBLE.
        visibility = View.INVISIBLE
    }

    private var countDownTimer: CountDownTimer? = null

    private fun loadErrorImageLogo() {
        // On success the URL is loaded into the error image; either outcome then calls stop.
        getRemoteAsset?.invoke(RemoteAsset.Type.CONNECTION_ERROR,
            Consumer { imageUrl ->
                setImageUrl(findViewById<SimpleDraweeView>(R.id.videoPlayerErrorImg), imageUrl)
                stop()
            },
            Consumer { stop() }
        )
    }

    fun reset() {
        // Clears the shared counter, so for every ErrorScreen instance the next start counts as
        // the first.
        numberOfConsecutiveErrorScreenStarts = 0
    }

    fun start() {
        numberOfConsecutiveErrorScreenStarts++;
        // Fires only on exactly the third consecutive start; the counter keeps rising past 3, so
        // the callback does not fire again until the counter returns to 0.
        if (numberOfConsecutiveErrorScreenStarts == 3) {
            onThreeConsecutiveErrors?.invoke()
        }
        visibility = View.VISIBLE
        // Cancels a countdown from an earlier start so that two timers never run at once.
        countDownTimer?.cancel()
        // Example: the seventh consecutive start reaches here with a count of 7 and drops it to 0,
        // so the eighth start counts as 1 and shows the normal countdown again.
        if (numberOfConsecutiveErrorScreenStarts > 6) {
            // Too many consecutive errors: show the critical message without a countdown
            numberOfConsecutiveErrorScreenStarts = 0;
            findViewById<TextView>(R.id.countDownSeconds).visibility = View.GONE
            findViewById<TextView>(R.id.countDownTitle).visibility = View.GONE
            findViewById<TextView>(R.id.videoPlayerErrorLabel).text =
                resources.getString(R.string.video_error_critical_label)
        } else {
            findViewById<TextView>(R.id.videoPlayerErrorLabel).text =
                resources.getString(R.string.video_error_label)
            findViewById<TextView>(R.id.countDownTitle).visibility =
                View.VISIBLE
            findViewById<TextView>(R.id.countDownSeconds).visibility =
                View.VISIBLE
            // Ticks every second over COUNT_DOWN_DURATION to show the remaining seconds; on finish
            // the handler runs before the screen hides itself.
            countDownTimer = ErrorDialogCountDownTimer(COUNT_DOWN_DURATION, 1000L,
                Consumer { i ->
                    findViewById<TextView>(R.id.countDownSeconds).text = i.toString()
                },
                object : Action {
                    override fun run() {
                        countDownCompletedHandler?.invoke()
                        stop()
                    }
                })
            countDownTimer?.start()
        }
    }

    /**
     * Cancelling here means a stopped screen never reaches onFinish, so countDownCompletedHandler
     * does not run.
     */
    fun stop() {
        visibility = View.GONE
        countDownTimer?.cancel()
    }

    private inner class ErrorDialogCountDownTimer(
        millisInFuture: Long,
        countDownInterval: Long,
        val onTickConsumer: Consumer<Int>,
        val onFinishAction: Action? = null
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // Rounds the remaining time up to whole seconds: 4300 ms shows 5 and 300 ms shows 1,
            // so the display does not read 0 while ticking.
            onTickConsumer.accept((millisUntilFinished / 1000).toInt() + 1)
        }

        override fun onFinish() {
            onFinishAction?.run()
        }
    }

    companion object {

        private const val COUNT_DOWN_DURATION : Long = 5000
        /**
         * Lives in the companion object, so the count persists across and is shared by all
         * ErrorScreen instances.
         */
        private var numberOfConsecutiveErrorScreenStarts = 0;

    }
}
