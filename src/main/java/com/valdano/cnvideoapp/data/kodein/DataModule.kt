/*
 * Declares the Kodein bindings that wire the data layer: DAO implementations, the Room database
 * and its DAOs, repositories, and tagged configuration values. A container that imports this
 * module runs each binding's lambda only when that type is requested. A singleton binding runs
 * once per container, and a provider binding runs on every request. Each instance() argument is
 * filled from the same container by its expected type, so the order of the bindings does not fix
 * the order of creation.
 */
package com.valdano.cnvideoapp.data.kodein

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton

fun dataModule(app: Application) = DI.Module(name = "dataModule") {

    // DAO
    bind<ISegmentDAO>() with singleton { SegmentDAO() }
    bind<ISeasonDAO>() with singleton { SeasonDAO() }
    bind<IShowDAO>() with singleton { ShowDAO() }
    bind<IFavoritesDAO>() with singleton { FavoritesDAO() }
    bind<IFavoritesShowsDAO>() with singleton { FavoritesShowsDAO() }
    bind<IContinueWatchingDAO>() with singleton { ContinueWatchingDAO() }
    bind<ISeenEpisodesDAO>() with singleton { SeenEpisodesDAO() }

    // ROOM
    bind<AppDatabase>() with provider { Database.buildInstance(instance()) }
    bind<ContinueWatchingShowRoomDAO>() with provider { instance<AppDatabase>().continueWatchingShowDAO() }
    bind<SegmentRoomDAO>() with singleton { instance<AppDatabase>().segmentDAO() }
    bind<SeasonRoomDAO>() with provider { instance<AppDatabase>().seasonRoomDAO() }
    bind<SeenEpisodeRoomDAO>() with singleton { instance<AppDatabase>().seenEpisodeRoomDAO() }
    bind<FavoriteRoomDAO>() with provider { instance<AppDatabase>().favoriteRoomDAO() }

    // REPOSITORY
    bind<IVideoRepository>() with singleton { VideoRepository(instance(),instance()) }
    bind<IVideoLocalRepository>() with singleton { VideoLocalRepository(instance(), instance()) }
    bind<IConfigRepository>() with singleton { ConfigRepository(instance(), instance()) }
    // Provider binding, so each request builds a new UserConfigRepository; the singleton
    // UserConfigMiddleware keeps the one it received when it was created.
    bind<IUserConfigRepository>() with provider { UserConfigRepository(instance()) }
    bind<IApplicationLoadRepository>() with singleton { ApplicationLoadRepository(instance(), instance()) }
    bind<IFreeWheelRepository>() with singleton { FreeWheelRepository(instance()) }
    bind<IContinueWatchingRepository>() with singleton { ContinueWatchingRepository(instance()) }
    bind<ISeenEpisodesRepository>() with singleton { SeenEpisodesRepository(instance()) }
    bind<IFavoritesLocalRepository>() with singleton { FavoritesLocalRepository(instance(), instance()) }
    bind<ReportedEpisodesRepository>() with singleton {
        ReportedEpisodesRepository(
            application = instance()
        )
    }
    bind<IAccountMeRepository>() with singleton { AccountMeRepository(instance()) }
    bind<UserConfigMiddleware>() with singleton {
        UserConfigMiddleware(
            userConfigRepository = instance()
        )
    }

    // MISC
    bind<String>(tag = "cn_user") with provider { Contants.cnUSER }
    // Being a provider, this reads the string array from resources again on every request.
    bind<Array<String>>(tag = "appResources") with provider { instance<Application>().applicationContext.resources.getStringArray(R.array.player_config_array) }
    bind<String>(tag = "adDeviceType") with singleton { AFTS }
    bind<String>(tag = "turnerTokenId") with singleton { "0" }
    bind<String>(tag = "authkey") with singleton { "REPLACE_ME" }
    bind<String?>(tag = "platformType") with singleton { DeviceUtil.getDeviceType(instance()) }
    bind<String?>(tag = "deviceModel") with singleton { DeviceUtil.getDeviceModel(instance()) }
    bind<Boolean>(tag = "isFireStickGen1") with singleton { DeviceUtil.isFireStickGen1(instance()) }
    // Uses the captured app parameter directly instead of a container lookup, so this binding
    // needs no Application binding.
    bind<SharedPreferences>(tag = "CN") with singleton { app.getSharedPreferences(Contants.CN, Context.MODE_PRIVATE) }
    bind<PlaybackPositionRepository>() with singleton { PlaybackPositionRepository() }

}
