/*
 * Wraps a copied Set with two flags, authenticated and collapsible, plus a mutable expand state.
 * getItems picks which child list to expose. It prefers non-empty video groups, then non-empty
 * nested sets, and otherwise falls back to the videos inherited from Set.
 */
package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data;

import android.annotation.SuppressLint;

import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.constants.VideoListSetState;
import com.valdano.cnvideoapp.shows.data.Set;

import java.util.ArrayList;

@SuppressLint("ParcelCreator")
public class VideoListSet extends Set implements VideoListExpandable
{
	public boolean collapsible;
	public boolean authenticated = false;
	public ArrayList<VideoGroup> videoGroup;
	public ArrayList<Set> setGroup;
	/**
	 * Starts as COLLAPSED, but the four-argument constructor overwrites it with whatever state is
	 * passed, null included.
	 */
	private VideoListSetState m_state = VideoListSetState.COLLAPSED;

	public VideoListSet(Set set, boolean p_authenticated, boolean p_collapsible, VideoListSetState p_state) 
	{
		// The fields of set are brought in through copy before the flags and state are assigned.
		this.copy(set);
		authenticated = p_authenticated;
		collapsible = p_collapsible;
		m_state = p_state;
	}
	
	public VideoListSet(Set set, boolean p_authenticated, boolean p_collapsible) 
	{
		this(set, p_authenticated, p_collapsible, VideoListSetState.COLLAPSED);
	}

	public ArrayList<?> getItems()
	{
		// Checked in order: a non-empty videoGroup wins, then a non-empty setGroup, else videos.
		// For example, an empty videoGroup together with a two-entry setGroup returns setGroup.
		return videoGroup != null && videoGroup.size() > 0
					? videoGroup
			   	   : setGroup != null && setGroup.size() > 0
			   	   		? setGroup
			   	   		: this.videos;
	}
	
	@Override
	public VideoListSetState getState() 
	{
		return m_state;
	}

	@Override
	public void setState(VideoListSetState p_state) 
	{
		m_state = p_state;		
	}
}
