/*
 * Maps animation progress so motion slows into the midpoint and speeds up after it; mFactor sets
 * how sharp that curve is.
 */
package com.valdano.cnvideoapp.apps.go.rewards.interpolator;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator
{
    private float mFactor;

    public DecelerateAccelerateInterpolator()
    {
        mFactor = 1.0f;
    }

    public DecelerateAccelerateInterpolator(float factor)
    {
        mFactor = factor;
    }

    @Override
    public float getInterpolation(float input)
    {
        double result;
        // The halves meet at 0.5; with mFactor 1, input 0.25 gives 0.375 and 0.75 gives 0.625.
        if (input < 0.5)
            result = (float) (1 - Math.pow(1 - 2 * input, 2 * mFactor)) / 2;
        else
            result = (float) (Math.pow(2 * (input - 0.5), 2 * mFactor) / 2) + 0.5f;

        return (float) result;
    }
}
