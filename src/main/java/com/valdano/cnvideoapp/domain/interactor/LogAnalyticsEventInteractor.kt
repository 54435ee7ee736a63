package com.valdano.cnvideoapp.domain.interactor

import analytics.AnalyticsManager
import app.model.AnalyticsPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * The coroutine form of [SentAnalytics]: fire-and-forget logging of an analytics page; a failed
 * event is not reported back to the caller.
 */
class LogAnalyticsEventInteractor(override val di: DI) : DIAware {

    private val analyticsManager: AnalyticsManager by instance()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun sent(event: AnalyticsPage) {
        scope.launch {
            try {
                analyticsManager.logEvent(event)
            } catch (e: Exception) {
            }
        }
    }
}
