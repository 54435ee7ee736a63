/*
 * A show-page section that fills one vertical RecyclerView with a VideoListAdapter built from the
 * show's clips, shorts, movies or episode sets, chosen by VideoListType. setData stores the show
 * and sign-in flag, then swaps in a fresh adapter over a list from VideoListUtil. The episode
 * adapters get a filter-row listener that calls the one-argument setData, which rebuilds from the
 * stored show. init must have created the list before any setData or setOnScrollListener call.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.jalsator.widget.UIComponent;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIEpisodeListFilter;
import com.valdano.cnvideoapp.shows.data.Show;

/**
 * UIVideoList
 */
public class UIVideoList extends UIComponent {

	//
	// TYPES
	//

	public enum VideoListType
	{
		CLIPS,
		EPISODES,
		SHORTS,
		MOVIES,
		/**
		 * EPISODES_ALL is handled the same as EPISODES; it is the type the filter row asks for
		 * when its show-all option is chosen.
		 */
		EPISODES_ALL,
		EPISODES_UNLOCKED,
	}

	//
	// MEMBERS
	//

	protected RecyclerView m_uiList;
	protected Show m_show;
	protected boolean m_authenticated;

	//
	// PUBLIC
	//

	public UIVideoList(Context p_context)
	{
		super(p_context);
	}

	public UIVideoList(Context p_context, AttributeSet p_attrs)
	{
		super(p_context, p_attrs);
	}

	public UIVideoList(Context p_context, AttributeSet p_attrs, int p_defStyle)
	{
		super(p_context, p_attrs, p_defStyle);
	}

	/**
	 * Reuses the show and sign-in flag saved by the last three-argument call, so it must not run
	 * before one.
	 */
	protected void setData(VideoListType p_type)
	{
		setData(m_show, p_type, m_authenticated);
	}
	public void setData(Show p_show, VideoListType p_type, boolean p_authenticated)
	{

		m_show = p_show;
		m_authenticated = p_authenticated;

		switch (p_type)
		{
			case CLIPS:
				m_uiList.setAdapter(new VideoListAdapter(
						getContext(),
						VideoListUtil.getClips(m_show),
						m_show.color,
						p_authenticated
						));
				break;
			case EPISODES_ALL:
			case EPISODES:
				// Each click on the filter row replaces this adapter with a whole new one; the
				// final true or false tells the filter row which option starts selected.
				m_uiList.setAdapter(new VideoListAdapter(
						getContext(),
						VideoListUtil.getAllEpisodes(m_show, p_authenticated),
						m_show.color,
						p_authenticated,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (((UIEpisodeListFilter)v).isShowAll())
									setData(VideoListType.EPISODES_ALL);
								else
									setData(VideoListType.EPISODES_UNLOCKED);
							}
						}, true
						));
				break;
			case EPISODES_UNLOCKED:
				m_uiList.setAdapter(new VideoListAdapter(
						getContext(),
						VideoListUtil.getUnlockedEpisodes(m_show, p_authenticated),
						m_show.color,
						p_authenticated,
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (((UIEpisodeListFilter)v).isShowAll())
									setData(VideoListType.EPISODES_ALL);
								else
									setData(VideoListType.EPISODES_UNLOCKED);
							}
						}, false
						));
				break;
			case SHORTS:
				m_uiList.setAdapter(new VideoListAdapter(
						getContext(),
						VideoListUtil.getShorts(m_show),
						m_show.color,
						p_authenticated
						));
				break;
			case MOVIES:
				m_uiList.setAdapter(new VideoListAdapter(
						getContext(),
						VideoListUtil.getMovies(m_show),
						m_show.color,
						p_authenticated
						));
				break;
		}
	}

	public void setOnScrollListener(RecyclerView.OnScrollListener p_listener)
	{
		// Listeners are added, not replaced, so each call registers one more.
		m_uiList.addOnScrollListener(p_listener);
	}

	//
	// OVERRIDES
	//

	@Override
	protected void init()
	{
		super.init();

		setContentView(R.layout.show_short_list);
		setClipToPadding(false);
		setClipChildren(false);

		// layout
		m_uiList = (RecyclerView) findViewById(R.id.list);
		m_uiList.setLayoutManager(new LinearLayoutManager(getContext()));
	}
}
