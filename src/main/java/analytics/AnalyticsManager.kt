package analytics

import app.model.AnalyticsPage

/**
 * The coroutine form of the analytics manager (implemented by AnalyticsHub): each call suspends
 * until the engines have handled it.
 */
interface AnalyticsManager {
    suspend fun init()
    suspend fun logEvent(event: AnalyticsPage)
    suspend fun terminate()
}
