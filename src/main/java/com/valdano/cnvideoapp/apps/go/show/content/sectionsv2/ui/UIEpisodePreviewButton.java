/*
 * Text button whose background and text colors both come from one theme color. Normally it shows a
 * white rectangle with a border in that color and text in that color. When pressed, it uses a pink
 * drawable with white text.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIText;
import com.valdano.cnvideoapp.R;

public class UIEpisodePreviewButton extends UIText 
{

	public UIEpisodePreviewButton(Context context) 
	{
		super(context, null, 0);
	}

	public UIEpisodePreviewButton(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIEpisodePreviewButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public void setThemeColor(int p_value)
	{
		StateListDrawable states = new StateListDrawable();
		Resources res = this.getResources();
		GradientDrawable rect = new GradientDrawable();
		rect.setColor(Color.WHITE);
		rect.setCornerRadius(0);
		rect.setStroke(ViewUtil.getDimenAsInt(R.dimen.show_episode_preview_btn_border, this.getContext()), p_value);
		// A StateListDrawable matches states in insertion order, so the pressed entry must come
		// before the empty catch-all, or the catch-all would always win.
		states.addState(new int[] {android.R.attr.state_pressed}, res.getDrawable(R.drawable.common_pink_rect));
		states.addState(new int[] {}, rect);
		// API 17 and above use setBackground; API 16 and below use setBackgroundDrawable.
		if (Build.VERSION.SDK_INT > 16)
		{
			this.setBackground(states);
		}
		else
		{
			this.setBackgroundDrawable(states);
		}
		
		// Pressed text is white and every other state uses the theme color, matched in the same
		// order as the background states.
		this.setTextColor(new ColorStateList(new int[][]{ new int[]{android.R.attr.state_pressed},new int[]{}},
                						     new int[] {Color.WHITE,p_value}));
	}
}
