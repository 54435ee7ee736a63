/*
 * The TV app's Kodein 4 container holds one Kodein-DI 7 container, built by tvDataDI on the first
 * lookup of DI. The values the TV screens need are forwarded from that inner container instead of
 * being built a second time. Each use case is built per lookup from the same DI, so its
 * dependencies come from the inner container. The inner container's TvAnalyticsManager comes back
 * out through a lambda that reads the application's own container. Because of that lambda, both
 * containers use the manager created by this module.
 */
package com.valdano.cnvideoapp.tv.kodein

import android.app.Application
import android.content.SharedPreferences
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.provider
import com.github.salomonbrys.kodein.singleton
import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import com.valdano.cnvideoapp.domain.interactor.AuthKeyInitialize
import com.valdano.cnvideoapp.domain.interactor.ConfigInitialize
import com.valdano.cnvideoapp.domain.interactor.GetConfig
import com.valdano.cnvideoapp.domain.interactor.GetEditReMixList
import com.valdano.cnvideoapp.domain.interactor.GetLikedShows
import com.valdano.cnvideoapp.domain.interactor.GetRemoteAsset
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.interactor.GetUser
import com.valdano.cnvideoapp.domain.interactor.GetUserVisitInfo
import com.valdano.cnvideoapp.domain.interactor.SetInAppMessageStatus
import com.valdano.cnvideoapp.domain.interactor.SetStateBasedPlay
import com.valdano.cnvideoapp.domain.interactor.SetUserAcceptedTerms
import com.valdano.cnvideoapp.domain.interactor.SetUserVisitInfo
import com.valdano.cnvideoapp.domain.interactor.UpdateShowStates
import com.valdano.cnvideoapp.domain.interactor.auth.CheckAuthorization
import com.valdano.cnvideoapp.domain.interactor.auth.GetAspenInfo
import com.valdano.cnvideoapp.domain.interactor.auth.GetNewAuthToken
import com.valdano.cnvideoapp.domain.interactor.auth.GetAuthentication
import com.valdano.cnvideoapp.domain.interactor.auth.GetSelectedProvider
import com.valdano.cnvideoapp.domain.interactor.auth.IsAuthenticated
import com.valdano.cnvideoapp.domain.interactor.auth.PauseResumeFreePreviewCheck
import com.valdano.cnvideoapp.domain.interactor.auth.SetSelectedProvider
import com.valdano.cnvideoapp.domain.interactor.auth.TvCheckAuthStatus
import com.valdano.cnvideoapp.domain.interactor.auth.TvGetRegCode
import com.valdano.cnvideoapp.domain.interactor.auth.TvLogout
import com.valdano.cnvideoapp.domain.interactor.remix.MarkIntroVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.remix.MarkVideoAsWatched
import com.valdano.cnvideoapp.domain.interactor.tv.GetPlayingVideoHeaderIndex
import com.valdano.cnvideoapp.domain.interactor.tv.GetPlaylistAuthChanged
import com.valdano.cnvideoapp.domain.interactor.tv.GetSelectedHeaderPosition
import com.valdano.cnvideoapp.domain.interactor.tv.GetTvHeaderList
import com.valdano.cnvideoapp.domain.interactor.tv.GetVideoPlaylist
import com.valdano.cnvideoapp.domain.interactor.tv.GetWebContent
import com.valdano.cnvideoapp.domain.interactor.tv.NextPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.tv.PlayNfyPlaylistVideo
import com.valdano.cnvideoapp.domain.interactor.tv.SelectTvHeader
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetCurrentPlayingVideo
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetInterstitial
import com.valdano.cnvideoapp.domain.interactor.tv.TvGetNextVideo
import com.valdano.cnvideoapp.domain.interactor.tv.TvInitialize
import com.valdano.cnvideoapp.domain.interactor.tv.TvMarkInterstitialAsWatched
import com.valdano.cnvideoapp.domain.interactor.tv.TvSentAnalytics
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.tv.analytics.AdobeAnalyticsEngine
import com.valdano.cnvideoapp.tv.analytics.AnalyticsEngine
import com.valdano.cnvideoapp.tv.analytics.AnalyticsManagerImpl
import com.valdano.cnvideoapp.tv.analytics.ApptimizeAnalyticsEngine
import com.valdano.cnvideoapp.tv.analytics.KochavaAnalyticsEngine
import okhttp3.OkHttpClient
import org.kodein.di.DI

/**
 * The TV app's container (Kodein 4): its use cases, built in the shared layers' container
 * ([tvDataDI]), the TV analytics manager with its three engines, the values the screens read, and
 * the player managers of [mainActivityModule].
 */
fun appModule() = Kodein.Module {
    // A singleton, so the inner container and every singleton in it are built once, on first use.
    // Every forwarding binding and every use case below then shares that one inner container.
    bind<DI>() with singleton {
        // Later lookups go to the application's container: the binding's own one would count them as
        // part of building this DI (Kodein 4 then reports a dependency loop).
        val app = instance<Application>()
        // The lambda only runs when the inner container first resolves TvAnalyticsManager, so it
        // never runs while this DI is still being built. It requires the Application to implement
        // KodeinAware; otherwise the cast throws ClassCastException.
        tvDataDI(app) { (app as KodeinAware).kodein.instance<TvAnalyticsManager>() }
    }

    // Gets this container as its kodein, so the engines bound below can be looked up from it.
    bind<TvAnalyticsManager>() with singleton { AnalyticsManagerImpl(kodein) }
    // The three engines share the type AnalyticsEngine and differ only by tag. A lookup of
    // AnalyticsEngine must therefore name "adobe", "kochava" or "apptimize".
    bind<AnalyticsEngine>("adobe") with singleton { AdobeAnalyticsEngine(kodein) }
    bind<AnalyticsEngine>("kochava") with singleton { KochavaAnalyticsEngine(kodein) }
    bind<AnalyticsEngine>("apptimize") with singleton { ApptimizeAnalyticsEngine(kodein) }

    // A provider, so each lookup asks the inner container again. That container binds its
    // preferences as a singleton, so every lookup still yields the same object.
    bind<SharedPreferences>("cn_user") with provider { instance<DI>().get<SharedPreferences>("cn_user") }
    // These three values are read once from the inner container and kept. As a result, TV screens
    // and the shared layers see the same platform type, device flag and token id.
    bind<String>("platformType") with singleton { instance<DI>().get<String>("platformType") }
    bind<Boolean>("isFireStickGen1") with singleton { instance<DI>().get<Boolean>("isFireStickGen1") }
    bind<String>("turnerTokenId") with singleton { instance<DI>().get<String>("turnerTokenId") }
    // Forwarded rather than rebuilt, so TV screens and the use cases built below share the inner
    // container's single AuthManager.
    bind<AuthManager>() with singleton { instance<DI>().get<AuthManager>() }
    // Two separate clients with default settings, each under its own tag. Neither is the inner
    // container's "CN" client.
    bind<OkHttpClient>("fresco") with singleton { OkHttpClient.Builder().build() }
    bind<OkHttpClient>("top") with singleton { OkHttpClient.Builder().build() }

    // Each use case is a provider, so every lookup builds a new instance. instance() resolves the
    // DI bound above, so the use case pulls its own managers and repositories from the inner
    // container.
    bind<AuthKeyInitialize>() with provider { AuthKeyInitialize(instance()) }
    bind<ConfigInitialize>() with provider { ConfigInitialize(instance()) }
    bind<GetConfig>() with provider { GetConfig(instance()) }
    bind<GetUser>() with provider { GetUser(instance()) }
    bind<TvInitialize>() with provider { TvInitialize(instance()) }
    bind<GetEditReMixList>() with provider { GetEditReMixList(instance()) }
    bind<GetUserVisitInfo>() with provider { GetUserVisitInfo(instance()) }
    bind<SetUserVisitInfo>() with provider { SetUserVisitInfo(instance()) }
    bind<SetUserAcceptedTerms>() with provider { SetUserAcceptedTerms(instance()) }
    bind<GetRemoteAsset>() with provider { GetRemoteAsset(instance()) }
    bind<GetWebContent>() with provider { GetWebContent(instance()) }
    bind<GetLikedShows>() with provider { GetLikedShows(instance()) }
    bind<UpdateShowStates>() with provider { UpdateShowStates(instance()) }
    bind<GetShowById>() with provider { GetShowById(instance()) }
    bind<TvSentAnalytics>() with provider { TvSentAnalytics(instance()) }
    bind<GetTvHeaderList>() with provider { GetTvHeaderList(instance()) }
    bind<SelectTvHeader>() with provider { SelectTvHeader(instance()) }
    bind<GetSelectedHeaderPosition>() with provider { GetSelectedHeaderPosition(instance()) }
    bind<GetPlayingVideoHeaderIndex>() with provider { GetPlayingVideoHeaderIndex(instance()) }
    bind<GetVideoPlaylist>() with provider { GetVideoPlaylist(instance()) }
    bind<GetPlaylistAuthChanged>() with provider { GetPlaylistAuthChanged(instance()) }
    bind<NextPlaylistVideo>() with provider { NextPlaylistVideo(instance()) }
    bind<PlayNfyPlaylistVideo>() with provider { PlayNfyPlaylistVideo(instance()) }
    bind<TvGetCurrentPlayingVideo>() with provider { TvGetCurrentPlayingVideo(instance()) }
    bind<TvGetNextVideo>() with provider { TvGetNextVideo(instance()) }
    bind<TvGetInterstitial>() with provider { TvGetInterstitial(instance()) }
    bind<TvMarkInterstitialAsWatched>() with provider { TvMarkInterstitialAsWatched(instance()) }
    bind<MarkVideoAsWatched>() with provider { MarkVideoAsWatched(instance()) }
    bind<MarkIntroVideoAsWatched>() with provider { MarkIntroVideoAsWatched(instance()) }
    bind<SetInAppMessageStatus>() with provider { SetInAppMessageStatus(instance()) }
    bind<SetStateBasedPlay>() with provider { SetStateBasedPlay(instance()) }
    bind<IsAuthenticated>() with provider { IsAuthenticated(instance()) }
    bind<GetSelectedProvider>() with provider { GetSelectedProvider(instance()) }
    bind<SetSelectedProvider>() with provider { SetSelectedProvider(instance()) }
    bind<PauseResumeFreePreviewCheck>() with provider { PauseResumeFreePreviewCheck(instance()) }
    bind<TvGetRegCode>() with provider { TvGetRegCode(instance()) }
    bind<TvCheckAuthStatus>() with provider { TvCheckAuthStatus(instance()) }
    bind<TvLogout>() with provider { TvLogout(instance()) }
    // GetAuthentication resolves AuthManager from the inner container, so it gets the same
    // singleton this module forwards under AuthManager.
    bind<GetAuthentication>() with provider { GetAuthentication(instance()) }
    bind<CheckAuthorization>() with provider { CheckAuthorization(instance()) }
    bind<GetNewAuthToken>() with provider { GetNewAuthToken(instance()) }
    bind<GetAspenInfo>() with provider { GetAspenInfo(instance()) }

    import(mainActivityModule())
}
