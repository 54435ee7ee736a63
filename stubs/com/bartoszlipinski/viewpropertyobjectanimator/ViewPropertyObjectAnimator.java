// Stand-in for com.bartoszlipinski:viewpropertyobjectanimator (ViewPropertyObjectAnimator), which no
// registry serves: builds one ObjectAnimator over a view's properties (including width/height
// through its layout params) with the members the app calls.
package com.bartoszlipinski.viewpropertyobjectanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ViewPropertyObjectAnimator {
    private final WeakReference<View> mView;
    private final List<PropertyValuesHolder> mHolders = new ArrayList<>();
    private long mDuration = -1;
    private long mStartDelay = -1;
    private TimeInterpolator mInterpolator;
    private Runnable mStartAction;
    private Runnable mEndAction;

    private static final Property<View, Integer> WIDTH = new Property<View, Integer>(Integer.class, "width") {
        @Override public Integer get(View v) { return v.getLayoutParams() != null ? v.getLayoutParams().width : v.getWidth(); }
        @Override public void set(View v, Integer value) { ViewGroup.LayoutParams p = v.getLayoutParams(); if (p != null) { p.width = value; v.setLayoutParams(p); } }
    };
    private static final Property<View, Integer> HEIGHT = new Property<View, Integer>(Integer.class, "height") {
        @Override public Integer get(View v) { return v.getLayoutParams() != null ? v.getLayoutParams().height : v.getHeight(); }
        @Override public void set(View v, Integer value) { ViewGroup.LayoutParams p = v.getLayoutParams(); if (p != null) { p.height = value; v.setLayoutParams(p); } }
    };
    private static final Property<View, Integer> SCROLL_X = new Property<View, Integer>(Integer.class, "scrollX") {
        @Override public Integer get(View v) { return v.getScrollX(); }
        @Override public void set(View v, Integer value) { v.setScrollX(value); }
    };

    private ViewPropertyObjectAnimator(View view) {
        mView = new WeakReference<>(view);
    }

    public static ViewPropertyObjectAnimator animate(View view) {
        return new ViewPropertyObjectAnimator(view);
    }

    private View view() { return mView.get(); }

    private ViewPropertyObjectAnimator to(Property<View, Float> p, float from, float value) {
        mHolders.add(PropertyValuesHolder.ofFloat(p, from, value));
        return this;
    }

    private ViewPropertyObjectAnimator toInt(Property<View, Integer> p, int from, int value) {
        mHolders.add(PropertyValuesHolder.ofInt(p, from, value));
        return this;
    }

    /**
     * These builders read the view's current value as the start when they are called. Besides the
     * transforms, only width, height and scrollX are offered; the library also animates margins
     * and padding.
     */
    public ViewPropertyObjectAnimator translationX(float v) { return to(View.TRANSLATION_X, view().getTranslationX(), v); }
    public ViewPropertyObjectAnimator translationXBy(float v) { return to(View.TRANSLATION_X, view().getTranslationX(), view().getTranslationX() + v); }
    public ViewPropertyObjectAnimator translationY(float v) { return to(View.TRANSLATION_Y, view().getTranslationY(), v); }
    public ViewPropertyObjectAnimator translationYBy(float v) { return to(View.TRANSLATION_Y, view().getTranslationY(), view().getTranslationY() + v); }
    public ViewPropertyObjectAnimator x(float v) { return to(View.X, view().getX(), v); }
    public ViewPropertyObjectAnimator y(float v) { return to(View.Y, view().getY(), v); }
    public ViewPropertyObjectAnimator alpha(float v) { return to(View.ALPHA, view().getAlpha(), v); }
    public ViewPropertyObjectAnimator scaleX(float v) { return to(View.SCALE_X, view().getScaleX(), v); }
    public ViewPropertyObjectAnimator scaleY(float v) { return to(View.SCALE_Y, view().getScaleY(), v); }
    public ViewPropertyObjectAnimator scales(float v) { scaleX(v); return scaleY(v); }
    public ViewPropertyObjectAnimator width(int v) { return toInt(WIDTH, WIDTH.get(view()), v); }
    public ViewPropertyObjectAnimator widthBy(int v) { int w = WIDTH.get(view()); return toInt(WIDTH, w, w + v); }
    public ViewPropertyObjectAnimator height(int v) { return toInt(HEIGHT, HEIGHT.get(view()), v); }
    public ViewPropertyObjectAnimator heightBy(int v) { int h = HEIGHT.get(view()); return toInt(HEIGHT, h, h + v); }
    public ViewPropertyObjectAnimator scrollX(int v) { return toInt(SCROLL_X, view().getScrollX(), v); }

    public ViewPropertyObjectAnimator setDuration(long duration) { mDuration = duration; return this; }
    public ViewPropertyObjectAnimator setStartDelay(long delay) { mStartDelay = delay; return this; }
    public ViewPropertyObjectAnimator setInterpolator(TimeInterpolator interpolator) { mInterpolator = interpolator; return this; }
    public ViewPropertyObjectAnimator withStartAction(Runnable action) { mStartAction = action; return this; }
    public ViewPropertyObjectAnimator withEndAction(Runnable action) { mEndAction = action; return this; }

    public ObjectAnimator get() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view(), mHolders.toArray(new PropertyValuesHolder[0]));
        if (mDuration != -1) animator.setDuration(mDuration);
        if (mStartDelay != -1) animator.setStartDelay(mStartDelay);
        if (mInterpolator != null) animator.setInterpolator(mInterpolator);
        if (mStartAction != null || mEndAction != null) {
            final Runnable start = mStartAction, end = mEndAction;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationStart(Animator animation) { if (start != null) start.run(); }
                @Override public void onAnimationEnd(Animator animation) { if (end != null) end.run(); }
            });
        }
        return animator;
    }

    public void start() {
        get().start();
    }
}
