/*
 * A compound view that hosts the mix RecyclerView along with optional privacy, shows-tab and
 * edit-mix buttons from its layout. Flags and listeners set on it are stored and passed on to a
 * MixListAdapter. That adapter is created on the first setMixManager call and only reset on later
 * calls, so anything set earlier still reaches it. Attaching and detaching switch the adapter's
 * mix monitoring on and off. Touch interception and scroll-state changes go to optional handlers.
 * setMixManager needs m_uiList, which init assigns.
 */
package com.valdano.cnvideoapp.apps.go.mix.list;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalsator.delegates.ScrollHandler;
import com.jalsator.delegates.TouchInterceptHandler;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.video.listeners.VideoSelectedListener;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

public class UIMixList extends UIComponent
{
	protected MixListAdapter m_adapter;
	protected boolean m_authenticated;
	protected View.OnClickListener m_editMixListener;
	protected ScrollHandler m_scrollHandler;
	protected TouchInterceptHandler m_touchInterceptHandler;
	protected View m_uiEditMixBtn;
	protected RecyclerView m_uiList;
	protected View m_uiPrivacyBtn;
	protected View m_uiShowsTab;
	protected VideoSelectedListener m_videoSelectedListener;
	
	public UIMixList(Context p_context)
	{
		super(p_context, null, 0);
	}
	
	public UIMixList(Context p_context, AttributeSet p_attrs)
    {
        super(p_context, p_attrs, 0);
    }
    public UIMixList(Context p_context, AttributeSet p_attrs, int p_defStyle)
    {
        super(p_context, p_attrs, p_defStyle);
    }
    
    /**
     * The value is kept so an adapter created later starts with it.
     */
    public void setAuthenticated(boolean p_value)
    {
    	if (p_value != m_authenticated)
    	{
    		m_authenticated = p_value;
    		
    		if (m_adapter != null)
    			m_adapter.setAuthenticated(p_value);
    	}
    }
    
    /**
     * Does nothing until an adapter exists, not even on the edit button. Because the adapter's
     * setEnabled sends no notification, p_refresh is needed for visible rows to update.
     */
    public void setEnabled(boolean p_value, boolean p_refresh)
    {
        if (m_adapter != null) {
            m_adapter.setEnabled(p_value);
            if (m_uiEditMixBtn != null) {
                m_uiEditMixBtn.setEnabled(p_value);
            }

            if (p_refresh) {
                m_adapter.notifyDataSetChanged();
            }
        }
    }
    
    /**
     * The tab may be missing from the layout, in which case the listener is dropped.
     */
    public void setShowsOnClickListener(View.OnClickListener p_value) {
        if (m_uiShowsTab != null) {
	    	m_uiShowsTab.setOnClickListener(p_value);
        }
    }
    
    /**
     * Kept so an adapter built later receives it.
     */
    public void setEditMixListener(View.OnClickListener p_value) {
    	m_editMixListener = p_value;
    	
    	if (m_uiEditMixBtn != null) {
    		m_uiEditMixBtn.setOnClickListener(p_value);
    	}
    }
    
    /**
     * The first call fixes the manager. Later calls keep that adapter and manager and only call
     * reset.
     */
    public void setMixManager(MixManager p_value)
    {	
    	if (m_adapter == null) {
			m_adapter = new MixListAdapter(getContext(), p_value, m_authenticated, m_uiList);
			m_adapter.setVideoSelectedListener(m_videoSelectedListener);
        	m_adapter.setEditMixClickListener(m_editMixListener);
			
			m_uiList.setAdapter(m_adapter);
    	}
		else {
			m_adapter.reset();
		}
    }
	
	public void setPrivacyOnClickListener(View.OnClickListener p_value)
	{
        if (m_uiPrivacyBtn != null) {
	    	m_uiPrivacyBtn.setOnClickListener(p_value);
        }
	}
	
	/**
	 * The handler is read on each scroll-state change, so it can be set or replaced at any time.
	 */
	public void setScrollHandler(ScrollHandler p_scrollHandler)
	{
		m_scrollHandler = p_scrollHandler;
	}
	
	public void setVideoSelectedListener(VideoSelectedListener p_value)
	{
		m_videoSelectedListener = p_value;
		
		if (m_adapter != null) 
			m_adapter.setVideoSelectedListener(m_videoSelectedListener);
	}

	/**
	 * If the first attached child is the previous row, the list scrolls so position 1 sits at the
	 * top, hiding that row. Otherwise it scrolls to position 0. The cast needs a
	 * LinearLayoutManager on the list.
	 */
	public void hidePreviousItem() {
		LinearLayoutManager layoutManager = (LinearLayoutManager)m_uiList.getLayoutManager();

		if (m_uiList.getChildAt(0) instanceof UIMixListPreviousItem) {
			layoutManager.scrollToPositionWithOffset(1, 0);
		}
		else {
			layoutManager.scrollToPositionWithOffset(0, 0);
		}
	}
	
	@Override
	protected void init()
	{
		super.init();

		// The layout must be inflated before any findViewById below.
		setContentView(R.layout.mix_list);

		m_uiList = (RecyclerView)findViewById(R.id.list);
		// Animates the adapter's notifyItem* insertions and removals with a scale effect.
		m_uiList.setItemAnimator(new ScaleInAnimator());
		m_uiList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);

				if (m_scrollHandler != null) {
					m_scrollHandler.onScrollStateChanged(newState);
				}
			}
		});

        // Any of these may be null if the layout lacks them. The setters check for that.
        m_uiPrivacyBtn = findViewById(R.id.privacyBtn);
        m_uiShowsTab = findViewById(R.id.allShowsTab);
        m_uiEditMixBtn = findViewById(R.id.edit_mix_btn);
	}
	
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		
		// The adapter resumes listening and reloads if the mix changed while the view was
		// detached.
		if (m_adapter != null)
			m_adapter.monitorMix(true);
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		if (m_adapter != null)
			m_adapter.monitorMix(false);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent p_event)
    {
		// Without a handler nothing is intercepted, so touches pass to the rows.
		return (m_touchInterceptHandler != null ? m_touchInterceptHandler.onInterceptTouchEvent(p_event) : false);
    }
	
	public void setTouchInterceptHandler(TouchInterceptHandler p_handler)
	{
		m_touchInterceptHandler = p_handler;
	}
}
