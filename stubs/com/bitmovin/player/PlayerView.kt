// Stand-in for the Bitmovin player SDK's PlayerView (com.bitmovin.player:player, the view the app
// puts the player in), which no public registry serves: a plain view container; the callers that
// compile read only its size (Mux's player-view width and height).
package com.bitmovin.player

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

open class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
