package com.jalsator.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

/**
 * View helpers: sizes in pixels, dimension resources, view ids and child lookup.
 */
public class ViewUtil
{
	public static float convertDpToPixels(Context p_context, float p_dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, p_dp, p_context.getResources().getDisplayMetrics());
	}

	/**
	 * Turns off child clipping on every ancestor of the view.
	 */
	public static void disableParentClipping(View p_view)
	{
		ViewParent parent = p_view.getParent();
		while(parent instanceof ViewGroup)
		{
			((ViewGroup) parent).setClipChildren(false);
			((ViewGroup) parent).setClipToPadding(false);
			parent = parent.getParent();
		}
	}

	/**
	 * The first descendant, depth first, that is an instance of the type; null when none is.
	 */
	public static View findChildByType(ViewGroup p_parent, Class<?> p_type)
	{
		for(int i = 0; i < p_parent.getChildCount(); i++)
		{
			View child = p_parent.getChildAt(i);
			if(p_type.isInstance(child)) return child;
			if(child instanceof ViewGroup)
			{
				View found = findChildByType((ViewGroup) child, p_type);
				if(found != null) return found;
			}
		}
		return null;
	}

	public static int generateViewId()
	{
		return View.generateViewId();
	}

	public static float getDimenAsFloat(int p_resId, Context p_context)
	{
		return p_context.getResources().getDimension(p_resId);
	}

	public static int getDimenAsInt(int p_resId, Context p_context)
	{
		return (int) p_context.getResources().getDimension(p_resId);
	}

	/**
	 * A float kept in a dimen resource without a unit.
	 */
	public static float getFloat(int p_resId, Context p_context)
	{
		TypedValue value = new TypedValue();
		p_context.getResources().getValue(p_resId, value, true);
		return value.type == TypedValue.TYPE_FLOAT ? value.getFloat() : value.getDimension(p_context.getResources().getDisplayMetrics());
	}

	public static Point getWindowSize(Context p_context)
	{
		Point size = new Point();
		WindowManager manager = (WindowManager) p_context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getSize(size);
		return size;
	}
}
