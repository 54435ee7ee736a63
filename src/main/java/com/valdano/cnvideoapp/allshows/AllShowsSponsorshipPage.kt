/*
 * A ConstraintLayout that shows a sponsorship page with a DFP display ad and reports to its host
 * through two callbacks. During construction it creates the ad, finds the "sponsorship" placement
 * in the current config and loads it. When the ad reports its load result, hasDfpAd stores it and
 * initializeFinished receives it. The close button fires videoCompleted. pause, resume and
 * recordDfpManualImpression reach the ad only after a successful load.
 */
package com.valdano.cnvideoapp.allshows

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.databinding.RemixAllShowsSponsorshipPageBinding
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.remix.generic.DfpAd
import io.reactivex.functions.Action
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.di
import org.kodein.di.instance

class AllShowsSponsorshipPage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), DIAware {
    override val di: DI by di { context }

    /**
     * Receives the ad's load result; assign it right after construction, because if it is still
     * null when the ad reports, the result is dropped.
     */
    var initializeFinished: ((Boolean) -> Unit)? = null
    var videoCompleted: (() -> Unit)? = null

    private val binding: RemixAllShowsSponsorshipPageBinding = RemixAllShowsSponsorshipPageBinding.inflate(LayoutInflater.from(context), this)
    private val getConfig : GetConfig by instance()

    /**
     * Stays false until the ad reports a successful load, and while it is false, pause, resume and
     * manual impressions are skipped.
     */
    private var hasDfpAd: Boolean = false
    private var displayAd: DfpAd? = null

    init {
        setFontRes(binding.sponsorshipAdvertisementText, "avenir_med")

        binding.closeBtn.setOnClickListener {
            videoCompleted?.invoke()
        }

        checkForDfpAds {
            initializeFinished?.invoke(hasDfpAd)
        }
    }

    private fun checkForDfpAds(finishedAction: Action) {
        displayAd = DfpAd(context) { isLoaded ->
            hasDfpAd = isLoaded
             finishedAction.run()
        }
        binding.sponsorshipAd.addView(displayAd)

        displayAd?.let {
            // This is null when there is no current config or when no entry has the "sponsorship"
            // placement.
            val sponsorshipAd = getConfig.currentConfig?.displayAds?.firstOrNull { ad ->  ad?.placement == "sponsorship"  }
            it.loadAd(sponsorshipAd, true, "")
        }
    }

    fun pause() {
        if (hasDfpAd) {
            displayAd?.pause()
        }
    }

    fun resume() {
        if (hasDfpAd) {
            displayAd?.resume()
        }
    }

    fun recordDfpManualImpression() {
        if (hasDfpAd) {
            displayAd?.recordManualImpression()
        }
    }
}
