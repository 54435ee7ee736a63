package com.valdano.cnvideoapp.tv.kodein

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import com.valdano.cnvideoapp.common.base.UIThread
import com.valdano.cnvideoapp.data.kodein.AuthKeyRepositoryFactory
import com.valdano.cnvideoapp.data.kodein.AuthManagerProvider
import com.valdano.cnvideoapp.data.kodein.CnServiceProvider
import com.valdano.cnvideoapp.data.kodein.ConfigRepositoryFactory
import com.valdano.cnvideoapp.data.kodein.DataBackgroundExecutionThreadProvider
import com.valdano.cnvideoapp.data.kodein.IsAftmModelProvider
import com.valdano.cnvideoapp.data.kodein.OkHttpClientProvider
import com.valdano.cnvideoapp.data.kodein.PlatformTypeProvider
import com.valdano.cnvideoapp.data.kodein.RemoteAssetRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.ResourcesProvider
import com.valdano.cnvideoapp.data.kodein.SharedPreferencesProvider
import com.valdano.cnvideoapp.data.kodein.ShowsRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.TurnerTokenIdStringProvider
import com.valdano.cnvideoapp.data.kodein.TvInterstitialRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.TvShowHeaderRepositoryFactory
import com.valdano.cnvideoapp.data.kodein.TvVideoPlaylistRepositoryFactory
import com.valdano.cnvideoapp.data.kodein.UserRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.WebContentRepositoryFactory
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.domain.analytics.TvAnalyticsManager
import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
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
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import java.io.File

/**
 * The TV app's container for the shared data and domain layers, which are written for Kodein-DI 7:
 * the repositories and values that the data layer's binding bodies (data.kodein) build, and the TV
 * analytics manager, which the TV's own (Kodein 4) container makes.
 */
fun tvDataDI(app: Application, analyticsManager: () -> TvAnalyticsManager) = DI {
    bind<Application>() with singleton { app }
    bind<Context>() with singleton { app }
    bind<File>("cache") with singleton { app.cacheDir }
    bind<SharedPreferences>("cn_user") with singleton(creator = SharedPreferencesProvider)
    bind<Resources>("appResources") with singleton(creator = ResourcesProvider)
    bind<String>("platformType") with singleton(creator = PlatformTypeProvider)
    bind<Boolean>("isFireStickGen1") with singleton(creator = IsAftmModelProvider)
    bind<String>("turnerTokenId") with singleton(creator = TurnerTokenIdStringProvider)
    bind<OkHttpClient>("CN") with singleton(creator = OkHttpClientProvider(app))
    bind<CnService>() with singleton(creator = CnServiceProvider)
    bind<BackgroundExecutionThread>() with singleton(creator = DataBackgroundExecutionThreadProvider)
    bind<PostExecutionThread>() with singleton { UIThread() }
    bind<AuthKeyRepository>() with singleton(creator = AuthKeyRepositoryFactory)
    bind<ConfigRepository>() with singleton(creator = ConfigRepositoryFactory)
    bind<UserRepository>() with singleton(creator = UserRepositoryProvider)
    bind<ShowsRepository>() with singleton(creator = ShowsRepositoryProvider)
    bind<RemoteAssetRepository>() with singleton(creator = RemoteAssetRepositoryProvider)
    bind<AuthManager>() with singleton(creator = AuthManagerProvider)
    bind<TvShowHeaderRepository>() with singleton(creator = TvShowHeaderRepositoryFactory)
    bind<VideoPlaylistRepository>() with singleton(creator = TvVideoPlaylistRepositoryFactory)
    bind<TvInterstitialRepository>() with singleton(creator = TvInterstitialRepositoryProvider)
    bind<WebContentRepository>() with singleton(creator = WebContentRepositoryFactory)
    bind<TvAnalyticsManager>() with singleton { analyticsManager() }
}

/** One value from the shared layers' container. */
inline fun <reified T : Any> DI.get(tag: Any? = null): T = direct.instance(tag)
