/*
 * Builds the Kodein-DI 7 container used by the shared data and domain layers. androidXModule and
 * dataModule are imported first, and allowSilentOverride lets the bindings that follow replace any
 * of the same type and tag without an error. Most bindings are singletons made by the data layer's
 * creator objects on first lookup. The RX repositories are handed this container and resolve their
 * needs from it. TvAnalyticsManager is the one value that is not built here; the analyticsManager
 * lambda supplies it from the caller's container.
 */
package com.valdano.cnvideoapp.tv.kodein

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.valdano.cnvideoapp.common.base.UIThread
import com.valdano.cnvideoapp.data.kodein.AuthKeyRepositoryFactory
import com.valdano.cnvideoapp.data.kodein.AuthManagerProvider
import com.valdano.cnvideoapp.data.kodein.CnServiceProvider
import com.valdano.cnvideoapp.data.kodein.DataBackgroundExecutionThreadProvider
import com.valdano.cnvideoapp.data.kodein.IsAftmModelProvider
import com.valdano.cnvideoapp.data.kodein.OkHttpClientProvider
import com.valdano.cnvideoapp.data.kodein.PlatformTypeProvider
import com.valdano.cnvideoapp.data.kodein.RemoteAssetRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.ResourcesProvider
import com.valdano.cnvideoapp.data.kodein.SharedPreferencesProvider
import com.valdano.cnvideoapp.data.kodein.TurnerTokenIdStringProvider
import com.valdano.cnvideoapp.data.kodein.TvShowHeaderRepositoryFactory
import com.valdano.cnvideoapp.data.kodein.TvVideoPlaylistRepositoryFactory
import com.valdano.cnvideoapp.data.kodein.WebContentRepositoryFactory
import com.valdano.cnvideoapp.data.repository.ConfigRepositoryRx
import com.valdano.cnvideoapp.data.repository.UserRepositoryRx
import com.valdano.cnvideoapp.data.repository.tv.TvInterstitialRepositoryRx
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
import com.valdano.cnvideoapp.domain.interactor.GetShowById
import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.AuthKeyRepository
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import com.valdano.cnvideoapp.domain.repository.tv.TvInterstitialRepository
import com.valdano.cnvideoapp.domain.repository.tv.TvShowHeaderRepository
import com.valdano.cnvideoapp.domain.repository.tv.VideoPlaylistRepository
import com.valdano.cnvideoapp.domain.repository.tv.WebContentRepository
import app.di.dataModule
import com.valdano.cnvideoapp.R
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.android.x.androidXModule
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import java.io.File

/**
 * The TV app's container for the shared data and domain layers, which are written for Kodein-DI 7:
 * the repositories and values that the data layer's binding bodies (data.kodein) build, and the TV
 * analytics manager, which the TV's own (Kodein 4) container makes.
 */
fun tvDataDI(app: Application, analyticsManager: () -> TvAnalyticsManager) = DI(allowSilentOverride = true) {
    // the shared data module: the coroutine stores that the RX repositories below hand on to
    import(androidXModule(app))
    import(dataModule(app))
    // Application and Context resolve to the same application object. The data layer's binding
    // bodies can therefore ask for either type.
    bind<Application>() with singleton { app }
    bind<Context>() with singleton { app }
    bind<File>("cache") with singleton { app.cacheDir }
    // Each singleton(creator = …) runs its data-layer creator once, on first lookup, and keeps the
    // result for this container's lifetime.
    bind<SharedPreferences>("cn_user") with singleton(creator = SharedPreferencesProvider)
    bind<Resources>("appResources") with singleton(creator = ResourcesProvider)
    // Read through the tagged Resources binding on first lookup. A lookup that uses a different
    // tag fails with DI.NotFoundException.
    bind<Boolean>("isDebugMode") with singleton { instance<Resources>("appResources").getBoolean(R.bool.is_debug_mode) }
    bind<String>("deviceType") with singleton { instance<Resources>("appResources").getString(R.string.device) }
    bind<String>("platformType") with singleton(creator = PlatformTypeProvider)
    bind<Boolean>("isFireStickGen1") with singleton(creator = IsAftmModelProvider)
    bind<String>("turnerTokenId") with singleton(creator = TurnerTokenIdStringProvider)
    // The creator is obtained by calling OkHttpClientProvider with the application, unlike the
    // creators passed here as plain objects.
    bind<OkHttpClient>("CN") with singleton(creator = OkHttpClientProvider(app))
    bind<CnService>() with singleton(creator = CnServiceProvider)
    bind<BackgroundExecutionThread>() with singleton(creator = DataBackgroundExecutionThreadProvider)
    // Work scheduled on this PostExecutionThread delivers its results through UIThread.
    // BackgroundExecutionThread, bound just above, is the other half of that pair.
    bind<PostExecutionThread>() with singleton { UIThread() }
    bind<AuthKeyRepository>() with singleton(creator = AuthKeyRepositoryFactory)
    // Inside a binding body, di is this container. The RX repository therefore resolves the stores
    // imported from dataModule through it.
    bind<ConfigRepository>() with singleton { ConfigRepositoryRx(di) }
    bind<UserRepository>() with singleton { UserRepositoryRx(di) }
    // ShowsRepositoryImpl (app.di.dataModule binds it too):
    bind<ShowsRepository>() with singleton(creator = com.valdano.cnvideoapp.data.kodein.ShowsRepositoryProvider)
    bind<RemoteAssetRepository>() with singleton(creator = RemoteAssetRepositoryProvider)
    bind<AuthManager>() with singleton(creator = AuthManagerProvider)
    bind<TvShowHeaderRepository>() with singleton(creator = TvShowHeaderRepositoryFactory)
    bind<VideoPlaylistRepository>() with singleton(creator = TvVideoPlaylistRepositoryFactory)
    bind<TvInterstitialRepository>() with singleton { TvInterstitialRepositoryRx(di) }
    bind<WebContentRepository>() with singleton(creator = WebContentRepositoryFactory)
    // The lambda runs on the first lookup of TvAnalyticsManager and its result is kept. This way
    // the outer container's manager is fetched at most once per inner container.
    bind<TvAnalyticsManager>() with singleton { analyticsManager() }
    // the TV playlist repository looks shows up through the use case
    bind<GetShowById>() with provider { GetShowById(di) }
}

/** One value from the shared layers' container. */
inline fun <reified T : Any> DI.get(tag: Any? = null): T = direct.instance(tag)
