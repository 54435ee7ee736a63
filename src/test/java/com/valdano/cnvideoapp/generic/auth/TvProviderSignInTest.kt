package com.valdano.cnvideoapp.generic.auth

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthSession
import app.session.AuthProvider
import com.adobe.adobepass.accessenabler.api.utils.android.CustomTabGetAuthN
import com.adobe.adobepass.standin.AdobePassServer
import com.amazon.android.Kiwi
import com.squareup.picasso.PicassoProvider
import com.valdano.cnvideoapp.data.manager.PlatformAuthManager
import com.valdano.nexus.initializeNexus
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.picker.PickerLoginActivity
import com.valdano.top.auth.picker.PickerResources
import com.valdano.top.auth.picker.PrimaryPickerActivity
import com.valdano.top.auth.picker.RememberedProviderActivity
import com.valdano.top.auth.picker.SearchProvidersActivity
import com.valdano.top.auth.picker.SelectingProviderActivity
import com.valdano.top.auth.picker.databinding.PrimaryPickerImageLayoutBinding
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.bind
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.singleton
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL

/** The application with the sign-in bindings that app.di.dataModule gives a phone, and nexus started as MainApplication does. */
class SignInTestApp : Application(), DIAware {
    override val di by DI.lazy {
        bind<String>("platformType") with singleton { "phone" }
        bind<AuthProvider>() with singleton { PlatformAuthManager(di) }
    }

    override fun onCreate() {
        super.onCreate()
        initializeNexus(this)
    }
}

/** TV-provider sign-in against the sign-in service stand-in on loopback (the port that res/values/auth.xml names). */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignInTestApp::class)
class TvProviderSignInTest {
    private lateinit var server: AdobePassServer
    private val app get() = RuntimeEnvironment.getApplication() as SignInTestApp
    private val auth get() = app.di.direct.instance<AuthProvider>()

    @Before
    fun setUp() {
        Kiwi.setLicensed(true)
        // the image library's provider, which a merged manifest would install
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        server = AdobePassServer("videoapp")
            .addProvider("acme", "Acme Cable", true)
            .addProvider("zeta", "Zeta TV", false)
            .addProvider("bolt", "Bolt Fiber", true)
            .addAccount("acme", "ann", "secret")
            .start(8099)
    }

    @After
    fun tearDown() {
        server.stop()
        AuthSession.isAuthenticated = false
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun <T> runOnMain(body: suspend () -> T): T {
        val call = MainScope().async { body() }
        waitFor("the call") { call.isCompleted }
        @Suppress("OPT_IN_USAGE")
        return call.getCompleted()
    }

    /** The next activity the app started, built from its intent. */
    private fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent? = null
        waitFor(type.simpleName) { intent = shadowOf(app).nextStartedActivity; intent != null }
        if (intent!!.component == null) intent!!.component = app.packageManager.resolveActivity(intent!!, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        assertEquals(type.name, intent!!.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    // the factory of the library keeps the first test's application, so each test brings its own
    private fun viewModel(host: ComponentActivity) = ViewModelProvider(host, ViewModelProvider.AndroidViewModelFactory(app))[AuthViewModel::class.java]

    private class SignIn(val screen: AuthDialogActivity) {
        lateinit var picker: PrimaryPickerActivity
    }

    /** The sign-in screen (what the intro's button opens), which opens the picker at once. */
    private fun openPicker(): SignIn {
        // the screen takes the library's default factory: let it see this test's application
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val signIn = SignIn(Robolectric.buildActivity(AuthDialogActivity::class.java).setup().get())
        signIn.picker = next(PrimaryPickerActivity::class.java)
        return signIn
    }

    /** The user's browser on the provider's login page: posts the form, answers the redirect it gets. */
    private fun submitLogin(loginUrl: String, username: String, password: String): Pair<Int, String?> {
        val uri = Uri.parse(loginUrl)
        val form = listOf("requestor", "device", "mvpd", "redirect").joinToString("&") { "$it=${Uri.encode(uri.getQueryParameter(it))}" } +
            "&username=${Uri.encode(username)}&password=${Uri.encode(password)}"
        val connection = URL(server.url() + "/login").openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.responseCode to connection.getHeaderField("Location")
    }

    private fun chooseFirstPrimaryProvider(picker: PrimaryPickerActivity): PickerLoginActivity {
        val grid = picker.findViewById<RecyclerView>(PickerResources.id.primary_picker_recycler_view)
        waitFor("the provider grid") { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        next(SelectingProviderActivity::class.java)
        return next(PickerLoginActivity::class.java)
    }

    @Test
    fun pickerListsTheServiceProviders() {
        val picker = openPicker().picker
        val grid = picker.findViewById<RecyclerView>(PickerResources.id.primary_picker_recycler_view)
        waitFor("the provider grid") { grid.childCount == 2 }
        val names = (0 until grid.childCount).map { PrimaryPickerImageLayoutBinding.bind(grid.getChildAt(it)).primaryDisplayName.text.toString() }
        assertEquals(listOf("Acme Cable", "Bolt Fiber"), names)

        picker.findViewById<android.view.View>(PickerResources.id.show_more_text).performClick()
        val search = shadowOf(app).nextStartedActivity
        assertEquals(SearchProvidersActivity::class.java.name, search.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val all = search.getSerializableExtra("providers") as List<Provider>
        assertEquals(listOf("Acme Cable", "Bolt Fiber", "Zeta TV"), all.map { it.displayName })
    }

    @Test
    fun signInWithTheProviderSucceeds() {
        val signIn = openPicker()
        val login = chooseFirstPrimaryProvider(signIn.picker)
        val webView = login.findViewById<WebView>(PickerResources.id.login_web_view)
        val (code, redirect) = submitLogin(shadowOf(webView).lastLoadedUrl, "ann", "secret")
        assertEquals(302, code)

        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
        next(CustomTabGetAuthN::class.java)
        waitFor("the sign-in screen to close") { signIn.screen.isFinishing }

        assertTrue(AuthSession.isAuthenticated)
        assertTrue(auth.getAuthInfo().isAuthenticated)
        assertEquals("acme", auth.getAuthInfo().provider?.mvpdId)
        assertNotNull(auth.getAuthInfo().adobeHashId)
        assertTrue(signIn.picker.isFinishing)
    }

    @Test
    fun refusedSignInFailsWithTheServiceError() {
        val signIn = openPicker()
        val login = chooseFirstPrimaryProvider(signIn.picker)
        val webView = login.findViewById<WebView>(PickerResources.id.login_web_view)
        assertEquals(401, submitLogin(shadowOf(webView).lastLoadedUrl, "ann", "wrong").first)

        login.onBackPressed()
        waitFor("the error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Unsuccessful login", shadowOf(dialog).title)
        assertFalse(signIn.screen.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the sign-in screen to close") { signIn.screen.isFinishing }
        assertFalse(runOnMain { auth.isAuthenticated() }.isAuthenticated)
    }

    /** A sign-in at the provider from an earlier run of the app on this device, seen by the app's start-up check. */
    private fun signedInEarlier() {
        runOnMain { auth.initialize() }
        val device = app.getSharedPreferences("accessenabler", 0).getString("deviceId", null)
        assertEquals(302, submitLogin("${server.url()}/login?requestor=videoapp&device=$device&mvpd=acme&redirect=adobepass://android.app", "ann", "secret").first)
        assertTrue(runOnMain { auth.isAuthenticated() }.isAuthenticated)
    }

    @Test
    fun signOutEndsTheSessionAndItsMediaTokens() {
        signedInEarlier()
        assertNotNull(runOnMain { auth.getNewAuthToken() }.getOrThrow().token)

        val logout = Robolectric.buildActivity(AuthLogout::class.java).setup().get()
        waitFor("the sign-out") { logout.isFinishing }

        assertFalse(auth.getAuthInfo().isAuthenticated)
        assertFalse(runOnMain { auth.isAuthenticated() }.isAuthenticated)
        assertTrue(runOnMain { auth.getNewAuthToken() }.isFailure)
    }

    @Test
    fun theRememberedProviderIsOfferedAfterSignOut() {
        signedInEarlier()
        runOnMain { auth.logout() }

        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        viewModel(host).startPicker(host) { }
        val remembered = next(RememberedProviderActivity::class.java)
        remembered.findViewById<android.view.View>(PickerResources.id.loginButton).performClick()
        @Suppress("DEPRECATION")
        assertEquals("acme", (shadowOf(app).nextStartedActivity.getSerializableExtra("selected_provider") as Provider).id)
    }

    @Test
    fun unlicensedInstallClosesThePicker() {
        Kiwi.setLicensed(false)
        assertTrue(Robolectric.buildActivity(PrimaryPickerActivity::class.java).create().get().isFinishing)
    }
}
