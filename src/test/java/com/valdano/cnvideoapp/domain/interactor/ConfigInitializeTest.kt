/*
 * Runs ConfigInitialize against a local ContentServer through a container holding only the
 * application, the ad device type, a Moshi-backed Retrofit ApiService and ConfigRepositoryImpl.
 * One test checks the loaded config through GetConfig and checks that the server time delta was
 * set. The other test checks that execute returns a failed Result while the server is down.
 */
package com.valdano.cnvideoapp.domain.interactor

import android.app.Application
import app.model.AppConfig
import app.service.ApiService
import app.show.api.ConfigStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valdano.cnvideoapp.data.repository.ConfigRepositoryImpl
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Startup job: the config and the server time come from the content stand-in named by the config-URL setting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfigInitializeTest {

    private lateinit var server: ContentServer

    // the bindings that app.di.dataModule gives these classes
    private val di = DI {
        bind<Application>() with singleton { RuntimeEnvironment.getApplication() }
        bind<String>(tag = "adDeviceType") with singleton { "phone" }
        bind<ApiService>() with singleton {
            Retrofit.Builder().baseUrl("http://127.0.0.1/").client(OkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(ApiService::class.java)
        }
        bind<ConfigStore>() with singleton { ConfigRepositoryImpl(di) }
    }

    @Before
    fun setUp() {
        server = ContentServer().start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun configAndServerTimeLoadFromTheStandIn() = runBlocking {
        // Starts far from any real delta, so the check below passes only if initialization
        // overwrote it.
        AppConfig.servertimeDelta = Long.MAX_VALUE
        val result = ConfigInitialize(di).execute()

        // The exception text is the assertion message, so a failure shows its cause.
        assertTrue(result.exceptionOrNull()?.toString(), result.isSuccess)
        val config = GetConfig(di).execute().getOrThrow()
        // The USER_ID placeholder stays unexpanded in the loaded showsUrl. The backslash keeps
        // Kotlin from treating it as a template.
        assertEquals("http://127.0.0.1:18089/shows?user=\${USER_ID}", config.showsUrl)
        assertEquals(2, config.displayAds!!.size)
        // Server and device share one clock here, so the delta must be under a minute.
        assertTrue(Math.abs(AppConfig.servertimeDelta) < 60_000)
    }

    @Test
    fun failingConfigIsAFailureResult() = runBlocking {
        server.stop()
        // With the server stopped, execute reports the failure in its Result instead of throwing.
        assertTrue(ConfigInitialize(di).execute().isFailure)
    }
}
