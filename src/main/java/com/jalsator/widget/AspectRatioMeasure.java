package com.jalsator.widget;

import android.view.View;
import android.view.ViewGroup;

import com.jalsator.data.Size;

/**
 * Rewrites a pair of measure specs so that the content keeps a width/height ratio. The side that
 * is fixed (an exact size) decides the other; padding is left out of the ratio.
 */
public class AspectRatioMeasure
{
	public static void updateMeasureSpec(Size p_spec, float p_aspectRatio, ViewGroup.LayoutParams p_layoutParams, int p_widthPadding, int p_heightPadding)
	{
		if(p_aspectRatio <= 0 || p_layoutParams == null) return;

		boolean widthFixed = View.MeasureSpec.getMode(p_spec.width) == View.MeasureSpec.EXACTLY;
		boolean heightFixed = View.MeasureSpec.getMode(p_spec.height) == View.MeasureSpec.EXACTLY;
		boolean heightFollows = p_layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || p_layoutParams.height == 0 || !heightFixed;

		if(widthFixed && heightFollows)
		{
			int width = View.MeasureSpec.getSize(p_spec.width) - p_widthPadding;
			int height = (int) (width / p_aspectRatio) + p_heightPadding;
			p_spec.height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
		}
		else if(heightFixed && !widthFixed)
		{
			int height = View.MeasureSpec.getSize(p_spec.height) - p_heightPadding;
			int width = (int) (height * p_aspectRatio) + p_widthPadding;
			p_spec.width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
		}
	}
}
