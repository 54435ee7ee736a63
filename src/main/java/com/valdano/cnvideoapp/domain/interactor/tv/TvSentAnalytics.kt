package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import com.valdano.cnvideoapp.domain.entities.tv.TvAnalyticsEvents
import com.valdano.cnvideoapp.domain.interactor.UseCase
import io.reactivex.Completable
import io.reactivex.observers.DisposableCompletableObserver
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The TvSentAnalytics Interactor Class, is a class that uses the TvAnalyticsManager to send an Analytics Event,
 * TvAnalyticsEvents provides the events to be sent
 */
class TvSentAnalytics(override val di: DI) : UseCase<Unit, TvAnalyticsEvents>(di), DIAware {

    private val analyticsManager: TvAnalyticsManager by instance()

    /**
     * implementation of buildUseCaseCompletable
     *
     * @param params snapshot of the current state of the analytic [TvAnalyticsEvents]
     *
     * @returns an Instance of Completable
     */
    override fun buildUseCaseCompletable(params: TvAnalyticsEvents): Completable {
        // The manager's Completable is returned as is; how its result is handled is left to the
        // observer passed to execute.
        return analyticsManager.logEvent(params)
    }

    /**
     * Call this function with the required parameters to request the execution of this interactor
     *
     * @param event event properties and data to be send
     */
    fun sent(event: TvAnalyticsEvents) {
        // completion and failures of the analytics call are ignored
        execute(
            object : DisposableCompletableObserver() {
                // Left empty because sent is fire-and-forget and gives its caller no signal that
                // the event was logged.
                override fun onComplete() {

                }

                // Any error from logEvent stops here, so a failed analytics call never reaches the
                // caller of sent.
                override fun onError(e: Throwable) {

                }
            }, event
        )
    }

}
