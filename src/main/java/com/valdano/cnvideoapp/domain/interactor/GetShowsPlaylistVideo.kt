/*
 * Routes playlist operations to the shows repository. A caller picks one Action in Params, and
 * buildUseCaseSingle maps it to exactly one repository call whose Single yields a Video. Only PLAY
 * reads video and url; the other actions ignore both.
 */
package com.valdano.cnvideoapp.domain.interactor

import com.valdano.cnvideoapp.domain.entities.Video
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import io.reactivex.Single
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

class GetShowsPlaylistVideo(override val di: DI) : UseCase<Video, GetShowsPlaylistVideo.Params>(di), DIAware {

    private val showsRepository by instance<ShowsRepository>()

    enum class Action {
        CURRENT,
        PLAY,
        PLAYING,
        NEXT,
        CLEAR,
        GETNEXT
    }

    data class Params(
            val action: Action,
            val video: Video?,
            val url: String? = null
    )

    override fun buildUseCaseSingle(params: Params): Single<Video> {
        return when (params.action) {
            Action.CURRENT -> showsRepository.getCurrentPlayingVideo()
            // PLAY needs a non-null video, because the !! throws a NullPointerException while the
            // Single is being built if it is null; url may stay null.
            Action.PLAY -> showsRepository.setOnNextVideo(params.video!!, params.url)
            Action.PLAYING -> showsRepository.setCurrentVideoToPlaying()
            Action.NEXT -> showsRepository.playNextVideoFromPlaylist()
            Action.CLEAR -> showsRepository.clearPlaylist()
            Action.GETNEXT -> showsRepository.getNextVideoFromPlaylist()
        }
    }

}
