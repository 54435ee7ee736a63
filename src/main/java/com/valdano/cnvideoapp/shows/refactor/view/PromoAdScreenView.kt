/*
 * Shows a timed promo screen for a show: it sets the show image and colours, loads up to two
 * banner ads into the left and right frames, and waits for them using three atomic counters. When
 * every requested load succeeds, it runs a countdown of the StuntAdData duration in one-second
 * ticks, marks the ad viewed and calls the callback given to setShow. Any failed load, or no ads
 * at all, calls that callback at once with no countdown. The host context must be both a
 * LifecycleOwner and a FragmentActivity, whose pause and resume cancel and start the timer.
 */
package com.valdano.cnvideoapp.shows.refactor.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModelProvider
import app.model.AppConfig
import app.model.Show
import app.model.StuntAdData
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.ItemLoaderBinding
import com.valdano.cnvideoapp.remix.generic.AdBannerView
import com.valdano.cnvideoapp.shows.refactor.viewmodel.VideoPlayerViewModel
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

class PromoAdScreenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle), LifecycleObserver {

    /**
     * Length of one countdown tick; the total length is adDuration times this, and each tick shows
     * the remaining time divided by it.
     */
    private val tickMillis: Long = 1000

    private val binding = ItemLoaderBinding.inflate(LayoutInflater.from(context), this)
    private var onAdFinished: () -> Unit = {}

    /**
     * Taken from the activity's ViewModelProvider, so it is the activity-scoped instance and not
     * one owned by this view.
     */
    private val viewModel: VideoPlayerViewModel
    private var adTimer: CountDownTimer? = null

    private var adRunning: Boolean = false
    private var adDuration: Int = 0

    private var stuntAdData: StuntAdData? = null

    /**
     * pendingLoads counts loads whose callback has not arrived yet; loadedCount and failedCount
     * count the outcomes of loads started by the latest setShow.
     */
    private val pendingLoads = AtomicInteger(0)
    private val loadedCount = AtomicInteger(0)
    private val failedCount = AtomicInteger(0)

    init {
        (context as LifecycleOwner).lifecycle.addObserver(this)
        viewModel =
            ViewModelProvider(context as FragmentActivity).get(VideoPlayerViewModel::class.java)

        // The single-argument setTextSize reads the value as sp, so the SCALE/DENSITY factor sizes
        // the text; phones get 30 and other devices get 20.
        binding.duration.setTextSize(AppUtils.SCALE * (if (viewModel.isPhone()) 30 else 20) / AppUtils.DENSITY)
        binding.subtitle.setTextSize(AppUtils.SCALE * (if (viewModel.isPhone()) 30 else 18) / AppUtils.DENSITY)

        setProgressDrawableColor(resources.getColor(R.color.white, null))

        // -- ConstraintSet --
        var constrainSet = ConstraintSet()
        // Cloning copies the current constraints of this layout's children, so applyTo changes
        // only the constraints edited below.
        constrainSet.clone(this)
        // On non-phone devices the AppUtils helpers rewire topLayout and bottomLayout, and
        // topLayout gets a fixed height and a width of AppUtils.WIDTH.
        if (!viewModel.isPhone()) {
            AppUtils.clearConnectToParent(constrainSet, binding.topLayout.id, ConstraintSet.END)
            AppUtils.clearConnect(
                constrainSet,
                binding.topLayout.id,
                ConstraintSet.TOP,
                binding.bottomLayout.id,
                ConstraintSet.BOTTOM
            )
            AppUtils.clearConnectToParent(constrainSet, binding.bottomLayout.id, ConstraintSet.START)
            AppUtils.clearConnect(
                constrainSet,
                binding.bottomLayout.id,
                ConstraintSet.BOTTOM,
                binding.topLayout.id,
                ConstraintSet.TOP
            )

            constrainSet.constrainHeight(
                binding.topLayout.id,
                (175 * AppUtils.SCALE).toInt()
            )
            constrainSet.constrainWidth(
                binding.topLayout.id,
                AppUtils.WIDTH
            )
        }
        constrainSet.applyTo(this)

        // A ConstraintSet applies to the children of one parent, so bottomLayout and topLayout
        // each need a fresh set cloned from themselves.
        constrainSet = ConstraintSet()
        constrainSet.clone(binding.bottomLayout)

        constrainSet.constrainHeight(
            binding.duration.id,
            ((if (viewModel.isPhone()) 90 else 40) * AppUtils.SCALE).toInt()
        )

        AppUtils.setMarginAll(constrainSet, binding.duration.id, (30 * AppUtils.SCALE).toInt())
        AppUtils.setMarginSE(constrainSet, binding.leftFrame.id, (50 * AppUtils.SCALE).toInt())
        constrainSet.setMargin(
            binding.leftFrame.id,
            ConstraintSet.BOTTOM,
            ((if (viewModel.isPhone()) 70 else 50) * AppUtils.SCALE).toInt()
        )

        constrainSet.setMargin(binding.leftFrame.id, ConstraintSet.TOP, (0 * AppUtils.SCALE).toInt())

        constrainSet.applyTo(binding.bottomLayout)

        constrainSet = ConstraintSet()
        constrainSet.clone(binding.topLayout)

        constrainSet.constrainHeight(binding.subtitle.id, (40 * AppUtils.SCALE).toInt())

        // The non-phone layout gives the image and the progress ring fixed scaled sizes and biases
        // the image to the start and the ring to the end. It changes the subtitle/rightFrame
        // connections and packs the subtitle chain.
        if (!viewModel.isPhone()) {
            AppUtils.clearConnectToParent(constrainSet, binding.image.id, ConstraintSet.BOTTOM)

            constrainSet.constrainHeight(
                binding.image.id,
                (150 * AppUtils.SCALE).toInt()
            )
            constrainSet.constrainWidth(
                binding.image.id,
                (260 * AppUtils.SCALE).toInt()
            )
            AppUtils.setMarginAll(constrainSet, binding.image.id, (15 * AppUtils.SCALE).toInt())
            constrainSet.setHorizontalBias(binding.image.id, 0f)

            AppUtils.clearConnectToParent(constrainSet, binding.progressBar.id, ConstraintSet.TOP)
            constrainSet.constrainHeight(
                binding.progressBar.id,
                (110 * AppUtils.SCALE).toInt()
            )
            constrainSet.constrainWidth(
                binding.progressBar.id,
                (110 * AppUtils.SCALE).toInt()
            )
            constrainSet.setHorizontalBias(binding.progressBar.id, 1f)
            constrainSet.setVerticalBias(binding.progressBar.id, 0.5f)
            AppUtils.setMarginAll(constrainSet, binding.progressBar.id, 0)
            constrainSet.setMargin(
                binding.progressBar.id,
                ConstraintSet.END,
                (15 * AppUtils.SCALE).toInt()
            )

            AppUtils.clearConnectToParent(constrainSet, binding.subtitle.id, ConstraintSet.TOP)
            AppUtils.clearConnectToParent(constrainSet, binding.subtitle.id, ConstraintSet.BOTTOM)

            AppUtils.clearConnect(
                constrainSet,
                binding.subtitle.id,
                ConstraintSet.END,
                binding.rightFrame.id,
                ConstraintSet.START
            )
            constrainSet.constrainWidth(
                binding.subtitle.id,
                (180 * AppUtils.SCALE).toInt()
            )
            constrainSet.setHorizontalChainStyle(binding.subtitle.id, ConstraintSet.CHAIN_PACKED)
            AppUtils.setMarginAll(constrainSet, binding.subtitle.id, 0)

            AppUtils.setMarginAll(constrainSet, binding.rightFrame.id, 0)
            AppUtils.clearConnect(
                constrainSet,
                binding.rightFrame.id,
                ConstraintSet.START,
                binding.subtitle.id,
                ConstraintSet.END
            )
            AppUtils.clearConnectToParent(constrainSet, binding.rightFrame.id, ConstraintSet.TOP)
            AppUtils.clearConnectToParent(constrainSet, binding.rightFrame.id, ConstraintSet.BOTTOM)
        }
        constrainSet.applyTo(binding.topLayout)

    }

    /**
     * Each load callback calls this. Example with two loads: the first success leaves pending 1,
     * so nothing happens; if the second then fails, failed is 1 and pending is 0, so the screen
     * finishes.
     */
    private fun checkAllAdLoadingCompleted() {
        // The countdown starts only when every load has succeeded and none is pending. Any
        // failure, once nothing is pending, ends the screen with no countdown.
        if (loadedCount.get() >= 1 && failedCount.get() == 0 && pendingLoads.get() == 0) {
            startLoadingAd()
        } else if (failedCount.get() >= 1 && pendingLoads.get() == 0)
            resetAndFinish()
    }

    private fun initAdVariables() {
        binding.title.visibility = INVISIBLE
        binding.progressBar.visibility = INVISIBLE
        binding.loader.visibility = VISIBLE
        binding.loader.start()
        // Counters restart at zero before setShow counts new loads. Otherwise results from an
        // earlier show would meet the success or failure tests.
        pendingLoads.set(0)
        adDuration = stuntAdData?.adDuration ?: 0
        loadedCount.set(0)
        failedCount.set(0)
    }

    private fun dfpAdLoadingCompleted(
        config: AppConfig.DisplayAd2,
        dfpAd: AdBannerView,
        completed: Boolean
    ) {
        // The decrement comes before the count update and the check, so the check sees this load
        // as no longer pending.
        pendingLoads.decrementAndGet()
        if (completed) {
            Timber.i("DFP Success for ${config.placement}")
            loadedCount.incrementAndGet()
        } else {
            Timber.i("DFP Failed for ${config.placement}")
            failedCount.incrementAndGet()
            // If only the sponsor ad fails, its frame and label are hidden, and the failure still
            // ends the screen once nothing is pending.
            if (config.placement.contains("binge-sponsor")) {
                binding.rightFrame.visibility = INVISIBLE
                binding.subtitle.visibility = INVISIBLE
            }
        }
        checkAllAdLoadingCompleted()
    }

    private fun loadAds(
        config: AppConfig.DisplayAd2,
        adView: FrameLayout,
        showId: String,
        sponsorImageTag: Boolean
    ) {
        // Clears any ad left in this frame by an earlier setShow before the new one is added.
        adView.removeAllViews()
        // The view is declared as a nullable var before construction, so the load callback passed
        // to the constructor can refer to the view it belongs to.
        var dfpAd: AdBannerView? = null
        dfpAd = DfpAdView(context) { flag ->
            dfpAd?.let { dfpAdLoadingCompleted(config, it, flag) }
        }
        dfpAd.setClickListener {
            Timber.i("DFP Ad clicked ${config.placement}")
        }
        dfpAd.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dfpAd.loadAd(config, false, showId)
        if (sponsorImageTag)
            dfpAd.showAdtag()
        adView.addView(dfpAd)
    }

    /**
     * Clears the ad data and the timer before the callback runs, so a later onResume finds no
     * timer to start.
     */
    private fun resetAndFinish() {
        stuntAdData = null
        adTimer?.cancel()
        adRunning = false
        adTimer = null
        onAdFinished.invoke()
    }

    private fun setProgressDrawableColor(bgColor: Int) {
        // mutate() gives this view its own drawable state, so recolouring does not change other
        // users of the same resource; a drawable that is not a LayerDrawable leaves the progress
        // ring unchanged.
        val rotateFill = (ResourcesCompat.getDrawable(
            resources,
            R.drawable.progress_drawable_promo_ad,
            null
        )?.mutate() as? LayerDrawable) ?: return

        rotateFill.apply {
            (getDrawable(1).mutate() as RotateDrawable).let { rotateLayer ->
                (rotateLayer.drawable?.mutate() as GradientDrawable).let {
                    it.setColor(bgColor)
                    rotateLayer.drawable = it
                    setDrawableByLayerId(1, rotateLayer)
                    binding.progressBar.progressDrawable = this
                }
            }
        }
        binding.title.setTextColor(bgColor)
    }

    private fun startAdForDuration(adDuration: Int) {
        // Example: adDuration 5 gives a 5000 ms timer ticking every 1000 ms. A tick at 3999 ms
        // left shows 3 and sets progress 3 of max 5.
        adTimer = object : CountDownTimer(adDuration * tickMillis, tickMillis) {
            override fun onTick(millisUntilFinished: Long) {
                binding.progressBar.progress = (millisUntilFinished / tickMillis).toInt()
                binding.title.text = "${(millisUntilFinished / tickMillis).toInt()}"
            }

            override fun onFinish() {
                // markAdViewed must run before resetAndFinish, which sets stuntAdData to null.
                stuntAdData?.let {
                    viewModel.markAdViewed(it)
                }
                stopVideo()
                resetAndFinish()
            }
        }
        binding.progressBar.max = adDuration
        binding.title.text = adDuration.toString()
        adTimer?.start()
    }

    /**
     * Called only when every load has succeeded: it swaps the loader for the ring and label and
     * starts the countdown.
     */
    private fun startLoadingAd() {
        binding.loader.visibility = GONE
        startAdForDuration(adDuration)
        binding.progressBar.visibility = VISIBLE
        binding.title.visibility = VISIBLE
        binding.loader.stop()
    }

    private fun stopVideo() {

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        adTimer?.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        adTimer?.start()
    }

    fun setShow(
        show: Show,
        bingeAd: AppConfig.DisplayAd2?,
        bingeSponsor: AppConfig.DisplayAd2?,
        stuntAdData: StuntAdData,
        forceStartAfterAd: () -> Unit
    ) {
        // initAdVariables reads stuntAdData for the duration, so the data must be stored before
        // that call.
        onAdFinished = forceStartAfterAd
        this.stuntAdData = stuntAdData
        initAdVariables()
        AppUtils.setImageUrl(binding.image, show.showImgUrl, screenPlaceHolder = R.drawable.promo_ad_image_bg)
        binding.bottomLayout.setBackgroundColor(show.bgColor)
        setProgressDrawableColor(show.bgColor)
        // Both loads are counted before either starts. This stops a callback that arrives during
        // the first loadAds call from seeing zero pending and starting the countdown early.
        if (bingeAd != null) {
            pendingLoads.incrementAndGet()
        }
        if (bingeSponsor != null) {
            binding.rightFrame.visibility = VISIBLE
            binding.subtitle.visibility = VISIBLE
            pendingLoads.incrementAndGet()
            loadAds(bingeSponsor, binding.rightFrame, show.id, false)
        } else {
            binding.rightFrame.visibility = INVISIBLE
            binding.subtitle.visibility = INVISIBLE
        }
        if (bingeAd != null) {
            loadAds(bingeAd, binding.leftFrame, show.id, false)
        }
        // With neither ad config, nothing was counted, and the screen finishes at once.
        if (pendingLoads.get() == 0) resetAndFinish()
    }

}
