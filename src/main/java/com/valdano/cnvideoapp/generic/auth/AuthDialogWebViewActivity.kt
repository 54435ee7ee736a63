/*
 * Shows an auth step screen around a WebView. onCreate inflates the layout, sets the fonts, wires
 * the buttons and disables the step 1 and step 3 views. Each resume then loads the intent's "url"
 * extra, and each pause stops loading. Both exit buttons set RESULT_CANCELED before finishing.
 */
package com.valdano.cnvideoapp.generic.auth

import android.app.Activity
import android.os.Bundle
import com.valdano.cnvideoapp.base.BaseFragmentKodeinActivity
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.base.zendeskArticleConfig
import com.valdano.cnvideoapp.base.zendeskHelp
import com.valdano.cnvideoapp.databinding.AuthDialogProviderWebViewBinding

abstract class AuthDialogWebViewActivity : BaseFragmentKodeinActivity() {

    /**
     * Set in onCreate, which runs before onResume and onPause, so the lifecycle overrides can use
     * it.
     */
    private lateinit var binding: AuthDialogProviderWebViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AuthDialogProviderWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // text
        binding.helpBtn.setFontRes("avenir_med")
        binding.step1Txt.setFontRes("avenir_med")
        binding.step1SubTxt.setFontRes("avenir_med")
        binding.step2Txt.setFontRes("avenir_med")
        binding.step2SubTxt.setFontRes("avenir_med")
        binding.step3Txt.setFontRes("avenir_med")
        binding.step3SubTxt.setFontRes("avenir_med")
        binding.toPrimaryBtn.setFontRes("avenir_med")

        // content
        binding.toPrimaryBtn.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        binding.helpBtn.setOnClickListener {
            // Opens help articles for one fixed section id.
            zendeskHelp
                .withArticlesForSectionIds(360003260773L)
                .show(this, zendeskArticleConfig)
        }

        // only step 2 stays enabled
        binding.step1Txt.isEnabled = false
        binding.step1SubTxt.isEnabled = false
        binding.step1Icon.isEnabled = false
        binding.step3Txt.isEnabled = false
        binding.step3SubTxt.isEnabled = false

        // close
        binding.closeBtn.root.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Halts any page still loading once the screen leaves the foreground, and onResume starts
        // it again.
        binding.webView.stopLoading()
    }

    override fun onResume() {
        super.onResume()
        // Read on every resume rather than once, so each return to the screen reloads the page
        // from the start.
        val url = intent.getStringExtra("url").toString()
        binding.webView.loadUrl(url)
    }
}
