/*
 * An ImageView whose measure specs are rewritten from an aspect ratio before ImageView measures,
 * so a ratio read from the styled attributes or set later can shape its size. The constructor
 * reads the ratio, gives views built in code an id and then calls the overridable init hook.
 * onMeasure hands the incoming specs, the layout params and the padding totals to
 * AspectRatioMeasure, then measures with whatever it leaves in m_measuredSize.
 */
package com.jalsator.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsator.data.Size;
import com.jalsator.utils.ViewUtil;
import com.valdano.cnvideoapp.R;

public class UIImage extends ImageView
{

	/***************************************
	 * VARIABLES
	 **************************************/

	protected boolean m_attachedToWindow;
	/**
	 * Zero both when the attribute is absent and before any setter call.
	 */
	protected float m_aspectRatio;
	/**
	 * Holder reused on every measure pass, allocated in the constructor before any measure can
	 * run.
	 */
	protected Size m_measuredSize;

	/***************************************
	 * CONSTRUCTOR
	 **************************************/

	public UIImage(Context context)
	{
		this(context, null, 0);
	}

	public UIImage(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public UIImage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIImageAttrs, defStyle, 0);

		this.m_measuredSize = new Size();
		// The field already starts at 0, so an absent or zero attribute changes nothing and
		// requests no layout.
		this.setAspectRatio(a.getFloat(0, 0));

		a.recycle();

		if (!isInEditMode())
		{
			// Only a view built in code, with no attributes and no default style, gets an id
			// generated here.
			if (attrs == null && defStyle == 0) this.setId(ViewUtil.generateViewId());
			init();
		}
	}

	/***************************************
	 * PUBLIC METHODS
	 **************************************/

	public float getAspectRatio()
	{
		return m_aspectRatio;
	}

	/**
	 * Layout is requested only when the ratio really changes, so setting the same value again
	 * costs nothing.
	 */
	public void setAspectRatio(float value)
	{
		if (value != this.m_aspectRatio)
		{
			this.m_aspectRatio = value;
			this.requestLayout();
		}
	}

	/**
	 * Needs layout params to exist already, such as after the view is added to a parent; passing
	 * them back to setLayoutParams makes the new size take effect.
	 */
	public void setHeight(int numPx)
	{
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.height = numPx;
		setLayoutParams(params);
	}

	public void setWidth(int numPx)
	{
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = numPx;
		setLayoutParams(params);
	}

	/**
	 * Sets both dimensions with one setLayoutParams call instead of two.
	 */
	public void setSize(int widthPx, int heightPx)
	{
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = widthPx;
		params.height = heightPx;
		setLayoutParams(params);
	}

	/**
	 * Detaches from any parent and returns this so calls can be chained; with no parent it only
	 * returns.
	 */
	public UIImage remove()
	{
		if (this.getParent() != null)
		{
			((ViewGroup) this.getParent()).removeView(this);
		}

		return this;
	}

	/***************************************
	 * PROTECTED METHODS
	 **************************************/

	protected void init()
	{
	}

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
		this.m_measuredSize.set(widthMeasureSpec, heightMeasureSpec);

		AspectRatioMeasure.updateMeasureSpec(this.m_measuredSize, this.m_aspectRatio, this.getLayoutParams(), this.getPaddingLeft() + this.getPaddingRight(), this.getPaddingTop() + this.getPaddingBottom());

		// Measures with the specs left in m_measuredSize, not the ones passed in.
		super.onMeasure(this.m_measuredSize.width, this.m_measuredSize.height);
	}
}
