package com.bitmovin.player

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout
import com.bitmovin.player.api.Player

/** The view the app puts the player in: its surface shows the [player]'s picture. */
open class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val surfaceView = SurfaceView(context).also { addView(it) }

    /** The player drawing into this view; a replaced player gives the surface up. */
    var player: Player? = null
        set(value) {
            field?.setSurface(null as SurfaceHolder?)
            field = value
            value?.setSurface(surfaceView.holder)
        }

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
