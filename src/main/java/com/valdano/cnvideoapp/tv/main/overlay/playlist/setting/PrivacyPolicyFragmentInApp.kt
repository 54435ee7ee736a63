/*
 * Supplies the privacy-policy tab of the settings overlay and hides a way into the debug menu. It
 * reuses the base class's view and adds a click listener to its webContent text. On each click,
 * DebugEnabler.pressed decides whether DebugMenuActivity is started.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.debug.DebugEnabler
import com.valdano.cnvideoapp.domain.entities.Config
import com.valdano.cnvideoapp.tv.debug.DebugMenuActivity

class PrivacyPolicyFragmentInApp : SettingWebContentFragment() {

    override val nextUpViewId: Int?
        get() = R.id.privacyButton

    override val tabType: TabType
        get() = TabType.PRIVACY

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // The cast throws if the base view is null or webContent is not a TextView.
        val text = view?.findViewById<View>(R.id.webContent) as TextView
        // Opens the debug menu once the debug key sequence has been entered
        text.setOnClickListener {
            if (DebugEnabler.pressed()) {
                startActivity(Intent(activity, DebugMenuActivity::class.java))
            }
        }

        return view
    }

    override fun getWebContentUrl(config: Config): String? {
        return config.privacyPolicyUrl_10ft
    }

    override fun onScrollToTop() {
        webContentViewModel.scrollUpEventData.value = TabType.PRIVACY
    }
}
