/*
 * Starts the app by building the dependency graph. In onCreate it then sets up crash reporting,
 * configuration, nexus blocks, display metrics, the image pipeline and an advertising id lookup,
 * in that order. The graph is built lazily, so its first use is the preferences read at the start
 * of onCreate. Results are published through companion fields that other code reads after
 * onCreate: mainApplication, and advertisingId, which keeps its initial value until the background
 * lookup delivers on the main thread.
 */
package com.valdano.cnvideoapp.tv

import android.app.Application
import android.content.SharedPreferences
import android.provider.Settings
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.common.internal.Supplier
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.KodeinAware
import com.github.salomonbrys.kodein.android.autoAndroidModule
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.lazy
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.valdano.cnvideoapp.common.base.getDebugEnvironmentStatus
import com.valdano.cnvideoapp.common.bugsnag.Bugsnag
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.tv.kodein.appModule
import com.valdano.nexus.initializeNexus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import java.util.concurrent.Callable

class MainApplication : Application(), KodeinAware {
    /**
     * Built on first access from the Android module bound to this application plus the app's own
     * module.
     */
    override val kodein: Kodein by Kodein.lazy {
        import(autoAndroidModule(this@MainApplication))
        import(appModule())
    }

    private val sharedPreferences: SharedPreferences by lazy { kodein.instance<SharedPreferences>("cn_user") }

    override fun onCreate() {
        super.onCreate()

        val isDebug = sharedPreferences.getDebugEnvironmentStatus()
        // The stored status is mapped by constant name, so both enums must share names or valueOf
        // throws IllegalArgumentException.
        Bugsnag.setupBugSnag(this, Config.DebugEnvironment.valueOf(isDebug.name))

        Config.authKey = "AUTH_KEY_PLACEHOLDER"
        // The shared sign-in (TopAuth) and the top player run as nexus blocks over this context.
        initializeNexus(this)

        // Set before the later steps run. Reading it before onCreate throws, because it is
        // lateinit.
        mainApplication = this
        CNDisplaySetting.CN_DISPLAY_SETTING.initializeMetrics(this)
        setupFresco()
        retrieveAdvertisingId()
    }

    private fun setupFresco() {
        Schedulers.io().createWorker()

        val config = OkHttpImagePipelineConfigFactory.newBuilder(applicationContext, kodein.instance<OkHttpClient>("fresco"))
            .setBitmapMemoryCacheParamsSupplier(object : Supplier<MemoryCacheParams> {
                // The total memory cache and the eviction queue are each capped at a quarter of
                // the heap. Entry counts and the size of a single entry are left unbounded.
                override fun get(): MemoryCacheParams = MemoryCacheParams(
                    MAX_MEMORY_CACHE_SIZE,
                    Int.MAX_VALUE,
                    MAX_MEMORY_CACHE_SIZE,
                    Int.MAX_VALUE,
                    Int.MAX_VALUE)
            })
            .setMainDiskCacheConfig(DiskCacheConfig.newBuilder(applicationContext)
                .setBaseDirectoryPath(cacheDir)
                .setBaseDirectoryName("fresco")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .build())
            .setDownsampleEnabled(true)
            .build()
        Fresco.initialize(applicationContext, config)
    }

    private fun retrieveAdvertisingId() {
        // The advertising id client blocks, so the call runs on the IO scheduler and the result is
        // applied on the main thread.
        Single.fromCallable(object : Callable<String> {
            override fun call(): String {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
                return advertisingIdInfo.id
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ advertisingId -> MainApplication.advertisingId = advertisingId }, onError@ { error ->
                try {
                    // Getting the Google advertising id failed, so fall back to the "advertising_id" secure setting
                    MainApplication.advertisingId = Settings.Secure.getString(contentResolver, "advertising_id")
                } catch (e: Throwable) {
                    // Keep the current advertising id
                }
            })
    }

    companion object {
        lateinit var mainApplication: MainApplication
            private set
        private const val MAX_DISK_CACHE_SIZE = 40L * 1024L * 1024L
        private val MAX_HEAP_SIZE = Runtime.getRuntime().maxMemory().toInt()
        /**
         * A quarter of the maximum heap: for example, a 256 MB heap gives a 64 MB bitmap cache.
         */
        internal val MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4
        var advertisingId: String = ""
    }
}
