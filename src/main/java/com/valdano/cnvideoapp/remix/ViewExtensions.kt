package com.valdano.cnvideoapp.remix

import android.view.View
import android.view.ViewGroup

/**
 * Written from its callers (Remix): takes the view out of its parent, if it has one.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
