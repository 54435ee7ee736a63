/*
 * Presents one VrApi that forwards to the local player's VR API or the cast player's, chosen by
 * whether casting is active at the moment of each call. Every read comes from the single active
 * API. Writes go through one of two extension properties. Settings such as gyroscope and touch
 * control, orientation providers, event interval, threshold and renderer are sent to both APIs
 * whenever a cast core exists. Viewing direction, stereo and direction moves reach the remote API
 * only while casting. The local API receives every write in both cases, so it always holds the
 * latest values.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.core.cast.RemoteControlApiHolder
import com.bitmovin.player.core.control.CastPlayerCore
import com.bitmovin.player.core.control.LocalPlayerCore

/**
 * Routes VR API calls depending on the cast state.
 */
class VrApiRouter(
    private val localPlayer: LocalPlayerCore,
    private val remoteProvider: CastPlayerCore?,
    private val remoteControl: RemoteControlApiHolder?,
) : VrApi {

    /**
     * Evaluated again on every access. The remote API is used only when a cast core exists and
     * isCasting returns true. A null remoteControl or a false result falls back to the local API.
     */
    private val activeApi: VrApi
        get() = if (remoteProvider != null && remoteControl?.isCasting() == true) {
            remoteProvider.vrApi
        } else {
            localPlayer.vrApi
        }

    /**
     * Reading this property on a lambda runs the lambda as a side effect, and the Unit result
     * carries nothing. The remote API is called first, if a cast core exists, and then the local
     * one.
     */
    private val ((VrApi) -> Unit).inAllApis: Unit
        get() {
            remoteProvider?.vrApi?.let { invoke(it) }
            invoke(localPlayer.vrApi)
        }

    // The remote API is only updated while casting; the local one always is.
    private val ((VrApi) -> Unit).inActiveApi: Unit
        get() {
            // takeIf drops the remote API when not casting. With a cast core but a null
            // remoteControl, nothing is sent remotely.
            remoteProvider?.vrApi?.takeIf { remoteControl?.isCasting() == true }?.let { invoke(it) }
            invoke(localPlayer.vrApi)
        }

    /**
     * Each getter asks whichever API is active right now. A value read before a cast switch can
     * therefore differ from one read after it, because a different instance answers.
     */
    override val gyroscopicOrientationProvider: OrientationProvider
        get() = activeApi.gyroscopicOrientationProvider

    override val touchOrientationProvider: OrientationProvider
        get() = activeApi.touchOrientationProvider

    override val viewingDirection: ViewingDirection
        get() = activeApi.viewingDirection

    override val viewingDirectionChangeEventInterval: Double
        get() = activeApi.viewingDirectionChangeEventInterval

    override val viewingDirectionChangeThreshold: Double
        get() = activeApi.viewingDirectionChangeThreshold

    override val isGyroscopeEnabled: Boolean
        get() = activeApi.isGyroscopeEnabled

    override val isStereo: Boolean
        get() = activeApi.isStereo

    override val isTouchControlEnabled: Boolean
        get() = activeApi.isTouchControlEnabled

    override fun moveViewingDirection(direction: Vector3) {
        { api: VrApi -> api.moveViewingDirection(direction) }.inActiveApi
    }

    override fun setGyroscopeEnabled(enabled: Boolean) {
        { api: VrApi -> api.setGyroscopeEnabled(enabled) }.inAllApis
    }

    override fun setGyroscopicOrientationProvider(orientationProvider: OrientationProvider?) {
        { api: VrApi -> api.setGyroscopicOrientationProvider(orientationProvider) }.inAllApis
    }

    /**
     * VrBindingController calls this on every source change. With a cast core present, the stereo
     * flag reaches the remote API only if casting is active at that moment.
     */
    override fun setStereo(stereo: Boolean) {
        { api: VrApi -> api.setStereo(stereo) }.inActiveApi
    }

    override fun setTouchControlEnabled(enabled: Boolean) {
        { api: VrApi -> api.setTouchControlEnabled(enabled) }.inAllApis
    }

    override fun setTouchOrientationProvider(orientationProvider: OrientationProvider?) {
        { api: VrApi -> api.setTouchOrientationProvider(orientationProvider) }.inAllApis
    }

    override fun setViewingDirection(orientation: ViewingDirection?) {
        { api: VrApi -> api.setViewingDirection(orientation) }.inActiveApi
    }

    override fun setViewingDirectionChangeEventInterval(seconds: Double) {
        { api: VrApi -> api.setViewingDirectionChangeEventInterval(seconds) }.inAllApis
    }

    override fun setViewingDirectionChangeThreshold(degrees: Double) {
        { api: VrApi -> api.setViewingDirectionChangeThreshold(degrees) }.inAllApis
    }

    override fun setVrRenderer(renderer: VrRenderer?) {
        { api: VrApi -> api.setVrRenderer(renderer) }.inAllApis
    }
}
