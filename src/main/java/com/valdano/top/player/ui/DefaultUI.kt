/*
 * Wraps a TopUi web view behind the PlayerUI interface: construction configures the view and
 * attaches the player, and each interface call goes straight to that view.
 */
package com.valdano.top.player.ui

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import com.valdano.top.player.PlayerBlockImpl
import com.valdano.top.player.config.ResourcePaths
import com.valdano.top.player.config.UIConfig

internal class DefaultUI(
    var player: PlayerBlockImpl,
    var config: UIConfig,
    var resources: ResourcePaths?,
    context: Context
): PlayerUI {

    /**
     * Order matters here: config stores the resource paths before attachPlayer loads the page, and
     * the page-finished callback reads them when it builds the init script.
     */
    private val ui = TopUi(context).apply {
        config(this@DefaultUI.config, this@DefaultUI.resources)
        attachPlayer(
            player = this@DefaultUI.player
        )
    }

    override fun attachToContainer(container: ViewGroup) {
        ui.attachToContainer(container)
    }

    override fun detach() {
        ui.detach()
    }

    override fun getWebView(): WebView {
        return ui.webView
    }

    override fun updateConfig(config: UIConfig) {
        ui.updateConfig(config)
    }
}
