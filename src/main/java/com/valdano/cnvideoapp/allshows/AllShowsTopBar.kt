/*
 * A black bar sized to exactly the screen width (AppUtils.WIDTH) and 70 scaled pixels tall,
 * holding a bordered image view. A tap anywhere on it starts AppActivity with DeepLinkUris.mixUri.
 * Init rebuilds the image view's constraints, anchoring it at the end on phone layouts and at the
 * start otherwise. Switching animateVisible to true drops the bar in from above with a bounce.
 * After the first pre-draw, when AppConfig.isPhone is false, onDraw clears a rectangle near the
 * right edge so that part shows through.
 */
package com.valdano.cnvideoapp.allshows

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.BounceInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.doOnPreDraw
import com.bartoszlipinski.viewpropertyobjectanimator.ViewPropertyObjectAnimator
import com.valdano.cnvideoapp.R
import com.valdano.cnvideoapp.common.base.AppUtils
import com.valdano.cnvideoapp.databinding.PosterOnlyBinding
import com.valdano.cnvideoapp.top.AppActivity
import com.valdano.cnvideoapp.top.DeepLinkUris
import app.model.AppConfig
import kotlin.math.ceil
import kotlin.math.roundToInt

class AllShowsTopBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = PosterOnlyBinding.inflate(LayoutInflater.from(context), this)
    private val scale = AppUtils.SCALE
    /**
     * The value is 2 scaled pixels rounded up; a SCALE of 2.25 gives ceil(4.5) = 5.
     */
    private val borderWidth = ceil((2 * scale).toDouble()).toInt()

    var animateVisible = false
        set(value) {
            // Only a real change touches visibility. Showing places the bar 70 scaled pixels up
            // and, after 400 ms, bounces it to 0 over 750 ms. Hiding sets GONE at once with no
            // animation.
            if (field != value) {
                visibility = if (value) View.VISIBLE else View.GONE

                if (value) {
                    translationY = -(70 * scale)

                    ViewPropertyObjectAnimator.animate(this@AllShowsTopBar)
                            .translationY(0f)
                            .setInterpolator(BounceInterpolator())
                            .setStartDelay(400)
                            .setDuration(750)
                            .start()
                }
            }
            field = value
        }

    /**
     * Stays null until the first pre-draw, and onDraw keeps normal drawing while it is null.
     */
    var rect: Rect? = null
    /**
     * Decides where the image view is placed. onDraw checks AppConfig.isPhone, not this field.
     */
    val isPhone = resources.getString(R.string.screenLayout) == "phone"
    private val paint = Paint()
    val transparent = Color.parseColor("#00000000")

    init {
        // Constraints are cloned from the inflated children, edited for the image view, then
        // applied back; binding is initialized above because property initializers run before
        // init.
        ConstraintSet().also {
            val layout: ConstraintLayout = this
            it.clone(layout)

            val newView1Id = binding.imageView.id
            // With SCALE 2, the image view is 84 px wide and 94 px tall.
            it.constrainWidth(newView1Id, (42 * scale).roundToInt())
            it.constrainHeight(newView1Id, (47 * scale).roundToInt())

            // On phones the back button sits at the end of the bar, otherwise at the start
            if (isPhone) {
                // Clearing START leaves the view tied only to the parent's END, inset by 53 scaled
                // pixels.
                it.clear(newView1Id, ConstraintSet.START)
                it.connect(newView1Id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                it.setMargin(newView1Id, ConstraintSet.END, (53 * scale).roundToInt())
            } else {
                it.setMargin(newView1Id, ConstraintSet.START, (53 * scale).roundToInt())
            }
            it.applyTo(layout)
        }

        // Sets padding of 12 scaled pixels left and right and 14 scaled pixels top and bottom.
        binding.imageView.setPadding((12 * scale).roundToInt(), (14 * scale).roundToInt(), (12 * scale).roundToInt(), (14 * scale).roundToInt())

        // The listener sits on the bar itself, so any tap not consumed by a child opens the
        // activity.
        setOnClickListener {
            val intent = Intent(it.context, AppActivity::class.java)
            intent.data = DeepLinkUris.mixUri
            context.startActivity(intent)
        }
        binding.imageView.pivotX = (47 * scale / 2)
        binding.imageView.pivotY = (42 * scale / 2)
        setBackgroundBorder(binding.imageView)
        setBackgroundColor(Color.BLACK)

        // Prepares the cleared area that onDraw cuts out of the bar on non-phone layouts
        doOnPreDraw {
            // Without this call, a ViewGroup skips onDraw. The hardware layer lets the CLEAR paint
            // erase to transparent pixels instead of drawing black.
            setWillNotDraw(false)
            setLayerType(LAYER_TYPE_HARDWARE, null)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            // With WIDTH 1080 and SCALE 3, the rectangle spans x from 543 to 915 and y from 0 to
            // 210.
            rect = Rect(
                    (AppUtils.WIDTH - (179 * AppUtils.SCALE)).roundToInt(),
                    0,
                    (AppUtils.WIDTH - (55 * AppUtils.SCALE)).roundToInt(),
                    (70 * AppUtils.SCALE).roundToInt()
            )
        }
    }

    /**
     * View.draw paints the background before onDraw, so the CLEAR rectangle erases the black
     * background there; children are drawn afterwards in dispatchDraw.
     */
    override fun onDraw(canvas: Canvas) {
        val rect = rect
        if (AppConfig.isPhone || rect == null) {
            super.onDraw(canvas)
        } else {
            canvas.drawColor(transparent)
            canvas.drawRect(rect, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The parent's specs are ignored; with SCALE 3 the bar is always WIDTH by 210 px.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(AppUtils.WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((70 * scale).roundToInt(), MeasureSpec.EXACTLY)
        )
    }

    /**
     * Wraps a rectangle with a gray stroke in a StateListDrawable whose empty state set matches
     * every state. The result replaces v's existing background.
     */
    fun setBackgroundBorder(v: View) {
        val edgeColor = Color.rgb(142, 142, 142)
        val shape = GradientDrawable()
        shape.setStroke(borderWidth, edgeColor)
        shape.shape = GradientDrawable.RECTANGLE

        val drawable = StateListDrawable()
        drawable.addState(IntArray(0), shape)

        v.background = drawable
    }
}
