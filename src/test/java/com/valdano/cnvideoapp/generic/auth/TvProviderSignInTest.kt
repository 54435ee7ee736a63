package com.valdano.cnvideoapp.generic.auth

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.AuthSession
import app.session.AuthProvider
import com.adobe.adobepass.accessenabler.api.utils.android.CustomTabGetAuthN
import com.adobe.adobepass.standin.AdobePassServer
import com.amazon.android.Kiwi
import com.squareup.picasso.PicassoProvider
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.allshows.AllShowsView
import com.valdano.cnvideoapp.find
import com.valdano.cnvideoapp.idleUntil
import com.valdano.cnvideoapp.startToHomePager
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.fragments.HomePagerFragment
import com.valdano.cnvideoapp.top.navUri
import com.valdano.top.auth.model.Provider
import com.valdano.top.auth.picker.PickerLoginActivity
import com.valdano.top.auth.picker.PickerResources
import com.valdano.top.auth.picker.PrimaryPickerActivity
import com.valdano.top.auth.picker.RememberedProviderActivity
import com.valdano.top.auth.picker.SearchProvidersActivity
import com.valdano.top.auth.picker.SelectingProviderActivity
import com.valdano.top.auth.picker.databinding.PrimaryPickerImageLayoutBinding
import contentserver.ContentServer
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
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * TV-provider sign-in from the phone app's start (its MainApplication, launcher and home pager) and the all-shows
 * page's menu, against the sign-in service stand-in on loopback (the port that res/values/auth.xml names).
 */
@RunWith(RobolectricTestRunner::class)
class TvProviderSignInTest {
    private lateinit var content: ContentServer
    private lateinit var server: AdobePassServer
    /**
     * Getters, so each use reads the current application and resolves the AuthProvider from its DI
     * afresh.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val auth get() = (app as DIAware).di.direct.instance<AuthProvider>()

    @Before
    fun setUp() {
        // the image library's provider from the manifest, which Robolectric creates only when asked (a device does at start)
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        content = ContentServer().start()
        // The requestor here matches the one signedInEarlier puts in its hand-built login URL.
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
        content.stop()
        // The flag is set on AuthSession itself rather than on anything built per test, so it is
        // put back to false for the next test.
        AuthSession.isAuthenticated = false
    }

    /**
     * check throws IllegalStateException with a message naming what was awaited when idleUntil
     * reports the condition never held.
     */
    private fun waitFor(what: String, done: () -> Boolean) = check(idleUntil(10, done = done)) { "timed out waiting for $what" }

    private fun <T> runOnMain(body: suspend () -> T): T {
        // MainScope runs the body on the main dispatcher; waitFor then keeps checking until the
        // deferred has completed.
        val call = MainScope().async { body() }
        waitFor("the call") { call.isCompleted }
        // getCompleted returns the body's value or rethrows its exception; it is marked
        // experimental, hence the opt-in suppression.
        @Suppress("OPT_IN_USAGE")
        return call.getCompleted()
    }

    /** The next activity the app started, built from its intent. */
    private fun <T : Activity> next(type: Class<T>): T {
        var intent: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so each poll moves on
        // to the following start.
        waitFor(type.simpleName) { intent = shadowOf(app).nextStartedActivity; intent != null }
        // An implicit intent has no component, so it is resolved through the package manager
        // before its class is checked; a null resolution fails with a NullPointerException.
        if (intent!!.component == null) intent!!.component = app.packageManager.resolveActivity(intent!!, 0)!!.activityInfo.let {
            android.content.ComponentName(it.packageName, it.name)
        }
        // Intents are taken in start order, so a screen started out of the expected order fails
        // here rather than being skipped.
        assertEquals(type.name, intent!!.component!!.className)
        // setup takes the activity through create, start and resume with the intent the app
        // started.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The home pager, then the all-shows page (the mix overlay's all-shows tab opens its link); returns its menu's sign-in row. */
    private class Menu(val home: ActivityController<AppActivity>, val header: View) {
        /**
         * Read on each access, so waits see the row's text as it changes.
         */
        val title: CharSequence get() = header.findViewById<TextView>(R.id.header_title).text
    }

    private fun allShowsMenu(): Menu {
        val home = startToHomePager()
        // newIntent delivers navUri to the running AppActivity.
        home.newIntent(Intent(home.get(), AppActivity::class.java).setData(navUri))
        // first throws if no HomePagerFragment is attached, and requireView throws if it has no
        // view yet.
        val pager = home.get().supportFragmentManager.fragments.first { it is HomePagerFragment }.requireView()
        val allShows = find(AllShowsView::class.java, pager)!!
        val menu = Menu(home, allShows.binding.allShowsMenu.findViewById(R.id.header_layout))
        // Waits until the row shows neither an empty title nor the generic sign-in string, i.e.
        // once it holds a state label such as log in or log out.
        waitFor("the menu's sign-in row") { menu.title.isNotEmpty() && menu.title != app.getString(R.string.menu_sign_in) }
        // what the start steps left started: the screens below are asked for from here on
        while (shadowOf(app).nextStartedActivity != null) continue
        return menu
    }

    /** The sign-in screen's picker, reached from the menu's "log in" through the intro and its action row. */
    private class SignIn(val screen: AuthDialogActivity, val picker: PrimaryPickerActivity)

    private fun openPicker(menu: Menu): SignIn {
        /**
         * The flow below is the signed-out one, so the row must read log in.
         */
        assertEquals("log in", menu.title)
        menu.header.performClick()
        val intro = next(AuthDialogIntroActivity::class.java)
        intro.findViewById<View>(R.id.action_row).performClick()
        val screen = next(AuthDialogActivity::class.java)
        /**
         * The intro finishes once it hands over to the sign-in screen.
         */
        assertTrue(intro.isFinishing)
        return SignIn(screen, next(PrimaryPickerActivity::class.java))
    }

    /** The user's browser on the provider's login page: posts the form, answers the redirect it gets. */
    private fun submitLogin(loginUrl: String, username: String, password: String): Pair<Int, String?> {
        val uri = Uri.parse(loginUrl)
        // The four query values of the page the app loaded are copied into the form, so the
        // service sees the same requestor, device, provider and redirect the app asked with.
        val form = listOf("requestor", "device", "mvpd", "redirect").joinToString("&") { "$it=${Uri.encode(uri.getQueryParameter(it))}" } +
            "&username=${Uri.encode(username)}&password=${Uri.encode(password)}"
        val connection = URL(server.url() + "/login").openConnection() as HttpURLConnection
        // Redirects are not followed, so the caller gets the 302 and its Location rather than the
        // page it points to; Location is null when the response has none.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.responseCode to connection.getHeaderField("Location")
    }

    private fun chooseFirstPrimaryProvider(picker: PrimaryPickerActivity): PickerLoginActivity {
        val grid = picker.findViewById<RecyclerView>(PickerResources.id.primary_picker_recycler_view)
        waitFor("the provider grid") { grid.childCount > 0 }
        // The first tile is Acme Cable, the provider with the seeded account, given the grid order
        // the picker test asserts.
        grid.getChildAt(0).performClick()
        // Choosing a tile starts the selecting screen and then the login screen; the selecting
        // screen is only taken off the queue.
        next(SelectingProviderActivity::class.java)
        return next(PickerLoginActivity::class.java)
    }

    /** The user is back on the app's screen (the sign-in screens closed): the menu looks the state up again. */
    private fun backToTheApp(menu: Menu) {
        // Pause then resume, so the home activity passes through onPause and onResume as it does
        // when screens on top of it close.
        menu.home.pause().resume()
    }

    @Test
    fun pickerListsTheServiceProviders() {
        val picker = openPicker(allShowsMenu()).picker
        val grid = picker.findViewById<RecyclerView>(PickerResources.id.primary_picker_recycler_view)
        // Exactly two tiles, one for each provider seeded as true.
        waitFor("the provider grid") { grid.childCount == 2 }
        val names = (0 until grid.childCount).map { PrimaryPickerImageLayoutBinding.bind(grid.getChildAt(it)).primaryDisplayName.text.toString() }
        assertEquals(listOf("Acme Cable", "Bolt Fiber"), names)

        picker.findViewById<View>(PickerResources.id.show_more_text).performClick()
        // Taken straight from the queue and not built: only the intent's extra is checked.
        val search = shadowOf(app).nextStartedActivity
        assertEquals(SearchProvidersActivity::class.java.name, search.component!!.className)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val all = search.getSerializableExtra("providers") as List<Provider>
        assertEquals(listOf("Acme Cable", "Bolt Fiber", "Zeta TV"), all.map { it.displayName })
    }

    @Test
    fun signInFromTheMenuSucceeds() {
        val menu = allShowsMenu()
        val signIn = openPicker(menu)
        val login = chooseFirstPrimaryProvider(signIn.picker)
        val webView = login.findViewById<WebView>(PickerResources.id.login_web_view)
        // lastLoadedUrl is the login page the app put in its WebView, carrying the query values
        // submitLogin copies.
        val (code, redirect) = submitLogin(shadowOf(webView).lastLoadedUrl, "ann", "secret")
        assertEquals(302, code)

        // The client must claim the redirect (return true) rather than let the WebView load it;
        // the app then starts the custom-tab activity.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect))
        next(CustomTabGetAuthN::class.java)
        waitFor("the sign-in screen to close") { signIn.screen.isFinishing }

        assertTrue(AuthSession.isAuthenticated)
        assertTrue(auth.getAuthInfo().isAuthenticated)
        assertEquals("acme", auth.getAuthInfo().provider?.mvpdId)
        assertNotNull(auth.getAuthInfo().adobeHashId)
        // The picker closes along with the sign-in screen.
        assertTrue(signIn.picker.isFinishing)
        backToTheApp(menu)
        waitFor("the menu's signed-in row") { menu.title == "log out" }
    }

    @Test
    fun refusedSignInFailsWithTheServiceError() {
        val menu = allShowsMenu()
        val signIn = openPicker(menu)
        val login = chooseFirstPrimaryProvider(signIn.picker)
        val webView = login.findViewById<WebView>(PickerResources.id.login_web_view)
        // A wrong password gets 401 and no redirect, so the WebView never receives one.
        assertEquals(401, submitLogin(shadowOf(webView).lastLoadedUrl, "ann", "wrong").first)

        // Backing out of the login page with no redirect makes the app report the failure in a
        // dialog.
        login.onBackPressed()
        waitFor("the error dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Unsuccessful login", shadowOf(dialog).title)
        // The sign-in screen stays open behind the dialog until its button is pressed.
        assertFalse(signIn.screen.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the sign-in screen to close") { signIn.screen.isFinishing }
        // Asking the service again, not only the cached info, confirms no session was made.
        assertFalse(runOnMain { auth.isAuthenticated() }.isAuthenticated)
        backToTheApp(menu)
        // No wait is needed: the row already read log in before the attempt.
        assertEquals("log in", menu.title)
    }

    /** A sign-in at the provider from elsewhere on this device (an earlier run, or another app's single sign-on). */
    private fun signedInEarlier() {
        // initialize comes first because the device id is read from the access library's
        // preferences right after it.
        runOnMain { auth.initialize() }
        val device = app.getSharedPreferences("accessenabler", 0).getString("deviceId", null)
        // The login request is built by hand with that device id and a custom-scheme redirect, so
        // no app screen takes part; 302 means the service accepted it.
        assertEquals(302, submitLogin("${server.url()}/login?requestor=videoapp&device=$device&mvpd=acme&redirect=adobepass://android.app", "ann", "secret").first)
        assertTrue(runOnMain { auth.isAuthenticated() }.isAuthenticated)
    }

    @Test
    fun signOutFromTheMenuEndsTheSessionAndItsMediaTokens() {
        val menu = allShowsMenu()
        signedInEarlier()
        // A media token can be fetched while signed in; getOrThrow fails the test with the error
        // otherwise.
        assertNotNull(runOnMain { auth.getNewAuthToken() }.getOrThrow().token)
        backToTheApp(menu)
        waitFor("the menu's signed-in row") { menu.title == "log out" }

        menu.header.performClick()
        // When signed in, a tap on the row starts AuthLogout instead of the intro.
        val logout = next(AuthLogout::class.java)
        waitFor("the sign-out") { logout.isFinishing }

        assertFalse(auth.getAuthInfo().isAuthenticated)
        assertFalse(runOnMain { auth.isAuthenticated() }.isAuthenticated)
        // After sign-out, a new token request fails instead of returning a token.
        assertTrue(runOnMain { auth.getNewAuthToken() }.isFailure)
        backToTheApp(menu)
        waitFor("the menu's signed-out row") { menu.title == "log in" }
    }

    @Test
    fun theRememberedProviderIsOfferedAfterSignOut() {
        val menu = allShowsMenu()
        signedInEarlier()
        // Signs out through the provider directly, bypassing the menu.
        runOnMain { auth.logout() }

        menu.header.performClick()
        next(AuthDialogIntroActivity::class.java).findViewById<View>(R.id.action_row).performClick()
        next(AuthDialogActivity::class.java)
        // With a provider remembered from the earlier sign-in, the sign-in screen starts this
        // screen instead of the primary picker.
        val remembered = next(RememberedProviderActivity::class.java)
        remembered.findViewById<View>(PickerResources.id.loginButton).performClick()
        @Suppress("DEPRECATION")
        assertEquals("acme", (shadowOf(app).nextStartedActivity.getSerializableExtra("selected_provider") as Provider).id)
    }

    @Test
    fun unlicensedInstallClosesThePicker() {
        Kiwi.setLicensed(false)
        // With the licence check set to fail, create alone is enough: the picker finishes itself
        // there.
        assertTrue(Robolectric.buildActivity(PrimaryPickerActivity::class.java).create().get().isFinishing)
    }
}
