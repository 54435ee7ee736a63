/*
 * Base for page fragments that take deep links. Each one registers a local broadcast receiver
 * while attached, filtered on an action built from its page position, and passes each broadcast to
 * the subclass. On resume it looks up the navigation target that the activity's handler holds for
 * that position and passes it, possibly null, to handleResume.
 */
package com.valdano.cnvideoapp.top.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.NavigationTarget

abstract class BaseDeepLinkFragment : Fragment() {
    /**
     * Built during construction from getPagePosition, so a position of 2 gives the action
     * deepLinkBroadcast_2.
     */
    internal val intentFilter = IntentFilter().apply {
        addAction("deepLinkBroadcast_${getPagePosition()}")
    }

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleBroadCastReceived(context, intent)
        }
    }

    abstract fun getPagePosition(): Int

    abstract fun handleBroadCastReceived(context: Context, intent: Intent)

    abstract fun handleDeepLink(deepLink: NavigationTarget)

    abstract fun handleResume(deepLink: NavigationTarget?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        LocalBroadcastManager.getInstance(context).registerReceiver(
            broadcastReceiver, intentFilter
        )
    }

    override fun onDetach() {
        // Unregisters the same receiver instance that onAttach registered, so broadcasts stop once
        // the fragment is detached.
        context?.let { LocalBroadcastManager.getInstance(it).unregisterReceiver(broadcastReceiver) }
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        val deepLink = AppActivity.deeplinkHandler.get(getPagePosition())
        handleResume(deepLink)
    }

    open fun onBackPressed(): Boolean = false
}
