/*
 * Sends a like state and a notification preference to the repository and emits the resulting list
 * of video-list models; both inputs travel together in Params.
 */
package com.valdano.cnvideoapp.domain.interactor.refactor

import com.valdano.cnvideoapp.domain.entities.ShowVideoListModel
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class SetNotificationLikeState(override val di: DI) : UseCase<List<ShowVideoListModel>, SetNotificationLikeState.Params>(di),
    DIAware {

    private val showsRepository: ShowsRepository by instance()
    override fun buildUseCaseSingle(params: Params): Single<List<ShowVideoListModel>>
            = showsRepository.setNotifcationLikeState(params.liked, params.enableNotifications)

    /**
     * Both fields are nullable and passed on unchanged, so a null reaches the repository as is.
     */
    data class Params(
        val liked: Boolean?,
        val enableNotifications: Boolean?
    )
}
