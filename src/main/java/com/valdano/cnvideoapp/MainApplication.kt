/*
 * Sets up the whole app when it starts. It builds the Kodein DI graph lazily from the AndroidX
 * module and the app module. onCreate then sets global settings on the main thread: the auth key,
 * the phone flag, Bugsnag with a debug environment read from shared preferences, Nexus and the
 * display metrics. After that, one IO coroutine sets up the Fresco image pipeline and then Adobe
 * Mobile Core, in that order. The companion holds a process-wide isPhone flag and a bitmap cache
 * size fixed at a quarter of the heap limit.
 */
package com.valdano.cnvideoapp

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import androidx.multidex.MultiDex
import app.model.AppConfig
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobileServices
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.facebook.cache.disk.DiskCacheConfig
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.common.bugsnag.Bugsnag
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.kodein.appModule
import com.valdano.nexus.initializeNexus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.x.androidXModule
import org.kodein.di.instance

class MainApplication : Application() ,DIAware  {

    /**
     * The container is built on first access to di, which is the first read of sharedPreferences
     * in onCreate.
     */
    override val di by DI.lazy {
        import(androidXModule(this@MainApplication))
        import(appModule(this@MainApplication))
    }

    /**
     * Resolved under the "cn_user" tag the first time it is read.
     */
    private val sharedPreferences: SharedPreferences by di.instance(tag = "cn_user")

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes in the secondary dex files can be loaded from the
        // start.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        AppConfig.authKey = "cngoapi"

        // the phone layout is chosen from this resource value
        val phoneOnly = resources.getString(R.string.phone)
        // Only an exact match with "phone" sets the flag; any other value leaves it false.
        isPhone = phoneOnly == "phone"

        val isDebug = AppUtils.getDebugEnvironmentStatus(sharedPreferences)
        // The enum is converted by name, so valueOf throws if a constant's name does not exist in
        // Config.DebugEnvironment.
        Bugsnag.setupBugSnag(this, Config.DebugEnvironment.valueOf(isDebug.name))

        initializeNexus(this)
        AppUtils.setRealDisplayMetrics(this)

        // onCreate returns without waiting; if setupFresco throws, setupAdobeMobileCore never
        // runs.
        CoroutineScope(Dispatchers.IO).launch {
            setupFresco()
            setupAdobeMobileCore()
        }
    }

    private suspend fun setupFresco()  {
        // Uses the OkHttp client bound under the "fresco" tag.
        val client: OkHttpClient by di.instance(tag = "fresco")

        val config = OkHttpImagePipelineConfigFactory.newBuilder(applicationContext, client)
                .setBitmapMemoryCacheParamsSupplier {
                    // Both the cache size and the eviction queue are capped at bitmapCacheSize
                    // bytes, and entry counts are unbounded.
                    MemoryCacheParams(
                            bitmapCacheSize,
                            Integer.MAX_VALUE,  //maxCacheEntries
                            bitmapCacheSize,
                            Integer.MAX_VALUE,  //maxEvictionQueueEntries
                            Integer.MAX_VALUE   //maxCacheEntrySize
                    )
                }
                .setMainDiskCacheConfig(DiskCacheConfig
                        .newBuilder(applicationContext)
                        .setBaseDirectoryPath(cacheDir)
                        .setBaseDirectoryName("fresco")
                        .setMaxCacheSize(40 * 1024 * 1024L)
                        .build())
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setDownsampleEnabled(true) // shrink by default
                .build()

        Fresco.initialize(applicationContext, config)
    }

    companion object {
        /**
         * Read once, when the companion is first used.
         */
        private val maxMemory = Runtime.getRuntime().maxMemory().toInt()
        /**
         * For example, a 512 MiB heap gives 134217728 bytes.
         */
        private val bitmapCacheSize = maxMemory / 4 // bytes

        /**
         * Written in onCreate and read through the companion.
         */
        var isPhone = false
    }


    private suspend fun setupAdobeMobileCore() {
        // Must come before the extensions are registered and before start.
        MobileCore.setApplication(this)
        try {
            // Register extensions and start MobileSdk
            Media.registerExtension()
            MobileServices.registerExtension()
            Analytics.registerExtension()
            Identity.registerExtension()
            Lifecycle.registerExtension()
            Signal.registerExtension()
            UserProfile.registerExtension()

            // The app ID is applied only in the start callback, after every extension above has
            // been registered.
            MobileCore.start {
                MobileCore.configureWithAppID(this@MainApplication.resources.getString(R.string.adobe_app_id))
            }

        } catch (ex: Exception) {
            // A failure in setup is printed and swallowed, so the app keeps running without Adobe.
            ex.printStackTrace()
        }
    }

    /**
     * Marks the listed devices as test devices in the global ad request configuration, which
     * applies to later ad requests.
     */
    fun setupAdTestDevices() {
        val testDeviceIds: List<String> =
            listOf(
                "F6405F504F63B8923EDFB1479806A321",
                "1598530AEBA0987D0B9D579E37DE61B2",
                "B3EEABB8EE11C2BE770B684D95219ECB"
            )
        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)
    }

}
