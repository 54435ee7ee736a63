/*
 * Shows a settings page in a WebView, hiding it behind an animated loader until the page finishes
 * loading. Subclasses choose the page through getType, which selects a URL from the current
 * config. A stopped flag, set in onStop and cleared in onStart, keeps a halted load from revealing
 * the page and triggers a reload when the fragment starts again with the loader still showing.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.valdano.cnvideoapp.databinding.NavSettingWebviewBinding
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

abstract class SettingsWebViewFragment : Fragment(), DIAware {

    private var _binding: NavSettingWebviewBinding? = null
    /**
     * Valid only between onCreateView and onDestroy; reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * True from onStop until the next onStart; while set, a page-finished callback leaves the
     * loader showing.
     */
    private var isStopped: Boolean = false
    /**
     * Kept so onStart can reload the same URL; stays empty until onViewCreated resolves it.
     */
    private var pageUrl: String = ""

    enum class Type {
        PRIVACY,
        TERMS_OF_USE
    }

    protected abstract fun getType(): Type

    override val di: DI by closestDI { requireContext() }

    private val getConfig: CurrentConfigInteractor by instance()


    override
    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NavSettingWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The WebView stays hidden until onPageFinished, so only the loader shows at first.
        binding.webViewContent.visibility = View.INVISIBLE
        binding.loader.visibility = View.VISIBLE
        (binding.loader.drawable as AnimationDrawable).start()


        binding.webViewContent.settings.javaScriptEnabled = true

        binding.webViewContent.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if(!isStopped) {
                    binding.loader.visibility = View.GONE
                    binding.webViewContent.visibility = View.VISIBLE
                }
            }
        }

        val config = getConfig.getCurrentConfig()
        if(config == null)
            Timber.e("config is null")

        // Without a config, either type falls back to an empty URL, which is still passed to
        // loadUrl.
        pageUrl = when (getType()) {
            Type.PRIVACY -> config?.privacyPolicyUrl?:""
            Type.TERMS_OF_USE -> config?.termsOfUseUrl?:""
        }
        binding.webViewContent.loadUrl(pageUrl)

        binding.backBtn.root.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    override fun onStart() {
        super.onStart()
        val wasStopped = isStopped
        isStopped = false
        // Reloads only after a stop whose load never finished, which the still-visible loader
        // shows; the binding check covers a start with no view.
        if (wasStopped && _binding != null && binding.loader.visibility == View.VISIBLE) {
            binding.webViewContent.loadUrl(pageUrl)
        }
    }

    override fun onStop() {
        super.onStop()
        isStopped = true
        binding.webViewContent.stopLoading()
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }


}
