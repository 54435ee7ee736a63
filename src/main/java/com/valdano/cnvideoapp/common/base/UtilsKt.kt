/*
 * Shared Android helpers for image loading, fonts, flip animations, screen metrics, app-update
 * prompts and small preference and layout shortcuts. Images go through the Fresco pipeline:
 * getImgUrl builds a size-tagged URL, which setImageUrl and preLoadImage then use. The update flow
 * goes from checkAppUpdate to a caller-built Bundle and then to showUpgradeAlert; both ends share
 * the optional version stored under the "optional" key of the "appVersion" preferences. WIDTH,
 * HEIGHT, SCALE and DENSITY are global mutable state that stays at its defaults until
 * setRealDisplayMetrics runs.
 */
package com.valdano.cnvideoapp.common.base

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.BasePostprocessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.valdano.cnvideoapp.common.BuildConfig
import com.valdano.cnvideoapp.common.R
import com.valdano.cnvideoapp.domain.entities.Config
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

private const val DEBUG_ENVIRONMENT_KEY = "debug_environment_key"
/**
 * Bundle keys that showUpgradeAlert reads. A missing boolean reads as false and a missing string
 * reads as "".
 */
const val IS_FORCED_KEY = "isForced"
const val VERSION = "version"
const val TITLE_KEY = "titleKey"
const val MESSAGE_KEY = "messageKey"
const val POSITIVE_BUTTON_TEXT_KEY = "positiveButtonTextKey"
const val NEGATIVE_BUTTON_TEXT_KEY = "negativeButtonTextKey"

/**
 * These are filled only by setRealDisplayMetrics. Until then WIDTH and HEIGHT are 0 and both
 * scales are 1.
 */
var WIDTH = 0
var HEIGHT = 0
var SCALE = 1f
var DENSITY = 1f
/**
 * setRealDisplayMetrics subtracts this from the long side, so it has to be set before that call to
 * have any effect.
 */
var NOTCH_WIDTH = 0

private const val SCREEN_RECORDING_ENABLED = "srStatus"

fun ClosedRange<Int>.random() = Random().nextInt(endInclusive - start) + start

/**
 * Each param becomes a string entry. If two params share a key, the later one overwrites the
 * earlier.
 */
fun List<Config.DisplayAdParams>.toBundle() = Bundle().also { b ->
    map {
        b.putString(it.key, it.value)
    }
}

fun getBgColor(index: Int) =
    when (index % 3) {
        0 -> -14903453
        1 -> -14011506
        2 -> -19763
        else -> Color.BLACK
    }

fun parseIntSafe(toBeConverted: String?, fallback: Int): Int {
    return try {
        // A null input throws at the non-null assertion and non-numeric text throws in toInt. Both
        // are caught, so null or "12a" returns the fallback.
        toBeConverted!!.toInt()
    } catch (e: Exception) {
        fallback
    }
}

/**
 * The density comes from the system resources rather than from any context, and the result stays a
 * Float.
 */
fun dpToPx(dp: Int) = dp * Resources.getSystem().displayMetrics.density

/**
 * Minutes are never wrapped into hours, so 125 gives "02:05" and 3725 gives "62:05".
 */
fun Int.toTimeFormattedString() = String.format("%02d:%02d", floor(this / 60f).toInt(), this % 60)

fun SimpleDraweeView?.setImageUrl(
    imgUrl: String?,
    imgListener: BaseControllerListener<ImageInfo>? = null,
    imgUrlWidth: Int = 0,
    imgUrlHeight: Int = 0,
    usePlaceHolder: Boolean = true,
    cropBottom: Float = 0f,
    scaleType: ScalingUtils.ScaleType? = null,
    customPlaceHolder: Int = R.drawable.fresco_image_placeholder,
    skipAppendingURL: Boolean = false
) {
    // A null view is accepted so callers can pass optional bindings, and in that case nothing is
    // loaded.
    if (this == null) return
    val url = if (skipAppendingURL) imgUrl else this.getImgUrl(imgUrl, imgUrlWidth, imgUrlHeight)
    // A blank or invalid URL clears the view, because getImgUrl returns "" for invalid input.
    if (url.isNullOrBlank()) {
        this.setImageURI(null as String?)
    } else {
        if (usePlaceHolder) {
            this.hierarchy.setPlaceholderImage(customPlaceHolder)
            // A zero fade makes the placeholder and the loaded image swap instantly.
            this.hierarchy.fadeDuration = 0
        }
        scaleType?.let {
            this.hierarchy.actualImageScaleType = it
        }
        val imgRequest =
            ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).apply {
                // cropBottom is the fraction cut off the bottom. With 0.25 and a 400 px source,
                // cropHeight = 300, so the top 300 rows are kept.
                if (cropBottom > 0) {
                    postprocessor = object : BasePostprocessor() {
                        override fun process(sourceBitmap: Bitmap, bitmapFactory: PlatformBitmapFactory): CloseableReference<Bitmap> {
                            BitmapFactory.Options().run {
                                inTargetDensity = 1
                            }
                            sourceBitmap.density = 0
                            val cropHeight = (sourceBitmap.height * (1 - cropBottom)).roundToInt()
                            val inputBitmap =
                                Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.width, cropHeight)
                            return super.process(inputBitmap, bitmapFactory)
                        }
                    }
                }
            }.build()
        val controller =
            Fresco.newDraweeControllerBuilder().setImageRequest(imgRequest).setControllerListener(imgListener).setOldController(this.controller).build()
        this.controller = controller
    }
}

private fun SimpleDraweeView?.getImgUrl(
    imgUrl: String?,
    imgUrlWidth: Int = 0,
    imgUrlHeight: Int = 0
): String {
    // The size hint follows a fixed priority: explicit width, then explicit height, then measured
    // width, then measured height. With no explicit size and a measured width of 300, the result
    // is "url?w=300".
    return if (!imgUrl.isNullOrBlank() && URLUtil.isValidUrl(imgUrl)) {
        when {
            imgUrlWidth > 0 -> "$imgUrl?w=$imgUrlWidth"
            imgUrlHeight > 0 -> "$imgUrl?h=$imgUrlHeight"
            (this?.measuredWidth ?: 0) > 0 -> "$imgUrl?w=${this?.measuredWidth}"
            (this?.measuredHeight ?: 0) > 0 -> "$imgUrl?h=${this?.measuredHeight}"
            else -> imgUrl
        }
    } else ""
}

fun SimpleDraweeView?.preLoadImage(
    imgUrl: String?,
    imgUrlWidth: Int = 0,
    imgUrlHeight: Int = 0
) {
    // This derives the URL exactly as setImageUrl does for the same arguments and view size, so
    // the prefetched entry is stored under the same URL string.
    this.getImgUrl(imgUrl, imgUrlWidth, imgUrlHeight).takeIf {
        it.isNotBlank()
    }?.run { cacheImage(this) }
}

fun cacheImage(url: String) {
    val opImgReq = ImageRequest.fromUri(url)
    // The image is decoded into the bitmap cache without a caller context, and the result is not
    // observed.
    Fresco.getImagePipeline().prefetchToBitmapCache(opImgReq, null)
}

fun SimpleDraweeView.setAnimatedGifUrl(url: String?) {
    val builder =
        GenericDraweeHierarchyBuilder.newInstance(this@setAnimatedGifUrl.context.resources)
            .setPlaceholderImage(
                R.drawable.content_loading_animation,
                ScalingUtils.ScaleType.CENTER_INSIDE
            )
    (builder.placeholderImage as AnimationDrawable).start()
    this.hierarchy = builder.build()
    // The hierarchy is replaced before the URL is checked, so an invalid URL leaves the animated
    // placeholder showing.
    if (url != null && URLUtil.isValidUrl(url)) {
        this.controller = Fresco.newDraweeControllerBuilder()
            .setUri(url)
            .setOldController(this.controller)
            .setAutoPlayAnimations(true)
            .build()
    }
}

fun SimpleDraweeView.setAnimatedGifUri(uri: Uri) {
    // Unlike setAnimatedGifUrl, this uses a plain hierarchy with no placeholder and loads the URI
    // without validating it.
    this.hierarchy = GenericDraweeHierarchyBuilder.newInstance(this.context.resources).build()
    this.controller = Fresco.newDraweeControllerBuilder()
        .setUri(uri)
        .setOldController(this.controller)
        .setAutoPlayAnimations(true)
        .build()
}

/**
 * A process-wide font cache keyed by font name.
 */
val typefaces = HashMap<String, Typeface>()

fun TextView?.setFontRes(fontName: String) {
    if (BuildConfig.FLAVOR == "amazon" && Build.VERSION.SDK_INT < 21) {
        // Asset fonts are skipped here; the bold fonts fall back to the bold system style
        if (fontName == "avenir_demi" || fontName == "tt_norms") {
            this?.setTypeface(null, Typeface.BOLD)
        }
        return
    }
    // The cache fills once, on the first call that reaches this point, and all three asset fonts
    // are loaded together.
    if (typefaces.size == 0) {
        typefaces["avenir_med"] = Typeface.createFromAsset(
            this?.context?.assets,
            this?.context?.resources?.getString(R.string.avenir_med)
        )
        typefaces["avenir_demi"] = Typeface.createFromAsset(
            this?.context?.assets,
            this?.context?.resources?.getString(R.string.avenir_demi)
        )
        typefaces["tt_norms"] = Typeface.createFromAsset(
            this?.context?.assets,
            this?.context?.resources?.getString(R.string.tt_norms)
        )
    }
    // An unknown font name falls back to avenir_demi.
    this?.typeface = typefaces[fontName] ?: typefaces["avenir_demi"]
}

fun View.setEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/**
 * Builds but does not start a flip in which this view rotates out around a vertical axis and
 * toView rotates in. The caller must start the returned set. rotateTo is the fraction of the flip
 * to perform: at 0.5, toView ends translated by -start*0.5 and rotated by -45 degrees.
 */
fun View.flipHorizontal(toView: View, backward: Boolean = false, rotateTo: Float = 1f): AnimatorSet {
    // If this view is not measured yet, the sizes come from toView.
    var start = measuredWidth.toFloat()
    if (start == 0f) {
        start = toView.measuredWidth.toFloat()
    }
    var height = measuredHeight.toFloat()
    if (height == 0f) {
        height = toView.measuredHeight.toFloat()
    }

    // backward mirrors the signs so the flip runs the other way.
    val direction = if (backward) -1f else 1f

    var animatorCurrentTranslateX = ObjectAnimator.ofFloat(toView, View.TRANSLATION_X, -start * direction, -start * (1f - rotateTo) * direction)
    var animatorCurrentRotateY = ObjectAnimator.ofFloat(toView, View.ROTATION_Y, -90f * direction, -90f * direction * (1f - rotateTo))

    var animatorTransitionTranslatorX = ObjectAnimator.ofFloat(this@flipHorizontal, View.TRANSLATION_X, 0f, start * direction * rotateTo)
    var animatorTransitionRotateY = ObjectAnimator.ofFloat(this@flipHorizontal, View.ROTATION_Y, 0f, 90f * rotateTo * direction)
    // A single listener on the outgoing rotation handles setup and cleanup for both views. Cancel
    // does nothing, so a cancelled flip keeps its transforms.
    animatorTransitionRotateY.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            // At the end, the outgoing view is hidden and its pivot, translation and rotation are
            // reset so it can be reused without leftover state.
            this@flipHorizontal.visibility = View.INVISIBLE
            this@flipHorizontal.pivotX = 0f
            this@flipHorizontal.pivotY = 0f
            this@flipHorizontal.translationX = 0f
            this@flipHorizontal.rotationY = 0f
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            toView.visibility = View.VISIBLE
            // Pivots are set at start so that each view hinges on the edge it shares with the
            // other.
            this@flipHorizontal.pivotY = height / 2f
            toView.pivotY = height / 2f
            if (backward) {
                this@flipHorizontal.pivotX = start
                toView.pivotX = 0f
            } else {
                toView.pivotX = start
                this@flipHorizontal.pivotX = 0f
            }
        }
    })

    val combined = AnimatorSet()
    combined.playTogether(animatorCurrentTranslateX, animatorCurrentRotateY, animatorTransitionTranslatorX, animatorTransitionRotateY)

    return combined
}

/**
 * This is the vertical counterpart of flipHorizontal, using rotationX and translationY. Here
 * toView always ends at zero translation and rotation whatever rotateTo is, while this view moves
 * by rotateTo of the full turn.
 */
fun View.flipVertical(toView: View, backward: Boolean = false, rotateTo: Float = 1f): AnimatorSet {
    var start = measuredWidth.toFloat()
    if (start == 0f) {
        start = toView.measuredWidth.toFloat()
    }
    var height = measuredHeight.toFloat()
    if (height == 0f) {
        height = toView.measuredHeight.toFloat()
    }

    // The sign convention is inverted relative to flipHorizontal: forward uses -1.
    val direction = if (backward) 1f else -1f

    var animatorCurrentTranslateY = ObjectAnimator.ofFloat(toView, View.TRANSLATION_Y, height * direction, 0f)
    var animatorCurrentRotateX = ObjectAnimator.ofFloat(toView, View.ROTATION_X, -90f * direction, 0f)

    var animatorTransitionTranslatorY = ObjectAnimator.ofFloat(this@flipVertical, View.TRANSLATION_Y, 0f, -height * direction * rotateTo)
    var animatorTransitionRotateX = ObjectAnimator.ofFloat(this@flipVertical, View.ROTATION_X, 0f, 90f * rotateTo * direction)
    animatorTransitionRotateX.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
            this@flipVertical.visibility = View.INVISIBLE
            this@flipVertical.pivotX = 0f
            this@flipVertical.pivotY = 0f
            this@flipVertical.translationY = 0f
            this@flipVertical.rotationX = 0f
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
            toView.visibility = View.VISIBLE
            // Both views pivot on their horizontal center. The vertical pivot depends on
            // direction.
            this@flipVertical.pivotX = start / 2f
            toView.pivotX = start / 2f
            if (backward) {
                this@flipVertical.pivotY = height
                toView.pivotY = 0f
            } else {
                toView.pivotY = height
                this@flipVertical.pivotY = 0f
            }
        }
    })

    val combined = AnimatorSet()
    combined.playTogether(animatorCurrentTranslateY, animatorCurrentRotateX, animatorTransitionTranslatorY, animatorTransitionRotateX)

    return combined
}

fun setRealDisplayMetrics(context: Context) {
    val realMetrics = DisplayMetrics()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(realMetrics)
    // The long side is always treated as width, whatever the rotation. For example, a 1080x2340
    // display with a notch of 80 gives WIDTH = 2260 and HEIGHT = 1080.
    WIDTH = max(realMetrics.heightPixels, realMetrics.widthPixels) - NOTCH_WIDTH
    HEIGHT = min(realMetrics.heightPixels, realMetrics.widthPixels)
    // SCALE is relative to an 800 px short side, so 1080 gives 1.35.
    SCALE = HEIGHT / 800f
    DENSITY = realMetrics.density
}

/**
 * The values are placed directly into the query string, and source defaults to "in-app".
 */
fun createDeeplink(source: String = "in-app", section: String, subsection: String) = Uri.parse("cartoonnetwork://open?source=$source&section=$section&subsection=$subsection")

/**
 * The receiver is the installed version. A forced minimum above it wins. An optional minimum
 * prompts only if the user has not already answered that exact version. For example, with "1.4",
 * optional "1.5" and nothing stored, the result is OPTION_UPDATE; once showUpgradeAlert stores
 * "1.5", the result is NO_UPDATE until the optional minimum changes.
 */
fun String.checkAppUpdate(activity: Activity?, minVersionOptional: String?, minVersionForced: String?): UpdateOptions {
    return if (minVersionOptional == null && minVersionForced == null) {
        "".storeOptionalVersion(activity)
        UpdateOptions.NO_UPDATE
    } else {
        if (minVersionForced != null && isLowerVersionThen(minVersionForced)) {
            "".storeOptionalVersion(activity)
            UpdateOptions.FORCED_UPDATE
        } else {
            // If the stored answer matches, the version is not compared at all.
            if (minVersionOptional != null && !minVersionOptional.compareStoredOptionalVersion(
                    activity
                )
            ) {
                if (isLowerVersionThen(minVersionOptional))
                    UpdateOptions.OPTION_UPDATE else UpdateOptions.NO_UPDATE
            } else {
                UpdateOptions.NO_UPDATE
            }
        }
    }
}

fun Activity.showUpgradeAlert(
    args: Bundle,
    doUpdate: () -> Unit,
    doCancel: () -> Unit
) {
    // Missing strings read as "", so the dialog can show an empty title or button text.
    val isForced = args.getBoolean(IS_FORCED_KEY, false)
    val version = args.getString(VERSION, "")
    val title = args.getString(TITLE_KEY, "")
    val message = args.getString(MESSAGE_KEY, "")
    val positiveText = args.getString(POSITIVE_BUTTON_TEXT_KEY, "")
    val negativeText = args.getString(NEGATIVE_BUTTON_TEXT_KEY, "")

    // The dialog is not cancelable, so the user must choose a button.
    val alert = AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveText) { _, _ ->
            if (!isForced) {
                // A forced update never records the version, so the prompt returns on the next
                // check.
                version.storeOptionalVersion(this)
            }
            doUpdate()
        }

    // Forced updates get no negative button and so cannot be dismissed.
    if (!isForced) {
        alert.setNegativeButton(negativeText) { _, _ ->
            version.storeOptionalVersion(this)
            doCancel()
        }
    }
    alert.show()
}

private fun String.storeOptionalVersion(context: Context?) {
    // With a null context, nothing is stored.
    context?.getSharedPreferences("appVersion", Context.MODE_PRIVATE)
        ?.edit()
        ?.putString("optional", this)
        ?.apply()
}

private fun String.compareStoredOptionalVersion(context: Context?): Boolean {
    // With a null context the stored value reads as null, so this returns false and the version is
    // compared.
    return this == context?.getSharedPreferences("appVersion", Context.MODE_PRIVATE)
        ?.getString("optional", "")
}

/**
 * The pattern captures up to four dot-separated numbers and ignores any trailing text.
 * "1.2.3-beta" yields parts 1, 2 and 3, with one group left null, and "1.2.3.4.5" keeps only the
 * first four parts.
 */
private val versionPattern: Pattern = Pattern.compile("^(?:(\\d+)\\.)?(?:(\\d+)\\.)?(?:(\\d+)\\.)?(?:(\\d+)).*\$")

private fun String.isLowerVersionThen(version: String): Boolean {
    val fromMatcher = versionPattern.matcher(this)
    val toMatcher = versionPattern.matcher(version)
    // If either string does not start with a number, it does not match and the result is false.
    return if (fromMatcher.matches() && toMatcher.matches() && (fromMatcher.groupCount() > 1 || toMatcher.groupCount() > 1)) {
        fromMatcher.compareVersionTo(toMatcher)
    } else false
}

/**
 * The present parts are compared in order, a missing part counting as zero. For example, "1.10"
 * is higher than "1.9" and lower than "2.0", and "1.2" equals "1.2.0". Returns true only when this
 * is strictly smaller.
 */
private fun Matcher.compareVersionTo(toResult: Matcher): Boolean {
    val thisVersion = ArrayList<Int>()
    for (i in 1..this.groupCount()) {
        if (this.group(i) != null) {
            thisVersion.add(this.group(i).toInt())
        }
    }
    val toVersion = ArrayList<Int>()
    for (k in 1..toResult.groupCount()) {
        if (toResult.group(k) != null) {
            toVersion.add(toResult.group(k).toInt())
        }
    }
    for (index in 0 until maxOf(thisVersion.size, toVersion.size)) {
        val from = thisVersion.getOrElse(index) { 0 }
        val to = toVersion.getOrElse(index) { 0 }
        if (from != to) return from < to
    }
    return false
}

fun SharedPreferences.setDebugEnvironmentStatus(environment: Config.DebugEnvironment) {
    edit().apply {
        putString(DEBUG_ENVIRONMENT_KEY, environment.s)
    }.apply()
}

fun SharedPreferences.getDebugEnvironmentStatus(): Config.DebugEnvironment {
    val position = getString(DEBUG_ENVIRONMENT_KEY, Config.DebugEnvironment.PRODUCTION.s)
    // Reading the status also sets the global Config.currentEnvironment as a side effect. Any
    // stored value other than the staging string resolves to PRODUCTION.
    Config.currentEnvironment = when (position) {
        Config.DebugEnvironment.STAGING.s -> Config.DebugEnvironment.STAGING
        else -> Config.DebugEnvironment.PRODUCTION
    }
    return Config.currentEnvironment
}

fun SharedPreferences.isScreenRecordingEnabled(): Boolean =
    getBoolean(SCREEN_RECORDING_ENABLED, false)

fun SharedPreferences.setScreenRecordingEnabled(enabled: Boolean = false) {
    edit().putBoolean(SCREEN_RECORDING_ENABLED, enabled).apply()
}

fun ConstraintSet.setMarginAll(viewId: Int, value: Int) {
    this.setMargin(viewId, ConstraintSet.TOP, value)
    this.setMargin(viewId, ConstraintSet.BOTTOM, value)
    this.setMargin(viewId, ConstraintSet.START, value)
    this.setMargin(viewId, ConstraintSet.END, value)
}

fun ConstraintSet.setMarginTB(viewId: Int, value: Int) {
    this.setMargin(viewId, ConstraintSet.TOP, value)
    this.setMargin(viewId, ConstraintSet.BOTTOM, value)
}

fun ConstraintSet.setMarginSE(viewId: Int, value: Int) {
    this.setMargin(viewId, ConstraintSet.START, value)
    this.setMargin(viewId, ConstraintSet.END, value)
}

fun ConstraintSet.clearConnect(startID: Int, startSide: Int, endID: Int, endSide: Int) {
    // The existing constraint on that side is cleared before the new connection is made.
    this.clear(startID, startSide)
    this.connect(startID, startSide, endID, endSide)
}

fun ConstraintSet.clearConnectToParent(startID: Int, startSide: Int) {
    this.clear(startID, startSide)
    // The view is anchored to the same side of the parent, for example TOP to the parent's TOP.
    this.connect(startID, startSide, ConstraintSet.PARENT_ID, startSide)
}
