/*
 * Maps each playlist request case to one PlaylistRepository call and returns that call's Single
 * list of videos. The repository comes lazily from the DI container on first use, and callers
 * choose the action by passing a Params case.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.repository.PlaylistRepository

import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetPlaylist(override val di: DI) : UseCase<List<Video>, GetPlaylist.Params>(di), DIAware {

    private val playlistRepository: PlaylistRepository by instance()

    override fun buildUseCaseSingle(p: Params): Single<List<Video>> {
        // The when covers every case of the sealed Params, so a new case without a branch fails to
        // compile. Refresh differs from Get only by passing true to get.
        return when (p) {
            is Params.Get -> playlistRepository.get()
            is Params.Replenish -> playlistRepository.replaceOffScreen()
            is Params.Select -> playlistRepository.select(p.id)
            is Params.Inject -> playlistRepository.inject(p.video)
            is Params.Refresh -> playlistRepository.get(true)
            is Params.Next -> playlistRepository.next()
            is Params.Current -> playlistRepository.currentVideo
        }
    }

    sealed class Params {
        object Get: Params()
        object Replenish: Params()
        object Refresh: Params()
        object Next: Params()
        object Current : Params()
        data class Select(val id: String): Params()
        data class Inject(val video: Video): Params()
    }

}
