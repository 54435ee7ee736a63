/*
 * Shows one web page in a settings screen, picking the URL from the current app config according
 * to the subclass's PageType. onViewCreated hides the WebView behind an animated loader, installs
 * a client whose onPageFinished swaps the two back, and then calls loadPage. onStop and onStart
 * share isStopped, pageUrl and resumeLoad, so a page that has not finished when the fragment stops
 * is halted and loaded again from pageUrl on the next start. The lifecycle methods here all reach
 * the views through the non-null binding getter.
 */
package com.valdano.cnvideoapp.remix.legacy.settings

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.valdano.cnvideoapp.databinding.NavSettingWebviewBinding
import com.valdano.cnvideoapp.domain.interactor.CurrentConfigInteractor
import org.kodein.di.DIAware
import org.kodein.di.android.closestDI
import org.kodein.di.instance
import timber.log.Timber

abstract class BaseWebFragment : Fragment(), DIAware {
    enum class PageType {
        PRIVACY, TERMS_OF_USE, HELP, CLOSED_CAPTION
    }
    protected abstract val type: PageType

    private var _binding: NavSettingWebviewBinding? = null
    /**
     * Throws if read before onCreateView has run or after onDestroy has cleared _binding.
     */
    private val binding get() = _binding!!

    override val di by closestDI { requireContext() }
    /**
     * Resolved lazily from the closest DI container on first access.
     */
    private val getConfig by instance<CurrentConfigInteractor>()

    /**
     * While true, onPageFinished leaves the loader showing, so the page still counts as unfinished
     * for onStop's check.
     */
    private var isStopped = false

    /** URL requested for this screen, and whether its load was cut off by onStop before finishing. */
    private var pageUrl = ""
    private var resumeLoad = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = NavSettingWebviewBinding.inflate(inflater, container, false)
        val view = binding.root

        return view
    }

    override fun onDestroy() {
        _binding = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        isStopped = false
        if (resumeLoad) {
            resumeLoad = false
            binding.webViewContent.loadUrl(pageUrl)
        }
    }

    /**
     * Storing the URL lets onStart reload it. Clearing resumeLoad drops any pending resume, since
     * a fresh load has just begun.
     */
    private fun loadPage(url: String) {
        pageUrl = url
        resumeLoad = false
        binding.webViewContent.loadUrl(url)
    }

    override fun onStop() {
        super.onStop()
        // Set before stopLoading, so any onPageFinished that arrives from here on leaves the
        // loader visible.
        isStopped = true
        // Stops an in-flight load when the fragment leaves the screen; onStart clears the flag
        // again and loads an unfinished page once more.
        resumeLoad = binding.loader.visibility == View.VISIBLE
        binding.webViewContent.stopLoading()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The page stays hidden behind the loader until the first onPageFinished that arrives
        // while the fragment is started.
        binding.webViewContent.visibility = View.INVISIBLE
        binding.loader.visibility = View.VISIBLE
        (binding.loader.drawable as AnimationDrawable).start()

        binding.webViewContent.settings.javaScriptEnabled = true

        binding.webViewContent.webViewClient = object : android.webkit.WebViewClient() {
            override fun onPageFinished(view: android.webkit.WebView, url: String) {
                if (!isStopped) {
                    binding.loader.visibility = View.GONE
                    binding.webViewContent.visibility = View.VISIBLE
                }
            }
        }

        // A missing config is logged, and every page type then falls back to an empty URL.
        val config = getConfig.getCurrentConfig()
        if (config == null) Timber.e("config is null")

        when (type) {
            PageType.PRIVACY -> {
                loadPage(config?.privacyPolicyUrl ?: "")
            }
            PageType.TERMS_OF_USE -> {
                loadPage(config?.termsOfUseUrl ?: "")
            }
            PageType.HELP -> {
                loadPage(config?.faq_url ?: "")
            }
            PageType.CLOSED_CAPTION -> {
                loadPage(config?.closedCaptionsUrl ?: "")
            }
        }
        // Pops the host activity's fragment back stack. Nothing happens if the fragment is
        // detached.
        binding.backBtn.root.setOnClickListener {
            activity?.supportFragmentManager?.popBackStack()
        }
    }
}
