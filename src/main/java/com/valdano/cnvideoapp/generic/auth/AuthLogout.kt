/*
 * Signs the user out whenever this screen resumes. The injected provider's logout runs in a
 * lifecycle-bound coroutine. On success the shared session provider is cleared and the screen
 * closes itself.
 */
package com.valdano.cnvideoapp.generic.auth

import android.os.Handler
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.auth.AuthSession
import com.amazon.android.Kiwi
import kotlinx.coroutines.launch
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import app.session.AuthProvider
import timber.log.Timber

class AuthLogout : AppCompatActivity(), DIAware {
    override val di by closestDI()

    private val auth: AuthProvider by instance()
    private val handler = Handler()
    private var webView: WebView? = null

    override fun onResume() {
        Kiwi.onResume(this)
        super.onResume()
        // This runs on every resume, so coming back to this screen starts another logout.
        lifecycleScope.launch {
            runCatching { auth.logout() }.onSuccess {
                AuthSession.provider = null
                this@AuthLogout.hide()
            }.onFailure {
                Timber.e("LOGOUT==> resFailure: ${it.localizedMessage}")
            }
        }
    }

    private fun hide() {
        // The removal is queued on the main looper, so it runs after finish() below has already
        // been called.
        handler.post {
            (this@AuthLogout.window.decorView as ViewGroup).removeView(webView)
            webView = null
        }
        finish()
    }

    /**
     * With back presses ignored, the screen leaves only through hide() after a successful logout.
     */
    override fun onBackPressed() {
        // ignore
    }
}
