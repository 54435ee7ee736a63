/*
 * Builds a header/footer/action bar whose sizes all come from AppUtils.SCALE, with one layout for
 * phones and another for every other device. The init block does all the sizing once, at
 * construction. A ConstraintSet is cloned from the inflated children, its end margins are changed,
 * and then it is applied back. Taps on the action and footer areas send app-local broadcasts
 * instead of calling code directly. While attached to a window, the view also observes the
 * lifecycle of its hosting context.
 */
package com.valdano.cnvideoapp.allshows

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.HeaderFooterActionBinding
import kotlin.math.roundToInt

class AllShowsMenu @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Inflating with this as parent attaches the binding's views as children. Because this
     * property is declared before init, the views already exist when init sizes them.
     */
    private val binding = HeaderFooterActionBinding.inflate(LayoutInflater.from(context), this)
    val scale = AppUtils.SCALE
    val density = AppUtils.DENSITY
    /**
     * Only the exact string "phone" picks the phone layout; any other value of R.string.device
     * takes the else branches.
     */
    val isPhone = resources.getString(R.string.device) == "phone"

    init {
        // Worked example at scale 1.5: width 1.5 rounds to 2 px, height 42 px, and the side
        // margins of 28.5 round up to 29 px.
        val params = LinearLayout.LayoutParams(
            (1 * scale).roundToInt(), (28 * scale).roundToInt()
        )
        params.setMargins((19f*scale).roundToInt(), 0,
            (19f*scale).roundToInt(), 0)
            // This same LayoutParams object is also given to headerDivider or actionDivider below,
            // so the two dividers share one instance.
            binding.footerDivider.layoutParams = params
        binding.actionIcon.layoutParams = if (isPhone)
            LinearLayout.LayoutParams((25f * scale).roundToInt(),
                                          (60f * scale).roundToInt())
        else
            LinearLayout.LayoutParams((25f * scale).roundToInt(),
                                          (26f * scale).roundToInt())
        val constraintSet = ConstraintSet()
        // The clone must come after inflation so it captures the children's current constraints.
        // Margin changes made on it only take effect at applyTo below.
        constraintSet.clone(this)
        // The badge is hidden in both branches, which only resize it.
        binding.footerBadge.visibility = View.GONE
        if (isPhone) {
            constraintSet.setMargin(binding.actionOverlay.id, ConstraintSet.END, (21 * scale).roundToInt())
            binding.headerDivider.layoutParams = params
            // This declaration shadows the divider params. The line above still used the outer
            // 1×28 object.
            val params = LinearLayout.LayoutParams((18f * scale).roundToInt(),
                                                   (18f * scale).roundToInt())
            params.setMargins(0, 0, (10 * scale).roundToInt(), 0)
            binding.footerBadge.layoutParams = params
        } else {
            constraintSet.setMargin(binding.contentSpacer.id, ConstraintSet.END, (21 * scale).roundToInt())
            binding.headerTitle.setPadding((8 * scale).roundToInt(), 0, 0, 0)
            binding.footerTitle.setPadding((8 * scale).roundToInt(), 0, 0, 0)
            binding.actionDivider.layoutParams = params
            binding.headerIcon.layoutParams = LinearLayout.LayoutParams((39 * scale).roundToInt(),
                                                                           (19 * scale).roundToInt())
            binding.footerIcon.layoutParams = LinearLayout.LayoutParams((29 * scale).roundToInt(),
                                                                           (29 * scale).roundToInt())
            binding.actionLabel.setPadding((8 * scale).roundToInt(), 0, 0, 0)
            // textSize is set in sp, so the scaled pixel size is divided by density. For example,
            // 19 × 1.5 / 2 gives 14.25.
            binding.actionLabel.textSize = (19f * scale) / density
            binding.footerBadge.layoutParams = LinearLayout.LayoutParams((29 * scale).roundToInt(),
                                                                       (29 * scale).roundToInt())
        }
        constraintSet.applyTo(this)
        AppUtils.setFontRes(binding.headerTitle, "avenir_demi")
        AppUtils.setFontRes(binding.footerTitle, "avenir_demi")
        AppUtils.setFontRes(binding.actionLabel, "avenir_demi")
        binding.headerTitle.textSize = (19f * scale) / density
        binding.footerTitle.textSize = (19f * scale) / density
        binding.actionLayout.setOnClickListener {
            // The broadcast only reaches receivers registered with LocalBroadcastManager in this
            // process.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("settingsDialog"))
        }
        binding.footerLayout.setOnClickListener {
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent("feedbackDialog"))
        }
    }

    override fun onAttachedToWindow() {
        // The context must implement LifecycleOwner, or this cast throws ClassCastException.
        // Removal on detach keeps registration tied to attachment.
        super.onAttachedToWindow()
        (context as LifecycleOwner).lifecycle.addObserver(this)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as LifecycleOwner).lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {

    }

}
