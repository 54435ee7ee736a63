package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetAdConfig(override val di: DI) : UseCase<Config.DisplayAd, String>(di), DIAware {

    private val configRepository by instance<ConfigRepository>()

    /** The coroutine form, as the ad manager calls it. */
    suspend fun execute(placement: String) = DisplayAdInteractor(di).execute(placement)

    // params is the ad placement to look up
    override fun buildUseCaseSingle(params: String): Single<Config.DisplayAd> {
        // Null entries are skipped and the first matching placement wins. With no match the mapper
        // returns null, which RxJava 2 map reports as an error.
        return configRepository.getConfig()
            .map { it.displayAds }
            .map { it.firstOrNull { ad -> ad?.placement == params } }
    }
}
