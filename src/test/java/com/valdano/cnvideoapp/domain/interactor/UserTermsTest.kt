/*
 * Runs the user and terms interactors against the real config and user repositories, wired in a
 * hand-built Kodein container over Robolectric's application, its shared preferences and a
 * Retrofit service with a loopback base URL. setUp gives the device an ANDROID_ID and starts a
 * content server, and tearDown stops that server. The test runs the config start-up step first,
 * then reads the user, records an acceptance and reads again. Finally it rewinds the stored
 * acceptance date through the container's LocalStorage.
 */
package com.valdano.cnvideoapp.domain.interactor

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import app.service.ApiService
import app.show.api.ConfigStore
import app.show.api.UserStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.valdano.cnvideoapp.data.platform.LocalStorage
import com.valdano.cnvideoapp.data.platform.LocalStorageSharedPreferences
import com.valdano.cnvideoapp.data.repository.ConfigRepositoryImpl
import com.valdano.cnvideoapp.data.repository.UserRepositoryImpl
import contentserver.ContentServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.android.x.androidXModule
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.provider
import org.kodein.di.singleton
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Startup job, user and terms: the user is made once, and accepting the terms holds until the config's policy date moves on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserTermsTest {

    private lateinit var server: ContentServer

    // the bindings that app.di.dataModule and the app module give these classes
    private val di = DI {
        import(androidXModule(RuntimeEnvironment.getApplication()))
        // A provider, not a singleton, so each lookup asks the application context for the
        // preferences file named like the tag.
        bind<SharedPreferences>(tag = "cn_user") with provider {
            RuntimeEnvironment.getApplication().getSharedPreferences("cn_user", Context.MODE_PRIVATE)
        }
        // As a singleton, every lookup in this container gets this one LocalStorage object,
        // including the test's own lookup at the end.
        bind<LocalStorage>() with singleton { LocalStorageSharedPreferences(di) }
        // Kodein matches these bindings by type and tag together, so a lookup with another tag
        // finds none of them.
        bind<Boolean>(tag = "isDebugMode") with singleton { false }
        bind<String>(tag = "turnerTokenId") with singleton { "cnvideoapp" }
        bind<String>(tag = "adDeviceType") with singleton { "phone" }
        // Moshi with the Kotlin reflection adapter lets the converter build Kotlin classes from
        // JSON.
        bind<ApiService>() with singleton {
            Retrofit.Builder().baseUrl("http://127.0.0.1/").client(OkHttpClient())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(ApiService::class.java)
        }
        // The real repositories, each given this same container to resolve what it needs.
        bind<ConfigStore>() with singleton { ConfigRepositoryImpl(di) }
        bind<UserStore>() with singleton { UserRepositoryImpl(di) }
    }

    @Before
    fun setUp() {
        // a device has an ANDROID_ID; Robolectric's emulated one has none until set
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        server = ContentServer().start()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun termsAcceptedAreKeptUntilThePolicyChanges() = runBlocking {
        // getOrThrow rethrows a failed step's exception, so the test stops at the first step that
        // fails.
        ConfigInitialize(di).execute().getOrThrow()
        val first = GetUser(di).execute().getOrThrow()
        assertFalse(first.acceptedTerms)

        SetUserAcceptedTerms(di).execute().getOrThrow()
        val again = GetUser(di).execute().getOrThrow()
        // The same id on the second read shows the user is kept, not made anew.
        assertEquals(first.id, again.id)
        assertTrue(again.acceptedTerms && again.validTerms)

        // an acceptance older than the config's privacyPolicyLastModified (1) must be asked again
        val storage: LocalStorage by di.instance()
        storage.putInt("acceptedtermsLastDate", 0)
        val stale = GetUser(di).execute().getOrThrow()
        // Only the stored date was rewound, so the acceptance itself still reads true while
        // validTerms drops.
        assertTrue(stale.acceptedTerms)
        assertFalse(stale.validTerms)
    }
}
