/*
 * Gets the lifecycle coroutine scope of the view's context, which must be a LifecycleOwner or the
 * cast throws.
 */
package com.valdano.cnvideoapp.common.base

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

fun View.lifecycleScope(): LifecycleCoroutineScope {
    return (context as LifecycleOwner).lifecycleScope
}
