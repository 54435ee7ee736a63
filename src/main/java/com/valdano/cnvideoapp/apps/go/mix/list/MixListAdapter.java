/*
 * Feeds a RecyclerView with the mix rows: an optional previous video, an optional current video,
 * the manager's active videos, and a closing edit-mix button. Row positions are not stored but
 * worked out from MixManager state and m_previousItem, so getItemCount, getItemViewType,
 * getItemOffset and onBindViewHolder must agree on that layout. The adapter adds itself as a
 * listener on the manager and takes MixChangedEvent through an Otto @Subscribe method. That method
 * applies removals and additions to its own list and sends fine-grained notifications. monitorMix
 * pauses and resumes listening and records a change id, so a full reload happens only when the mix
 * changed in between.
 */
package com.valdano.cnvideoapp.apps.go.mix.list;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalsator.analytics.TrackingManager;
import com.jalsator.utils.DependencyUtil;
import com.jalsator.widget.SimpleViewHolder;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;
import com.valdano.cnvideoapp.apps.go.common.utils.ColorGenerator;
import com.valdano.cnvideoapp.apps.go.mix.mixeditor.UIMixListEditMixBtn;
import com.valdano.cnvideoapp.mix.events.MixChangedEvent;
import com.valdano.cnvideoapp.mix.managers.MixManager;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.listeners.VideoSelectedListener;

import java.util.ArrayList;

public class MixListAdapter extends RecyclerView.Adapter<SimpleViewHolder>
{
	/**
	 * Filled by DependencyUtil.inject in the constructor.
	 */
	@Inject protected TrackingManager m_trackingMgr;
	
	protected boolean m_authenticated;
	/**
	 * A value of -1 means monitoring has never been paused. Otherwise it holds the manager's
	 * change id taken when monitorMix(false) ran.
	 */
	protected int m_changeID;
	protected Context m_context;
	/**
	 * When non-null, position 0 is the previous-video row, and every later row moves down by one.
	 */
	protected Video m_previousItem;
	protected boolean m_enabled;
	/**
	 * Active videos shown after the leading rows. onMixListChanged edits this list in place, while
	 * reset and monitorMix replace it.
	 */
	protected ArrayList<Video> m_items;
	protected MixManager m_mixMgr;
    protected RecyclerView m_uiList;
	
	protected VideoSelectedListener m_videoSelectedListener;
	protected View.OnClickListener m_videoClickListener;
	protected View.OnClickListener m_editMixClickListener;
	
	public MixListAdapter(Context p_context, MixManager p_mixMgr, boolean p_authenticated, RecyclerView p_listUI)
	{
		// Runs first so the injected fields are set before anything else uses them.
		DependencyUtil.inject(p_context, this);
		
		m_authenticated = p_authenticated;
		m_changeID = -1;
		m_context = p_context;
		m_enabled = true;
		m_items = p_mixMgr.getActiveVideos();
		m_mixMgr = p_mixMgr;
		// Listening starts here. monitorMix and destroy switch it later.
		m_mixMgr.addListener(this);
		m_previousItem = m_mixMgr.getPreviousVideo();
		
		// Shared by previous-video rows and plain video rows. The cast holds because only
		// UIMixListVideoItem views (UIMixListPreviousItem included) are given this listener.
		m_videoClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View p_view)
			{
				if (m_videoSelectedListener != null)
					m_videoSelectedListener.onVideoSelected(((UIMixListVideoItem)p_view).getData());
			}
		};

        m_uiList = p_listUI;
	}
	
	/**
	 * Rebinds all rows only on a real change, so drawVideoView pushes the new flag into each
	 * visible row.
	 */
	public void setAuthenticated(boolean p_value)
	{
		if (p_value != m_authenticated)
		{
			m_authenticated = p_value;
			
			notifyDataSetChanged();
		}
	}
	
	public boolean isEnabled()
	{
		return m_enabled;
	}
	
	/**
	 * Sends no notification, so the caller must rebind (UIMixList.setEnabled does so when
	 * p_refresh is true).
	 */
	public void setEnabled(boolean p_value)
	{	
		if (p_value != m_enabled)
			m_enabled = p_value;
	}
	
	public void setVideoSelectedListener(VideoSelectedListener p_value)
	{
		m_videoSelectedListener = p_value;
	}
	
	public void setEditMixClickListener(View.OnClickListener p_value)
	{
		this.m_editMixClickListener = p_value;
	}
	
	/**
	 * true registers again and reloads only if a snapshot exists and the manager's id has moved on
	 * since. false snapshots the id and stops listening.
	 */
	public void monitorMix(boolean p_value) {
		if(p_value) {
			m_mixMgr.addListener(this);
			
			if (m_changeID != -1 && m_changeID != m_mixMgr.getChangeID()) {
				m_items = m_mixMgr.getActiveVideos();
				
				notifyDataSetChanged();
			}
		}
		else {
			m_changeID = m_mixMgr.getChangeID();
			m_mixMgr.removeListener(this);
		}
	}
	
	public void destroy()
	{
		m_mixMgr.removeListener(this);
	}
	
	/**
	 * Drops the previous row until the next change event sets m_previousItem again, then reloads
	 * from the manager.
	 */
	public void reset()
	{
		m_previousItem = null;
		m_items = m_mixMgr.getActiveVideos();
		
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
        // Example: previous and current both present with 3 active videos gives 1 + 1 + 1 + 3 = 6
        // rows.
        int count = 1; // edit btn
		
		if (m_mixMgr.getCurrentVideo() != null)
			count++;
		
		if (m_previousItem != null)
			count++;
			
		count += m_items.size();
		
		return count;
	}
	
	@Override
	public int getItemViewType(int p_index)
	{
		// Checks run in this order: previous at 0, then current at 0 or 1, then the last position
		// as the edit button, then plain videos. Example: no previous, current present, 2 items
		// gives 4 rows, read as current, video, video, edit. With nothing in the mix the count is
		// 1, so position 0 is the edit button.
		if (p_index == 0 && m_previousItem != null) {
			return ItemType.PREVIOUS_ITEM;
		}
		else if (m_mixMgr.getCurrentVideo() != null && ((p_index == 0 && m_previousItem == null) || (p_index == 1 && m_previousItem != null))) {
			return ItemType.CURRENT_ITEM;
		}
		else if (p_index == getItemCount() - 1) {
			return ItemType.EDIT_MIX_BTN;
		}
		
		return ItemType.VIDEO_ITEM;
	}
	
	protected void drawVideoView(UIMixListVideoItem p_view, Video p_video, int p_index)
	{
		p_view.setAuthenticated(m_authenticated);
		// Color comes from the adapter position, so it follows where a row sits, not which video
		// it shows.
		p_view.setColor(ColorGenerator.getColorForIndex(p_index));
		p_view.setData(p_video);
		p_view.setEnabled(m_enabled);
	}
	
	/**
	 * Number of rows before the first m_items entry, so m_items[i] sits at position offset + i.
	 */
	protected int getItemOffset()
	{
		int offset = 0;
		
		if (m_mixMgr.getCurrentVideo() != null)
			offset++;
		
		if (m_previousItem != null)
			offset++;
		
		return offset;
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup viewGroup, int p_itemType)
	{
        View view;
		
		switch (p_itemType) {
			case ItemType.CURRENT_ITEM:
				view = new UIMixListCurrentItem(m_context);
				view.setEnabled(m_enabled);
				break;
			case ItemType.PREVIOUS_ITEM:
				view = new UIMixListPreviousItem(m_context);
				view.setOnClickListener(m_videoClickListener);
				view.setEnabled(m_enabled);
				break;
			case ItemType.EDIT_MIX_BTN:
				view = new UIMixListEditMixBtn(m_context);
				view.setOnClickListener(m_editMixClickListener);
				// Only the edit button gets explicit layout params, filling the parent in both
				// directions.
				view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
				view.setEnabled(m_enabled);
				break;
			default:
				view = new UIMixListVideoItem(m_context);
				view.setOnClickListener(m_videoClickListener);
				view.setEnabled(m_enabled);
				break;
	    }

        return new SimpleViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(SimpleViewHolder p_holder, int p_index)
	{
		int type = getItemViewType(p_index);

		switch (type) {
		case ItemType.CURRENT_ITEM:
            drawVideoView((UIMixListVideoItem)p_holder.itemView, m_mixMgr.getCurrentVideo(), p_index);
			break;
		case ItemType.PREVIOUS_ITEM:
			// Binds the manager's previous video rather than the cached m_previousItem.
			drawVideoView((UIMixListVideoItem)p_holder.itemView, m_mixMgr.getPreviousVideo(), p_index);
			break;
        case ItemType.EDIT_MIX_BTN:
            p_holder.itemView.setEnabled(m_enabled);
            break;
		default:
			// Example: offset 2, position 4 gives m_items.get(2).
			drawVideoView((UIMixListVideoItem)p_holder.itemView, m_items.get(p_index - getItemOffset()), p_index);
			break;
		}
	}
	
	@Subscribe
	public void onMixListChanged(MixChangedEvent p_event) {
		// count holds the leading rows (previous and current) as the manager now reports them. It
		// is used below to redraw those rows when the current video changes.
		int count = 0;
		
		count += (m_mixMgr.hasPreviousVideo() ? 1 : 0);
		count += (m_mixMgr.getCurrentVideo() == null) ? 0 : 1;

		// Updated before the removal notifications so getItemOffset already reflects the new
		// leading rows.
		m_previousItem = m_mixMgr.getPreviousVideo();

		int index;

		// The index is looked up again for each video, so earlier removals shifting the list are
		// handled. Videos not in the list are skipped.
		for (Video item : p_event.removed) {
			index = m_items.indexOf(item);

			if (index != -1)
			{
				m_items.remove(index);

				notifyItemRemoved(getItemOffset() + index);
			}
		}

		if (p_event.added.size() > 0) {
			m_items.addAll(p_event.added);

			// Example: offset 1, 3 existing items, 2 added gives size 5, so inserts start at 1 + 5
			// - 2 = 4, covering positions 4 and 5.
			notifyItemRangeInserted(getItemOffset() + m_items.size() - p_event.added.size(), p_event.added.size());
		}
		
		if (p_event.currentChanged) {
            // The leading rows are removed and inserted again so they rebind and animate, and the
            // list jumps back to the top.
            notifyItemRangeRemoved(0, count);
			notifyItemRangeInserted(0, count);
            m_uiList.scrollToPosition(0);
		}
		
		if (getItemCount() > 0) {
			// Covers positions 0 to count - 2, which is every row except the trailing edit button.
			notifyItemRangeChanged(0, getItemCount()-1);
		}
	}
	
	/**
	 * View-type ids returned by getItemViewType and switched on when creating and binding rows.
	 */
	protected static class ItemType
	{
		public static final int CURRENT_ITEM = 0;
		public static final int EDIT_MIX_BTN = 3;
		public static final int PREVIOUS_ITEM = 1;
		public static final int VIDEO_ITEM = 2;
	}

	/**
	 * Appends a placeholder Video with ID "EDIT_BTN". A null list is ignored.
	 */
	protected void addMixBtn(ArrayList<Video> p_list) {
		if (p_list != null) {
			Video editBtnVid = new Video();
			editBtnVid.ID = "EDIT_BTN";
			p_list.add(editBtnVid);
		}
	}
}
