/*
 * Base for the settings content pages: it shows web content in the in-app legal layout with no
 * title and styles the webContent text. Each subclass names the tab it belongs to and the view
 * that focus moves to when the user presses up.
 */
package com.valdano.cnvideoapp.tv.main.overlay.playlist.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.valdano.cnvideoapp.common.base.setFontRes
import com.valdano.cnvideoapp.tv.R
import com.valdano.cnvideoapp.tv.startup.BaseWebContentFragment

abstract class SettingWebContentFragment: BaseWebContentFragment() {
    private var webContent: TextView? = null

    abstract val tabType: TabType

    abstract val nextUpViewId: Int?

    override fun getTitleText(): String? = null

    override val layoutResourceId = R.layout.fragment_legal_content_inapp

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        webContent = contentView?.findViewById(com.valdano.cnvideoapp.R.id.webContent) as TextView?
        webContent?.let {
            setFontRes(it, "avenir_med")
        }

        // When a subclass gives an id, pressing up from the content moves focus to that view, such
        // as its tab button. A null id keeps the default focus search.
        nextUpViewId?.let { viewId ->
            webContent?.nextFocusUpId = viewId
        }
        return contentView
    }
}
