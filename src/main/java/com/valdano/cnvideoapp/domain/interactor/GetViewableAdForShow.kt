/*
 * Asks the user repository for the ad it allows for the given Show and passes that result on, cast
 * to Single<StuntAdData>; the Show is the use case's params value.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Show
import com.valdano.cnvideoapp.domain.entities.StuntAdData
import com.valdano.cnvideoapp.domain.repository.UserRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetViewableAdForShow(override val di: DI) : UseCase<StuntAdData, Show>(di), DIAware {

    private val userRepository by instance<UserRepository>()

    override fun buildUseCaseSingle(show: Show): Single<StuntAdData> {
        return userRepository.getViewableAdForShow(show) as Single<StuntAdData>
    }
}
