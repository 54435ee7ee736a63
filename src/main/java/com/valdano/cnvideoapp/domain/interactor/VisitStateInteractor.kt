/*
 * Works out the user's visit stage: it loads the show states, reduces them to whether any is
 * LIKED, and asks the user store for the stage for that flag. A failure in either call becomes a
 * failed Result.
 */
package com.valdano.cnvideoapp.domain.interactor

import app.model.ShowState
import app.model.User
import app.show.api.ShowService as ShowsRepository
import app.show.api.UserStore as UserRepository
import java.util.concurrent.CancellationException
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class VisitStateInteractor(override val di: DI) : DIAware {

    private val userRepository: UserRepository by instance()
    private val showsRepository: ShowsRepository by instance()

    suspend fun execute():Result<User.Stage> = try{
        val showListData = showsRepository.getShowStates()
        // any is false for an empty list, so with no shows the store is asked as if none were
        // liked.
        val visitStage = userRepository.getVisitState(showListData.any {
            it.status == ShowState.ShowStatus.LIKED
        })
        Result.success(visitStage)
    }catch (e:CancellationException){
        throw e
    }catch (e:Exception){
        Result.failure(e)
    }
}
