/*
 * Hosts the player's web-based controls in a WebView and links the page to a Player. attachPlayer
 * sends the player's raw events to a WebViewEventForwarder, opens http links externally as ad
 * clicks, and loads the default UI page. When the page finishes loading, getInitCommandJS injects
 * a trimmed player model and resource paths. The page calls back through TopUIBinding, and its
 * first loaded signal sets the flag that gates updateConfig. On Android TV and Fire TV, focus and
 * unhandled keys show the controls and schedule hiding them. detach undoes the binding and
 * destroys the view.
 */
package com.valdano.top.player.ui

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.google.gson.Gson
import com.valdano.top.player.Player
import com.valdano.top.player.PlayerBlockImpl
import com.valdano.top.player.config.ResourcePaths
import com.valdano.top.player.config.UIConfig
import com.valdano.top.player.helpers.DeviceType
import com.valdano.top.player.helpers.DeviceTypeDetector
import com.valdano.top.std.events.SignalBinding

@SuppressLint("SetJavaScriptEnabled")
class TopUi : WebView {

    /**
     * Cleanup built by attachPlayer and run by detach. It captures that call's player, so the
     * raw-event listener is removed from the same player it was added to.
     */
    private lateinit var close: () -> Unit
    /**
     * Set when the page first reports loaded and reset by attachPlayer, so the forwarder's
     * onWebViewLoaded fires once per load and updateConfig does nothing until then.
     */
    private var loaded: Boolean = false
    /**
     * Main-looper handler used only as the control-hiding timer. Each input clears all its pending
     * callbacks before anything new is posted.
     */
    private val controlTimer: Handler = Handler(Looper.getMainLooper())
    /**
     * Detected once at construction. It stays null when the context yields no Application, which
     * turns off the TV-only control behaviour.
     */
    private var device: DeviceType? = null

    private var rawEventSignalBinding: SignalBinding? = null
    private var forwarder: WebViewEventForwarder? = null
    private var player: Player? = null
    private val gson = Gson()
    private var config: UIConfig? = null
    private var resources: ResourcePaths? = null
    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(
        context,
            attrs,
        android.R.attr.webViewStyle
    )

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ): super(
        context,
        attrs,
        defStyle) {

        settings.userAgentString = "TopUIView/1.0 (Android ${android.os.Build.VERSION.RELEASE})"
        settings.javaScriptEnabled = true
        // Pins text zoom at 100 so the system font scale does not resize the page.
        settings.textZoom = 100
        webChromeClient = object : WebChromeClient() {
        }
        val app = getContext().applicationContext as Application?

        app?.let {
            device = DeviceTypeDetector(it).getDeviceType()
        }
    }

    fun attachPlayer(player: PlayerBlockImpl) {
        setBackgroundColor(Color.TRANSPARENT)

        val forwarder = WebViewEventForwarder(this)
        // Every raw player event is pushed into the page through the forwarder. The binding is
        // kept so close can unlisten it.
        this.rawEventSignalBinding = player.rawEvent.listen { result ->
            forwarder.onRawEvent(result.data)
        }
        this.forwarder = forwarder
        this.player = player

        webViewClient = object : WebViewClient() {
            // Reports the click to the player first, then opens the URL in an external app.
            // NEW_TASK is set because the view's context need not be an Activity.
            private fun clickAd(view: WebView, url: String) {
                player.processCommand(mapOf(
                    "type" to "ad_clicked"
                ))
                val context = view.context ?: return

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }

            // Fast-forward, rewind and play/pause are kept from the page so the WebView does not
            // handle them. All other keys reach the page as usual.
            override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
                return when (event?.keyCode) {
                    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> true
                    KeyEvent.KEYCODE_MEDIA_REWIND -> true
                    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> true
                    else -> {
                        false
                    }
                }
            }

            // Any navigation whose URL starts with the lowercase text http, https included, is
            // cancelled in the WebView and treated as an ad click. Other schemes load normally.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val uri = request.url
                val url = uri.toString()
                return if (url.startsWith(prefix = "http", ignoreCase = false)) {
                    clickAd(view, url)
                    true
                } else {
                    false
                }
            }

            // String-based overload with the same rule, for platform versions that still call it.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return if (url.startsWith(prefix = "http", ignoreCase = false)) {
                    clickAd(view, url)
                    true
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Runs after each finished page load and injects the init call built from the
                // player's current model.
                val js = getInitCommandJS(player = player)
                view?.evaluateJavascript(js, null)
            }

            // On TV devices each unhandled key resets the hide timer. Controls are shown on key up
            // or down, then hidden after inactivityThreshold milliseconds, or 5000 when it is
            // unset. With disableControlBarHiding set, the timer is only cancelled and nothing is
            // posted.
            override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
                super.onUnhandledKeyEvent(view, event)
                controlTimer.removeCallbacksAndMessages(null)
                if (device == DeviceType.ANDROID_TV || device == DeviceType.FIRE_TV) {
                    val uiConfig: UIConfig? = player.config.uiConfig
                    val disableControlBarHiding = uiConfig?.debug?.disableControlBarHiding ?: false
                    if (disableControlBarHiding) {
                        return
                    }

                    val action = event?.action
                    if (action == KeyEvent.ACTION_UP || action == KeyEvent.ACTION_DOWN) {
                        player.sendMessageToUI("showPlayerControls", emptyMap())
                    }

                    val threshold = uiConfig?.inactivityThreshold ?: 5000
                    controlTimer.postDelayed({
                        player.sendMessageToUI("hidePlayerControls", emptyMap())
                    }, threshold.toLong())


                }
            }

        }

        // The page reaches the player through this object under the name TopUIBinding. The
        // injected script calls that same name, and close removes it.
        addJavascriptInterface(
            WebViewInterface(
                player = player,
                handleLoaded = {
                    if (!loaded) {
                        this@TopUi.forwarder?.onWebViewLoaded()
                        loaded = true
                    }
                }
            ), "TopUIBinding")

        // Reset before loading so the page's loaded callback counts again for this load.
        loaded = false
        loadUrl(DEFAULT_UI_URI.toString())

        // Clears the subscription, the forwarder and the JS binding. It leaves player and loaded
        // unchanged.
        close = {
            rawEventSignalBinding?.let {
                player.rawEvent.unlisten(it)
            }

            this@TopUi.forwarder?.close()

            removeJavascriptInterface("TopUIBinding")
            this@TopUi.forwarder = null
            rawEventSignalBinding = null

        }
    }


    fun attachToContainer(container: ViewGroup) {
        container.addView(
            this,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }

    fun config(config: UIConfig, resources: ResourcePaths?) {
        this.config = config
        this.resources = resources
    }

    /**
     * Removes the view from any parent, runs the cleanup, then destroys the WebView, so the view
     * cannot be used again afterwards.
     */
    fun detach() {
        val parent: ViewParent? = this.parent
        parent?.let { (it as ViewGroup).removeView(this@TopUi) }
        close()
        webView.destroy()
    }

    /**
     * Builds the script from a copy of the model map. It drops the container entries and sets
     * companions and openMeasurement to null, both in config and in playlistItem.options.config.
     * Only values that are LinkedHashMaps are edited; any other value passes through as it is.
     */
    fun getInitCommandJS(player: Player): String {
        val model = player.model.toMap().toMutableMap()
        val uiConfig: UIConfig? = player.model.config.uiConfig

        model.remove("rootContainer")
        model.remove("subContainer")
        // Companion ads and open measurement settings are not passed to the web UI
        (model["config"] as? LinkedHashMap<String, Any?>)?.also { config ->
            (config["ads"] as? LinkedHashMap<String, Any?>)?.put("companions", null)
            (config["analytics"] as? LinkedHashMap<String, Any?>)?.put("openMeasurement", null)
        }


        (model["playlistItem"] as? LinkedHashMap<String, Any?>)?.also { playlistItem ->
            (playlistItem["options"] as? LinkedHashMap<String, Any?>)?.also { options ->
                (options["config"] as? LinkedHashMap<String, Any?>)?.also { config ->
                    (config["ads"] as? LinkedHashMap<String, Any?>)?.put("companions", null)
                    (config["analytics"] as? LinkedHashMap<String, Any?>)?.put("openMeasurement", null)
                }

            }
        }

        val modelJson = gson.toJson(model.toMap())

        // Paths start from the player's uiConfig, and each non-null entry of the resources given
        // to config overrides its key. For example, resources with only css set keep uiConfig's js
        // and cssOverride but replace css.
        var paths = mutableMapOf(
            "css" to uiConfig?.resourcePaths?.css,
            "js" to uiConfig?.resourcePaths?.js,
            "cssOverride" to uiConfig?.resourcePaths?.cssOverride
        )

        this.resources?.let {
            it.js?.also { js ->
                paths["js"] = js
            }
            it.css?.also { css ->
                paths["css"] = css
            }
            it.cssOverride?.also { cssOverride ->
                paths["cssOverride"] = cssOverride
            }
        }

        val pathsJson = gson.toJson(paths)

        // Both JSON strings are pasted literally into the script. The page's commands go to
        // processCommand as JSON text, and its loaded signal goes to handleLoaded.
        return """
    initPlayerUI(%1, %2, command => {
        TopUIBinding.processCommand(JSON.stringify(command))
    }, () => {
        TopUIBinding.handleLoaded()
    })
"""
        .replace("%1", modelJson)
        .replace("%2", pathsJson)
    }


    /**
     * On TV devices, gaining focus shows the controls and losing it hides them, after any pending
     * hide is cancelled. player is null until attachPlayer, so nothing is sent before then.
     */
    override fun onFocusChanged(
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        controlTimer.removeCallbacksAndMessages(null)

        if (device == DeviceType.ANDROID_TV || device == DeviceType.FIRE_TV) {
            if (focused) {
                player?.sendMessageToUI("showPlayerControls", emptyMap())
            } else {
                player?.sendMessageToUI("hidePlayerControls", emptyMap())
            }
        }

    }

    fun updateConfig(config: UIConfig) {
        // Calls made before the page reports loaded are dropped, not queued.
        if (loaded) {
            val json = gson.toJson(config.toMap())
            evaluateJavascript("updateConfig($json)", null)
        }
    }

    val webView: WebView
        get() = this

}
