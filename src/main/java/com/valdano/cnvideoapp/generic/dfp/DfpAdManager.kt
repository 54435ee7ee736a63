/*
 * Loads one Ad Manager banner into a single reused view, fetching a per-placement display-ad
 * config through a coroutine and reporting the outcome as an Rx Single. The shared adEvents stream
 * installs a listener on the view when first connected and emits true when an ad loads or false
 * when loading fails. loadAd starts the config fetch only when the caller subscribes; the config
 * is then applied to the view and the request sent, and the Single takes the next event. adSize is
 * set only in applyAdConfig, so reading it before a config result has been applied throws.
 */
package com.valdano.cnvideoapp.generic.dfp

import android.app.Application
import app.model.AppConfig
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.valdano.cnvideoapp.common.base.toBundle
import com.valdano.cnvideoapp.domain.interactor.GetAdConfig
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.Single
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance
import timber.log.Timber

class DfpAdManager(override val di: DI) : DIAware {

    private val getAdConfig: GetAdConfig by instance()
    private val context: Application by instance()
    /**
     * One view per manager, reused by every load; its ad unit is set only by the first applied
     * result.
     */
    val adView = AdManagerAdView(context)

    lateinit var adSize: AdSize

    /**
     * The launched block, and so the callback and the view calls in applyAdConfig, run on the main
     * dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    // - BEGIN AD STATUS FORWARDING
    private val adEvents = Flowable.create( { emitter: FlowableEmitter<Boolean> ->
        adView.adListener = AdEventForwarder(emitter)
    }, BackpressureStrategy.BUFFER).publish().autoConnect()

    class AdEventForwarder(private val emitter: FlowableEmitter<Boolean>) : AdListener() {
        override fun onAdFailedToLoad(p0: LoadAdError) {
            emitter.onNext(false)
        }

        override fun onAdLoaded() {
            emitter.onNext(true)
        }
    }
    // - END AD STATUS FORWARDING

    private fun getAdConfig(callback: Consumer<AppConfig.DisplayAd2?>, placement: String) {
        // Exactly one callback per call: a success passes its value (which may itself be null),
        // and a failure is logged and passes null.
        scope.launch {
            val res = getAdConfig.execute(placement)
            if (res.isSuccess)
                callback.accept(res.getOrNull())
            res.exceptionOrNull()?.also {
                Timber.e(it)
                callback.accept(null)
            }
        }
    }

    private fun applyAdConfig(showId: String, manualImpressions: Boolean, res: AppConfig.DisplayAd2?) {
        AdManagerAdRequest.Builder().also { builder ->
            res?.also { adConfig ->
                adConfig.params = adConfig.params.map {
                    when {
                        // Placeholders are replaced in place, e.g. a value of "x-${SHOW_ID}" with
                        // showId "42" becomes "x-42".
                        it.key == "show" -> it.copy(value = it.value.replace("\${SHOW_ID}", showId))
                        // The app-version placeholder gets a fixed string built into this code,
                        // not a runtime lookup.
                        it.key == "appvers" -> it.copy(value = it.value.replace("\${APP_VERSION}", "4.4.0-20260415-amazon"))
                        else -> it
                    }
                }
                // The rewritten params go to the AdMob adapter as network extras, with "rdp" added
                // as "1".
                builder.addNetworkExtrasBundle(
                    AdMobAdapter::class.java,
                    adConfig.params.toBundle().also {
                        it.putString("rdp", "1")
                    }
                )

                adSize = AdSize(adConfig.size.width, adConfig.size.height)
                adView.setAdSizes(adSize)

                // Only the first config sets the unit; later loads keep it even for a different
                // placement or show.
                if (adView.adUnitId == null)
                    adView.adUnitId = adConfig.adUnit.replace("\${SHOW_ID}", showId)

            } ?: run {
                // With no config, the request is still sent with a 0x0 size, and with unit "null"
                // if no unit is set yet.
                if (adView.adUnitId == null)
                    adView.adUnitId = "null"
                adSize = AdSize(0,0)
                adView.setAdSizes(adSize)
            }
            // Set on every request, so the last loadAd call decides whether impressions are
            // recorded manually.
            adView.setManualImpressionsEnabled(manualImpressions)
            val adRequest = builder.build()
            adView.loadAd(adRequest)
        }
    }

    /**
     * Each subscription fetches and applies the config again; firstOrError ends the Single on the
     * first listener event, success or failure.
     */
    fun loadAd(placement: String, showId: String, manualImpressions: Boolean = false): Single<Boolean> {
        return adEvents.doOnSubscribe {
            getAdConfig(
                Consumer { applyAdConfig(showId, manualImpressions, it) },
                placement
            )
        }.firstOrError()
    }

    /**
     * Meant to pair with manualImpressions = true in loadAd.
     */
    fun recordImpression() {
        adView.recordManualImpression()
    }
}
