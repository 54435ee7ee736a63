/*
 * Builds everything in init: a grid RecyclerView inside a UINavLayout, with the actions bar made
 * up front but handed on only when the adapter is built. The adapter is deferred to the first
 * setData because it takes the ad handler and touch listener, which the controller must set first.
 * The lifecycle state is remembered so an adapter made later still gets it. The span lookup reads
 * item types from the adapter, giving show rows one column and every other row the full width.
 */
package com.valdano.cnvideoapp.apps.go.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.apps.go.nav.actions.UIActionsBar;
import com.valdano.cnvideoapp.apps.go.nav.ads.SponsorshipAdHandler;
import com.valdano.cnvideoapp.poster.data.Poster;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

/**
 * The nav layer (written for the older app from its caller UINavController and its parts): the
 * actions bar as header, then the sponsorship ad, poster, shows and banner ad of NavAdapter in a
 * list whose nested scrolling is handed through UINavLayout to the controller. Phones show one
 * column of shows, tablets three.
 */
public class UINav extends UIComponent
{
	/**
	 * On a tablet a row holds this many shows; a phone screen gets a single column (see init).
	 */
	protected static final int TABLET_COLUMNS = 3;

	protected UINavLayout m_uiLayout;
	protected RecyclerView m_uiList;
	protected UIActionsBar m_uiActionsBar;
	protected NavAdapter m_adapter;
	protected SponsorshipAdHandler m_sponsorshipAdHandler;
	protected View.OnTouchListener m_adTouchListener;
	/**
	 * The last state given to setLifeCycleState, null until then; setData passes it on to an
	 * adapter created after the state was set.
	 */
	protected String m_lifeCycleState;

	public UINav(Context p_context)
	{
		super(p_context);
	}

	public UINav(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UINav(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public void setLifeCycleState(String p_value)
	{
		m_lifeCycleState = p_value;
		// Before the first setData there is no adapter, so the state only waits in
		// m_lifeCycleState.
		if (m_adapter != null) m_adapter.setLifeCycleState(p_value);
	}

	public void resetScroll()
	{
		m_uiList.scrollToPosition(0);
	}

	public void setData(ArrayList<Show> p_shows, Poster p_poster, Ad p_ad, Ad p_sponsorshipAd)
	{
		// The adapter is made on the first data, once the controller has set the ad handler and
		// touch listener that it takes.
		if (m_adapter == null)
		{
			m_adapter = new NavAdapter(getContext(), m_uiActionsBar, m_sponsorshipAdHandler, m_adTouchListener);
			m_uiList.setAdapter(m_adapter);
		}

		// Every call sets all four pieces on the same adapter; a null argument is passed on as it
		// is.
		m_adapter.setShows(p_shows);
		m_adapter.setPoster(p_poster);
		m_adapter.setAd(p_ad);
		m_adapter.setSponsorshipAd(p_sponsorshipAd);
		// Sent again on every setData, so an adapter created just above also gets a state that
		// arrived before it existed.
		if (m_lifeCycleState != null) m_adapter.setLifeCycleState(m_lifeCycleState);
	}

	public void update()
	{
		// Does nothing until setData has created the adapter.
		if (m_adapter != null) m_adapter.update();
	}

	public void setAuthenticated(boolean p_value)
	{
		m_uiActionsBar.setAuthenticated(p_value);
	}

	public void setLoginOnClickListener(View.OnClickListener p_value)
	{
		m_uiActionsBar.setLoginOnClickListener(p_value);
	}

	public void setLiveOnClickListener(View.OnClickListener p_value)
	{
		m_uiActionsBar.setLiveOnClickListener(p_value);
	}

	public void setOnSponsorshipAdHandler(SponsorshipAdHandler p_value)
	{
		// Must be set before the first setData, since the adapter takes the handler then and a
		// later change of this field does not reach it.
		m_sponsorshipAdHandler = p_value;
	}

	public void setAdTouchListener(View.OnTouchListener p_value)
	{
		// Like the ad handler, this only takes effect if it is set before the first setData builds
		// the adapter.
		m_adTouchListener = p_value;
	}

	public void setNestedScrollingHandler(NestedScrollingParent p_value)
	{
		m_uiLayout.setNestedScrollingParent(p_value);
	}

	@Override
	protected void init()
	{
		super.init();

		Context ctx = getContext();
		// ScreenType.PHONE gives 1 column; any other screen type gives TABLET_COLUMNS.
		final int columns = AppUtil.getScreenType(ctx) == ScreenType.PHONE ? 1 : TABLET_COLUMNS;

		m_uiActionsBar = new UIActionsBar(ctx);

		GridLayoutManager layoutManager = new GridLayoutManager(ctx, columns);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
		{
			@Override
			public int getSpanSize(int p_position)
			{
				// Example: on a tablet with 3 columns, three show items share a row, while the
				// poster, the header or an ad spans all 3 and fills a row alone; on a phone every
				// span is 1.
				int type = m_adapter.getItemViewType(p_position);
				boolean show = type == NavAdapter.ItemType.SHOW_ITEM_TOP || type == NavAdapter.ItemType.SHOW_ITEM_BOTTOM
						|| type == NavAdapter.ItemType.SHOW_ITEM_LEFT || type == NavAdapter.ItemType.SHOW_ITEM_RIGHT
						|| type == NavAdapter.ItemType.SHOW_ITEM_MIDDLE;
				return show ? 1 : columns;
			}
		});

		m_uiList = new RecyclerView(ctx);
		m_uiList.setLayoutManager(layoutManager);
		// Lets the list's scrolls reach the UINavLayout around it, which hands them to the parent
		// set by setNestedScrollingHandler.
		m_uiList.setNestedScrollingEnabled(true);

		m_uiLayout = new UINavLayout(ctx);
		m_uiLayout.addView(m_uiList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setContentView(m_uiLayout);
	}
}
