/*
 * Shows a titled page in a WebView behind an animated loader. Subclasses supply the header text
 * and the address, and onCreate wires both into the inflated layout before starting the load. The
 * WebView stays invisible until its client reports that the page has finished, then the loader is
 * removed and the page is shown. Either close control ends the activity.
 */
package com.valdano.cnvideoapp.generic

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.valdano.cnvideoapp.base.BaseFragmentKodeinActivity
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.databinding.GenericWebViewDialogBinding

abstract class WebViewDialog: BaseFragmentKodeinActivity() {

    /**
     * This is read in onCreate, which the framework calls after construction, so a subclass value
     * set by a property initializer is already available.
     */
    protected abstract val titleText: String
    protected abstract val url: String

    private lateinit var binding: GenericWebViewDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GenericWebViewDialogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.webViewContent.visibility = View.INVISIBLE
        binding.loader.visibility = View.VISIBLE
        binding.header.text = titleText
        binding.header.setFontRes("avenir_med")
        (binding.loader.drawable as AnimationDrawable).start()

        binding.webViewContent.apply {
            // Scripts stay enabled for every page this view loads.
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                // This can run once per finished navigation, so repeated calls only re-apply the
                // same visibility.
                override fun onPageFinished(view: WebView, url: String) {
                    binding.apply {
                        loader.visibility = View.GONE
                        webViewContent.visibility = View.VISIBLE
                    }
                }
            }
        }

        binding.closeBtn.setOnClickListener {
            finish()
        }
        binding.content.setOnClickListener {
            finish()
        }
        binding.webViewContent.loadUrl(url)
    }
}
