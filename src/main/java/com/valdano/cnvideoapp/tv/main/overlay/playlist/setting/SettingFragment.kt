/*
 * Shows the settings panel of the overlay: a column of five tab buttons (help, captions, privacy,
 * terms, login) next to a content area that holds a child fragment for the chosen tab. Focusing a
 * button reports its tab to the activity-scoped WebContentViewModel. The currentTabData observer
 * then swaps the child fragment and highlights that button, and scrollUpEventData moves focus back
 * to a button. loadData picks the starting tab from a pending Setting deep link, or help when
 * there is none. The focus listeners use view models that are assigned only in onActivityCreated,
 * so focus events must not arrive before it runs.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.domain.entities.tv.TvHeader
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.base.WebContentViewModel
import com.valdano.cnvideoapp.tv.main.MainViewModel
import com.valdano.cnvideoapp.tv.main.auth.AuthViewModel
import com.valdano.cnvideoapp.tv.main.overlay.IconHeaderItem
import com.valdano.cnvideoapp.tv.main.overlay.playlist.RightAreaFragment

class SettingFragment: RightAreaFragment() {
    private lateinit var webContentViewModel: WebContentViewModel
    lateinit var authViewModel: AuthViewModel

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both view models come from the activity's store, so other fragments that ask the same
        // activity get the same instances. If activity is null, nothing is observed and the
        // lateinit fields stay unset.
        activity?.let { activity ->
            webContentViewModel = ViewModelProviders.of(activity).get(WebContentViewModel::class.java)
            authViewModel = ViewModelProviders.of(activity).get(AuthViewModel::class.java)
            // Each emitted tab replaces the child content and then highlights its button.
            // loadContent resets every button first, so the highlight must come after it or it
            // would be wiped. Any other value leaves the current content unchanged.
            webContentViewModel.currentTabData.observe(this, Observer { tabType ->
                when (tabType) {
                    TabType.HELP -> {
                        loadContent(FaqFragment())
                        requireView().findViewById<TextView>(R.id.helpButton)
                            .setBackgroundResource(R.drawable.setting_btn_with_content)
                    }
                    TabType.CLOSED_CAPTIONING -> {
                        loadContent(CloseCaptionsFragment())
                        requireView().findViewById<TextView>(R.id.captionButton)
                            .setBackgroundResource(R.drawable.setting_btn_with_content)
                    }
                    TabType.TERMS -> {
                        loadContent(TermsOfUseFragmentInApp())
                        requireView().findViewById<TextView>(R.id.termsButton)
                            .setBackgroundResource(R.drawable.setting_btn_with_content)
                    }
                    TabType.PRIVACY -> {
                        loadContent(PrivacyPolicyFragmentInApp())
                        requireView().findViewById<TextView>(R.id.privacyButton)
                            .setBackgroundResource(R.drawable.setting_btn_with_content)
                    }
                    TabType.LOGIN -> {
                        loadContent(LoginFragment())
                        requireView().findViewById<TextView>(R.id.loginButton)
                            .setBackgroundResource(R.drawable.setting_btn_with_content)
                    }
                    else -> {}
                }
            })

            // Moves focus back to the button of the posted tab. Values with no case here, LOGIN
            // included, leave focus where it is.
            webContentViewModel.scrollUpEventData.observe(this, Observer {
                when(it) {
                    TabType.HELP -> {
                        requireView().findViewById<TextView>(R.id.helpButton).requestFocus()
                    }
                    TabType.CLOSED_CAPTIONING -> {
                        requireView().findViewById<TextView>(R.id.captionButton).requestFocus()
                    }
                    TabType.TERMS -> {
                        requireView().findViewById<TextView>(R.id.termsButton).requestFocus()
                    }
                    TabType.PRIVACY -> {
                        requireView().findViewById<TextView>(R.id.privacyButton).requestFocus()
                    }
                    else -> {}
                }
            })

            // Keeps the login button text in step with the auth label, and a null label clears the
            // text. Unlike the two observers above, this one is bound to the view lifecycle rather
            // than the fragment's.
            authViewModel.loginBtnLabelData.observe(viewLifecycleOwner, Observer {
                requireView().findViewById<TextView>(R.id.loginButton)?.let { btn ->
                    btn.text = it ?: ""
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title and all five buttons get the same font.
        val contentView = super.inflateLayout(inflater, container, R.layout.fragment_setting)
        setFontRes(contentView.findViewById<TextView>(R.id.title), "lubalin")
        setFontRes(contentView.findViewById<TextView>(R.id.helpButton), "lubalin")
        setFontRes(contentView.findViewById<TextView>(R.id.captionButton), "lubalin")
        setFontRes(contentView.findViewById<TextView>(R.id.privacyButton), "lubalin")
        setFontRes(contentView.findViewById<TextView>(R.id.termsButton), "lubalin")
        setFontRes(contentView.findViewById<TextView>(R.id.loginButton), "lubalin")

        // The focus listeners only report the tab; this file loads content only from the
        // currentTabData observer. They read webContentViewModel, which is assigned in
        // onActivityCreated after this method has returned.
        contentView.findViewById<TextView>(R.id.helpButton).onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    webContentViewModel.setSelectedTab(TabType.HELP)
                }
            }
        }

        contentView.findViewById<TextView>(R.id.captionButton).onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    webContentViewModel.setSelectedTab(TabType.CLOSED_CAPTIONING)
                }
            }
        }

        contentView.findViewById<TextView>(R.id.termsButton).onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    webContentViewModel.setSelectedTab(TabType.TERMS)
                    // Focusing terms also resets the auth info label, which none of the other
                    // buttons do.
                    authViewModel.resetAuthInfoLabel()
                }
            }
        }

        contentView.findViewById<TextView>(R.id.privacyButton).onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    webContentViewModel.setSelectedTab(TabType.PRIVACY)
                }
            }
        }

        contentView.findViewById<TextView>(R.id.loginButton).onFocusChangeListener = object: View.OnFocusChangeListener {
            override fun onFocusChange(view: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    webContentViewModel.setSelectedTab(TabType.LOGIN)
                }
            }
        }

        return contentView
    }

    /**
     * This panel accepts only Setting headers.
     */
    override fun sameHeaderType(headerItem: IconHeaderItem): Boolean {
        return headerItem.tvHeader is TvHeader.Setting
    }

    override fun loadData(headerItem: IconHeaderItem) {
        // Reports the header as loaded successfully before a tab is chosen.
        mainViewModel.onHeaderLoadResult(true, headerItem)
        var startTab: TabType? = null
        // A Setting deep link supplies the tab index and is cleared, so the next load does not
        // reuse it. Any other deep link is left in place and, like having no deep link, gives
        // index 0 (HELP). Example: a Setting link with tabIndex 3 yields TERMS.
        val tabIndex = mainViewModel.getDeepLink()?.let { param ->
            when(param) {
                is MainViewModel.DeepLink.Setting -> {
                    param.tabIndex.also {
                        // reset the deepLink value
                        mainViewModel.setDeepLink(null)
                    }
                }
                else -> null
            }
        } ?: 0

        // The indexes match TabType values. An index outside 0 to 4, for example 7, gives null,
        // and then nothing is selected or focused.
        startTab = when(tabIndex) {
            TabType.HELP.index -> TabType.HELP
            TabType.CLOSED_CAPTIONING.index -> TabType.CLOSED_CAPTIONING
            TabType.PRIVACY.index -> TabType.PRIVACY
            TabType.TERMS.index -> TabType.TERMS
            TabType.LOGIN.index -> TabType.LOGIN
            else -> null
        }

        // The tab is selected first and its button is focused after. When focus actually moves,
        // that button's listener selects the same tab again. Help gets no explicit focus request.
        startTab?.let { tab ->
            webContentViewModel.setSelectedTab(tab)
            when(tab) {
                TabType.HELP -> {
                    // not required
                }
                TabType.CLOSED_CAPTIONING -> {
                    requireView().findViewById<TextView>(R.id.captionButton).requestFocus()
                }
                TabType.TERMS -> {
                    requireView().findViewById<TextView>(R.id.termsButton).requestFocus()
                }
                TabType.PRIVACY -> {
                    requireView().findViewById<TextView>(R.id.privacyButton).requestFocus()
                }
                TabType.LOGIN -> {
                    requireView().findViewById<TextView>(R.id.loginButton).requestFocus()
                }
            }
        }
    }

    /**
     * Resets all button backgrounds, then replaces whatever child fragment sits in settingContent.
     * Callers re-highlight the selected button afterwards.
     */
    private fun loadContent(fragment: Fragment) {
        restoreBtnBackground()
        childFragmentManager.beginTransaction().apply {
            replace(R.id.settingContent, fragment)
            commit()
        }
    }

    private fun restoreBtnBackground() {
        requireView().findViewById<TextView>(R.id.helpButton)
            .setBackgroundResource(R.drawable.setting_btn)
        requireView().findViewById<TextView>(R.id.captionButton)
            .setBackgroundResource(R.drawable.setting_btn)
        requireView().findViewById<TextView>(R.id.privacyButton)
            .setBackgroundResource(R.drawable.setting_btn)
        requireView().findViewById<TextView>(R.id.termsButton)
            .setBackgroundResource(R.drawable.setting_btn)
        requireView().findViewById<TextView>(R.id.loginButton)
            .setBackgroundResource(R.drawable.setting_btn)
    }
}
