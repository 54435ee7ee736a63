package com.valdano.cnvideoapp.tv

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.adobe.adobepass.standin.AdobePassServer
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel
import com.valdano.cnvideoapp.tv.main.auth.LoginDialogFragment
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
class TvSignInTest {
    /** The provider's sign-in page, used on another screen for this device (the sign-in stand-in's form). */
    private fun signInElsewhere(signIn: AdobePassServer) {
        val device = RuntimeEnvironment.getApplication().getSharedPreferences("accessenabler", Context.MODE_PRIVATE).getString("deviceId", null)
        val form = "requestor=videoapp&device=$device&mvpd=cableco&username=pat&password=secret"
        val post = URL(signIn.url() + "/login").openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(form.toByteArray()) }
        assertEquals(302, post.responseCode)
    }

    /**
     * An Android TV: the overlay's login button opens the sign-in dialog, "get started" shows the code
     * page and polls the sign-in state every 10 s; a sign-in made elsewhere is found by the next poll:
     * the provider is kept and the dialog shows its last page.
     */
    @Test
    fun getStartedShowsTheCodePageAndPollingFindsTheSignIn() {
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
            dialog()!!.requireView().findViewById<View>(R.id.getStarted).performClick()
            assertTrue(tvIdleUntil(10) { auth.regCodeData.value != null })
            assertEquals(View.VISIBLE, dialog()!!.requireView().findViewById<View>(R.id.secondPageContainer).visibility)

            signInElsewhere(signIn)
            assertTrue(tvIdleUntil(25) { auth.isLoggedIn() })
            assertEquals("cableco", auth.selectedProviderData.value!!.mvpdId)
            assertTrue(tvIdleUntil(5) { dialog()!!.requireView().findViewById<View>(R.id.thirdPageContainer).visibility == View.VISIBLE })
        } finally {
            server.stop()
            signIn.stop()
        }
    }
}
