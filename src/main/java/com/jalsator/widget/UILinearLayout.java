/*
 * A LinearLayout that applies the same aspect-ratio measuring as the image widget and loosens
 * child handling. addView first pulls a child out of any current parent, and removeView ignores
 * views that are not its own children. The ratio comes from the styled attributes at construction,
 * and m_measuredSize carries the rewritten specs into LinearLayout's own measure.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jalsator.data.Size;
import com.valdano.cnvideoapp.R;

public class UILinearLayout extends LinearLayout
{

	/***************************************
	 * VARIABLES
	 **************************************/

	protected boolean m_attachedToWindow;
	protected float m_aspectRatio;
	protected Size m_measuredSize;

	/***************************************
	 * CONSTRUCTOR
	 **************************************/

	public UILinearLayout(Context context)
	{
		this(context, null, 0);
	}

	public UILinearLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public UILinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UILinearLayoutAttrs, defStyle, 0);

		this.m_measuredSize = new Size();
		// Zero when the attribute is absent; since the field also starts at zero, that case
		// requests no layout.
		this.setAspectRatio(a.getFloat(0, 0));

		a.recycle();
	}

	/***************************************
	 * PUBLIC METHODS
	 **************************************/

	public float getAspectRatio()
	{
		return m_aspectRatio;
	}

	public void setAspectRatio(float value)
	{
		if (value != this.m_aspectRatio)
		{
			this.m_aspectRatio = value;
			this.requestLayout();
		}
	}

	/**
	 * ViewGroup.addView throws IllegalStateException for a child that already has a parent, so the
	 * child is detached first; a child already in this layout is removed and appended again at the
	 * end.
	 */
	@Override
	public void addView(View child)
	{
		if (child.getParent() != null)
		{
			((ViewGroup) child.getParent()).removeView(child);
		}

		super.addView(child);
	}

	public UILinearLayout remove()
	{
		if (this.getParent() != null)
		{
			((ViewGroup) this.getParent()).removeView(this);
		}

		return this;
	}

	/**
	 * Removes a view only when this layout is its parent; any other view is ignored rather than
	 * handed to LinearLayout.
	 */
	@Override
	public void removeView(View child)
	{
		if (child.getParent() == this)
		{
			super.removeView(child);
		}
	}

	/***************************************
	 * PROTECTED METHODS
	 **************************************/

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		m_attachedToWindow = true;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		m_attachedToWindow = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Specs are copied into the reused holder, rewritten from the ratio, layout params and
		// padding totals, and only then measured with.
		this.m_measuredSize.set(widthMeasureSpec, heightMeasureSpec);

		AspectRatioMeasure.updateMeasureSpec(this.m_measuredSize, this.m_aspectRatio, this.getLayoutParams(), this.getPaddingLeft() + this.getPaddingRight(), this.getPaddingTop() + this.getPaddingBottom());

		super.onMeasure(this.m_measuredSize.width, this.m_measuredSize.height);
	}
}
