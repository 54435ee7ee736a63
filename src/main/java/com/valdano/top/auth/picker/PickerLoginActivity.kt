/*
 * Runs the provider login page in a WebView and watches its navigations for the redirect URI given
 * in the launching intent. When a navigation matches, the URL goes to whatever app handles it
 * through ACTION_VIEW, and this screen finishes. Back navigation cancels authentication through
 * the coordinator's shared delegate, using the back-invoked callback on API 33+ and onBackPressed
 * otherwise. Like the other picker screens, it finishes when the coordinator dismisses it.
 */
package com.valdano.top.auth.picker

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.app.AppCompatActivity
import com.amazon.android.Kiwi
import com.valdano.top.auth.picker.databinding.ActivityPickerLoginBinding

class PickerLoginActivity : AppCompatActivity(), OnDismissListener {
    companion object {
        const val ADOBE_PASS_REDIRECT_URL_SCHEME = "adobepass"
    }

    private lateinit var binding: ActivityPickerLoginBinding

    /**
     * Returns true when it consumes the navigation, which stops the WebView from loading that URL.
     * A URL beginning with redirect URI R (for example, R followed by a query string) is opened
     * through ACTION_VIEW with the full URL, and the activity finishes. With no redirect extra,
     * the prefix checked is about:blank. A null URL becomes the text "null" before the comparison.
     */
    internal fun overrideUsing(urlString: String?): Boolean {
        if (urlString.toString().startsWith(intent.getStringExtra(AuthPickerCoordinator.EXTRA_REDIRECT_URI)
                ?: "about:blank")) {
            val uri = Uri.parse(urlString.toString())
            startActivity(Intent(Intent.ACTION_VIEW, uri))
            finish()

            return true
        }

        return false
    }

    //region - Life Cycle
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)

        super.onCreate(savedInstanceState)
        binding = ActivityPickerLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val webView = binding.loginWebView
        // Without a login URL, the WebView opens about:blank.
        webView.loadUrl(intent.getStringExtra(AuthPickerCoordinator.EXTRA_PICKER_LOGIN_URL)
            ?: "about:blank")

        val webViewSettings = webView.settings
        webViewSettings.javaScriptEnabled = true
        webViewSettings.allowFileAccess = false

        val version = Build.VERSION.SDK_INT

        // The request-based override is the one called on API 24 and later, and the string-based
        // one on older versions. Both route every navigation through overrideUsing, so redirect
        // detection behaves the same either way.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                return overrideUsing(request.url.toString())
            }

            // Deprecated in API 24.
            @Deprecated("Deprecated in Java")
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?,
            ): Boolean = overrideUsing(url)
        }

        updateWindowInsets(binding.root)

        // On API 33+ the back gesture is reported through this callback, which cancels
        // authentication through the shared delegate, if one is set.
        if (version >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher
                .registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT) {
                    AuthPickerCoordinator.delegate?.cancelAuthentication()
                }
        }
    }

    override fun onBackPressed() {
        // The delegate is told first, then the default handling closes the screen.
        AuthPickerCoordinator.delegate?.cancelAuthentication()
        super.onBackPressed()
    }

    override fun onDestroy() {
        Kiwi.onDestroy(this)
        AuthPickerCoordinator.removeOnDismiss(this)

        super.onDestroy()
    }

    override fun onDismiss() {
        finish()
    }

    override fun onStart() {
        Kiwi.onStart(this)
        // Registration starts in onStart and ends in onDestroy, so a coordinator dismiss() also
        // finishes this screen while it is stopped.
        AuthPickerCoordinator.addOnDismiss(this)

        super.onStart()
    }
    //endregion
}
