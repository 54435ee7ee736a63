package com.valdano.cnvideoapp.tv

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.auth.AuthProxyActivity
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel
import com.valdano.cnvideoapp.tv.main.auth.LoginDialogFragment
import com.valdano.cnvideoapp.tv.main.overlay.playlist.setting.TabType
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvSignInTest {
    /** The provider's sign-in, made on another screen with the code the TV shows (the sign-in stand-in's form). */
    private fun enterCode(signIn: AdobePassServer, code: String) {
        val form = "code=$code&mvpd=cableco&username=pat&password=secret"
        val post = URL(signIn.url() + "/login").openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        assertEquals(302, post.responseCode)
    }

    /**
     * An Android TV: the overlay's login button opens the sign-in dialog, "get started" shows the code
     * page with the registration code the sign-in service handed out, and polls the sign-in state every
     * 10 s; the code entered elsewhere signs this TV in, which the next poll finds: the provider is kept
     * and the dialog shows its last page.
     */
    @Test
    fun getStartedShowsTheRegCodeAndPollingFindsTheSignInMadeWithIt() {
        val server = ContentServer().start()
        val signIn = AdobePassServer("videoapp").addProvider("cableco", "Cable Co", true).addAccount("cableco", "pat", "secret").start(8099)
        try {
            // a television (the platform type comes from the UI mode)
            org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowUIModeManager>(RuntimeEnvironment.getApplication()
                .getSystemService(android.app.UiModeManager::class.java)).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION)
            val main = tvStartToMain().get()
            val auth = ViewModelProviders.of(main).get(AuthViewModel::class.java)
            assertEquals("androidtv", auth.platformType)
            assertFalse(auth.isLoggedIn())
            val login = { main.findViewById<View>(com.valdano.cnvideoapp.R.id.loginBtn) }
            assertTrue(tvIdleUntil(20) { login()?.isShown == true })
            login().performClick()
            val dialog = { main.supportFragmentManager.findFragmentByTag("loginDialogFragment") as LoginDialogFragment? }
            assertTrue(tvIdleUntil(10) { dialog()?.view != null })
            // the first page shows only its own words, not the code page's
            assertTrue(dialog()!!.requireView().let { it.findViewById<View>(R.id.getStarted).isShown && !it.findViewById<View>(R.id.titleTextSecond1).isShown })
            dialog()!!.requireView().findViewById<View>(R.id.getStarted).performClick()
            val shown = { dialog()!!.requireView().findViewById<TextView>(R.id.activateCode).text.toString() }
            assertTrue(tvIdleUntil(10) { shown().matches(Regex("[0-9A-Z]{6}")) })
            assertEquals(View.VISIBLE, dialog()!!.requireView().findViewById<View>(R.id.secondPageContainer).visibility)

            enterCode(signIn, shown())
            assertTrue(tvIdleUntil(25) { auth.isLoggedIn() })
            assertEquals("cableco", auth.selectedProviderData.value!!.mvpdId)
            assertTrue(tvIdleUntil(5) { dialog()!!.requireView().findViewById<View>(R.id.thirdPageContainer).visibility == View.VISIBLE })
        } finally {
            server.stop()
            signIn.stop()
        }
    }

    /**
     * A Fire TV: settings (the overlay's privacy button opens the settings tab) -> the login tab's sign-in
     * button -> the dialog's "get started" opens the auth proxy for its result, with a link back to the
     * settings' login tab; the proxy (an AppCompatActivity) runs under its manifest theme.
     */
    @Test
    fun fireTvGetStartedFromSettingsOpensTheAuthProxy() {
        val server = ContentServer().start()
        val signIn = AdobePassServer("videoapp").start(8099)
        try {
            val app = RuntimeEnvironment.getApplication()
            org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowUIModeManager>(app
                .getSystemService(android.app.UiModeManager::class.java)).setCurrentModeType(android.content.res.Configuration.UI_MODE_TYPE_TELEVISION)
            shadowOf(app.packageManager).setSystemFeature("amazon.hardware.fire_tv", true)
            val main = tvStartToMain().get()
            assertEquals("firetv", ViewModelProviders.of(main).get(AuthViewModel::class.java).platformType)
            val vm = ViewModelProviders.of(main).get(MainViewModel::class.java)
            assertTrue(tvIdleUntil(30) { vm.getSelectedHeader() != null && main.findViewById<View>(R.id.privacyBtn)?.isShown == true })
            main.findViewById<View>(R.id.privacyBtn).performClick()
            val settings = { main.findViewById<View>(R.id.settingFragment) } // the interstitial's tile has a loginButton too
            assertTrue(tvIdleUntil(20) { settings().findViewById<View>(R.id.loginButton)?.isShown == true })
            assertTrue(settings().findViewById<View>(R.id.loginButton).requestFocus())
            assertTrue(tvIdleUntil(10) { main.findViewById<View>(R.id.signButton)?.isShown == true })
            main.findViewById<View>(R.id.signButton).performClick()
            val dialog = { main.supportFragmentManager.findFragmentByTag("loginDialogFragment") as LoginDialogFragment? }
            assertTrue(tvIdleUntil(10) { dialog()?.view != null })
            dialog()!!.requireView().findViewById<View>(R.id.getStarted).performClick()
            var proxy: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
            assertTrue(tvIdleUntil(10) { proxy = proxy ?: shadowOf(main).nextStartedActivityForResult; proxy != null })
            assertEquals(AuthProxyActivity::class.java.name, proxy!!.intent.component!!.className)
            assertEquals("${TvHeader.HEADER_ID_SETTING}", proxy!!.intent.data!!.getQueryParameter("section"))
            assertEquals("${TabType.LOGIN.index}", proxy!!.intent.data!!.getQueryParameter("subsection"))
            val shown = Robolectric.buildActivity(AuthProxyActivity::class.java, proxy!!.intent).setup().get()
            assertFalse(shown.isFinishing)
        } finally {
            server.stop()
            signIn.stop()
        }
    }
}
