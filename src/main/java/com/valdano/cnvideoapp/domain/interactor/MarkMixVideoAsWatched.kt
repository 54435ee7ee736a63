/*
 * Marks one video as watched by its id through the playlist repository and returns the
 * repository's Completable. The repository and both execution threads are taken from the Kodein
 * container when the object is built.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.instance
import com.valdano.cnvideoapp.domain.repository.PlaylistRepository

import io.reactivex.Completable

class MarkMixVideoAsWatched(override val kodein: Kodein) : UseCase<Unit, String>(kodein), KodeinAware {
    private val playlistRepository: PlaylistRepository = instance()
    init {
        setBackgroundExecutionThread(instance())
        setPostExecutionThread(instance())
    }

    override fun buildUseCaseCompletable(id: String): Completable {
        return playlistRepository.markVideoAsWatched(id)
    }
}
