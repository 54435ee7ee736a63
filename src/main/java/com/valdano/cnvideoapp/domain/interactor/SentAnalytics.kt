/*
 * Sends analytics in two ways. An AnalyticsEvents value becomes a Completable from the analytics
 * manager and runs through the base class's execute. An AnalyticsPage is handed to a separate
 * interactor built from the same DI.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.entities.AnalyticsEvents
import app.model.AnalyticsPage
import io.reactivex.Completable
import io.reactivex.observers.DisposableCompletableObserver
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SentAnalytics(override val di: DI) : UseCase<Unit, AnalyticsEvents>(di), DIAware {

    private val analyticsManager: AnalyticsManager by instance()

    override fun buildUseCaseCompletable(params: AnalyticsEvents): Completable {
        return analyticsManager.logEvent(params)
    }

    /** Logs an analytics page of the coroutine layer. */
    fun sent(event: AnalyticsPage) = LogAnalyticsEventInteractor(di).sent(event)

    fun sent(event: AnalyticsEvents) {
        // Both callbacks are empty, so the caller gets no result, and an error from logEvent is
        // not passed on.
        execute(object : DisposableCompletableObserver() {
            override fun onComplete() {
            }

            override fun onError(e: Throwable) {
            }

        }, event)
    }
}
