/*
 * Two-button toggle between an "all" mode and an "unauth" mode. The active button is marked
 * selected and made unclickable. A real change reports to the listener with this view as the
 * argument, and the listener can then read isShowAll.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;

public class UIEpisodeListFilter extends UIComponent
{
	protected boolean m_showAll;
	
	protected View.OnClickListener m_listener;
	protected View m_uiAllBtn;
	protected View m_uiUnauthBtn;

	public UIEpisodeListFilter(Context context, View.OnClickListener p_listener, boolean p_showAll) 
	{
		super(context, null, 0);
		m_listener = p_listener;
		// Because performShowAllSet acts only on a change, passing false here changes nothing when
		// m_showAll is still false.
		this.performShowAllSet(p_showAll, false);
	}

	public UIEpisodeListFilter(Context context, AttributeSet attrs) 
	{
		super(context, attrs, 0);
	}

	public UIEpisodeListFilter(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
	}
	
	public boolean isShowAll() 
	{
		return m_showAll;
	}

	protected void performShowAllSet(boolean p_value, boolean p_dispatchEvent) 
	{
		// Acts only on a change. Since m_showAll starts false, a first call with true updates both
		// buttons, while a first call with false leaves them as the layout set them.
		if (p_value != m_showAll)
		{
			m_uiAllBtn.setSelected(p_value);
			// The active button is made unclickable, so tapping it again cannot re-dispatch.
			m_uiAllBtn.setClickable(!p_value);
			
			m_uiUnauthBtn.setSelected(p_value ? false : true);
			m_uiUnauthBtn.setClickable(p_value);
			m_showAll = p_value;
			
			// Only button clicks pass true; setup calls pass false so that they never notify the
			// listener.
			if (p_dispatchEvent && m_listener != null)
			{
				m_listener.onClick(this);
			}
		}
	}
	
	@Override
	protected void init() 
	{
		super.init();
		this.setContentView(R.layout.show_episode_list_filter);
		
		m_uiAllBtn = findViewById(R.id.allBtn);
		m_uiAllBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View p_view) 
			{
				performShowAllSet(true, true);				
			}
		});
		
		m_uiUnauthBtn = findViewById(R.id.unauthBtn);
		m_uiUnauthBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View p_view) 
			{
				performShowAllSet(false, true);				
			}
		});
		
		// Starts in show-all mode without notifying the listener.
		this.performShowAllSet(true, false);
	}
}
