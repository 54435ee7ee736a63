/*
 * Gives Robolectric tests an application whose Kodein container imports both domain modules. It
 * adds the data-layer bindings those modules need: the cn_user preferences, local storage,
 * notification status, config, assets, a Retrofit ApiService and an analytics manager. The
 * repositories are built from di, so they look each other up through this same container. Every
 * analytics event is appended to events in call order, which lets a test compare the logged
 * sequence after driving the UI.
 */
package com.valdano.cnvideoapp.remix.legacy

import analytics.AnalyticsManager
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import app.model.AnalyticsPage
import app.service.ApiService
import app.show.api.AssetRepository
import app.show.api.ConfigStore
import app.show.api.NotificationStatusStore
import com.facebook.drawee.backends.pipeline.Fresco
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.platform.LocalStorageSharedPreferences
import com.valdano.cnvideoapp.data.repository.CnAssetRepository
import com.valdano.cnvideoapp.data.repository.ConfigRepositoryImpl
import com.valdano.cnvideoapp.data.repository.NotificationRepositoryImpl
import com.valdano.cnvideoapp.domain.kodein.domainModule
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.provider
import org.kodein.di.singleton
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The app's container as far as the like-notification dialog needs it: the domain module and the
 * data bindings app.di.dataModule gives them; analytics events are recorded.
 */
class DialogsTestApp : Application(), DIAware {
    /**
     * Only the analytics binding below fills this list, and nothing clears it. Robolectric creates
     * a new application for each test, so each test sees only its own events.
     */
    val events = mutableListOf<AnalyticsPage>()

    override fun onCreate() {
        super.onCreate()
        // Initializes Fresco in onCreate, which runs before any activity the tests build can load
        // images through it.
        Fresco.initialize(this)
    }

    override val di = DI {
        import(domainModule())
        import(app.di2.domainModule())
        bind<Application>() with singleton { this@DialogsTestApp }
        // The provider calls getSharedPreferences on each lookup, and the platform returns the
        // same cn_user file each time. Tests read that file directly to check the flags stored in
        // it.
        bind<SharedPreferences>(tag = "cn_user") with provider { getSharedPreferences("cn_user", Context.MODE_PRIVATE) }
        bind<LocalStorage>() with singleton { LocalStorageSharedPreferences(di) }
        bind<NotificationStatusStore>() with singleton { NotificationRepositoryImpl(di) }
        bind<String>(tag = "adDeviceType") with singleton { "phone" }
        bind<String>(tag = "deviceType") with singleton { "phone" }
        bind<ApiService>() with singleton {
            // Builds the ApiService against the loopback host with a fresh OkHttpClient. Moshi
            // with KotlinJsonAdapterFactory maps Kotlin classes by reflection.
            Retrofit.Builder().baseUrl("http://127.0.0.1/").client(OkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(ApiService::class.java)
        }
        bind<ConfigStore>() with singleton { ConfigRepositoryImpl(di) }
        bind<AssetRepository>() with singleton { CnAssetRepository(di) }
        bind<AnalyticsManager>() with singleton {
            object : AnalyticsManager {
                override suspend fun init() {}
                /**
                 * logEvent only records the event, while init and terminate do nothing.
                 */
                override suspend fun logEvent(event: AnalyticsPage) { events += event }
                override suspend fun terminate() {}
            }
        }
    }
}
