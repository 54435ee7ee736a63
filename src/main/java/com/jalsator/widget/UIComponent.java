package com.jalsator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalsator.data.Size;
import com.jalsator.delegates.InflatedHandler;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.utils.ViewUtil;

/**
 * The base view of the toolkit: a FrameLayout that is injected and then set up by init when it is
 * built, may inflate its content from a layout, and tells subclasses through onShownChanged when it
 * becomes shown or hidden. addView detaches a view from its old parent first.
 */
public class UIComponent extends FrameLayout
{
	protected boolean m_attachedToWindow;
	protected boolean m_isShown;
	protected View m_contentView;
	protected InflatedHandler m_inflatedHandler;
	protected LayoutInflater m_inflater;
	protected Size m_measuredSize;

	public UIComponent(Context p_context)
	{
		this(p_context, null, 0);
	}

	public UIComponent(Context p_context, AttributeSet p_attrs)
	{
		this(p_context, p_attrs, 0);
	}

	public UIComponent(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);

		m_inflater = LayoutInflater.from(p_context);

		if(!isInEditMode())
		{
			// Views built in code get a generated id; inflated ones keep their XML id.
			if(p_attrs == null && p_defStyle == 0) setId(ViewUtil.generateViewId());

			// Members are injected before init, which may use them.
			DependencyUtil.inject(p_context, this);

			init();
		}
	}

	//--------------------------------------
	// Public API
	//--------------------------------------

	public View getContentView()
	{
		return m_contentView;
	}

	/**
	 * Inflates the layout into this component and returns its root.
	 */
	public View setContentView(int p_layoutID)
	{
		m_contentView = LayoutInflater.from(getContext()).inflate(p_layoutID, this, false);
		setContentView(m_contentView);
		return m_contentView;
	}

	public void setContentView(View p_view)
	{
		m_contentView = p_view;
		addView(p_view);

		if(m_inflatedHandler != null) m_inflatedHandler.onInflated(p_view);
	}

	public void setInflatedHandler(InflatedHandler p_value)
	{
		m_inflatedHandler = p_value;
	}

	@Override
	public void addView(View p_view)
	{
		if(p_view.getParent() != null) ((ViewGroup) p_view.getParent()).removeView(p_view);

		super.addView(p_view);
	}

	public UIComponent remove()
	{
		if(getParent() != null) ((ViewGroup) getParent()).removeView(this);

		return this;
	}

	/**
	 * Adds this component to the given parent (leaving any former parent first) and returns it.
	 */
	public UIComponent addTo(ViewGroup p_parent)
	{
		if(getParent() != null) ((ViewGroup) getParent()).removeView(this);
		p_parent.addView(this);
		return this;
	}

	public void setWidth(int p_widthInPixels)
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		setSize(p_widthInPixels, lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height);
	}

	public void setHeight(int p_heightInPixels)
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		setSize(lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.width, p_heightInPixels);
	}

	public void setSize(int p_widthInPixels, int p_heightInPixels)
	{
		ViewGroup.LayoutParams lp = getLayoutParams();
		if(lp == null) lp = new ViewGroup.LayoutParams(p_widthInPixels, p_heightInPixels);
		lp.width = p_widthInPixels;
		lp.height = p_heightInPixels;
		setLayoutParams(lp);
	}

	public boolean isAttachedToWindow()
	{
		return m_attachedToWindow;
	}

	//--------------------------------------
	// Protected
	//--------------------------------------

	protected void init()
	{
	}

	protected void onShownChanged(boolean p_value)
	{
	}

	protected void setShown()
	{
		if(isShown() != m_isShown)
		{
			m_isShown = isShown();
			onShownChanged(m_isShown);
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		m_attachedToWindow = true;
		setShown();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		m_attachedToWindow = false;
		setShown();
	}

	@Override
	protected void onVisibilityChanged(View p_changedView, int p_visibility)
	{
		super.onVisibilityChanged(p_changedView, p_visibility);
		setShown();
	}
}
