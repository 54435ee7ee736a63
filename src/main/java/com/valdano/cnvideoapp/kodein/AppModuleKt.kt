/*
 * Builds the application's Kodein module: device flags read from the resources bound as
 * "appResources", two differently configured OkHttp clients, the video player's ad URLs, and
 * analytics with two tagged providers. Every binding is a singleton, so each value is built on
 * first retrieval and then shared. It also imports the activity, domain and data modules, so their
 * bindings resolve alongside these.
 */
package com.valdano.cnvideoapp.kodein

import analytics.AnalyticsManager
import android.app.Application
import android.content.res.Resources
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.analytics.AdobeAnalyticsEngine
import com.valdano.cnvideoapp.analytics.AnalyticsHub
import com.valdano.cnvideoapp.analytics.AnalyticsProvider
import com.valdano.cnvideoapp.analytics.ApptimizeAnalyticsPlugin
import com.valdano.cnvideoapp.common.video.BaseVideoView
import data.dataModule
import domain.domainModule
import http.CookieHandlerJar
import java.io.File
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.di.singleton
import ssl.CustomSslSocketFactory

fun appModule(app: Application) = DI.Module("appModule") {

    bind<Boolean>("isDebugMode") with singleton {
        instance<Resources>("appResources").getBoolean(R.bool.is_debug_mode)
    }

    // True only when device_type is exactly "phone"; any other value gives false.
    bind<Boolean>("isPhone") with singleton {
        instance<Resources>("appResources").getString(R.string.device_type) == "phone"
    }

    bind<String>("deviceType") with singleton {
        instance<Resources>("appResources").getString(R.string.device_type)
    }

    // Client tagged "fresco", whose response cache lives in the directory bound as "cache" and
    // holds at most 10 * 1024 * 1024 = 10,485,760 bytes.
    bind<OkHttpClient>("fresco") with singleton {
        OkHttpClient
            .Builder()
            .cache(
                Cache(
                    on(app.applicationContext).instance<File>("cache"), 10 * 1024 * 1024.toLong()
                )
            )
            .build()
    }

    // Cookies go through NoOpCookieHandler, which stores none, and TLS uses the custom socket
    // factory paired with its own trust manager.
    bind<OkHttpClient>("top") with singleton {
        OkHttpClient
            .Builder()
            .cookieJar(CookieHandlerJar(NoOpCookieHandler()))
            .sslSocketFactory(CustomSslSocketFactory(), CustomSslSocketFactory.getTrustManager())
            .build()
    }

    bind<BaseVideoView.VideoPlayerConfig>() with singleton {
        val resources = instance<Resources>("appResources")

        BaseVideoView.VideoPlayerConfig(
            BaseVideoView.VideoPlayerConfig.AdsConfig(
                updateURL = resources.getString(R.string.ads_update_url),
                pauseUpdateURL = resources.getString(R.string.ads_pause_update_url),
                bumpersUpdateURL = resources.getString(R.string.ads_bumper_update_url)
            )
        )
    }

    import(mainActivityModule())
    import(domainModule())
    import(dataModule(app))

    // Analytics classes receive the whole container instead of individual dependencies.
    bind<AnalyticsManager>() with singleton {
        AnalyticsHub(di)
    }

    bind<AnalyticsProvider>("adobe") with singleton {
        AdobeAnalyticsEngine(di)
    }

    bind<AnalyticsProvider>("apptimize") with singleton {
        ApptimizeAnalyticsPlugin(di)
    }
}
