/*
 * Use case that passes a list of TvHeader items to the injected VideoPlaylistRepository and
 * returns its Single of an Int index unchanged, adding no logic of its own.
 */
package com.valdano.cnvideoapp.domain.interactor.tv

import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.domain.interactor.UseCase
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetPlayingVideoHeaderIndex(override val di: DI) : UseCase<Int, List<TvHeader>>(di), DIAware {

    /**
     * Kodein resolves this lazily on first use, so a VideoPlaylistRepository binding must exist in
     * the DI passed in.
     */
    private val videoPlaylistRepository by instance<VideoPlaylistRepository>()


    override fun buildUseCaseSingle(p: List<TvHeader>): Single<Int> {
        return videoPlaylistRepository.getPlayingVideoHeaderIndex(p)
    }

}
