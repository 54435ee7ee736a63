package com.valdano.cnvideoapp.domain.interactor

import app.model.Show
import app.show.api.ShowService as ShowsRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

/**
 * Written from its callers (the show page's VideoPlayerViewModel, the app's domain module): the coroutine form of
 * SetInAppMessageStatus. It marks a show's in-app message or its featured indicator as viewed.
 */
class SetInAppMessageViewedInteractor(override val di: DI) : DIAware {
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute(show: Show, placement: Placement): Result<Unit> {
        return try {
            when (placement) {
                Placement.INDICATOR -> showsRepository.setInAppMessageIndicatorViewed(show)
                Placement.MESSAGE -> showsRepository.setInAppMessageViewed(show)
            }
            Result.success(Unit)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    enum class Placement { INDICATOR, MESSAGE }
}
