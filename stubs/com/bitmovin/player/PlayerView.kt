// Stand-in for the Bitmovin player SDK's PlayerView (com.bitmovin.player:player, the view the app
// puts the player in), which no public registry serves: a plain view container; the callers that
// compile read its size (Mux's player-view width and height) and Tub its picture-in-picture state.
package com.bitmovin.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.widget.FrameLayout

open class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val activity: Activity?
        get() {
            var c: Context? = context
            while (c is ContextWrapper && c !is Activity) c = c.baseContext
            return c as? Activity
        }

    val isPictureInPicture: Boolean
        get() = activity?.isInPictureInPictureMode ?: false

    fun enterPictureInPicture() {
        activity?.enterPictureInPictureMode()
    }
}
