/*
 * Launches the provider-picker screens when an AuthEvents stream emits a PresentPicker command,
 * and lets the host cancel or tear them down. The constructor puts the delegate into a companion
 * field that every picker activity reads, then subscribes to the stream. The subscription callback
 * chooses between the remembered-provider screen and the primary picker and starts it from the
 * held context. Picker activities register in a companion listener map while shown, so dismiss()
 * can cancel authentication and finish them together. dispose() detaches the subscription and
 * drops the context and shared delegate.
 */
package com.valdano.top.auth.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.valdano.top.auth.blocks.PickerDelegate
import com.valdano.top.auth.events.AuthAction
import com.valdano.top.auth.events.AuthEvents
import com.valdano.top.auth.events.CommandType
import com.valdano.top.auth.model.UIConfiguration
import com.valdano.top.std.events.SignalBinding

/**
 * intentFlags replaces the default rather than adding to it, so a caller that passes an
 * application context must keep FLAG_ACTIVITY_NEW_TASK here, since Android requires that flag to
 * start an activity from outside an activity.
 */
class AuthPickerCoordinator(
    private var context: Context? = null,
    delegate: PickerDelegate? = null,
    events: AuthEvents? = null,
    var intentFlags: Int = Intent.FLAG_ACTIVITY_NEW_TASK,
) {
    companion object {

        private val TAG = AuthPickerCoordinator::class.java.simpleName

        const val UI_CONFIGURATION = "ui_configuration"
        const val EXTRA_PROVIDERS = "providers"
        const val EXTRA_PICKER_LOGIN_URL = "picker_login_url"
        const val EXTRA_PICKER_HELP_URL = "picker_help_url"
        const val EXTRA_REDIRECT_URI = "redirect_uri"

        const val REQUEST_SEARCH_PROVIDERS = 0

        /**
         * A single shared slot: each new coordinator overwrites it, and dispose() on any
         * coordinator clears it for all picker activities.
         */
        internal var delegate: PickerDelegate? = null

        /**
         * Keyed by the listener's class name, so there is one entry per activity class. A second
         * instance of the same class replaces the first, and removeOnDismiss drops the entry no
         * matter which instance calls it. The LinkedHashMap keeps registration order for
         * dismiss().
         */
        private val onDismiss: LinkedHashMap<String, OnDismissListener> = LinkedHashMap()

        internal fun addOnDismiss(listener: OnDismissListener) {
            onDismiss[listener.javaClass.name] = listener
        }

        internal fun removeOnDismiss(listener: OnDismissListener) {
            onDismiss.remove(listener.javaClass.name)
        }

        fun version() = AuthPickerVersion.toString()
    }

    private var binding: SignalBinding? = null

    init {
        Companion.delegate = delegate
        // The callback casts its argument to CommandType.PresentPickerResult, so a PresentPicker
        // action carrying any other type throws ClassCastException.
        binding = events?.listen(listOf(AuthAction.PresentPicker {
            presentPicker((it as CommandType.PresentPickerResult).configuration)
        }))
    }

    /**
     * Only the activity's application context is kept, so the coordinator never holds a reference
     * to the activity itself.
     */
    constructor(
        activity: Activity? = null,
        delegate: PickerDelegate? = null,
        events: AuthEvents? = null,
        intentFlags: Int = Intent.FLAG_ACTIVITY_NEW_TASK,
    ) : this(
        activity?.applicationContext, delegate, events, intentFlags)

    private fun onDispose() {
        binding?.detach()
    }

    private fun presentPicker(uiConfiguration: UIConfiguration) {
        Log.d(TAG, "presentPicker: $uiConfiguration")
        // A remembered provider skips the list and opens its own screen. Otherwise the full picker
        // opens with the caller's intentFlags. If dispose() has already nulled context, neither
        // branch starts anything.
        if (uiConfiguration.rememberedProvider != null) {
            presentRememberedProvider(uiConfiguration)
        } else {
            context?.let {
                val intent = Intent(it, PrimaryPickerActivity::class.java)
                intent.putExtra(UI_CONFIGURATION, uiConfiguration)
                intent.addFlags(intentFlags)
                it.startActivity(intent)
            }
        }
    }

    private fun presentRememberedProvider(uiConfiguration: UIConfiguration) {
        context?.let { context ->
            val intent = Intent(context, RememberedProviderActivity::class.java)
            intent.putExtra(UI_CONFIGURATION, uiConfiguration)
            // This path always uses FLAG_ACTIVITY_NEW_TASK; intentFlags has no effect here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    fun dismiss() {
        delegate?.cancelAuthentication()

        // Every registered screen is notified once, then the map is emptied. Screens that later
        // call removeOnDismiss from onDestroy find nothing to remove.
        onDismiss.forEach { it.value.onDismiss() }
        onDismiss.clear()
    }

    fun dispose() {
        onDispose()
        onDismiss.clear()
        context = null
        // This name resolves to the companion's shared delegate, because the constructor parameter
        // is not a property.
        delegate = null
    }
}
