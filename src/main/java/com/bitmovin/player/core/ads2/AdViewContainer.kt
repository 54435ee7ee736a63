/*
 * Holds the ad view group and passes old and new values to onChangedCallback on every assignment.
 */
package com.bitmovin.player.core.ads2

import android.view.ViewGroup
import kotlin.properties.Delegates

internal class AdViewContainer(initialValue: ViewGroup?) {
    var onChangedCallback: ((ViewGroup?, ViewGroup?) -> Unit)? = null

    var viewGroup: ViewGroup? by Delegates.observable(initialValue) { _, old, new ->
        onChangedCallback?.invoke(old, new)
    }
}
