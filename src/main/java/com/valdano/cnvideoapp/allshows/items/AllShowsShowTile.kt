/*
 * Draws one show tile for the all-shows grid. Its size comes from the shared scale factor, and the
 * base ShowTile lays it out through the overridden dimension properties and setConstraints.
 * setProperties must run before hasNotifications is set to true, because the setter starts the
 * notification animation through the drawable that setProperties caches; until then the start and
 * stop calls do nothing. The notification flag and the selection state together decide whether the
 * thumbs-up icon shows. setData removes any SHOWS label that addShowsText added.
 */
package com.valdano.cnvideoapp.allshows.items

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import com.facebook.drawee.view.SimpleDraweeView
import com.valdano.cnvideoapp.common.base.random
import com.valdano.cnvideoapp.base.setFontRes
import com.valdano.cnvideoapp.common.base.setImageUrl
import com.valdano.cnvideoapp.common.ui.ShowTile
import com.valdano.cnvideoapp.databinding.RemixShowTile2Binding
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.roundToInt

open class AllShowsShowTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ShowTile(context, attrs, defStyleAttr) {
    private val binding: RemixShowTile2Binding = RemixShowTile2Binding.inflate(LayoutInflater.from(context), this)
    /**
     * Stays null until setProperties casts the notification icon's drawable, so every use goes
     * through a safe call.
     */
    private var showTileNotificationsIconAnimation: AnimationDrawable? = null
    private var showsText: TextView? = null

    override val showTileCharacterImgUI: SimpleDraweeView
        get() = binding.showTileCharacterImg

    override val showTileBackgroundUI: View
        get() = binding.showTileBackground

    override val showBadgeUI: ImageView
        get() = binding.showBadge

    override val tileWidth: Int
        get() = (249 * scale).roundToInt()

    override val tileHeight: Int
        get() = (262 * scale).roundToInt()

    override val containerHeight: Int
        get() = tileHeight

    override val containerWidth: Int
        get() = tileWidth

    /**
     * Cartoonito tiles use a square 210 by 210 background and others use 197 by 215. At scale 1 a
     * standard background is therefore 52 px narrower than the 249 px tile.
     */
    override val tileBgWidth: Int
        get() = when {
            isCartoonito -> {
                (210 * scale).roundToInt()
            }
            else -> {
                (197 * scale).roundToInt()
            }
        }
    override val tileBgHeight: Int
        get() = when {
            isCartoonito -> {
                (210 * scale).roundToInt()
            }
            else -> {
                (215 * scale).roundToInt()
            }
        }

    /**
     * Rounded down, not to the nearest value: at scale 1.3 the border is 2 px, and at scale 1.5 it
     * is 3 px.
     */
    override val borderWidth: Int
        get() = floor(2 * scale).toInt()

    var hasNotifications = false
        set(value) {
            field = value
            binding.showTileNotificationsIcon.isVisible = value
            when (value) {
                true -> {
                    // Each true assignment starts a timer whose delay is 30 ms times the value
                    // random() returns for 1..100, so tiles flagged together start animating at
                    // different moments; the start call runs on the main thread.
                    Completable.timer((1..100).random() * 30L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            showTileNotificationsIconAnimation?.start()
                        }
                }
                false -> {
                    showTileNotificationsIconAnimation?.stop()
                }
            }
            // Re-runs setSelected with the current selection so that thumbs-up visibility is
            // recomputed against the new notification flag.
            isSelected = isSelected
        }

    fun addShowsText() {
        val textView = TextView(context)
        textView.id = ConstraintLayout.generateViewId()
        textView.text = "SHOWS"
        textView.setTextColor(Color.BLACK)
        // setTextSize takes sp, so dividing by density cancels the sp-to-pixel conversion and
        // gives about 28*scale pixels when the font scale is 1.
        textView.textSize = 28 * scale / density
        textView.translationY = -(28 * scale)
        textView.translationX = 26 * scale
        textView.setFontRes("avenir_med")
        textView.isAllCaps = true
        addView(textView)

        // Only the view held here is removed later by removeShowsText.
        showsText = textView
    }

    fun removeShowsText() {
        showsText?.let {
            removeView(it)
        }
    }

    fun setBgColor(color: Int) {
        setBackgroundStates(color)
    }

    override fun setConstraints() {
        currentSet.constrainWidth(
            binding.showTileThumbsUp.id,
            (47 * scale).roundToInt()
        )

        currentSet.constrainHeight(
            binding.showTileThumbsUp.id,
            (53 * scale).roundToInt()
        )

        // (tileWidth - tileBgWidth) is integer-divided before the float offset is added. At scale
        // 1 a standard tile gives (249-197)/-2 = -26, plus 9 = -17, while a Cartoonito tile gives
        // 39/-2 = -19 because the division truncates toward zero.
        currentSet.setTranslationX(
            binding.showTileThumbsUp.id,
            ((tileWidth - tileBgWidth) / -2) + (9 * scale)
        )

        currentSet.setTranslationY(binding.showTileThumbsUp.id, 11 * scale)

        currentSet.constrainWidth(
            binding.showTileNotificationsIcon.id,
            (47 * scale).roundToInt()
        )

        currentSet.constrainHeight(
            binding.showTileNotificationsIcon.id,
            (53 * scale).roundToInt()
        )

        // Uses the same base offset as the thumbs-up icon but adds 23 scaled px instead of 9,
        // giving -26 + 23 = -3 for a standard tile at scale 1.
        currentSet.setTranslationX(
            binding.showTileNotificationsIcon.id,
            ((tileWidth - tileBgWidth) / -2) + (23 * scale)
        )

        currentSet.setTranslationY(binding.showTileNotificationsIcon.id, 17 * scale)

        currentSet.setVisibility(
            binding.showTilePlusIcon.id,
            View.GONE
        )

        // Cartoonito character art is pushed down 6 scaled px, while other art is raised by one
        // border width, for example -2 px at scale 1.
        when {
            isCartoonito -> {
                currentSet.setTranslationY(binding.showTileCharacterImg.id, 6 * scale)
            }
            else -> {
                currentSet.setTranslationY(binding.showTileCharacterImg.id, -borderWidth.toFloat())
            }
        }
    }

    override fun setProperties() {
        showTileNotificationsIconAnimation = binding.showTileNotificationsIcon.drawable as AnimationDrawable
    }

    override fun setBackgroundStates(selectedColor: Int) {
        val border = borderWidth
        val borderColor = "#FF8E8E8E".toColorInt()
        // Passes the given color twice, the border width twice and one fixed gray twice to the
        // six-argument overload.
        setBackgroundStates(selectedColor, selectedColor, border, border, borderColor, borderColor)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The notification icon takes priority: thumbs-up shows only when the tile is selected and
        // no notifications are flagged.
        binding.showTileThumbsUp.isVisible = (selected && !hasNotifications)
    }

    override fun setData(characterImgUrl: String, color: Int, numberOfUnwatchedVideos: Int) {
        removeShowsText()
        // Requests the image at the tile width minus a border on each side, 249 - 2*2 = 245 at
        // scale 1, before the base class handles the remaining data.
        binding.showTileCharacterImg.setImageUrl(characterImgUrl, width = (tileWidth - (borderWidth * 2)))
        super.setData(characterImgUrl, color, numberOfUnwatchedVideos)
    }
}
