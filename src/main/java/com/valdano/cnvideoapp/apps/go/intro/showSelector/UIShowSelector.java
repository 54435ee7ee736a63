/*
 * Screen where the user picks shows. init collects eight tiles from the layout and colors each one
 * from one ColorGenerator. setShows fills the tiles in order and starts the title and button fade.
 * getSelectedShows reads back the data of the tiles that are currently selected. Attaching to a
 * window records a page view.
 */
package com.valdano.cnvideoapp.apps.go.intro.showSelector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.widget.UIComponent;
import com.google.inject.Inject;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.analytics.tracks.PageViewedTrack;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;

public class UIShowSelector extends UIComponent
{
	/**
	 * Tiles in layout order show0 to show7; this order decides which show goes into which tile.
	 */
	protected ArrayList<UIShowItem> m_showButtons;
	protected View m_uiStartBtn;

	protected ArrayList<Show> m_shows;

	@Inject protected TrackingManager m_trackingMgr;

	public UIShowSelector(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	public UIShowSelector(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs, 0);
	}

	public UIShowSelector(Context p_context)
	{
		super(p_context, null, 0);
	}

	/**
	 * Results follow tile order, and the list is empty when no tile is selected.
	 */
	public ArrayList<Show> getSelectedShows()
	{
		ArrayList<Show> shows = new ArrayList<Show>();

		for (UIShowItem selector : m_showButtons)
		{
			if (selector.isSelected() == true)
			{
				shows.add(selector.getData());
			}
		}

		return shows;
	}

	public void setShows(ArrayList<Show> p_value)
	{
		// With 3 shows, tiles 0 to 2 get data and start their reveal while tiles 3 to 7 are
		// hidden; a ninth show or later gets no tile.
		int i = 0;
		int len = p_value.size();

		for (UIShowItem selector : m_showButtons)
		{
			if (i < len)
			{
				selector.setData(p_value.get(i++));
				selector.reveal();
			}
			else
			{
				selector.setVisibility(View.GONE);
			}
		}

		m_shows = p_value;

		// Each call makes a new animator, whose constructor sets the title and button alphas back
		// to 0 before the fade.
		ShowSelectorAnimator animator = new ShowSelectorAnimator(this);

		animator.animate();
	}

	public void setStartOnClickListener(OnClickListener p_value)
	{
		m_uiStartBtn.setOnClickListener(p_value);
	}

	@Override protected void init()
	{
		super.init();

		setContentView(R.layout.intro_showselector);

		m_showButtons = new ArrayList<UIShowItem>();
		m_showButtons.add((UIShowItem) findViewById(R.id.show0));
		m_showButtons.add((UIShowItem) findViewById(R.id.show1));
		m_showButtons.add((UIShowItem) findViewById(R.id.show2));
		m_showButtons.add((UIShowItem) findViewById(R.id.show3));
		m_showButtons.add((UIShowItem) findViewById(R.id.show4));
		m_showButtons.add((UIShowItem) findViewById(R.id.show5));
		m_showButtons.add((UIShowItem) findViewById(R.id.show6));
		m_showButtons.add((UIShowItem) findViewById(R.id.show7));

		setColors();

		m_uiStartBtn = findViewById(R.id.startBtn);
	}

	protected void setColors()
	{
		// One generator serves all tiles, so each tile gets the next value from successive
		// getColor calls.
		ColorGenerator colorGenerator = new ColorGenerator();

		for (UIShowItem item : m_showButtons)
		{
			item.setColor(colorGenerator.getColor());
		}
	}

	@Override public void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		m_trackingMgr.track(new PageViewedTrack("/introselector", "home", "intro", false));
	}
}
