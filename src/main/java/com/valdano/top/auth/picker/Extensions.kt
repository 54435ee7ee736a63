/*
 * View and activity helpers that let a layout pad itself for system bars. doOnApplyWindowInsets
 * captures a view's original padding and invokes a callback on every insets pass.
 * requestApplyInsetsWhenAttached makes sure such a pass happens even for views that are not yet
 * attached. updateWindowInsets builds on both to pad the root view of each picker screen.
 */
package com.valdano.top.auth.picker

import android.os.Build
import android.view.View
import android.view.WindowInsets
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat

internal fun View.doOnApplyWindowInsets(
    f: (view: View, insets: WindowInsets, initialPadding: InitialPadding) -> Unit,
) {
    // The padding is captured once, before any callback runs, so every later insets pass sees the
    // original values instead of padding that an earlier pass already changed.
    val initialPadding = recordInitialPaddingForView(this)
    setOnApplyWindowInsetsListener { view, insets ->
        f(view, insets, initialPadding)
        // The insets are returned unchanged, so child views still receive them.
        insets
    }
    requestApplyInsetsWhenAttached()
}

private fun recordInitialPaddingForView(view: View): InitialPadding = InitialPadding(
    left = view.paddingLeft,
    top = view.paddingTop,
    right = view.paddingRight,
    bottom = view.paddingBottom,
)

internal fun View.requestApplyInsetsWhenAttached() {
    // Insets are only dispatched to attached views, so a detached view waits for attachment. The
    // one-shot listener removes itself before requesting, so it fires at most once.
    if (isAttachedToWindow) {
        requestApplyInsets()
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                v.requestApplyInsets()
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}

internal fun AppCompatActivity.updateWindowInsets(view: View) {
    view.doOnApplyWindowInsets { _, insets, _ ->
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Insets NOT marked as consumed: other views should be able to
            // use these insets
            val inset = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Left and right padding become 0, and the recorded initial padding is ignored. For
            // example, a 63px status bar and a 126px navigation bar give padding (0, 63, 0, 126).
            // Below API 30 the view's padding is left untouched.
            view.setPadding(0, inset.top, 0, inset.bottom)
        }
    }
}
