/*
 * Adapts a flat list of mixed rows (the "MENU" marker string, VideoListSet headers, Video items
 * and VideoGroup episode groups) to row views, and turns expandable set headers into an accordion
 * by splicing each set's children into the list just after it. Row kinds map to ItemType codes,
 * which pick the view class in onCreateViewHolder and the bind cast in onBindViewHolder, so the
 * three must agree. Expansion is driven by state flags: a set is marked EXPAND or COLLAPSE, then
 * createList walks the list, inserts or removes the children, notifies the RecyclerView and
 * records EXPANDED or COLLAPSED.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import com.jalsator.widget.ArrayListRecycleViewAdapter;
import com.jalsator.widget.SimpleViewHolder;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.constants.VideoListSetState;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoGroup;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoListExpandable;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoListSet;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIClipEpisodeItem;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIClipGroupItem;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIClipSetItem;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIClipVideoItem;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIEpisodeListFilter;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIEpisodeSetItem;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIEpisodeVideoItem;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.ui.UIShortListItem;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

/**
 * VideoListAdapter
 */
public class VideoListAdapter extends ArrayListRecycleViewAdapter<Object> {

	//
	// STATIC
	//

	protected static class ItemType
	{
		/**
		 * Codes must stay distinct, because the RecyclerView keeps one pool of views per code; the
		 * PADDING codes exist only so that a header at position 0 gets a separately built view
		 * with extra padding.
		 */
		public final static int UNKNOWN = 0;
		public final static int EPISODE = 1;
		public final static int SHORT = 2;
		public final static int CLIP = 3;
		public final static int MENU = 4;

		// clip set types
		public final static int SET_COLLECTION = 5;
		public final static int SET_EPISODE_SEASON = 6;
		public final static int SET_CLIP_SEASON = 7;
		public final static int SET_PROPERTY = 8;
		public final static int SET_CLIP_SEASON_PADDING = 9;
		public final static int SET_PROPERTY_PADDING = 11;
		public final static int SET_EPISODE_SEASON_PADDING = 12;
		public final static int CLIP_EPISODE = 10;
	}

	//
	// MEMBERS
	//

	protected int m_themeColor;
	protected boolean m_authenticated;
	/**
	 * Which filter option the "MENU" row starts with; it is read when that row's view is created.
	 */
	protected boolean m_showAll;

	/**
	 * Click handler for the "MENU" filter row; the four-argument constructor leaves it null.
	 */
	protected View.OnClickListener m_menuClickListener;

	//
	// PUBLIC
	//

	public VideoListAdapter(Context p_context, ArrayList<Object> p_list, int p_themeColor, boolean p_authenticated)
	{
		this(p_context, p_list, p_themeColor, p_authenticated, null, false);
	}

	public VideoListAdapter(Context p_context, ArrayList<Object> p_list, int p_themeColor, boolean p_authenticated,
							View.OnClickListener p_menuClickListener, boolean p_showAll)
	{
		super(p_context);

		m_themeColor = p_themeColor;
		m_menuClickListener = p_menuClickListener;
		m_showAll = p_showAll;
		m_authenticated = p_authenticated;

		// Expansion runs on the raw list before it is handed to the base class, so sets that
		// VideoListUtil marked EXPAND arrive already opened with their children in place.
		createList(p_list);

		setData(p_list);
	}

	//
	// PROTECTED
	//

	protected void createList()
	{
		createList(m_items);
	}

	/**
	 * While a set is EXPANDED, its children fill exactly the getItems().size() slots right after
	 * its header, and collapse relies on that count. For example, a set at index 2 with 3 items
	 * fills 3 to 5 when expanded, and collapsing clears subList(3, 6). The loop also visits the
	 * inserted children, and a set in any other state is left as is.
	 */
	protected void createList(ArrayList<Object> p_list)
	{
		// if set can be expanded / collapsed, expandItems will contain the set data
		ArrayList<?> expandItems;

		for (int i=0; i<p_list.size(); i++)
		{
			if (p_list.get(i) instanceof VideoListExpandable)
			{
				VideoListExpandable vlse = ((VideoListExpandable)p_list.get(i));

				// expand
				if (vlse.getState() == VideoListSetState.EXPAND)
				{
					expandItems = vlse.getItems();

					// set the list items to updated
					notifyItemChanged(i);

					// add to list
					p_list.addAll(i+1, expandItems);

					notifyItemRangeInserted(i+1, expandItems.size());

					// set set to expanded
					vlse.setState(VideoListSetState.EXPANDED);
				}
				// collapse
				else if (vlse.getState() == VideoListSetState.COLLAPSE)
				{
					expandItems = vlse.getItems();

					// set the list items to updated
					notifyItemChanged(i);

					// delete from list
					p_list.subList(i+1, expandItems.size()+i+1).clear();

					notifyItemRangeRemoved(i + 1, expandItems.size());

					// set set to collapsed
					vlse.setState(VideoListSetState.COLLAPSED);
				}
			}
		}
	}

	/**
	 * Only one set stays open after a click: every open set, this one included, is first flagged
	 * COLLAPSE and removed. If this set was closed, it is then flagged EXPAND, and a second pass
	 * inserts its children at its position in the shortened list.
	 */
	protected void expandCollapse(VideoListExpandable p_set)
	{
		// collapse
		if (p_set.getState() == VideoListSetState.EXPANDED)
		{
			collapseAll();

			createList();
		}
		// expand
		else
		{
			collapseAll();

			createList();

			// expand this one
			p_set.setState(VideoListSetState.EXPAND);

			createList();
		}
	}

	protected void collapseAll()
	{
		// Only flags sets; nothing changes in the list until createList runs.
		for (int i=0; i<m_items.size(); i++)
		{
			if (m_items.get(i) instanceof VideoListExpandable)
			{
				VideoListExpandable vlse = ((VideoListExpandable)m_items.get(i));

				if (vlse.getState() == VideoListSetState.EXPANDED)
					vlse.setState(VideoListSetState.COLLAPSE);
			}
		}
	}

	//
	// OVERRIDES
	//

	@Override
	public int getItemViewType(int position) {

		// VideoListUtil puts this marker string first in episode lists: always for unlocked ones,
		// and for all episodes only when the user is not signed in and some but not all episodes
		// are unlocked.
		if (m_items.get(position) instanceof String && m_items.get(position).equals("MENU"))
		{
			return ItemType.MENU;
		}
		else if (m_items.get(position) instanceof VideoListSet)
		{
			VideoListSet set = (VideoListSet)m_items.get(position);

			switch(set.type)
			{
				// Collapsible seasons (clip lists) use the group row and fixed seasons use the
				// episode season row; either way, position 0 gets the padded variant.
				case SEASON:
					// if this set is expandable (like clips) then return set_season_padding for the first item only
					if (set.collapsible)
						return (position == 0 ? ItemType.SET_CLIP_SEASON_PADDING : ItemType.SET_CLIP_SEASON);
					else
						return (position == 0 ? ItemType.SET_EPISODE_SEASON_PADDING : ItemType.SET_EPISODE_SEASON);
				case COLLECTION:
					return ItemType.SET_COLLECTION;
				case MULTI_PROPERTY:
					return (position == 0 ? ItemType.SET_PROPERTY_PADDING : ItemType.SET_PROPERTY);
			}
		}
		else if (m_items.get(position) instanceof Video)
		{
			Video v = (Video)m_items.get(position);

			switch (v.contentType)
			{
				case SHORT:
					return ItemType.SHORT;
				case CLIP:
					return ItemType.CLIP;
				case MOVIE:
				case EPISODE:
					return ItemType.EPISODE;
			}
		}
		else if (m_items.get(position) instanceof VideoGroup)
		{
			return ItemType.CLIP_EPISODE;
		}

		// Reached for any other object, or for a set or video type that no case covers; such rows
		// get an empty Space view and no binding.
		return ItemType.UNKNOWN;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		SimpleViewHolder vh;

		switch (viewType)
		{
			case ItemType.MENU:
				vh = new SimpleViewHolder(new UIEpisodeListFilter(m_context, m_menuClickListener, m_showAll));
				break;
			case ItemType.EPISODE:
				vh = new SimpleViewHolder(new UIEpisodeVideoItem(m_context, m_authenticated));
				break;
			case ItemType.SHORT:
				vh = new SimpleViewHolder(new UIShortListItem(m_context));
				break;
			case ItemType.CLIP:
				vh = new SimpleViewHolder(new UIClipVideoItem(m_context));
				break;

			// sets
			case ItemType.SET_EPISODE_SEASON_PADDING:
				vh = new SimpleViewHolder(new UIEpisodeSetItem(m_context, true)); // same layout as UIEpisodeSetItem but with extra padding
				break;
			case ItemType.SET_EPISODE_SEASON:
				vh = new SimpleViewHolder(new UIEpisodeSetItem(m_context));
				break;
			case ItemType.SET_CLIP_SEASON_PADDING:
			case ItemType.SET_PROPERTY_PADDING:
				// The header's own bound data, not its position, identifies the set, so the
				// handler still finds the right set after rows shift.
				vh = new SimpleViewHolder(new UIClipGroupItem(m_context, true, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VideoListExpandable set = ((UIClipGroupItem)v).getData();
						expandCollapse(set);
					}
				}));
				break;
			case ItemType.SET_CLIP_SEASON:
			case ItemType.SET_PROPERTY:
				vh = new SimpleViewHolder(new UIClipGroupItem(m_context, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VideoListExpandable set = ((UIClipGroupItem)v).getData();
						expandCollapse(set);
					}
				}));
				break;
			case ItemType.SET_COLLECTION:
				vh = new SimpleViewHolder(new UIClipSetItem(m_context));
				break;
			case ItemType.CLIP_EPISODE:
				vh = new SimpleViewHolder(new UIClipEpisodeItem(m_context));
				break;
			default:
				vh = new SimpleViewHolder(new Space(m_context));
		}

		return vh;
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder holder, int position) {

		// The view type is recomputed here, so it must match what created the holder; a MENU row
		// has no case because its filter view is configured at creation.
		switch (getItemViewType(position))
		{
			case ItemType.EPISODE:
				UIEpisodeVideoItem epItemList = (UIEpisodeVideoItem)holder.itemView;
				epItemList.setData((Video) m_items.get(position), false);
				epItemList.setThemeColor(m_themeColor);
				break;
			case ItemType.SHORT:
				UIShortListItem shortItemList = (UIShortListItem)holder.itemView;
				shortItemList.setData((Video) m_items.get(position));
				break;
			case ItemType.CLIP:
				UIClipVideoItem clipItemListVideo = (UIClipVideoItem)holder.itemView;
				clipItemListVideo.setData((Video) m_items.get(position));
				break;
			case ItemType.SET_EPISODE_SEASON_PADDING:
			case ItemType.SET_EPISODE_SEASON:
				UIEpisodeSetItem ses = (UIEpisodeSetItem)holder.itemView;
				ses.setData((com.valdano.cnvideoapp.shows.data.Set) m_items.get(position));
				break;
			case ItemType.SET_CLIP_SEASON_PADDING:
			case ItemType.SET_CLIP_SEASON:
			case ItemType.SET_PROPERTY:
			case ItemType.SET_PROPERTY_PADDING:
				UIClipGroupItem cgi = (UIClipGroupItem)holder.itemView;
				cgi.setData((VideoListSet) m_items.get(position));
				break;
			case ItemType.SET_COLLECTION:
				UIClipSetItem csi = (UIClipSetItem)holder.itemView;
				csi.setData((VideoListSet) m_items.get(position));
				break;
			case ItemType.CLIP_EPISODE:
				UIClipEpisodeItem cei = (UIClipEpisodeItem)holder.itemView;
				cei.setData((VideoGroup) m_items.get(position));
				cei.setThemeColor(m_themeColor);
				break;
		}
	}
}
