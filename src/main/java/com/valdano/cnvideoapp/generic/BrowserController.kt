package com.valdano.cnvideoapp.generic

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.databinding.ActivityBrowserBinding

/**
 * The in-app browser: shows the page named by the "url" extra in a web view under a toolbar whose
 * navigation button closes the screen.
 */
class BrowserController : DiActivity() {

    private lateinit var binding: ActivityBrowserBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.webview.settings.javaScriptEnabled = true
        binding.webview.webViewClient = WebViewClient()
        intent.getStringExtra("url")?.let { binding.webview.loadUrl(it) }
    }

    override fun onBackPressed() {
        if (binding.webview.canGoBack()) binding.webview.goBack() else super.onBackPressed()
    }
}
