package com.bitmovin.player.core.cast

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.mediarouter.media.MediaRouteSelector
import java.lang.ref.WeakReference

internal class CastDialogController(context: Context) {

    /**
     * Held weakly so this controller does not keep an activity alive.
     */
    private val contextRef = WeakReference(context)
    private val mediaRouterWrapper = createMediaRouterWrapper(context)
    private val callback = RouterCallback(this)
    private var selector = MediaRouteSelector.EMPTY
    private var dialogFactory: MediaRouteDialogFactory = MediaRouteDialogFactory.getDefault()

    /**
     * Walks the ContextWrapper chain to the first Activity. Returns null if the context was
     * collected or the chain holds no Activity.
     */
    private val activity: Activity?
        get() {
            val context = contextRef.get()
            if (context !is ContextWrapper) {
                return null
            } else {
                var ctx = context

                while (ctx is ContextWrapper) {
                    if (ctx is Activity) {
                        return ctx
                    }
                    ctx = ctx.baseContext
                }

                return null
            }
        }

    private val fragmentManager: FragmentManager?
        get() = activity?.let { currentActivity ->
            if (currentActivity is FragmentActivity) currentActivity.supportFragmentManager else null
        }

    /**
     * Shows a dialog for cast route selection and control, using the system MediaRouter.
     * This will be a MediaRouteChooserDialog if there is no active cast route and transform to a MediaRouteControlDialog otherwise.
     *
     * @return True if the dialog has been shown, false if not.
     */
    fun showDialog(): Boolean {
        val context = contextRef.get()
        if (context is Activity) {
            // This only applies when the stored context is itself an Activity. A finishing or
            // unfocused activity throws IllegalStateException.
            check(!context.isFinishing && context.hasWindowFocus()) {
                "Invalid Context! Ensure to call BitmovinCastManager.getInstance().updateContext(\u2026) on every activity"
            }
        }

        val fragmentManager = fragmentManager
            ?: throw IllegalStateException("The activity must be a subclass of FragmentActivity")

        val activeRoute = mediaRouterWrapper.getSelectedRoute()

        // The control dialog is used only for a selected route that is neither default nor
        // Bluetooth and matches the current selector. Otherwise the chooser is used.
        val isControlDialogApplicable = !activeRoute.isDefaultOrBluetooth() && activeRoute.matchesSelector(selector)
        if (isControlDialogApplicable) {
            // If a cast device is connected, only a MediaRouteControllerDialog will be created
            val routeControlDialogTag = "MediaRouteControllerDialogFragment"

            // Return false if the MediaRouteControllerDialog is already shown
            if (fragmentManager.findFragmentByTag(routeControlDialogTag) != null) {
                return false
            }

            val dialogFragment = dialogFactory.onCreateControllerDialogFragment()
            dialogFragment.show(fragmentManager, routeControlDialogTag)
        } else {
            // If no cast device is connected, only a MediaRouteChooserDialog will be created
            val routeChooserDialogTag = "MediaRouteChooserDialogFragment"

            // Return false if the MediaRouteChooserDialog is already shown
            if (fragmentManager.findFragmentByTag(routeChooserDialogTag) != null) {
                return false
            }

            val dialogFragment = dialogFactory.onCreateChooserDialogFragment()
            // The chooser lists only routes matching the current selector.
            dialogFragment.routeSelector = selector
            dialogFragment.show(fragmentManager, routeChooserDialogTag)
        }

        return true
    }

    /**
     * Setting an equal selector does nothing, so the callback is never added twice. Callbacks are
     * registered only for a non-empty selector, and the old one is removed first.
     */
    fun setRouteSelector(selector: MediaRouteSelector) {
        if (this.selector != selector) {
            if (!this.selector.isEmpty) {
                mediaRouterWrapper.removeCallback(callback)
            }
            if (!selector.isEmpty) {
                mediaRouterWrapper.addCallback(selector, callback)
            }
            this.selector = selector
        }
    }
}
