package com.valdano.cnvideoapp.apps.go.show.content.sectionsv2;

import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.constants.VideoListSetState;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoGroup;
import com.valdano.cnvideoapp.apps.go.show.content.sectionsv2.data.VideoListSet;
import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * VideoListUtil
 */
public class VideoListUtil {

	//
	// PUBLIC
	//

	public static ArrayList<Object> getShorts(Show p_show)
	{
		// Shorts placed directly on the show take precedence. Sets are used only when there are
		// none, and only the first set starts expanded.
		boolean expandedFirst = false;
		ArrayList<Object> items = new ArrayList<Object>();

		// shorts posted directly on show
		if (p_show.shorts.size() > 0)
		{
			for (Video v : p_show.shorts)
				items.add(v);

		}
		// shorts posted as sets
		else if (p_show.shortsSets.size() > 0)
		{
			for(Set set : (ArrayList<Set>)p_show.shortsSets.clone())
			{
				VideoListSet vls = new VideoListSet(set, false, true);

				if (!expandedFirst)
				{
					vls.setState(VideoListSetState.EXPAND);
					expandedFirst = true;
				}

				items.add(vls);
			}
		}

		return items;
	}

	public static ArrayList<Object> getClips(Show p_show)
	{
		boolean expandedFirst = false;
		ArrayList<Object> items = new ArrayList<Object>();
		ArrayList<Set> sets = (ArrayList<Set>) p_show.clips.clone();

		// if there is only 1 set and it's a collection then pull out the videos and set that to our list
		if (sets.size() == 1 && sets.get(0).type == SetType.COLLECTION)
			items.addAll(sets.get(0).videos);
		else
		{
			VideoListSet vlg = null;
			ArrayList<VideoGroup> clipsByEpisode;
			ArrayList<Set> collections = new ArrayList<Set>();

			for (Set s : sets)
			{
				// ignore empty sets
				if (s.videos == null || s.videos.size() == 0)
					continue;

				if (s.type == SetType.COLLECTION)
				{
					// All collections share one synthetic "COLLECTIONS" header. It sits at the
					// position of the first non-empty collection.
					if (vlg == null)
					{
						Set collectionSet = new Set();
						collectionSet.type = SetType.COLLECTION;
						collectionSet.title = "COLLECTIONS";
						collectionSet.ID = "collections";

						// create the group
						vlg = new VideoListSet(collectionSet, false, true);
						// The list is shared, so collections added after this still appear under
						// the header.
						vlg.setGroup = collections;
						items.add(vlg);
					}

					collections.add(s);
				}
				else
				{
					clipsByEpisode = groupClipsByEpisode(s);

					// Sets with no clip carrying a parent ID are dropped. Only the first kept set
					// starts expanded.
					if (clipsByEpisode.size() > 0)
					{
						VideoListSet vls = new VideoListSet(s, false, true);
						vls.videoGroup = clipsByEpisode;

						if (!expandedFirst)
						{
							vls.setState(VideoListSetState.EXPAND);
							expandedFirst = true;
						}

						items.add(vls);
					}
				}
			}
		}

		return items;
	}

	public static ArrayList<Object> getAllEpisodes(Show p_show, boolean p_authenticated)
	{
		boolean expandedFirst = false;
		ArrayList<Object> items = new ArrayList<Object>();

		// The menu appears only when some but not all episodes are unlocked and the user is not
		// authenticated. Example: 3 of 10 unlocked shows it, while 0 or 10 of 10 does not.
		if (p_show.totalUnlockedEpisodes > 0 && p_show.totalUnlockedEpisodes != p_show.totalEpisodes && !p_authenticated)
		{
			// menu
			items.add("MENU");
		}

		// featured episode
		if(p_show.featuredEpisode != null)
			items.add(p_show.featuredEpisode);

		// episodes
		for(Set s : (ArrayList<Set>)p_show.episodes.clone())
		{
			VideoListSet vls = new VideoListSet(s, p_authenticated, false);

			// non multi property sets are always expanded, of the multi property sets only the first one is
			if (s.type != SetType.MULTI_PROPERTY)
				vls.setState(VideoListSetState.EXPAND);
			else if (!expandedFirst)
			{
				vls.setState(VideoListSetState.EXPAND);
				expandedFirst = true;
			}

			items.add(vls);
		}

		// movies
		if (!p_show.movies.isEmpty())
		{
			// Movies are appended as a synthetic season set that is always expanded.
			Set s = new Set("", "Movies", SetType.SEASON);
			s.videos = p_show.movies;
			VideoListSet vls = new VideoListSet(s, p_authenticated, false);
			vls.setState(VideoListSetState.EXPAND);
			vls.title = "Movies";

			items.add(vls);
		}

		return items;
	}

	public static ArrayList<Object> getUnlockedEpisodes(Show p_show, boolean p_authenticated)
	{
		ArrayList<Object> items = new ArrayList<Object>();

		// menu
		items.add("MENU");

		// create list of unlocked episodes
		for(Set s : (ArrayList<Set>)p_show.unlockedEpisodes.clone())
		{
			// create a list item
			VideoListSet vls = new VideoListSet(s, p_authenticated, false, VideoListSetState.EXPAND);
			items.add(vls);
		}

		return items;
	}

	public static ArrayList<Object> getMovies(Show p_show)
	{
		ArrayList<Object> items = new ArrayList<Object>();

		// fill video array
		for (Video v : p_show.movies)
			items.add(v);

		return items;
	}

	//
	// PROTECTED
	//

	protected static ArrayList<VideoGroup> groupClipsByEpisode(Set p_set)
	{
		ArrayList<VideoGroup> data = new ArrayList<VideoGroup>();
		VideoGroup tmp;
		HashMap<String, VideoGroup> episodeLookup = new HashMap<String, VideoGroup>();

		for (Video v : p_set.videos)
		{
			// video must have a parent id
			if (v.parentID == null || v.parentID.length() == 0)
				continue;

			// if we don't have an entry for this parent id then create one
			if (!episodeLookup.containsKey(v.parentID))
			{
				tmp = new VideoGroup();
				tmp.parentId = v.parentID;
				tmp.episodeNumber = v.episodeNumber;
				tmp.title = v.parentTitle;

				// add to the lookup
				episodeLookup.put(v.parentID, tmp);

				// add to the main arraylist
				data.add(tmp);
			}

			// add to the episode group
			episodeLookup.get(v.parentID).videos.add(v);
		}

		return data;
	}
}
