/*
 * Shows a help page in a WebView, using the URL passed under EXTRA_PICKER_HELP_URL. The toolbar
 * acts as the action bar with the up affordance shown. Like the other picker screens, it joins the
 * coordinator's dismiss registry from onStart until onDestroy, and finishes when dismissed.
 */
package com.valdano.top.auth.picker

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.amazon.android.Kiwi
import com.valdano.top.auth.picker.databinding.ActivityPickerHelpBinding

class PickerHelpActivity : AppCompatActivity(), OnDismissListener {

    private lateinit var binding: ActivityPickerHelpBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        Kiwi.onCreate(this, true)

        super.onCreate(savedInstanceState)
        binding = ActivityPickerHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        val webView = binding.helpWebView
        val helpUrl = intent.getStringExtra(AuthPickerCoordinator.EXTRA_PICKER_HELP_URL)

        // Without a help URL, nothing is loaded and the WebView settings and client are left at
        // their defaults.
        helpUrl?.let {
            webView.loadUrl(it)

            val webViewSettings = webView.settings
            webViewSettings.javaScriptEnabled = true
            // JavaScript is turned on for the page, while local file access stays off.
            webViewSettings.allowFileAccess = false

            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // URLs to another app.
            webView.webViewClient = WebViewClient()
        }

        updateWindowInsets(binding.root)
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
        AuthPickerCoordinator.addOnDismiss(this)

        super.onStart()
    }
}
