package com.valdano.top.player.ui

import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valdano.top.player.Player

/**
 * [JavascriptInterface] for handling [WebView] commands from the UI.
 */
internal class WebViewInterface(private val player: Player, private val loadedCallback: () -> Unit) {

    /**
     * Flag indicating if the [loadedCallback] was already invoked
     */
    private var handleLoadedCalled = false

    /**
     * Type used to parse commands sent from the UI as a map.
     */
    private val token = object : TypeToken<Map<String, Any?>>() {}
    private val gson = Gson()

    /**
     * Set the UI Loaded flag and callback.
     */
    @JavascriptInterface
    fun handleLoaded() {
        // Only the first loaded signal runs the callback. Later ones are ignored.
        if (!handleLoadedCalled) {
            handleLoadedCalled = true
            loadedCallback()
        }
    }

    /**
     * Process UI commands as a map and pass them to [Player].
     */
    @JavascriptInterface
    fun processCommand(command: String) {
        val t = token.type
        // Gson reads JSON numbers in an untyped map as Double. Malformed input throws before the
        // player sees it.
        val cmd: Map<String, Any?> = gson.fromJson(command, t)
        player.processCommand(cmd)
    }
}
