/*
 * Sends analytics events to two engines taken from the DI container, but only after the app's
 * config has turned analytics on. init fetches the config through GetConfig; if analytics is
 * enabled there, it sets the flag and initializes each engine with the analytics section. Until
 * then, logEvent and terminate do nothing. The activity lifecycle hooks ignore the flag and reach
 * only engines that are AdobeAnalyticsEngine instances.
 */
package com.valdano.cnvideoapp.analytics

import android.app.Activity

import com.valdano.cnvideoapp.domain.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.interactor.GetConfig

import io.reactivex.Completable
import io.reactivex.observers.DisposableSingleObserver

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance

class AnalyticsManagerImpl (override val di: DI) : DIAware,
    AnalyticsManager {

    /**
     * Both engines are resolved eagerly when the manager is built, and this array order is the
     * order in which each event and terminate call reaches them.
     */
    private val engines: Array<AnalyticsEngine> = with(di) {
        arrayOf(
            direct.instance<AnalyticsEngine>("adobe"),
            direct.instance("apptimize")
        )
    }
    private val getConfig: GetConfig by instance()

    /**
     * Stays false after a config error or a disabled config, which makes logEvent and terminate
     * return an already-completed Completable.
     */
    private var enabled = false

    override fun init(): Completable {
        return Completable.fromCallable {
            getConfig.execute(object : DisposableSingleObserver<Config>() {
                override fun onSuccess(config: Config) {
                    if (config.analyticsConfig.enabled) {
                        enabled = true
                        engines.forEach {
                            it.init(config.analyticsConfig)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    enabled = false
                }

            }, Unit)
        }
    }

    override fun logEvent(event: AnalyticsEvents): Completable {
        if (!enabled) return Completable.complete()

        // The engines are called right here, during logEvent itself, not when the returned
        // Completable is subscribed; the Completable carries no result from them.
        return Completable.complete().also {
            engines.forEach { engine ->
                engine.logEvent(event)
            }
        }
    }

    override fun terminate(): Completable {
        if (!enabled) return Completable.complete()

        return Completable.complete().also {
            engines.forEach {
                it.terminate()
            }
        }
    }

    fun onActivityResumed(activity: Activity) {
        engines
            .filterIsInstance<AdobeAnalyticsEngine>()
            .forEach {
                it.onActivityResumed(activity)
            }
    }

    fun onActivityPaused() {
        engines
            .filterIsInstance<AdobeAnalyticsEngine>()
            .forEach {
                it.onActivityPaused()
            }
    }
}
