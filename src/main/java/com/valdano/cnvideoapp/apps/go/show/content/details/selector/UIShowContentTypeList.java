/*
 * A vertical list offers one button each for episodes, shorts, clips and movies. init creates the
 * four buttons and the centred container. setData, which needs those buttons to exist, rebuilds
 * the container with only the sections the show has content for. selectButton keeps a single
 * selected view. A user click notifies the content-selected handler, but setSelectedSection only
 * updates the highlight. setSelectedClickable controls whether tapping the already selected button
 * fires again.
 */
package com.valdano.cnvideoapp.apps.go.show.content.details.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalsator.utils.ViewUtil;
import com.jalsator.widget.UILinearLayout;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.constants.ShowSection;
import com.valdano.cnvideoapp.shows.data.Show;

public class UIShowContentTypeList extends AbstractUIShowContentSelector {	
	protected boolean m_selectedClickable;
	protected UILinearLayout m_uiContainer;
	protected UIShowContentTypeListItem m_uiBestMomentsBtn;	
	protected UIShowContentTypeListItem m_uiEpisodesBtn;
	protected UIShowContentTypeListItem m_uiShortsBtn;
	protected UIShowContentTypeListItem m_uiMoviesBtn;	
	/**
	 * This holds the currently highlighted button, or null before anything is selected.
	 */
	protected View m_selectedView;	
	
	public UIShowContentTypeList(Context p_context) {
		super(p_context, null, 0);
	}
	
	public UIShowContentTypeList(Context p_context, AttributeSet p_attrs) {
		super(p_context, p_attrs, 0);
	}
	
	public UIShowContentTypeList(Context p_context, AttributeSet p_attrs, int p_defStyle) {
		super(p_context, p_attrs, p_defStyle);
	}
	
	@Override
	public void setData(Show p_value) {
		m_data = p_value;										
		boolean addSpacer = false;
		// The value -1 tells the item to hide its count, so clips never show a number.
		m_uiBestMomentsBtn.setCount(-1);
		m_uiEpisodesBtn.setCount(p_value.totalEpisodes);		
		m_uiShortsBtn.setCount(p_value.totalShorts);
		m_uiMoviesBtn.setCount(p_value.totalMovies);
		// The container is emptied so that calling setData again does not add the same buttons
		// twice.
		m_uiContainer.removeAllViews();
		
		// The order is episodes, shorts, clips, movies, and a spacer goes in only after an earlier
		// button was added. For example, with 0 episodes, 3 shorts and 5 clips, the list becomes
		// shorts, spacer, clips.
		if (p_value.totalEpisodes > 0) {			
			m_uiContainer.addView(m_uiEpisodesBtn);
			addSpacer = true;
		}								
		
		if (p_value.totalShorts > 0) {
			if (addSpacer) m_uiContainer.addView(getSpacer());			
			m_uiContainer.addView(m_uiShortsBtn);
			addSpacer = true;
		}
		
		if (p_value.totalClips > 0) {
			if (addSpacer) m_uiContainer.addView(getSpacer());			
			m_uiContainer.addView(m_uiBestMomentsBtn);			
			addSpacer = true;
		}
		
		// Movies also need isMultiProperty. As the last button, it does not set addSpacer.
		if (p_value.totalMovies > 0 && p_value.isMultiProperty) {
			if (addSpacer) m_uiContainer.addView(getSpacer());
			m_uiContainer.addView(m_uiMoviesBtn);
		}				
	}

	public void setSelectedClickable(boolean p_value) {
		// The change is copied to all four buttons only when the value actually changes.
		if (p_value != m_selectedClickable) {
			m_selectedClickable = p_value;
			
			m_uiBestMomentsBtn.setSelectedClickable(p_value);
			m_uiEpisodesBtn.setSelectedClickable(p_value);
			m_uiShortsBtn.setSelectedClickable(p_value);
			m_uiMoviesBtn.setSelectedClickable(p_value);
		}
	}
	
	protected View getSpacer() {
		final Context ctx = this.getContext();
		View result = new View(ctx);
		// The spacer is 1 pixel wide, and its height comes from the spacing dimension.
		result.setLayoutParams(new LinearLayout.LayoutParams(1, ViewUtil.getDimenAsInt(R.dimen.show_content_selector_spacing, ctx)));
		return result;
	}	
	
	@Override
	public void setSelectedSection(ShowSection p_value) {
		// Passing false here changes the highlight without notifying the handler. A section
		// without a case leaves the selection as it is.
		switch (p_value) {
			case CLIPS:
				selectButton(m_uiBestMomentsBtn, false);
				break;
			case EPISODES:
				selectButton(m_uiEpisodesBtn, false);
				break;
			case SHORTS:
				selectButton(m_uiShortsBtn, false);
				break;
			case MOVIES:
				selectButton(m_uiMoviesBtn, false);
				break;
		}
		invalidate();
	}
	
	@Override
	protected void init() {
		super.init();

        final Context ctx = this.getContext();
        // A single listener is shared by all four buttons, and a click is treated as a user action
        // that notifies the handler.
        OnClickListener itemClickListener = new OnClickListener() {			
			@Override
			public void onClick(View v) {
				selectButton(v, true);
			}			
		};       
		
		m_uiBestMomentsBtn = new UIShowContentTypeListItem(ctx);
		m_uiBestMomentsBtn.setSection(ShowSection.CLIPS);
		m_uiBestMomentsBtn.setOnClickListener(itemClickListener);
		m_uiBestMomentsBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));		
		
		m_uiEpisodesBtn = new UIShowContentTypeListItem(ctx);
		m_uiEpisodesBtn.setSection(ShowSection.EPISODES);
		m_uiEpisodesBtn.setOnClickListener(itemClickListener);
		m_uiEpisodesBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		m_uiShortsBtn = new UIShowContentTypeListItem(ctx);		
		m_uiShortsBtn.setSection(ShowSection.SHORTS);
		m_uiShortsBtn.setOnClickListener(itemClickListener);
		m_uiShortsBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		m_uiMoviesBtn = new UIShowContentTypeListItem(ctx);
		m_uiMoviesBtn.setSection(ShowSection.MOVIES);
		m_uiMoviesBtn.setOnClickListener(itemClickListener);
		m_uiMoviesBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		m_uiContainer = new UILinearLayout(ctx);		
		m_uiContainer.setOrientation(LinearLayout.VERTICAL);
		
		// The container wraps its content and sits vertically centred within this component.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		
		this.addView(m_uiContainer, params);
	}
	
	protected void selectButton(View p_view, boolean p_dispatchEvent) {
		// Selecting the view that is already selected does nothing unless selected items are
		// clickable. The cast assumes that only list items are passed.
		if (p_view != m_selectedView || m_selectedClickable) {
			UIShowContentTypeListItem item = (UIShowContentTypeListItem) p_view;
			
			if (m_selectedView != null) {
				m_selectedView.setSelected(false);
			}
			
			m_selectedView = p_view;
			
			if (m_selectedView != null) {
				m_selectedView.setSelected(true);
			}
			
			// The handler is notified only for user clicks and only when one is set.
			if (p_dispatchEvent && m_showContentSelectedHandler != null) {
				m_showContentSelectedHandler.onShowContentSelected(item.getSection());
			}
		}
	}
}
