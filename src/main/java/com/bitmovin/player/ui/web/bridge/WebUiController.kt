/*
 * Hosts a WebView that loads a local HTML page, which pulls in the UI's CSS and JS from configured
 * URLs, and relays player and UI events into it as JavaScript fireEvent calls. Player events (web
 * and cast classes) and internal emitter events (fullscreen classes) all pass through
 * queueOrSendEvent, which holds them in pendingEvents until the page reports readiness through
 * uiReady. attachPlayer swaps the player listeners, installs a WebPlayerBridge as the page's
 * "Android" object and reloads the page. release tears down the listeners, the WebView and the
 * bridge. Every WebView call is posted to the main thread through mainHandler.
 */
package com.bitmovin.player.ui.web.bridge

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.base.internal.util.EnvironmentUtil
import com.bitmovin.player.base.internal.util.ScopeProvider
import com.bitmovin.player.core.internal.InternalEventEmitter
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThreadingUtil
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.view.defaultViewFactory
import com.google.android.gms.cast.framework.CastContext
import java.util.Collections
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString

/**
 * The page calls back into this class through PlayerUiListener for size reports, readiness and
 * errors.
 */
internal class WebUiController(
    context: Context,
    private val userInterfaceApi: UserInterfaceApi,
    private val uiEventEmitter: InternalEventEmitter,
    private val scopeProvider: ScopeProvider,
    private val removeFromPlayerView: (WebView) -> Unit,
    private val addToPlayerView: (WebView) -> Unit,
    private val mainHandler: Handler,
    private val requestFocusOnLoad: Boolean
) : PlayerUiListener {

    private var player: Player? = null

    private var jsInterface: WebPlayerBridge? = null

    /**
     * Set only by uiReady() and cleared by release; while it is false, every event is queued
     * instead of sent.
     */
    private var uiReady = false
    /**
     * Heights reported by the page through setUiSizes; uiTop and uiBottom are computed from them.
     */
    private var uiTopSize = 0.0
    private var uiBottomSize = 0.0

    private val viewFactory = defaultViewFactory()
    private val context = context

    /**
     * Nullable because release destroys the view and clears this field; every later use checks for
     * null.
     */
    private var webView: WebView? = viewFactory.createWebView(context)

    /**
     * Keyed by event class so the exact lambda that was registered can be handed back to off when
     * detaching.
     */
    private val castEventHandlers = HashMap<KClass<out Event>, (Event) -> Unit>()
    private val uiEventHandlers = HashMap<KClass<out Event>, (Event) -> Unit>()

    /**
     * Written from listener callbacks and drained in uiReady; each check-then-act is also wrapped
     * in synchronized(pendingEvents), so checking and adding stay one step.
     */
    private val pendingEvents = Collections.synchronizedList(mutableListOf<Event>())

    /**
     * Empty until a config supplies a value that passes isUrl; a value that fails the check leaves
     * the previous location in place.
     */
    private var jsLocation = ""
    private var cssLocation = ""
    private var supplementalCssLocation = ""

    /**
     * player is still null when this initializer runs; attachPlayer passes the real player later
     * through setEventEmitter.
     */
    private val uiManager = viewFactory.createAdControlsVisibilityController(
            scopeProvider,
            player,
            ::setInternalUiVisible
    )

    private fun applyUiConfig(ui: UiConfig.WebUi) {
        ui.cssLocation.takeIf { it.isUrl() }?.let { cssLocation = it }
        ui.supplementalCssLocation.takeIf { it.isUrl() }?.let { supplementalCssLocation = it }
        ui.jsLocation.takeIf { it.isUrl() }?.let { jsLocation = it }

        // The page reads uicss, uijs and supplementaluicss from its query string, and each value
        // is encoded so its own ? or & stays inside one parameter. The bridge is installed before
        // loadUrl, so the page that loads can see it.
        webView?.let { webView ->
            val playerUiUrl = buildString {
                append("file:///android_asset/player-ui.html")
                append("?uicss=${cssLocation.encodeForUrl()}")
                append("&uijs=${jsLocation.encodeForUrl()}")
                append("&supplementaluicss=${supplementalCssLocation.encodeForUrl()}")
            }

            // With no player attached, createJsInterface returns null, and the previous bridge is
            // only removed and disposed.
            setJavascriptInterface(webView, createJsInterface(ui), "Android")
            ThreadingUtil.runOnMainThread(mainHandler) { webView.loadUrl(playerUiUrl) }
        }
    }

    private fun registerPlayerListeners() {
        player?.run {
            castEventHandlers.forEach { entry ->
                on(entry.key, entry.value)
            }
        }
    }

    private fun setUpCastEventHandlers() {
        castEventHandlers.clear()

        // Every web event class first gets a plain forwarder; the cast entries below replace any
        // forwarder for the same class.
        registerEventHandlers(castEventHandlers, webEventClasses)

        // A CastStarted without a device name is replaced by a new one named "remote device" that
        // keeps the original timestamp. A Ready event is queued right after it.
        castEventHandlers[PlayerEvent.CastStarted::class] = { originalEvent ->
            (originalEvent as PlayerEvent.CastStarted).let { castStartedEvent ->
                queueOrSendEvent(
                    if (castStartedEvent.deviceName != null) {
                        castStartedEvent
                    } else {
                        PlayerEvent.CastStarted("remote device")
                            .also { it.timestamp = castStartedEvent.timestamp }
                    }
                )
                queueOrSendEvent(PlayerEvent.Ready())
            }
        }

        // Forwarded unchanged, likewise followed by a Ready event.
        castEventHandlers[PlayerEvent.CastStopped::class] = { event ->
            queueOrSendEvent(event)
            queueOrSendEvent(PlayerEvent.Ready())
        }

        // Uses the same "remote device" fallback, built through copy on the payload, but queues no
        // Ready event.
        castEventHandlers[PlayerEvent.CastWaitingForDevice::class] = { originalEvent ->
            (originalEvent as PlayerEvent.CastWaitingForDevice).let { castWaitingForDeviceEvent ->
                queueOrSendEvent(
                    if (castWaitingForDeviceEvent.castPayload.deviceName != null) {
                        castWaitingForDeviceEvent
                    } else {
                        castWaitingForDeviceEvent.copy(
                            castPayload = castWaitingForDeviceEvent.castPayload.copy(
                                deviceName = "remote device"
                            )
                        ).also {
                            it.timestamp = castWaitingForDeviceEvent.timestamp
                        }
                    }
                )
            }
        }

        uiEventHandlers.clear()
        // Fullscreen events come from the UI emitter, not the player, so they sit in their own map
        // that is attached in init.
        registerEventHandlers(uiEventHandlers, fullscreenEventClasses)
    }

    private fun attachEmitterListeners() {
        uiEventHandlers.forEach { entry ->
            uiEventEmitter.on(entry.key, entry.value)
        }
    }

    private fun detachPlayerListeners() {
        player?.run {
            castEventHandlers.forEach {
                off(it.key, it.value)
            }
        }
    }

    private fun detachEmitterListeners() {
        uiEventHandlers.forEach {
            uiEventEmitter.off(it.key, it.value)
        }
    }

    /**
     * Example: top 0, height 1080, reported bottom 120 gives 960. The value is 0.0 without a
     * WebView.
     */
    val uiBottom: Double
        get() = webView?.let {
            (it.top + it.height - uiBottomSize)
        } ?: 0.0
    /**
     * Example: top 0 and a reported top of 80 give 80.
     */
    val uiTop: Double
        get() = webView?.let {
            (it.top + uiTopSize)
        } ?: 0.0
    val isUiVisible: Boolean
        get() = webView?.visibility == View.VISIBLE

    /**
     * Request the UI to send sizes.
     */
    fun requestUiSizes() {
        evaluateJavascript("requestUiSizes();")
    }

    /**
     * The exception is thrown from the posted block on the main thread, not to the caller of this
     * method.
     */
    override fun onUiManagerInitializationError(error: String) {
        ThreadingUtil.runOnMainThread(mainHandler) {
            throw IllegalStateException("Initializing the Bitmovin Player UI failed. $error")
        }
    }

    override fun onUnsupportedUiVersionDetected() {
        ThreadingUtil.runOnMainThread(mainHandler) {
            throw IllegalStateException(
                    "Unsupported Bitmovin Player UI used. Please use any Bitmovin Player UI 3.x."
            )
        }
    }

    override fun setUiSizes(top: Double, bottom: Double) {
        uiTopSize = top
        uiBottomSize = bottom
    }

    /**
     * The flag is set before flushing, because flushPendingEvents returns at once while it is
     * false.
     */
    override fun uiReady() {
        uiReady = true
        flushPendingEvents()
        requestUiSizes()
    }

    /**
     * Reattaching the same player is a no-op and skips the config reload. Old listeners are
     * detached before this.player changes, because detachPlayerListeners reads that field. A cast
     * session that started before attachment is announced here, with "remote device" when no name
     * is found.
     */
    fun attachPlayer(player: Player?, uiConfig: UiConfig.WebUi) {
        if (this.player == player) return
        detachPlayerListeners()

        this.player = player
        uiManager.setEventEmitter(player)
        player?.run {
            registerPlayerListeners()
            if (isCasting) {
                val deviceName = CastContext.getSharedInstance(context)
                    .sessionManager
                    .currentCastSession
                    ?.castDevice
                    ?.friendlyName ?: "remote device"
                queueOrSendEvent(PlayerEvent.CastStarted(deviceName))
            }
        }

        applyUiConfig(uiConfig)
    }

    fun setUiEnabled(enabled: Boolean) {
        uiManager.isPlayerActive = enabled
    }

    private fun flushPendingEvents() {
        // Drains oldest-first while holding the lock, so no event can be added in between.
        if (!uiReady) return

        synchronized(pendingEvents) {
            while (pendingEvents.size > 0) {
                val firstItem = pendingEvents.removeAt(0)
                sendEventToWebUi(firstItem)
            }
        }
    }

    /**
     * Produces fireEvent("<handler>", "<url-encoded json>"); the JSON is URL-encoded before being
     * quoted as a JS string.
     */
    private fun sendEventToWebUi(event: Event) {
        val jsonPayload = JsonConverter.webUi.encodeToString(event)
        val handlerNameArgument = event.handlerName.toJsString() + ", "
        val payloadArgument = jsonPayload.encodeForUrl().toJsString() + ");"
        val jsCall = "fireEvent($handlerNameArgument$payloadArgument"

        evaluateJavascript(jsCall)
    }

    private fun createJsInterface(ui: UiConfig.WebUi): WebPlayerBridge? {
        return player?.let {
            WebPlayerBridge(
                    it,
                    userInterfaceApi,
                    this,
                    it,
                    scopeProvider,
                    AdSourceTracker(it),
                    ui
            )
        }
    }

    /**
     * Once webView is null it is never recreated, so a released controller cannot load the page
     * again. Later evaluateJavascript calls only emit a warning.
     */
    internal fun release() {
        detachPlayerListeners()
        detachEmitterListeners()

        uiReady = false

        uiManager.dispose()

        webView?.let {
            removeFromPlayerView(it)
            it.destroy()
            webView = null
        }
        jsInterface?.dispose()
        jsInterface = null

        jsLocation = ""
        cssLocation = ""
        supplementalCssLocation = ""
    }

    /**
     * The null check runs inside the posted block, so a release that lands before the block runs
     * produces a warning, not a crash.
     */
    private fun evaluateJavascript(jsCall: String) {
        ThreadingUtil.runOnMainThread(mainHandler) {
            val webView = webView
            if (webView == null) {
                uiEventEmitter.emit(
                        PlayerEvent.Warning(
                                PlayerWarningCode.General,
                                "Call could not be relayed to Web UI. No WebView available."
                        )
                )

                return@runOnMainThread
            }

            webView.evaluateJavascript(jsCall, null)
        }
    }

    /**
     * A null handler only removes the "BMPCustomMessageHandler" object; the handler receives the
     * WebView only if it supplied an interface.
     */
    internal fun setCustomMessageHandler(handler: CustomMessageHandler?) {
        webView?.let { webView ->
            val nativeJsInterface = handler?.javascriptInterface
            setJavascriptInterface(webView, nativeJsInterface, "BMPCustomMessageHandler")

            if (handler != null && nativeJsInterface != null) {
                handler.setWebView(webView)
            }
        }
    }

    /**
     * Switches to the main dispatcher because view visibility must change on the UI thread.
     */
    private suspend fun setInternalUiVisible(visible: Boolean) {
        withContext(Dispatchers.Main) {
            webView?.isVisible = visible
        }
    }

    /**
     * Sends directly only when the page is ready and the queue is empty, so a new event never
     * overtakes older queued ones.
     */
    private fun queueOrSendEvent(event: Event) {
        synchronized(pendingEvents) {
            if (uiReady && pendingEvents.size <= 0) {
                sendEventToWebUi(event)
                return
            }

            pendingEvents.add(event)
        }
    }

    private fun registerEventHandlers(
        handlerMap: MutableMap<KClass<out Event>, (Event) -> Unit>,
        events: List<KClass<out Event>>
    ) {
        for (clazz in events) {
            handlerMap[clazz] = { event -> queueOrSendEvent(event) }
        }
    }

    /**
     * Any object with the same name is removed first. Only the "Android" slot is tracked: the old
     * bridge is disposed and the new one is stored, so release can dispose it.
     */
    private fun setJavascriptInterface(webView: WebView, jsInterface: Any?, objectName: String) {
        webView.removeJavascriptInterface(objectName)
        // Dispose WebPlayerBridge if it is already attached to the webview
        if ((jsInterface == null || jsInterface is WebPlayerBridge) && objectName == "Android") {
            this.jsInterface?.dispose()
            this.jsInterface = jsInterface as WebPlayerBridge?
        }
        jsInterface?.let {
            webView.addJavascriptInterface(it, objectName)
        }
    }

    internal fun setUiActive(active: Boolean) {
        uiManager.isAdActive = active
    }

    /**
     * The transparent, full-size WebView overlays the video. Content debugging is turned on only
     * in debuggable builds. Handlers are built and emitter listeners attached at construction,
     * while player listeners wait for attachPlayer.
     */
    init {
        webView?.apply {
            background = null
            setBackgroundColor(Color.TRANSPARENT)
            layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            if (EnvironmentUtil.isDebuggable()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }

            addToPlayerView(this)

            settings.apply {
                // we need to allow javascript
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = true
            }

            if (requestFocusOnLoad) {
                requestFocus()
            }
        }

        setUpCastEventHandlers()
        attachEmitterListeners()
    }
}
