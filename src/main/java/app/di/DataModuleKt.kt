/*
 * Builds the Kodein DI module that wires the data layer, binding repository, mapper and
 * platform-service implementations to the interfaces other modules inject. Most bindings are
 * lazily created singletons that receive the container itself. The module also exposes device
 * facts (platform label, model, resource strings) as tagged values, and builds one shared OkHttp
 * client that the Retrofit ApiService uses. A final group binds the RxJava-style repositories
 * through separate provider objects. Resolution is lazy, so binding order does not matter, but
 * whoever imports this module must also bind Application and a File tagged "cache".
 */
package app.di

import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.preference.PreferenceManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valdano.cnvideoapp.data.manager.LocalNotificationScheduler
import com.valdano.cnvideoapp.data.manager.LocalPushNotificationsAlarmReceiver
import com.valdano.cnvideoapp.data.manager.PlatformAuthManager
import com.valdano.cnvideoapp.data.repository.CnAssetRepository
import com.valdano.cnvideoapp.data.repository.AuthKeyRepository
import com.valdano.cnvideoapp.data.repository.ConfigRepositoryImpl
import com.valdano.cnvideoapp.data.repository.InterstitialRepositoryImpl
import com.valdano.cnvideoapp.data.repository.NotificationRepositoryImpl
import com.valdano.cnvideoapp.data.repository.PosterRecommendedRepository
import com.valdano.cnvideoapp.data.repository.ShowHeaderRepositoryImpl
import com.valdano.cnvideoapp.data.repository.ShowRepository
import com.valdano.cnvideoapp.data.repository.UserRepositoryImpl
import com.valdano.cnvideoapp.data.repository.CnVideoRepository
import com.valdano.cnvideoapp.data.repository.tv.ShowHeaderFeedRepository
import com.valdano.cnvideoapp.data.repository.tv.TvInterstitialRepositoryImpl
import com.valdano.cnvideoapp.data.repository.tv.TvWebContentRepository
import com.valdano.cnvideoapp.data.repository.tv.VideoPlaylistRepository
import com.valdano.cnvideoapp.data.service.entity.mapper.EditorialNotificationDataMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.FreePreviewMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowStatesMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.ShowsDataMapper
import com.valdano.cnvideoapp.data.service.entity.mapper.VideoDataMapper
import app.model.AppConfig
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.data.kodein.AuthHeaderInterceptor
import app.service.ApiService
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.platform.LocalStorageSharedPreferences
import app.show.api.AssetRepository
import app.show.api.AuthKeyProvider
import app.show.api.ConfigStore
import app.show.api.DirtyStateCache
import app.show.api.InterstitialStore
import app.show.api.NotificationStatusStore
import app.show.api.PlaybackQueue
import app.show.api.ShowHeaderRepository
import app.show.api.ShowService
import app.show.api.UserStore
import app.session.AuthProvider
import app.session.NotificationChecker
import app.playback.api.PlaybackController
import app.playback.api.ShowHeaderStore
import app.playback.api.WebContentLoader
import com.valdano.cnvideoapp.data.kodein.AuthManagerProvider
import com.valdano.cnvideoapp.data.kodein.CnServiceProvider
import com.valdano.cnvideoapp.data.kodein.DataBackgroundExecutionThreadProvider
import com.valdano.cnvideoapp.domain.excecutor.BackgroundExecutionThread
import com.valdano.cnvideoapp.data.kodein.ShowsRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.RemoteAssetRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.PosterRecommendedRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.NotificationsRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.RemixShowHeaderRepositoryProvider
import com.valdano.cnvideoapp.data.kodein.RemixNfyPlaylistRepositoryProvider
import com.valdano.cnvideoapp.domain.repository.RemixNfyPlaylistRepository
import com.valdano.cnvideoapp.domain.repository.RemoteAssetRepository
import com.valdano.cnvideoapp.domain.repository.NotificationsRepository
import com.valdano.cnvideoapp.domain.repository.RemixShowHeaderRepository
import com.valdano.cnvideoapp.data.repository.ConfigRepositoryRx
import com.valdano.cnvideoapp.data.repository.UserRepositoryRx
import com.valdano.cnvideoapp.data.service.CnService
import com.valdano.cnvideoapp.domain.manager.AuthManager
import com.valdano.cnvideoapp.domain.repository.ConfigRepository
import com.valdano.cnvideoapp.domain.repository.ShowsRepository
import com.valdano.cnvideoapp.domain.repository.UserRepository
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.di.provider
import org.kodein.di.singleton
import okhttp3.Cache
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.File

/**
 * The app parameter is used only for the cache-directory lookup in the CN client; every other
 * binding resolves Application from the container. Each type-and-tag pair may be bound only once
 * per container, so another imported module that binds the same key fails unless overriding is
 * allowed.
 */
fun dataModule(app: Application) = DI.Module("dataModule") {
    // A singleton is created on first retrieval and then reused. These implementations are handed
    // the whole container (di) rather than already resolved collaborators.
    bind<ShowHeaderRepository>() with singleton { ShowHeaderRepositoryImpl(di) }
    bind<ShowHeaderStore>() with singleton { ShowHeaderFeedRepository(di) }
    bind<WebContentLoader>() with singleton { TvWebContentRepository(di) }
    bind<PlaybackController>() with singleton { VideoPlaylistRepository(di) }
    bind<AuthKeyProvider>() with singleton { AuthKeyRepository(di) }
    bind<ConfigStore>() with singleton { ConfigRepositoryImpl(di) }
    // A provider builds a new mapper on every retrieval, so no instance is shared between
    // injection sites.
    bind<VideoDataMapper>() with provider { VideoDataMapper() }
    bind<ShowService>() with singleton { ShowRepository(di) }
    bind<ShowsDataMapper>() with provider { ShowsDataMapper() }
    bind<NotificationStatusStore>() with singleton { NotificationRepositoryImpl(di) }
    bind<NotificationChecker>() with singleton {
        LocalNotificationScheduler(
            di
        )
    }
    bind<EditorialNotificationDataMapper>() with provider { EditorialNotificationDataMapper() }
    bind<LocalPushNotificationsAlarmReceiver>() with singleton { LocalPushNotificationsAlarmReceiver() }
    bind<UserStore>() with singleton { UserRepositoryImpl(di) }
    bind<ShowStatesMapper>() with provider { ShowStatesMapper() }
    bind<LocalStorage>() with singleton { LocalStorageSharedPreferences(di) }
    bind<AssetRepository>() with singleton { CnAssetRepository(di) }
    bind<DirtyStateCache>() with singleton { PosterRecommendedRepository(di) }
    bind<InterstitialStore>() with singleton { InterstitialRepositoryImpl(di) }
    // This is fully qualified because it is a different type from the imported InterstitialStore
    // bound above. The two bindings are therefore separate keys, and each gets its own
    // implementation.
    bind<app.playback.api.InterstitialStore>() with singleton {
        TvInterstitialRepositoryImpl(di)
    }
    bind<PlaybackQueue>() with singleton { CnVideoRepository(di) }
    bind<AuthProvider>() with singleton { PlatformAuthManager(di) }
    // Unlike the other mappers, this one is a singleton and takes the container.
    bind<FreePreviewMapper>() with singleton { FreePreviewMapper(di) }
    // Because it is tagged, injectors must request it with tag cn_user. Because it is a provider,
    // getDefaultSharedPreferences runs again on each retrieval.
    bind<SharedPreferences>(tag = "cn_user") with provider {
        PreferenceManager.getDefaultSharedPreferences(
            instance<Application>().applicationContext
        )
    }
    bind<Resources>(tag = "appResources") with provider {
        instance<Application>().applicationContext.resources
    }

    // As a singleton, the string is read from resources once, at first retrieval, and a later
    // locale or configuration change does not refresh it.
    bind<String>(tag = "adDeviceType") with singleton {
        instance<Resources>(tag = "appResources").getString(R.string.device)
    }
    bind<String>(tag = "turnerTokenId") with singleton {
        instance<Resources>(tag = "appResources").getString(R.string.tokenId)
    }
    // Captures whatever AppConfig.authKey holds at first retrieval and keeps that value from then
    // on.
    bind<String>(tag = "authkey") with singleton {
        AppConfig.authKey
    }
    // TV devices report "firetv"/"androidtv", other devices their vendor
    bind<String>("platformType") with singleton {
        val context: Context = instance<Application>()
        // This is computed once. The check uses the current UI mode type, so a device in
        // television mode takes the first branch whatever its manufacturer.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
            val pm = context.packageManager
            when {
                // Among television-mode devices, only those reporting this system feature get the
                // first label; all others fall through to the second.
                pm.hasSystemFeature("amazon.hardware.fire_tv") -> "firetv"
                else -> "androidtv"
            }
        } else {
            // Lowercasing makes the match case-insensitive, so any capitalisation of the first
            // branch's manufacturer selects it. Every other manufacturer gets the second label.
            when (Build.MANUFACTURER.lowercase()) {
                "amazon" -> "Amazon"
                else -> "Google"
            }
        }
    }
    bind<String>(tag = "deviceModel") with singleton { Build.MODEL }
    // True only when Build.MODEL matches this literal exactly, case included; the result is
    // computed once.
    bind<Boolean>(tag = "isFireStickGen1") with singleton { Build.MODEL == "AFTM" }

    bind<OkHttpClient>(tag = "CN") with singleton {
        // OkHttp allows 64 concurrent requests by default. Capping this at 3 makes a fourth
        // simultaneous call wait in the queue until one of the three finishes.
        val dispatcher = Dispatcher().apply {
            maxRequests = 3
        }
        // The lookup goes through on(...) with the application context, so a File binding tagged
        // cache must be reachable in that context. It is resolved only when the client is first
        // built.
        val cacheDir = on(app.applicationContext).instance<File>(tag = "cache")
        // The interceptor receives this binding's scope (this), not a resolved value. The cache
        // size is in bytes: 10485760 = 10 × 1024 × 1024, so up to 10 MiB of HTTP responses are
        // kept in cacheDir.
        OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor(this))
            .cache(Cache(cacheDir, 10485760L))
            .dispatcher(dispatcher)
            .build()
    }
    // Here instance(tag = "CN") infers OkHttpClient from client(), so ApiService calls share the
    // interceptor, cache and 3-request limit above. KotlinJsonAdapterFactory lets Moshi build
    // reflective adapters for Kotlin classes that honour constructor defaults and nullability.
    bind<ApiService>() with singleton {
        Retrofit.Builder()
            .baseUrl("https://dev-api.videoapp.example")
            .client(instance(tag = "CN"))
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .build()
            .create(ApiService::class.java)
    }
    // The RxJava repositories that the domain use cases (domain.kodein.domainModule) inject.
    bind<CnService>() with singleton(creator = CnServiceProvider)
    bind<BackgroundExecutionThread>() with singleton(creator = DataBackgroundExecutionThreadProvider)
    // These Rx repositories are different types from the Impl classes bound earlier, so the same
    // concern can have two live singletons at once.
    bind<ConfigRepository>() with singleton { ConfigRepositoryRx(di) }
    bind<UserRepository>() with singleton { UserRepositoryRx(di) }
    bind<AuthManager>() with singleton(creator = AuthManagerProvider)
    bind<ShowsRepository>() with singleton(creator = ShowsRepositoryProvider)
    bind<RemoteAssetRepository>() with singleton(creator = RemoteAssetRepositoryProvider)
    // This is fully qualified because the imported PosterRecommendedRepository is the data class
    // already bound as DirtyStateCache; this key is the domain type of the same name.
    bind<com.valdano.cnvideoapp.domain.repository.PosterRecommendedRepository>() with singleton(creator = PosterRecommendedRepositoryProvider)
    bind<NotificationsRepository>() with singleton(creator = NotificationsRepositoryProvider)
    bind<RemixShowHeaderRepository>() with singleton(creator = RemixShowHeaderRepositoryProvider)
    bind<RemixNfyPlaylistRepository>() with singleton(creator = RemixNfyPlaylistRepositoryProvider)
}
