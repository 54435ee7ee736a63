/*
 * Same cube transition with gray-bordered faces in the same color order. Only face creation
 * changes; rotation and sizing are inherited.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import android.content.Context;
import android.util.AttributeSet;

import com.valdano.cnvideoapp.R;

public class UITransitionCubeAnimationGray extends UITransitionCubeAnimation
{

	public UITransitionCubeAnimationGray(Context p_context)
	{
		super(p_context);
	}

	public UITransitionCubeAnimationGray(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UITransitionCubeAnimationGray(Context p_context, AttributeSet p_attrs, int defStyle)
	{
		super(p_context, p_attrs, defStyle);
	}

	@Override
	protected void createViews()
	{
		// rotate walks these faces in this order and wraps from the last face back to the first.
		createView(R.drawable.cube_face_black_gray_border);
		createView(R.drawable.cube_face_blue_gray_border);
		createView(R.drawable.cube_face_black_gray_border);
		createView(R.drawable.cube_face_yellow_gray_border);
		createView(R.drawable.cube_face_black_gray_border);
		createView(R.drawable.cube_face_red_gray_border);
	}
}
