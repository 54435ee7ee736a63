/*
 * A FrameLayout that hosts the manager's ad view and shows an animated icon until a load result
 * arrives. Styled attributes choose manual impressions and whether the right frame or the label is
 * shown. load passes placement and show id to the manager. On success the icon is hidden and the
 * ad scaled to the parent according to autoScaleAd, and on failure the whole view is hidden. The
 * optional callback gets the result in both cases, while pause, resume and recordImpression pass
 * straight through.
 */
package com.valdano.cnvideoapp.generic.dfp

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.StyleableIds
import com.valdano.cnvideoapp.databinding.ContentPanelBinding
import io.reactivex.functions.Consumer
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance

class DisplayAd @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), DIAware {

    override val di by closestDI { context }
    private val adManager: DfpAdManager by instance()
    /**
     * Inflated and attached to this view at once, so the frames exist before init runs.
     */
    private val binding = DataBindingUtil.inflate<ContentPanelBinding>(LayoutInflater.from(context), R.layout.content_panel, this, true)
    private val manualImpressions: Boolean
    private var adView: AdManagerAdView

    var autoScaleAd = ScaleMode.NONE

    enum class ScaleMode {
        NONE,
        VERTICAL,
        HORIZONTAL,
    }

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, StyleableIds.DisplayAd, 0, 0)
        try {
            // index 1: manual impressions flag, index 0: layout orientation
            manualImpressions = attributes.getBoolean(1, false)

            // Any other value, or none, leaves both views as the layout defines them.
            when (attributes.getString(0)) {
                "vertical" -> {
                    binding.rightFrame.visibility = View.VISIBLE
                }
                "horizontal" -> {
                    binding.label.visibility = View.VISIBLE
                }
            }
        } finally {
            attributes.recycle()
        }

        (binding.icon.drawable as AnimationDrawable).start()

        // The view comes from the manager, so adManager.adSize describes what this view displays.
        adView = adManager.adView
        binding.leftFrame.addView(adView)
    }

    fun load(placement: String, showId: String, complete: Consumer<Boolean>?) {
        // An error from the Single is dropped, so complete is not called in that case.
        adManager.loadAd(placement, showId, manualImpressions).subscribe(
            {
                onLoadResult(it, complete)
            },
            { })
    }

    private fun onLoadResult(b: Boolean, complete: Consumer<Boolean>?) {
        if (b) {
            binding.icon.visibility = View.GONE
            binding.leftFrame.visibility = View.VISIBLE
            // adSize was set in applyAdConfig before the request was sent, so it is initialized by
            // now.
            scaleAd(adManager.adSize)
        }
        else {
            binding.leftFrame.visibility = View.GONE
            this.visibility = View.GONE
        }
        complete?.accept(b)
    }

    private fun scaleAd(size: AdSize) {
        // Scale is the parent's measured extent over the ad's extent in pixels, e.g. a 300 px tall
        // parent, a 50 dp ad and density 2 give 300 / 100 = 3; an unmeasured parent gives 0.
        val scale = when(autoScaleAd) {
            ScaleMode.VERTICAL -> {
                (parent as ViewGroup).measuredHeight.toFloat() / (size.height * resources.displayMetrics.density)
            }
            ScaleMode.HORIZONTAL -> {
                (parent as ViewGroup).measuredWidth.toFloat() / (size.width * resources.displayMetrics.density)
            }
            else -> {
                1f
            }
        }
        // Both axes use the same factor to keep the aspect ratio; the layout size is unchanged and
        // scaling uses the view's pivot, by default its center.
        adView.scaleX = scale
        adView.scaleY = scale
    }


    fun pause() {
        adView.pause()
    }
    fun recordImpression() {
       adManager.recordImpression()
    }

    fun resume() {
        adView.resume()
    }
}
