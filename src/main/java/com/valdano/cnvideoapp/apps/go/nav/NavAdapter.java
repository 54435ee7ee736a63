/*
 * Feeds a RecyclerView grid whose rows come in this order: a sponsorship ad, an optional header
 * view, an optional poster, the sorted shows, and one trailing ad. The bit set m_nonShowItems
 * records which leading items exist, and getShowsOffset turns it into the first show position;
 * getItemCount, getItemViewType, onBindViewHolder and update all derive positions from it. On
 * screens other than phones the poster also draws the first four shows, so m_tabletOffset removes
 * them from the list and adds them back when a position is mapped to a show. setShows must be
 * called before counting or binding, since both read m_shows.
 */
package com.valdano.cnvideoapp.apps.go.nav;

import android.content.Context;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.ads.common.data.Ad;
import com.jalsator.app.ScreenType;
import com.jalsator.utils.AppUtil;
import com.jalsator.widget.SimpleViewHolder;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.apps.go.nav.ads.SponsorshipAdHandler;
import com.valdano.cnvideoapp.apps.go.nav.ads.UIAd;
import com.valdano.cnvideoapp.apps.go.nav.ads.UISponsorshipAd;
import com.valdano.cnvideoapp.apps.go.nav.poster.UIPoster;
import com.valdano.cnvideoapp.apps.go.nav.shows.ShowState;
import com.valdano.cnvideoapp.apps.go.nav.shows.UIShowListItem;
import com.valdano.cnvideoapp.poster.data.Poster;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class NavAdapter extends RecyclerView.Adapter<SimpleViewHolder>
{
	/**
	 * 0 on phones and 4 otherwise: the number of shows drawn inside the poster and left out of the
	 * show rows.
	 */
	protected int m_tabletOffset;
	protected Poster m_poster;
	protected HashMap<String, ShowState> m_showStates;
	protected View m_uiHeader;
	private UIPoster m_uiPoster;

	/**
	 * Bits of m_nonShowItems; each set bit adds one leading item before the shows.
	 */
	private static final int HAS_SPONSORSHIP_AD = 1;
	private static final int HAS_HEADER = 1 << 1;
	private static final int HAS_POSTER = 1 << 2;

	protected int m_nonShowItems;
	protected ArrayList<Show> m_shows;
	protected final Context m_context;
	/**
	 * Rewritten on every getItemViewType call that reaches a show or ad position; it is -1 only
	 * until then.
	 */
	protected int firstShowIndex = -1;
	protected UISponsorshipAd m_uiSponsorShipAd;
	protected UIAd m_uiAd;

	protected Ad m_ad;
	protected Ad m_sponsorshipAd;

	/**
	 * View type ids returned by getItemViewType and turned into views by onCreateViewHolder; the
	 * show types choose which side of the item gets padding.
	 */
	public static class ItemType
	{
		public static final int HEADER = 0; 
		public static final int SHOW_ITEM_TOP = 1;
		public static final int AD = 2;
		public static final int UNKNOWN = 3;
		public static final int POSTER = 4;
		public static final int SPONSORSHIP_AD = 5;
		public static final int SHOW_ITEM_BOTTOM = 6;
		public static final int SHOW_ITEM_LEFT = 7;
		public static final int SHOW_ITEM_RIGHT = 8;
		public static final int SHOW_ITEM_MIDDLE = 9;
		
	}

	public NavAdapter(Context p_context, View p_headerView, SponsorshipAdHandler p_hasAdHandler, View.OnTouchListener p_listener)
	{
		m_context = p_context;
		m_shows = null;
		m_showStates = new HashMap<String, ShowState>();
		m_uiHeader = p_headerView;

		m_uiPoster = new UIPoster(m_context);
		m_uiSponsorShipAd = new UISponsorshipAd(m_context);
		m_uiSponsorShipAd.setHasAdHandler(p_hasAdHandler);
		m_uiSponsorShipAd.setAdTouchListener(p_listener);

		m_uiAd = new UIAd(m_context);
		// The sponsorship ad slot is flagged unconditionally, so position 0 always holds it.
		m_nonShowItems |= HAS_SPONSORSHIP_AD;

		m_tabletOffset = AppUtil.getScreenType(m_context).equals(ScreenType.PHONE) ? 0 : 4;

		m_nonShowItems |= p_headerView != null ? HAS_HEADER : 0;
	}
	public void setAd(Ad p_ad)
	{
		// Null or equal ads are ignored, so passing the same ad again does not reload the view.
		if (p_ad != null && !p_ad.equals(m_ad))
		{
			m_ad = p_ad;
			m_uiAd.setAd(m_ad);
			m_uiAd.load();
		}
	}

	public void setSponsorshipAd(Ad p_ad)
	{
		if (p_ad != null && !p_ad.equals(m_sponsorshipAd))
		{
			m_sponsorshipAd = p_ad;
			m_uiSponsorShipAd.setAd(m_sponsorshipAd);
			m_uiSponsorShipAd.load();
		}
	}

	public void setLifeCycleState(String p_value)
	{
		// The state is forwarded only to ad views that have already been given an ad.
		if (m_uiAd != null && m_ad != null)
		{
			m_uiAd.setLifeCycleState(p_value);
		}
		if (m_uiSponsorShipAd != null && m_sponsorshipAd != null)
		{
			m_uiSponsorShipAd.setLifeCycleState(p_value);
		}
	}

	public void setShows(ArrayList<Show> p_value)
	{
		// Compared by reference: passing the same list again skips the re-sort and refresh, and
		// update covers that case.
		if (m_shows != p_value)
		{
			m_shows = p_value;

			// Initializes a show state for all shows
			for (Show show : p_value)
			{
				// States are kept across calls, so a show whose ID was already seen keeps its
				// ShowState.
				if (!m_showStates.containsKey(show.ID))
				{
					m_showStates.put(show.ID, new ShowState());
				}
			}

			sortShows();
			notifyDataSetChanged();
		}
	}

	public void setPoster(Poster p_poster)
	{
		m_poster = p_poster;
		// The flag is never cleared, even for a null poster, and it moves every show one position
		// down.
		m_nonShowItems |= HAS_POSTER;
		notifyDataSetChanged();
	}

	protected int getNumOfNonShowViews()
	{
		return getShowsOffset(1);
	}

	protected int getShowsOffset()
	{
		return getShowsOffset(0);
	}

	/**
	 * Returns i plus one for each leading-item bit. With header, poster and sponsorship ad set,
	 * getShowsOffset() is 3 and getNumOfNonShowViews() is 4, the extra one being the trailing ad.
	 */
	protected int getShowsOffset(int i)
	{

		return i + ((m_nonShowItems & HAS_HEADER) == HAS_HEADER ? 1 : 0) + ((m_nonShowItems & HAS_POSTER) == HAS_POSTER ? 1 : 0) + ((m_nonShowItems & HAS_SPONSORSHIP_AD) == HAS_SPONSORSHIP_AD ? 1 : 0);
	}

	public void update()
	{
		sortShows();
		// The show range is refreshed, from the poster on tablets, since it draws the first four
		// shows, up to the trailing AD item; the other leading items keep their positions.
		int l_start = getShowsOffset() - (m_tabletOffset > 0 ? 1 : 0);
		// Example: a tablet with all three leading items and 10 shows has 10 items; l_start is 2
		// and the count is 7, which refreshes positions 2 to 8 and leaves the ad at 9.
		notifyItemRangeChanged(l_start, getItemCount() - 1 - l_start);
	}

	@Override
	public int getItemCount()
	{
		// Example: a phone with sponsorship ad, header, poster and 10 shows gives 10 + 4 - 0 = 14;
		// on a tablet 4 shows move into the poster, giving 10.
		return getShowItemCount() + getNumOfNonShowViews() - m_tabletOffset;
	}

	@Override
	public int getItemViewType(int p_index)
	{
		int l_type = ItemType.UNKNOWN;

		int l_numOfItems = getItemCount();

		// Leading items keep the order sponsorship ad, header, poster; when one is absent, the
		// next one moves up a position.
		if (m_nonShowItems > 0)
		{
			if (p_index == 0)
			{
				if ((m_nonShowItems & HAS_SPONSORSHIP_AD) == HAS_SPONSORSHIP_AD)
				{
					return ItemType.SPONSORSHIP_AD;
				}
				else if ((m_nonShowItems & HAS_HEADER) == HAS_HEADER)
				{
					return ItemType.HEADER;
				}
				else if ((m_nonShowItems & HAS_POSTER) == HAS_POSTER)
				{
					return ItemType.POSTER;
				}
			}
			else if (p_index == 1)
			{
				if ((m_nonShowItems & HAS_HEADER) == HAS_HEADER && (m_nonShowItems & HAS_SPONSORSHIP_AD) == HAS_SPONSORSHIP_AD)
				{
					return ItemType.HEADER;
				}
				else if ((m_nonShowItems & HAS_POSTER) == HAS_POSTER)
				{
					return ItemType.POSTER;
				}
			}
			else if (p_index == 2)
			{
				if ((m_nonShowItems & HAS_HEADER) == HAS_HEADER && (m_nonShowItems & HAS_SPONSORSHIP_AD) == HAS_SPONSORSHIP_AD && (m_nonShowItems & HAS_POSTER) == HAS_POSTER)
				{
					return ItemType.POSTER;
				}
			}
		}

		// Every position after the leading items except the last is a show; the last one is the
		// ad.
		if (p_index < l_numOfItems - 1)
		{
			// The first show position follows the leading items present now, so a poster set later
			// moves it.
			firstShowIndex = getShowsOffset();
			int show_index = p_index - firstShowIndex;
			// On phones shows come in groups of four: index 0 is LEFT, 1 and 2 are MIDDLE, 3 is
			// RIGHT, then the pattern repeats, so position 6 with offset 3 is RIGHT. On other
			// screens even indexes are TOP and odd ones BOTTOM.
			if (AppUtil.getScreenType(m_context).equals(ScreenType.PHONE))
			{
				if (show_index % 4 == 0)
				{
					l_type = ItemType.SHOW_ITEM_LEFT;
				}
				else if ((show_index + 1) % 4 == 0)
				{
					l_type = ItemType.SHOW_ITEM_RIGHT;
				}
				else
				{
					l_type = ItemType.SHOW_ITEM_MIDDLE;
				}
			}
			else
			{
				l_type = show_index % 2 == 0 ? ItemType.SHOW_ITEM_TOP : ItemType.SHOW_ITEM_BOTTOM;
			}
		}
		else if (p_index == (l_numOfItems - 1))
		{
			// ad item
			l_type = ItemType.AD;
		}

		return l_type;
	}
	
	// wraps content in both directions; p_span is not used here
	protected View setItemLayoutParams(View p_view, boolean p_span)
	{
		// Replaces any layout params the view already had with wrap-content ones from
		// GridLayoutManager.
		GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(GridLayoutManager.LayoutParams.WRAP_CONTENT, GridLayoutManager.LayoutParams.WRAP_CONTENT);
		p_view.setLayoutParams(layoutParams);

		return p_view;
	}

	protected int getShowItemCount()
	{
		return m_shows.size();
	}

	protected void sortShows()
	{
		// Sorts m_shows in place, so the list that was passed to setShows is reordered as well.
		Collections.sort(m_shows, new Comparator<Show>()
		{
			@Override
			public int compare(Show p_show1, Show p_show2)
			{
				// liked shows first, then by ascending sequence
				return p_show1.liked == p_show2.liked ? p_show1.sequence - p_show2.sequence : p_show2.liked ? 1 : -1;
			}
		});
	}

	@Override
	public void onBindViewHolder(SimpleViewHolder p_holder, int p_index)
	{
		int itemViewType = getItemViewType(p_index);
		View itemView = p_holder.itemView;

		switch (itemViewType)
		{

			case ItemType.SHOW_ITEM_RIGHT:
			case ItemType.SHOW_ITEM_LEFT:
			case ItemType.SHOW_ITEM_BOTTOM:
			case ItemType.SHOW_ITEM_TOP:
			case ItemType.SHOW_ITEM_MIDDLE:
				// Adds back the shows drawn in the poster: on a tablet with offset 3, position 3
				// binds show 4. The color index is shifted by m_tabletOffset in the same way.
				int l_showsIndex = p_index - getShowsOffset() + m_tabletOffset;
				drawShow((UIShowListItem) itemView, m_shows.get(l_showsIndex), m_tabletOffset + p_index);
				break;
			case ItemType.POSTER:
				drawPoster((UIPoster) itemView, m_poster);
				// Off phones the poster shows the first four sorted shows with a forced refresh,
				// so at least four shows must be present.
				if(!AppUtil.getScreenType(m_context).equals(ScreenType.PHONE)){
					drawShow(((UIPoster) itemView).getUIShowItemView(0), m_shows.get(0), 0, true);
					drawShow(((UIPoster) itemView).getUIShowItemView(1), m_shows.get(1), 1, true);
					drawShow(((UIPoster) itemView).getUIShowItemView(2), m_shows.get(2), 2, true);
					drawShow(((UIPoster) itemView).getUIShowItemView(3), m_shows.get(3), 3, true);
				}
				break;
			default:
		}
	}

	/*
	 * setup show item data and colors
	 */
	protected void drawShow(UIShowListItem p_view, Show p_show, int p_index)
	{
		drawShow(p_view, p_show, p_index, false);
	}

	protected void drawShow(UIShowListItem p_view, Show p_show, int p_index, boolean p_forceRefresh)
	{
		// Creates the state lazily for shows that did not come through setShows.
		if (!m_showStates.containsKey(p_show.ID))
		{
			m_showStates.put(p_show.ID, new ShowState());
		}

		p_view.setData(p_show, ColorGenerator.getColorForIndex(p_index), m_showStates.get(p_show.ID), p_forceRefresh);
	}

	/*
	 * setup poster data
	 */
	protected boolean drawPoster(UIPoster p_poster, Poster m_poster)
	{
		p_poster.setData(m_poster);
		return true;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup p_parent, int p_itemType)
	{
		View view = null;

		// Header, poster and both ads return the single view held by the adapter, so each can
		// occupy only one position; show items are built fresh for each holder.
		switch (p_itemType)
		{

			case ItemType.SHOW_ITEM_TOP:
				view = new UIShowListItem(m_context, UIShowListItem.PaddingLocation.TOP);
				break;

			case ItemType.SHOW_ITEM_BOTTOM:
				view = new UIShowListItem(m_context, UIShowListItem.PaddingLocation.BOTTOM);
				break;
			case ItemType.SHOW_ITEM_LEFT:
				view = new UIShowListItem(m_context, UIShowListItem.PaddingLocation.LEFT);
				break;
			case ItemType.SHOW_ITEM_RIGHT:
				view = new UIShowListItem(m_context, UIShowListItem.PaddingLocation.RIGHT);
				break;
			case ItemType.SHOW_ITEM_MIDDLE:
				view = new UIShowListItem(m_context, UIShowListItem.PaddingLocation.NONE);
				break;
			case ItemType.HEADER:
				view = m_uiHeader;
				setItemLayoutParams(view, true);
				break;
			case ItemType.POSTER:
				view = m_uiPoster;
				setItemLayoutParams(view, true);
				break;
			case ItemType.AD:
				view = m_uiAd;
				setItemLayoutParams(view, true);
				break;
			case ItemType.SPONSORSHIP_AD:
				// The sponsorship ad impression is recorded when its holder is created, not on
				// each bind.
				m_uiSponsorShipAd.callManualImpression();
				view = m_uiSponsorShipAd;
				setItemLayoutParams(view, true);
				break;
			default:
		}

		return new SimpleViewHolder(view);
	}
}
