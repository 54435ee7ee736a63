/*
 * Registers the domain-layer interactors with the Kodein container and declares platform-related
 * string constants for use elsewhere. domainModule builds a named DI.Module in which every
 * interactor type is bound to its own class through a provider. Each request then constructs a
 * fresh instance, passing the container's di into the constructor. Nothing is created while the
 * module is built; construction happens only when a type is requested from a DI that imports this
 * module, and the module itself keeps no state.
 */
package com.valdano.cnvideoapp.domain.kodein

import com.valdano.cnvideoapp.domain.interactor.AuthKeyInitialize
import com.valdano.cnvideoapp.domain.interactor.ConfigInitialize
import com.valdano.cnvideoapp.domain.interactor.GetAdConfig
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.GetGameAssets
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.GetGlobalNotificationStatus
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetNewShow
import com.valdano.cnvideoapp.domain.interactor.GetPosterRecommended
import com.valdano.cnvideoapp.domain.interactor.GetRemoteAsset
import com.valdano.cnvideoapp.domain.interactor.GetShowState
import com.valdano.cnvideoapp.domain.interactor.GetShowsByLiked
import com.valdano.cnvideoapp.domain.interactor.GetTveConfig
import com.valdano.cnvideoapp.domain.interactor.GetUser
import com.valdano.cnvideoapp.domain.interactor.GetVisitState
import com.valdano.cnvideoapp.domain.interactor.GetWhitelistShows
import com.valdano.cnvideoapp.domain.interactor.Initialize
import com.valdano.cnvideoapp.domain.interactor.IsUsingDeviceId
import com.valdano.cnvideoapp.domain.interactor.SentAnalytics
import com.valdano.cnvideoapp.domain.interactor.SetGlobalNotificationStatus
import com.valdano.cnvideoapp.domain.interactor.SetUseDeviceId
import com.valdano.cnvideoapp.domain.interactor.SetUserAcceptedTerms
import com.valdano.cnvideoapp.domain.interactor.auth.GetAuthInfo
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated
import com.valdano.cnvideoapp.domain.interactor.auth.Logout
import com.valdano.cnvideoapp.domain.interactor.auth.ResetAuthentication
import com.valdano.cnvideoapp.domain.interactor.remix.GetCurrentPlayingSeriesTitleId
import com.valdano.cnvideoapp.domain.interactor.refactor.GetNextVideo
import com.valdano.cnvideoapp.domain.interactor.remix.GetRemixHeaderList
import com.valdano.cnvideoapp.domain.interactor.GetShowNotificationState
import com.valdano.cnvideoapp.domain.interactor.remix.InjectAndPlayVideo
import com.valdano.cnvideoapp.domain.interactor.MarkAdViewedForShow
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.MarkShowModelClicked
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.remix.NextNfYPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.remix.PlayNfYPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.refactor.SetCurrentShow
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus
import com.valdano.cnvideoapp.domain.interactor.SetShowNotificationState
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.SetUserVisitIncrease
import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.provider

/**
 * These are compile-time constants, so each value is inlined into its callers; a changed value
 * takes effect in another module only once that module is recompiled.
 */
const val ANDROIDTV = "androidtv"
const val FIRETV = "firetv"
const val MODEL_FIRESTICK_GEN1 = "AFTM"

/**
 * These are capitalized, unlike the lowercase platform keys above, and Kotlin string equality is
 * case-sensitive by default, so a caller comparing against them must match this exact spelling or
 * ask for an ignore-case comparison.
 */
const val GOOGLE = "Google"
const val AMAZON = "Amazon"

/**
 * Kodein identifies the module by the name "domainModule". Importing it twice into one DI fails
 * when the container is built unless overriding is allowed. So does binding a type here that
 * another imported module also binds.
 */
fun domainModule(): DI.Module = DI.Module("domainModule") {
    // A provider builds a new instance on every injection or retrieval, so two screens that inject
    // the same interactor never share one object. Changing a line to singleton would make that
    // instance shared for the whole life of the container. The di handed to each constructor is
    // the container the instance is being retrieved from.
    bind<GetLikedShows>() with provider { GetLikedShows(di) }
    bind<GetShowsByLiked>() with provider { GetShowsByLiked(di) }

    bind<GetShowState>() with provider { GetShowState(di) }
    bind<GetPosterRecommended>() with provider { GetPosterRecommended(di) }

    bind<SetGlobalNotificationStatus>() with provider { SetGlobalNotificationStatus(di) }
    bind<GetGlobalNotificationStatus>() with provider { GetGlobalNotificationStatus(di) }

    bind<GetTveConfig>() with provider { GetTveConfig(di) }

    bind<GetWhitelistShows>() with provider { GetWhitelistShows(di) }
    bind<GetNewShow>() with provider { GetNewShow(di) }
    bind<GetVisitState>() with provider { GetVisitState(di) }

    bind<GetAdConfig>() with provider { GetAdConfig(di) }
    bind<GetRemoteAsset>() with provider { GetRemoteAsset(di) }
    bind<GetConfig>() with provider { GetConfig(di) }

    bind<GetUser>() with provider { GetUser(di) }
    bind<IsUsingDeviceId>() with provider { IsUsingDeviceId(di) }
    bind<SetUseDeviceId>() with provider { SetUseDeviceId(di) }
    bind<SetUserAcceptedTerms>() with provider { SetUserAcceptedTerms(di) }
    bind<ConfigInitialize>() with provider { ConfigInitialize(di) }
    bind<Initialize>() with provider { Initialize(di) }
    bind<AuthKeyInitialize>() with provider { AuthKeyInitialize(di) }
    bind<SentAnalytics>() with provider { SentAnalytics(di) }

    // injected by the show, mix and settings screens
    bind<GetCurrentPlayingSeriesTitleId>() with provider { GetCurrentPlayingSeriesTitleId(di) }
    bind<GetNextVideo>() with provider { GetNextVideo(di) }
    bind<GetRemixHeaderList>() with provider { GetRemixHeaderList(di) }
    bind<GetShowNotificationState>() with provider { GetShowNotificationState(di) }
    // Binding order inside the module does not matter. Kodein resolves by type only when a value
    // is requested, so an interactor that needs another one from this list can be declared before
    // it.
    bind<InjectAndPlayVideo>() with provider { InjectAndPlayVideo(di) }
    bind<MarkAdViewedForShow>() with provider { MarkAdViewedForShow(di) }
    bind<MarkIntroVideoAsWatched>() with provider { MarkIntroVideoAsWatched(di) }
    bind<MarkShowModelClicked>() with provider { MarkShowModelClicked(di) }
    bind<MarkVideoAsWatched>() with provider { MarkVideoAsWatched(di) }
    bind<NextNfYPlaylistVideo>() with provider { NextNfYPlaylistVideo(di) }
    bind<PlayNfYPlaylistVideo>() with provider { PlayNfYPlaylistVideo(di) }
    bind<SetCurrentShow>() with provider { SetCurrentShow(di) }
    bind<SetInAppMessageStatus>() with provider { SetInAppMessageStatus(di) }
    bind<SetShowNotificationState>() with provider { SetShowNotificationState(di) }
    bind<SetStateBasedPlay>() with provider { SetStateBasedPlay(di) }
    bind<SetUserVisitIncrease>() with provider { SetUserVisitIncrease(di) }
    bind<UpdateShowStates>() with provider { UpdateShowStates(di) }
    // read by both poster/recommendation repositories and the game screen
    bind<GetGameAssets>() with provider { GetGameAssets(di) }
    // the deep link navigator opens a show by its id
    bind<GetShowById>() with provider { GetShowById(di) }

    // These authentication interactors are also rebuilt on each request. Anything they must keep
    // between calls therefore has to live in what they obtain through di, not in fields of a
    // single instance.
    bind<IsAuthenticated>() with provider { IsAuthenticated(di) }
    bind<GetAuthInfo>() with provider { GetAuthInfo(di) }
    bind<GetNewAuthToken>() with provider { GetNewAuthToken(di) }
    bind<ResetAuthentication>() with provider { ResetAuthentication(di) }
    bind<Logout>() with provider { Logout(di) }
}
