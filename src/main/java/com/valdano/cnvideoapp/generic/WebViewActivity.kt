/*
 * Shows a titled web page, hiding the WebView behind an animated poster image until the page has
 * loaded. Subclasses supply the title and address through the two abstract properties, which
 * onCreate reads once, so both must be usable when the activity is created. When onPageFinished
 * fires, the poster is removed and the page is shown. A click on either surrounding frame closes
 * the activity.
 */
package com.valdano.cnvideoapp.generic

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.amazon.android.Kiwi
import com.valdano.cnvideoapp.base.DiActivity
import com.valdano.cnvideoapp.base.ViewUtils
import com.valdano.cnvideoapp.databinding.WebViewBinding

abstract class WebViewActivity : DiActivity() {

  private lateinit var binding: WebViewBinding

  protected abstract val titleText: String

  protected abstract val url: String

  override fun onCreate(savedInstanceState: Bundle?) {
    Kiwi.onCreate(this, true)
    super.onCreate(savedInstanceState)
    binding = WebViewBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.webView.visibility = View.INVISIBLE
    binding.posterImage.visibility = View.VISIBLE

    binding.titleText.text = titleText
    ViewUtils.setFontRes(binding.titleText, "avenir_med")

    (binding.posterImage.drawable as AnimationDrawable).start()

    binding.webView.settings.javaScriptEnabled = true
    // WebViewClient calls onPageFinished after every finished load, including later navigations,
    // and repeating the visibility swap then changes nothing.
    binding.webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView, url: String) {
        binding.posterImage.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
      }
    }

    binding.contentFrame.setOnClickListener {
      finish()
    }
    binding.containerFrame.setOnClickListener {
      finish()
    }

    binding.webView.loadUrl(url)
  }
}
