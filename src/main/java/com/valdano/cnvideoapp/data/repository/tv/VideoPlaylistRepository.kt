/*
 * Base class that holds Kodein type tokens for service and interactor types, and routes three
 * function values to getNfyPlaylist. Subclasses supply the playlist itself.
 */
package com.valdano.cnvideoapp.data.repository.tv

import com.valdano.cnvideoapp.domain.interactor.GetShowByIdInteractor
import app.analytics.TvPlaylistVideos
import org.kodein.type.TypeReference
import app.show.api.ConfigStore
import app.show.api.ShowService
import app.show.api.UserStore
import app.session.AuthProvider
import app.service.ApiService as CnService

abstract class VideoPlaylistRepository {

    /**
     * The type argument, not the class name, decides which type each token stands for.
     */
    class PlaylistServiceTypeToken : TypeReference<ConfigStore>()
    class ShowsRepositoryTypeToken : TypeReference<ShowService>()
    class ConfigTypeToken : TypeReference<UserStore>()
    class AuthManagerTypeToken : TypeReference<AuthProvider>()
    class TrackerTypeToken : TypeReference<CnService>()
    class InteractorTypeToken : TypeReference<GetShowByIdInteractor>()

    /**
     * All three values call or reference getNfyPlaylist, so they run the subclass implementation.
     */
    private val nfyPlaylistLambda = suspend { getNfyPlaylist() }
    private val nfyPlaylistRetryLambda = suspend { getNfyPlaylist() }
    private val nfyPlaylistFunction: suspend () -> TvPlaylistVideos = ::getNfyPlaylist

    abstract suspend fun getNfyPlaylist(): TvPlaylistVideos
}
