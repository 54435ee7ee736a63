/*
 * Shared helpers for screen sizing, image loading through Fresco, flip animations, app-update
 * checks, preference flags, ConstraintSet edits and time formatting, written as top-level
 * functions that AppUtils forwards to. setRealDisplayMetrics fills the size fields of AppUtils,
 * which read as 0 or 1 until it has run. Image URLs go through getImgUrl, which adds a width or
 * height query, before setImageUrl or preLoadImage pass them to Fresco. The update checks compare
 * version strings and read the "optional" entry of the "appVersion" preferences, which
 * showUpgradeAlert writes when a non-forced prompt is answered. typefaces is a process-wide cache
 * that setFontRes fills once.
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
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import app.model.AppConfig
import com.facebook.common.references.CloseableReference
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.ControllerListener
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.BasePostprocessor
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.valdano.cnvideoapp.common.R
import com.valdano.cnvideoapp.common.base.AppUtils.DENSITY
import com.valdano.cnvideoapp.common.base.AppUtils.HEIGHT
import com.valdano.cnvideoapp.common.base.AppUtils.NOTCH_WIDTH
import com.valdano.cnvideoapp.common.base.AppUtils.SCALE
import com.valdano.cnvideoapp.common.base.AppUtils.WIDTH
import java.util.Random
import java.util.regex.Matcher
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Cache of typefaces keyed by short name; setFontRes loads all three entries on its first call,
 * when the map is empty, and only reads it after that.
 */
val typefaces = HashMap<String, Typeface>()

/**
 * The display metrics, and the functions of this file under the names that callers give them
 * (`AppUtils.setFontRes(view, ...)`, `AppUtils.clearConnect(set, ...)`): each hands on to the
 * function of the same name below.
 */
object AppUtils {
// Longer side of the real screen in pixels, minus NOTCH_WIDTH; 0 until setRealDisplayMetrics runs.
var WIDTH = 0
// Subtracted from the long side when WIDTH is computed, so it has to be set before
// setRealDisplayMetrics runs to have any effect.
var NOTCH_WIDTH = 0
// Shorter side of the real screen in pixels.
var HEIGHT = 0
// HEIGHT divided by 800, so a 1080-pixel short side gives 1.35; stays 1 until
// setRealDisplayMetrics runs.
var SCALE = 1f
var DENSITY = 1f
    // Must run before any code reads WIDTH, HEIGHT, SCALE or DENSITY.
    fun setRealDisplayMetrics(context: Context) = com.valdano.cnvideoapp.common.base.setRealDisplayMetrics(context)
    fun dpToPx(dp: Int) = com.valdano.cnvideoapp.common.base.dpToPx(dp)
    fun preLoadImage(image: SimpleDraweeView?, url: String?, width: Int = 0, height: Int = 0) = com.valdano.cnvideoapp.common.base.preLoadImage(image, url, width, height)
    fun setImageUrl(image: SimpleDraweeView?, url: String?, controllerListener: ControllerListener<ImageInfo?>? = null, width: Int = 0, height: Int = 0, doShowPlaceholder: Boolean = true, cropFromBottom: Float = 0f, scaleType: ScalingUtils.ScaleType? = null, screenPlaceHolder: Int = R.drawable.pure_black_st, doGetProperUrl: Boolean = false) =
        com.valdano.cnvideoapp.common.base.setImageUrl(image, url, controllerListener, width, height, doShowPlaceholder, cropFromBottom, scaleType, screenPlaceHolder, doGetProperUrl)
    fun cacheImage(url: String) = com.valdano.cnvideoapp.common.base.cacheImage(url)
    fun setAnimatedGifUrl(view: SimpleDraweeView, imgUrl: String?) = com.valdano.cnvideoapp.common.base.setAnimatedGifUrl(view, imgUrl)
    // Builds the set with view as the outgoing view but does not start it; the caller starts the
    // returned AnimatorSet.
    fun flipVertical(view: View, toView: View, reversei: Boolean = false, percent: Float = 1f) = view.flipVertical(toView, reversei, percent)
    // Forwards to checkMobileAppUpdate, which compares forced versions with versionCompare rather
    // than the regex comparison used by checkAppUpdate.
    fun checkMobileAppUpdate(version: String, activity: Activity?, optionalVersion: String?, forcedVersion: String?) = version.checkMobileAppUpdate(activity, optionalVersion, forcedVersion)
    fun setFontRes(tv: TextView?, fontName: String) = com.valdano.cnvideoapp.common.base.setFontRes(tv, fontName)
    fun setScreenRecordingEnabled(preferences: SharedPreferences, enable: Boolean = false) = preferences.setScreenRecordingEnabled(enable)
    fun isScreenRecordingEnabled(preferences: SharedPreferences) = preferences.isScreenRecordingEnabled()
    fun getDebugEnvironmentStatus(preferences: SharedPreferences) = preferences.getDebugEnvironmentStatus()
    fun setDebugEnvironmentStatus(preferences: SharedPreferences, environment: AppConfig.Environment) = preferences.setDebugEnvironmentStatus(environment)
    fun toBundle(params: List<AppConfig.DisplayAdParams>) = params.toBundle()
    // Both ends are included.
    fun random(range: ClosedRange<Int>) = range.random()
    fun getBgColor(position: Int) = com.valdano.cnvideoapp.common.base.getBgColor(position)
    fun clearConnect(set: ConstraintSet, type: Int, oppositeType: Int, cid: Int, oppositeCid: Int) = set.clearConnect(type, oppositeType, cid, oppositeCid)
    fun clearConnectToParent(set: ConstraintSet, type: Int, oppositeType: Int) = set.clearConnectToParent(type, oppositeType)
    fun setMarginAll(set: ConstraintSet, viewId: Int, margin: Int) = set.setMarginAll(viewId, margin)
    fun setMarginSE(set: ConstraintSet, viewId: Int, margin: Int) = set.setMarginSE(viewId, margin)
    fun setMarginTB(set: ConstraintSet, viewId: Int, margin: Int) = set.setMarginTB(viewId, margin)
    fun toTimeFormattedString(seconds: Int) = com.valdano.cnvideoapp.common.base.toTimeFormattedString(seconds)
    fun showUpgradeAlert(activity: Activity, args: Bundle, doUpdate: () -> Unit, doCancel: () -> Unit) = activity.showUpgradeAlert(args, doUpdate, doCancel)
}
/**
 * Up to four dot-separated digit groups at the start, with only the last group required; anything
 * after the final digits is ignored. For "2.10.3-beta" the groups are 2, 10, none, 3, because the
 * third group needs a trailing dot.
 */
private val versionPattern = "^(?:(\\d+)\\.)?(?:(\\d+)\\.)?(?:(\\d+)\\.)?(?:(\\d+)).*$".toPattern()
/**
 * Reads the full display size, system bars included, and stores it in landscape terms: the long
 * side minus NOTCH_WIDTH as WIDTH, the short side as HEIGHT. For example, a 1080x2340 screen with
 * NOTCH_WIDTH 80 gives WIDTH 2260, HEIGHT 1080 and SCALE 1.35, whichever way the device is held.
 */
fun setRealDisplayMetrics(context: Context) {
    val displaymetrics = DisplayMetrics()
    (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(displaymetrics)
    WIDTH = displaymetrics.heightPixels.coerceAtLeast(displaymetrics.widthPixels) - NOTCH_WIDTH
    HEIGHT = displaymetrics.heightPixels.coerceAtMost(displaymetrics.widthPixels)
    SCALE = HEIGHT / 800f
    DENSITY = displaymetrics.density
}
/**
 * Uses the system resources' density, not a given context's. For example, 16 dp at density 2.75
 * gives 44.0.
 */
fun dpToPx(dp: Int): Float {
    val displayMetrics = Resources.getSystem().displayMetrics
    return dp * displayMetrics.density
}

/**
 * Returns url with a size query appended, or "" when url is null, blank or not a valid URL. An
 * explicit width wins over height. When neither is given, the view's measured width is used, then
 * its measured height, and nothing is added if the view is not measured yet. For example,
 * ".../a.jpg" with width 300 gives ".../a.jpg?w=300".
 */
private fun getImgUrl(imageView: SimpleDraweeView?, url: String?, width: Int = 0, height: Int = 0): String {
    if (url != null && !url.isBlank() && URLUtil.isValidUrl(url)) {
        var imgUrl = url
        if (width > 0) {
            imgUrl += "?w=$width"
        } else if (height > 0) {
            imgUrl += "?h=$height"
        } else {
            if (imageView != null && imageView.measuredWidth > 0) {
                imgUrl += "?w=" + imageView.measuredWidth
            } else if ((imageView?.measuredHeight ?: 0) > 0) {
                imgUrl += "?h=" + imageView?.measuredHeight
            }
        }
        return imgUrl
    }
    return ""
}
/**
 * Builds the same sized URL that setImageUrl would request for this view and size, and prefetches
 * it; an invalid URL does nothing.
 */
fun preLoadImage(image: SimpleDraweeView?, url: String?, width: Int = 0, height: Int = 0) {
    val imgUrl = getImgUrl(image, url, width, height)
    if (!imgUrl.isBlank()) {
        cacheImage(imgUrl)
    }
}
/**
 * Does nothing when image is null. With doGetProperUrl the url is used as given, without
 * validation or a size query; otherwise it goes through getImgUrl. A null or blank result clears
 * the view's image instead of loading one.
 */
fun setImageUrl(image: SimpleDraweeView?, url: String?, controllerListener: ControllerListener<ImageInfo?>? = null, width: Int = 0, height: Int = 0, doShowPlaceholder: Boolean = true, cropFromBottom: Float = 0f, scaleType: ScalingUtils.ScaleType? = null, screenPlaceHolder: Int = R.drawable.pure_black_st, doGetProperUrl: Boolean = false) {
    image?.let {
        val imgUrl: String? = if (doGetProperUrl) url else getImgUrl(image, url, width, height)
        if (imgUrl != null && !imgUrl.isBlank()) {
            // The fade is set to 0 so the loaded image replaces the placeholder at once.
            if (doShowPlaceholder) {
                (it.hierarchy as GenericDraweeHierarchy).setPlaceholderImage(screenPlaceHolder)
                (it.hierarchy as GenericDraweeHierarchy).fadeDuration = 0
            }
            // A null scaleType leaves the hierarchy's current scale type as it is, so a reused
            // view keeps whatever an earlier call set.
            if (scaleType != null) {
                (it.hierarchy as GenericDraweeHierarchy).actualImageScaleType = scaleType
            }
            val imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
            // cropFromBottom is the fraction of the height removed from the bottom. For example,
            // 0.25 on a 400-pixel-high bitmap keeps 300 rows, 0 to 299. Values of 0 or less skip
            // postprocessing altogether.
            if (cropFromBottom > 0f) {
                imageRequestBuilder.postprocessor = object : BasePostprocessor() {
                    override fun process(bitmap: Bitmap, bitmapFactory: PlatformBitmapFactory): CloseableReference<Bitmap> {
                        val options = BitmapFactory.Options()
                        options.inTargetDensity = 1
                        bitmap.density = Bitmap.DENSITY_NONE
                        val bottom = (bitmap.height * (1f - cropFromBottom)).roundToInt()
                        val croppedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bottom)
                        // The cropped copy goes to the base postprocessor, which allocates the
                        // returned bitmap from bitmapFactory at the cropped size and copies it in.
                        return super.process(croppedBitmap, bitmapFactory)
                    }
                }
            }
            // setOldController lets Fresco reuse the view's current controller rather than discard
            // it; controllerListener may be null.
            it.controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequestBuilder.build())
                    .setControllerListener(controllerListener)
                    .setOldController(it.controller)
                    .build()
        } else {
            it.setImageURI(null as String?)
        }
    }
}

/**
 * Fetches the URL into Fresco's decoded bitmap cache without needing a view, with no caller
 * context attached; Fresco must already be initialized.
 */
fun cacheImage(url: String) {
    val imagePipeline = Fresco.getImagePipeline()
    val imageRequest = ImageRequest.fromUri(url)
    imagePipeline.prefetchToBitmapCache(imageRequest, null)
}

/**
 * Values are inserted as given, without encoding. For example, section "shows" and subsection
 * "new" give "...?source=in-app&section=shows&subsection=new".
 */
fun createDeeplink(source: String = "in-app", section: String, subsection: String): Uri {
    return Uri.parse("cartoonnetwork://open?source=$source&section=$section&subsection=$subsection")
}

/**
 * Replaces the view's whole hierarchy with a new one whose placeholder is the loading animation,
 * centered, and starts that animation. The image is loaded, with its animations playing
 * automatically, only when imgUrl is a valid URL; otherwise the animated placeholder stays in
 * place.
 */
fun setAnimatedGifUrl(view: SimpleDraweeView, imgUrl: String?) {
    val builder = GenericDraweeHierarchyBuilder.newInstance(view.context.resources).setPlaceholderImage(R.drawable.loading_animation, ScalingUtils.ScaleType.CENTER_INSIDE)
    (builder.placeholderImage as AnimationDrawable).start()
    view.hierarchy = builder.build()
    if (imgUrl != null && URLUtil.isValidUrl(imgUrl)) {
        view.controller = Fresco.newDraweeControllerBuilder()
                .setUri(imgUrl)
                .setOldController(view.controller)
                .setAutoPlayAnimations(true)
                .build()
    }
}

/**
 * Same loading as setAnimatedGifUrl, but for a Uri, with a default hierarchy, no placeholder and
 * no validity check.
 */
fun setAnimatedGifUri(view: SimpleDraweeView, uri: Uri) {
    view.hierarchy = GenericDraweeHierarchyBuilder.newInstance(view.context.resources).build()
    view.controller = Fresco.newDraweeControllerBuilder()
            .setUri(uri)
            .setOldController(view.controller)
            .setAutoPlayAnimations(true)
            .build()
}

/**
 * Builds, without starting, a set of four animators that turns this view out and toView in around
 * a vertical axis. Sizes come from this view if it is measured, otherwise from toView. percent
 * sets how far the turn goes: with width 400 and percent 0.5, toView moves from -400 to -200 and
 * rotates from -90 to -45 degrees. reversei mirrors the direction.
 */
fun View.flipHorizontal(
        toView: View,
        reversei: Boolean = false,
        percent: Float = 1f): AnimatorSet {
    val fromView = this
    val width = if (fromView.measuredWidth > 0) fromView.measuredWidth.toFloat() else toView.measuredWidth.toFloat()
    val height = if (fromView.measuredHeight > 0) fromView.measuredHeight.toFloat() else toView.measuredHeight.toFloat()
    val reverse = if (reversei) -1 else 1
    val animationToTranslate = ObjectAnimator.ofFloat(toView, "translationX", (-width * reverse), (-width * (1 - percent) * reverse))
    val animation2ToRotate = ObjectAnimator.ofFloat(toView, "rotationY", (-90f * reverse), (-90f * (1 - percent) * reverse))
    val animatorToTranslate = ObjectAnimator.ofFloat(fromView, "translationX", 0f, (width * reverse * percent))
    val animatorToRotate = ObjectAnimator.ofFloat(fromView, "rotationY", 0f, (90f * reverse * percent))
    // Only one animator carries the listener; since all four play together, its start and end mark
    // the start and end of the whole flip.
    animatorToRotate.addListener(object : Animator.AnimatorListener {
        // Hides the outgoing view and resets its pivot, translation and rotation so it can be
        // shown again later; toView keeps its final values.
        override fun onAnimationEnd(animation: Animator) {
            fromView.visibility = View.INVISIBLE
            fromView.pivotY = 0f
            fromView.pivotX = 0f
            fromView.translationX = 0f
            fromView.rotationY = 0f
        }

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        // Pivots go at mid-height, with x on the edge where the two views meet, which depends on
        // the direction.
        override fun onAnimationStart(animation: Animator) {
            toView.visibility = View.VISIBLE
            fromView.pivotY = (height / 2f)
            toView.pivotY = (height / 2f)
            if (reversei) {
                fromView.pivotX = width
                toView.pivotX = 0f
            } else {
                toView.pivotX = width
                fromView.pivotX = 0f
            }
        }
    })
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(animationToTranslate, animation2ToRotate, animatorToTranslate, animatorToRotate)
    return animatorSet
}

/**
 * Vertical counterpart of flipHorizontal, turning around a horizontal axis. Here toView always
 * ends at translation 0 and rotation 0, and percent only limits how far this view moves. Without
 * reversei, toView comes in from above while this view moves down: with height 300 and percent
 * 0.5, this view goes to 150 and -45 degrees.
 */
fun View.flipVertical(toView: View, reversei: Boolean = false, percent: Float = 1f): AnimatorSet {
    val fromView = this
    val width = if (fromView.measuredWidth > 0) fromView.measuredWidth.toFloat() else toView.measuredWidth.toFloat()
    val height = if (fromView.measuredHeight > 0) fromView.measuredHeight.toFloat() else toView.measuredHeight.toFloat()
    val reverse = if (reversei) 1 else -1
    val animationToTranslate = ObjectAnimator.ofFloat(toView, "translationY", (height * reverse), 0f)
    val animation2ToRotate = ObjectAnimator.ofFloat(toView, "rotationX", (-90f * reverse), 0f)
    val animatorToTranslate = ObjectAnimator.ofFloat(fromView, "translationY", 0f, (-height * reverse * percent))
    val animatorToRotate = ObjectAnimator.ofFloat(fromView, "rotationX", 0f, (90f * reverse * percent))
    animatorToRotate.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            fromView.visibility = View.INVISIBLE
            fromView.pivotY = 0f
            fromView.pivotX = 0f
            fromView.translationY = 0f
            fromView.rotationX = 0f
        }

        override fun onAnimationRepeat(animation: Animator) {}

        override fun onAnimationCancel(animation: Animator) {}

        // Pivots go at mid-width; without reversei they sit on toView's bottom edge and this
        // view's top edge, where the two meet.
        override fun onAnimationStart(animation: Animator) {
            toView.visibility = View.VISIBLE
            fromView.pivotX = (width / 2f)
            toView.pivotX = (width / 2f)
            if (reversei) {
                fromView.pivotY = height
                toView.pivotY = 0f
            } else {
                toView.pivotY = height
                fromView.pivotY = 0f
            }
        }
    })
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(animationToTranslate, animation2ToRotate, animatorToTranslate, animatorToRotate)
    return animatorSet
}

/**
 * Decides the update prompt for this installed version. With no server versions, the stored
 * answered version is cleared and the result is NO_UPDATE. A forced version higher than this one
 * by versionCompare also clears it and gives FORCED_UPDATE; for example, "1.2.0" against forced
 * "1.3" gives FORCED_UPDATE. A forced version that is not higher falls through to the optional
 * check, which gives OPTION_UPDATE only if that version differs from the stored one and is higher.
 */
fun String.checkMobileAppUpdate(activity: Activity?, optionalVersion: String?, forcedVersion: String?): UpdateType {
    when {
        optionalVersion == null && forcedVersion == null -> {
            storeOptionalVersion("", activity)
            return UpdateType.NO_UPDATE
        }
        forcedVersion != null && versionCompare(forcedVersion) -> {
            storeOptionalVersion("", activity)
            return UpdateType.FORCED_UPDATE
        }
        optionalVersion != null -> if (!compareStoredOptionalVersion(optionalVersion, activity) && isLowerVersionThen(optionalVersion)) {
            return UpdateType.OPTION_UPDATE
        }
    }
    return UpdateType.NO_UPDATE
}
/**
 * Same decision as checkMobileAppUpdate, except that the forced version is compared with
 * isLowerVersionThen instead of versionCompare.
 */
fun String.checkAppUpdate(activity: Activity?, optionalVersion: String?, forcedVersion: String?): UpdateType {
    when {
        optionalVersion == null && forcedVersion == null -> {
            storeOptionalVersion("", activity)
            return UpdateType.NO_UPDATE
        }
        forcedVersion != null && isLowerVersionThen(forcedVersion) -> {
            storeOptionalVersion("", activity)
            return UpdateType.FORCED_UPDATE
        }
        optionalVersion != null -> if (!compareStoredOptionalVersion(optionalVersion, activity) && isLowerVersionThen(optionalVersion)) {
            return UpdateType.OPTION_UPDATE
        }
    }
    return UpdateType.NO_UPDATE
}

/**
 * Stores version under "optional" in the private "appVersion" preferences; callers pass "" to
 * clear it. A null context does nothing.
 */
private fun storeOptionalVersion(version: String, context: Context?) {
    val sharedPreferences = context?.getSharedPreferences("appVersion", Context.MODE_PRIVATE)
    sharedPreferences?.edit()?.putString("optional", version)?.apply()
}

/**
 * True when version equals the stored one, meaning a non-forced prompt for it was already
 * answered. A null context gives false.
 */
private fun compareStoredOptionalVersion(version: String, context: Context?): Boolean {
    val sharedPreferences = context?.getSharedPreferences("appVersion", Context.MODE_PRIVATE)
    return version == sharedPreferences?.getString("optional", "")
}

// Walks both version strings component by component; true when this version is lower than v2
fun String.versionCompare(v2: String): Boolean {
    var i = 0
    var j = 0
    while (i < this.length || j < v2.length) {
        var num2 = 0L
        var num1 = 0L
        // In this string a '-' also ends a part. For example, "1.2-rc" against "1.3" gives true
        // once 2 is compared with 3.
        while (i < this.length && this[i] != '.' && this[i] != '-') {
            num1 = num1 * 10L + (this[i] - '0')
            i++
        }
        while (j < v2.length && v2[j] != '.') {
            num2 = num2 * 10 + (v2[j] - '0')
            j++
        }
        if (num1 < num2) {
            return true
        }
        if (num1 > num2) {
            return false
        }
        // Skips the separator in both strings. A string that has run out keeps giving 0, so "1.2"
        // against "1.2.0" ends with every part equal and returns false.
        i++
        j++
    }
    return false
}

// Matched components are compared in order, a missing component counting as zero
private fun compareVersionTo(version1: Matcher, version2: Matcher): Boolean {
    val versionNumber1 = ArrayList<Double>()
    val v1Length = version1.groupCount()
    // Absent groups are skipped, so the list holds only the matched numbers in order;
    // "2.10.3-beta" gives [2, 10, 3].
    for (i in 1..v1Length) {
        if (version1.group(i) != null) {
            val num1 = Integer.parseInt(version1.group(i) as String).toDouble()
            versionNumber1.add(num1)
        }
    }
    val versionNumber2 = ArrayList<Double>()
    val v2Length = version2.groupCount()
    for (i in 1..v2Length) {
        if (version2.group(i) != null) {
            val num2 = Integer.parseInt(version2.group(i) as String).toDouble()
            versionNumber2.add(num2)
        }
    }
    for (k in 0 until maxOf(versionNumber1.size, versionNumber2.size)) {
        val a = versionNumber1.getOrElse(k) { 0.0 }
        val b = versionNumber2.getOrElse(k) { 0.0 }
        // The first differing component decides. Equal versions give false, so a version is never
        // lower than itself.
        if (a != b) return a < b
    }
    return false
}

/**
 * True only when both strings match versionPattern and this version is lower. A string that does
 * not start with a digit, such as "v1.2", fails to match and gives false.
 */
private fun String.isLowerVersionThen(versionToBeTested: String): Boolean {
    val version1 = versionPattern.matcher(this)
    val version2 = versionPattern.matcher(versionToBeTested)
    return if (!version1.matches() || !version2.matches()) {
        false
    } else if (version1.groupCount() <= 1 && version2.groupCount() <= 1) {
        false
    } else {
        compareVersionTo(version1, version2)
    }
}

/**
 * On the first call, loads the three typefaces from assets using paths from string resources read
 * through tv's context, then applies the requested one. An unknown fontName falls back to
 * "avenir_demi". Because the cache is global, later calls reuse the typefaces loaded through the
 * first call's context.
 */
fun setFontRes(tv: TextView?, fontName: String) {
    if (typefaces.size == 0) {
        typefaces["avenir_med"] = Typeface.createFromAsset(tv?.context?.assets, tv?.context?.resources?.getString(R.string.app_font_avenir_med))
        typefaces["avenir_demi"] = Typeface.createFromAsset(tv?.context?.assets, tv?.context?.resources?.getString(R.string.app_font_avenir_demi))
        typefaces["tt_norms"] = Typeface.createFromAsset(tv?.context?.assets, tv?.context?.resources?.getString(R.string.app_font_tt_norms))
    }
    tv?.typeface = if (typefaces[fontName] != null) typefaces[fontName] else typefaces["avenir_demi"]
}

fun setEnabled(view: View, enable: Boolean) {
    view.isEnabled = enable
}

/**
 * Stored under "srStatus". apply updates the in-memory value at once and writes to disk in the
 * background.
 */
fun SharedPreferences.setScreenRecordingEnabled(enable: Boolean = false) {
    val editor = edit()
    editor.putBoolean("srStatus", enable)
    editor.apply()
}

/**
 * false when the flag was never stored.
 */
fun SharedPreferences.isScreenRecordingEnabled(): Boolean {
    return getBoolean("srStatus", false)
}
/**
 * Maps the stored name to STAGING or PRODUCTION, with a missing or unknown value giving
 * PRODUCTION. It also assigns the result to AppConfig.currentEnvironment, so reading the status
 * changes global state.
 */
fun SharedPreferences.getDebugEnvironmentStatus(): AppConfig.Environment {
    AppConfig.currentEnvironment = when(getString("debug_environment_key", AppConfig.Environment.PRODUCTION.s)) {
        AppConfig.Environment.STAGING.s -> AppConfig.Environment.STAGING
        AppConfig.Environment.PRODUCTION.s -> AppConfig.Environment.PRODUCTION
        else -> AppConfig.Environment.PRODUCTION
    }
    return AppConfig.currentEnvironment
}
/**
 * Stores environment.s, the same string getDebugEnvironmentStatus matches on.
 */
fun SharedPreferences.setDebugEnvironmentStatus(environment: AppConfig.Environment) {
    val editor = edit()
    editor.putString("debug_environment_key", environment.s)
    editor.apply()
}

/**
 * Returns value as an Int, or default when value is null or not a valid integer; "42" gives 42,
 * while "4.2" gives default.
 */
fun parseIntSafe(value: String?, default: Int): Int {
    var result = default
    try {
        result = value!!.toInt()
    }catch (e: Exception) {
        // keeps the default when the value is missing or not a number
    }
    return result
}

/**
 * Each ad parameter becomes a string entry under its key; when a key repeats, the last value wins.
 */
fun List<AppConfig.DisplayAdParams>.toBundle() = Bundle().apply { this@toBundle.map { putString(it.key, it.value) }}

/**
 * nextInt(n) returns 0 to n-1, so adding start covers start to endInclusive; 3..5 gives nextInt(3)
 * + 3, that is 3, 4 or 5. An empty range makes n zero or negative, which nextInt rejects with an
 * exception.
 */
fun ClosedRange<Int>.random() =
        Random().nextInt(endInclusive - start + 1) +  start

/**
 * Cycles through three fixed values by position. A negative position gives a negative remainder in
 * Kotlin and falls to the else value.
 */
fun getBgColor(position: Int): Int = when (position % 3) {
    0 -> {
        -14903453
    }
    1 -> {
        -14011506
    }
    2 -> {
        -19763
    }
    else -> {
        -16777216
    }
}

/**
 * The first argument is used as the view id and the second as its side: that side's constraint is
 * cleared, then reconnected to side oppositeCid of view cid.
 */
fun ConstraintSet.clearConnect(type: Int, oppositeType: Int, cid: Int, oppositeCid: Int) {
    clear(type, oppositeType)
    connect(type, oppositeType, cid, oppositeCid)
}

/**
 * Target id 0 is ConstraintSet.PARENT_ID, so the side is tied to the same side of the parent.
 */
fun ConstraintSet.clearConnectToParent(type: Int, oppositeType: Int) {
    clear(type, oppositeType)
    connect(type, oppositeType, 0, oppositeType)
}

/**
 * A margin only takes effect on a side that has a constraint.
 */
fun ConstraintSet.setMarginAll(viewId: Int, margin: Int) {
    setMargin(viewId, ConstraintSet.TOP, margin)
    setMargin(viewId, ConstraintSet.BOTTOM, margin)
    setMargin(viewId, ConstraintSet.START, margin)
    setMargin(viewId, ConstraintSet.END, margin)
}

fun ConstraintSet.setMarginSE(viewId: Int, margin: Int) {
    setMargin(viewId, ConstraintSet.START, margin)
    setMargin(viewId, ConstraintSet.END, margin)
}

fun ConstraintSet.setMarginTB(viewId: Int, margin: Int) {
    setMargin(viewId, ConstraintSet.TOP, margin)
    setMargin(viewId, ConstraintSet.BOTTOM, margin)
}

/**
 * Pads both fields to two digits and does not wrap minutes at 60, so 3725 gives "62:05".
 */
fun toTimeFormattedString(seconds: Int): String {
    val minutes = floor(seconds.toFloat() / 60f).toInt()
    val remainingSeconds = seconds % 60
    return  String.format ("%02d:%02d", minutes, remainingSeconds)
}

/**
 * Shows a dialog that cannot be dismissed by back or outside taps; the title, message and button
 * texts are the strings from args, used as they stand. For a non-forced prompt, either button
 * stores the version as answered, so compareStoredOptionalVersion suppresses the prompt for it
 * afterwards. A forced prompt has no negative button and stores nothing. Missing keys default to
 * "" or false.
 */
fun Activity.showUpgradeAlert(args: Bundle, doUpdate: ()-> Unit, doCancel: () -> Unit) {
    val isForced = args.getBoolean("isForced", false)
    val version = args.getString("version", "")
    val titleKey = args.getString("titleKey", "")
    val messageKey = args.getString("messageKey", "")
    val positiveButtonTextKey = args.getString("positiveButtonTextKey", "")
    val negativeButtonTextKey = args.getString("negativeButtonTextKey", "")
    AlertDialog.Builder(this).apply {
        setCancelable(false)
        setTitle(titleKey)
        setMessage(messageKey)
        setPositiveButton(positiveButtonTextKey) { dialog, _ ->
            if (!isForced) storeOptionalVersion(version, this@showUpgradeAlert)
            doUpdate()
        }
        if (!isForced) setNegativeButton(negativeButtonTextKey) { dialog, _ ->
            storeOptionalVersion(version, this@showUpgradeAlert)
            doCancel()
        }
        show()
    }
}

// Extension forms of the functions above, as their callers import them
@JvmName("setImageUrlOf") fun SimpleDraweeView?.setImageUrl(url: String?, controllerListener: ControllerListener<ImageInfo?>? = null, width: Int = 0, height: Int = 0, doShowPlaceholder: Boolean = true, cropFromBottom: Float = 0f, scaleType: ScalingUtils.ScaleType? = null, screenPlaceHolder: Int = R.drawable.pure_black_st, doGetProperUrl: Boolean = false) = setImageUrl(this, url, controllerListener, width, height, doShowPlaceholder, cropFromBottom, scaleType, screenPlaceHolder, doGetProperUrl)
@JvmName("preLoadImageOf") fun SimpleDraweeView?.preLoadImage(url: String?, width: Int = 0, height: Int = 0) = preLoadImage(this, url, width, height)
@JvmName("setAnimatedGifUrlOf") fun SimpleDraweeView.setAnimatedGifUrl(imgUrl: String?) = setAnimatedGifUrl(this, imgUrl)
@JvmName("setFontResOf") fun TextView?.setFontRes(fontName: String) = setFontRes(this, fontName)
/**
 * For example, 125.toTimeFormattedString() gives "02:05".
 */
@JvmName("toTimeFormattedStringOf") fun Int.toTimeFormattedString() = toTimeFormattedString(this)
