/*
 * Builds the Kodein dependency-injection module for the Android app from the given Application. It
 * binds a UI post-execution thread, flags read from app resources, two OkHttp clients, the video
 * player config and analytics services, and it imports the activity, domain, interactor and data
 * modules. Every binding is a singleton, created on first request and reused after that. Several
 * bindings look up the Resources tagged "appResources" only when first resolved, so that tag must
 * be bound somewhere in the container.
 */
package com.valdano.cnvideoapp.kodein

import android.app.Application
import android.content.res.Resources
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.UIThread
import com.valdano.cnvideoapp.analytics.AdobeAnalyticsEngine
import com.valdano.cnvideoapp.analytics.AnalyticsProvider
import com.valdano.cnvideoapp.analytics.AnalyticsHub
import com.valdano.cnvideoapp.analytics.ApptimizeAnalyticsPlugin
import com.valdano.cnvideoapp.common.video.VideoPlayerBase
import app.di.dataModule
import app.di2.domainModule as interactorModule
import analytics.AnalyticsManager
import com.valdano.cnvideoapp.domain.excecutor.PostExecutionThread
import com.valdano.cnvideoapp.domain.kodein.domainModule
import com.valdano.cnvideoapp.generic.okhttp.QuotePreservingCookieJar
import com.valdano.cnvideoapp.generic.videov2.util.TLSSocketFactory
import java.io.File
import java.net.CookieHandler
import java.net.URI
import okhttp3.Cache
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.on
import org.kodein.di.singleton

/**
 * Long constant so that 10 * MB = 10,485,760 bytes is computed as a Long, which is the type the
 * Cache size takes.
 */
private const val MB = 1024 * 1024L

fun appModule(app: Application) = DI.Module {
    bind<PostExecutionThread>() with singleton { UIThread() }

    bind<Boolean>("isDebugMode") with singleton { instance<Resources>("appResources").getBoolean(R.bool.is_debug_mode) }

    // True only when the device string is exactly "phone". Any other value gives false.
    bind<Boolean>("isPhone") with singleton { instance<Resources>("appResources").getString(R.string.device) == "phone" }

    bind<String>("deviceType") with singleton { instance<Resources>("appResources").getString(R.string.device) }

    bind<OkHttpClient>("fresco") with singleton {
        val cacheSize = 10 * MB
        // The File tagged "cache" is resolved with the application context as the retrieval
        // context and serves as the disk cache directory.
        val cacheDirectory = on(app.applicationContext).instance<File>("cache")
        OkHttpClient.Builder()
            .cache(Cache(cacheDirectory, cacheSize))
            .build()
    }

    // Cookies pass through QuotePreservingCookieJar, and TLS uses TLSSocketFactory together with
    // its own trust manager.
    bind<OkHttpClient>("top") with singleton {
        // The cookie handler neither stores nor adds any cookies
        OkHttpClient.Builder()
            .cookieJar(QuotePreservingCookieJar(object : CookieHandler() {
                // Returns the request's header map unchanged.
                override fun get(uri: URI, map: MutableMap<String, List<String>>): MutableMap<String, List<String>> = map

                override fun put(uri: URI, map: MutableMap<String, List<String>>) {}
            }))
            .sslSocketFactory(TLSSocketFactory(), TLSSocketFactory.getTrustManager())
            .build()
    }

    bind<VideoPlayerBase.VideoPlayerConfig>() with singleton {
        val appResources = instance<Resources>("appResources")

        // The arguments are positional: first-video ad, mix ad, then on-demand ad.
        val adsConfig = VideoPlayerBase.VideoPlayerConfig.AdsConfig(
            appResources.getString(R.string.yospace_first_video_ad_id),
            appResources.getString(R.string.yospace_mix_ad_id),
            appResources.getString(R.string.yospace_on_demand_ad_id)
        )

        VideoPlayerBase.VideoPlayerConfig(adsConfig)
    }

    import(mainActivityModule())
    import(domainModule())
    import(interactorModule())
    import(dataModule(app))

    bind<AnalyticsManager>() with singleton {
        // Passes the whole container to the hub rather than individual dependencies.
        AnalyticsHub(di)
    }

    bind<AnalyticsProvider>("adobe") with singleton {
        AdobeAnalyticsEngine(di)
    }

    // Kodein needs a distinct tag for each AnalyticsProvider binding, so callers must name "adobe"
    // or "apptimize".
    bind<AnalyticsProvider>("apptimize") with singleton {
        ApptimizeAnalyticsPlugin(di)
    }
}
