/*
 * Creates a player UI through the injected constructor, attaches it to the container from the
 * provider, and tears it down again in response to player state. Model updates drive it: a config
 * change builds, reconfigures or detaches the UI depending on whether the UI config is enabled,
 * and a sub-container change attaches it. Ad events are only listened to after a UI has been
 * built: an ad creative that requires its own UI detaches this one, and otherwise the default UI
 * is rebuilt and reattached. View calls are posted to the main looper, while the state fields
 * change on the calling thread.
 */
package com.valdano.top.player.ui

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView

import com.valdano.top.player.PlayerBlockImpl
import com.valdano.top.player.common.model.ModelKeys
import com.valdano.top.player.config.ResourcePaths
import com.valdano.top.player.config.UIConfig
import com.valdano.top.player.events.ModelUpdatedResult
import com.valdano.top.player.events.PlayerModelUpdatedListener
import com.valdano.top.std.events.SignalBinding

import java.util.concurrent.atomic.AtomicBoolean

internal class UIManager(private val player: PlayerBlockImpl, private val uiConstructor: (player: PlayerBlockImpl, config: UIConfig, resources: ResourcePaths?, context: Context) -> PlayerUI?, private val uiContainerProvider: () -> ViewGroup?) :
        PlayerModelUpdatedListener {

    /**
     * Set on the first attach and cleared only by detachUI, so repeated attach requests do nothing
     * in between.
     */
    private var attached = AtomicBoolean(false)

    val webView: WebView?
        get() = ui?.getWebView()

    private val mainLooper: Looper = Looper.getMainLooper()
    private val mainHandler: Handler = Handler(mainLooper)

    private var container: ViewGroup? = null

    private var bindables: List<SignalBinding>? = null

    private var ui: PlayerUI? = null

    private var initializing = false

    override fun onModelUpdated(result: ModelUpdatedResult) {
        val changedProps = result.changed.map { it.property }

        if (changedProps.contains(ModelKeys.CONFIG.key)) {
            onConfigUpdate()
        }

        if (changedProps.contains(ModelKeys.SUB_CONTAINER.key)) {
            attachUI()
        }
    }

    private fun attachUI() {

        // The flag stays set even when the provider returns null, so no later attach is tried
        // until detachUI runs.
        if (!attached.getAndSet(true)) {
            val targetContainer = getUIContainer()
            if (targetContainer != null) {
                mainHandler.post {
                    // ui is read when the posted block runs, so a detachUI that runs first leaves
                    // nothing to attach.
                    ui?.attachToContainer(targetContainer)
                }
            }
            container = targetContainer
        }
    }

    private fun bindEvents() {
        // initializeUI calls this after every successful build, so the listeners are registered
        // only once.
        if (bindables != null) return
        bindables = listOf(
            player.events.modelUpdated.listen { res -> onModelUpdated(res) },
            player.events.adCreativeStarted.listen { _ ->
                val currentAdCreative = player.model.currentAdCreative;

                if (currentAdCreative?.requiresUi == true) {
                    logger.debug("currentAdCreative ${player.model.currentAdCreative?.id} requires UI -- detaching")
                    // Nothing is rebuilt here; the adFinished listener or a later config update
                    // brings the default UI back.
                    detachUI()
                } else if (defaultUIEnabled()) {
                    initAndAttachUI()
                }
            },
            player.events.adFinished.listen { _ ->
                if (defaultUIEnabled()) {
                    initAndAttachUI()
                }
            }
        )
    }

    private fun defaultUIEnabled(): Boolean {
        return getUIConfig()?.enabled ?: false
    }

    private fun detachUI() {
        ui?.let { theUI ->
            this.mainHandler.post {
                // theUI is captured before ui is cleared, so the posted detach still reaches the
                // old view.
                theUI.detach()
            }
        }

        this.ui = null
        this.initializing = false
        this.container = null
        this.attached.set(false)
    }

    private val initialized: Boolean
        get() {
            return !initializing && ui != null
        }

    private fun getUIConfig(): UIConfig? {
        return player.config.uiConfig
    }

    private fun getUIContainer(): ViewGroup? {
        return uiContainerProvider()
    }

    private fun initAndAttachUI() {
        if (ui == null) {
            initializeUI()
        }
        attachUI()
    }

    private fun onConfigUpdate() {
        if (defaultUIEnabled()) {
            // A UI that exists or is being built only gets the new config, because initializeUI
            // throws when called in that state.
            if (initializing || initialized) {
                getUIConfig()?.let { config ->
                    updateUIConfig(config)
                }
            } else {
                initializeUI()
                attachUI()
            }
        } else {
            detachUI()
        }
    }

    private fun updateUIConfig(config: UIConfig) {
        mainHandler.post {
            logger.info("Sending Update Config $config")
            ui?.updateConfig(config)
        }
    }

    fun destroy() {
        // The listeners are removed first, so no event can rebuild the UI during or after
        // teardown.
        bindables?.forEach {
            it.detach()
        }

        bindables = null

        detachUI()
        this.ui = null
    }

    fun initializeUI(resources: ResourcePaths? = null) {
        if (initializing || initialized) {
            throw Exception("Already initializing")
        }

        initializing = true

        val config = getUIConfig() ?: UIConfig()


        // Without a context, ui stays null and no events are bound, but the flag below still
        // resets.
        player.context?.let {
            ui = uiConstructor(player, config, resources, it)
            initializing = false
            bindEvents()
        }
        initializing = false
    }
}
