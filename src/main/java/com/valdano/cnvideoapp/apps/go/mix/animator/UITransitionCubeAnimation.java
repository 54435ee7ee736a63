/*
 * Fakes a rolling cube from a ring of flat face views. rotate maps a continuous amount onto two
 * adjacent faces, keeps only those two attached as children and tilts them about opposite edges.
 * init builds the list through the overridable createViews, so subclasses change only the faces,
 * and setSize later resizes all of them.
 */
package com.valdano.cnvideoapp.apps.go.mix.animator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

import java.util.ArrayList;

public class UITransitionCubeAnimation extends UIComponent
{
	/**
	 * -1 until the first rotate, so the first call always attaches a pair of faces.
	 */
	protected int m_index0 = -1;
	protected int m_index1 = -1;

	protected View m_viewA;
	protected View m_viewB;

	protected int m_width;
	protected int m_height;
	protected ViewGroup.LayoutParams m_params;

	protected ArrayList<View> m_views;

	public UITransitionCubeAnimation(Context p_context)
	{
		super(p_context);
	}

	public UITransitionCubeAnimation(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UITransitionCubeAnimation(Context p_context, AttributeSet p_attrs, int defStyle)
	{
		super(p_context, p_attrs, defStyle);
	}

	public void setSize(int p_size)
	{
		m_width = p_size;
		m_height = p_size;
		m_params = new ViewGroup.LayoutParams(m_width, m_height);
		for(View view : m_views)
			view.setLayoutParams(m_params);
	}

	public void rotate(float p_amount)
	{

		// Negative amounts clamp to 0, so the floor and modulo below never see a negative value.
		p_amount = Math.max(p_amount, 0);

		// With six faces, an amount of 7.25 gives index0 = 7 % 6 = 1, index1 = 2 and t = 0.25
		// below.
		int index0 = (int) Math.max((Math.floor(p_amount) % m_views.size()), 0);
		int index1 = (index0 + 1) % m_views.size();

		// Children are swapped only when the whole part moves to a new face; calls within one step
		// only adjust transforms.
		if(index0 != m_index0)
		{
			m_index0 = index0;
			m_index1 = index1;

			if(m_viewA != null && m_viewA.getParent() == this)
				removeView(m_viewA);
			if(m_viewB != null && m_viewB.getParent() == this)
				removeView(m_viewB);

			// The incoming face is added first and the outgoing face second, so the outgoing face
			// draws on top.
			m_viewA = m_views.get(m_index1);
			m_viewB = m_views.get(m_index0);

			addView(m_viewA);
			addView(m_viewB);
		}

		// At t = 0 the incoming face stands at 90 degrees, a full height above, while the outgoing
		// face lies flat. At t = 1 the two have traded places.
		float t = p_amount % 1f;

		m_viewA.setPivotX(m_width / 2);
		m_viewA.setPivotY(m_height);
		m_viewA.setTranslationY((m_height * t) - m_height);
		m_viewA.setRotationX((-t * 90) + 90);

		m_viewB.setPivotX(m_width / 2);
		m_viewB.setPivotY(0);
		m_viewB.setTranslationY(m_height * t);
		m_viewB.setRotationX(-t * 90);

	}

	protected void createView(int p_resID)
	{
		View view = new View(getContext());
		view.setBackgroundResource(p_resID);
		view.setLayoutParams(m_params);
		m_views.add(view);
	}

	@Override
	protected void init()
	{
		super.init();

		int size = ViewUtil.getDimenAsInt(R.dimen.mix_list_transition_cube_size, getContext());

		m_views = new ArrayList<View>();
		m_width = size;
		m_height = size;
		m_params = new ViewGroup.LayoutParams(m_width, m_height);

		createViews();

		// Off so that tilted and shifted faces can draw outside this component's bounds.
		setClipToPadding(false);
		setClipChildren(false);
	}

	protected void createViews()
	{
		createView(R.drawable.cube_face_black);
		createView(R.drawable.cube_face_blue);
		createView(R.drawable.cube_face_black);
		createView(R.drawable.cube_face_yellow);
		createView(R.drawable.cube_face_black);
		createView(R.drawable.cube_face_red);
	}
}
