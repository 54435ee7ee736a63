/*
 * Rebuilds a show's video groupings from a flat list of videos. mix first empties the show's
 * lists, then sends each video by content type into season sets for episodes and unlocked
 * episodes, clip sets, multi-property short sets, a flat shorts list or the movie list, creating
 * each set on the first video that names it. After that pass it links clips to parent episodes,
 * sorts sets and their videos, records counts, trims season clips and builds the show's combined
 * videos list, so each later step sees the results of the earlier ones.
 */
package com.valdano.cnvideoapp.shows.utils;

import com.valdano.cnvideoapp.shows.data.Set;
import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class ShowVideosMixin {

	public Show mix( Show p_show, ArrayList<Video> p_videos ) {

		int clipCt = 0;
		int episodeCt = 0;
		int unlockedEpisodeCt = 0;
		int moviesCt = 0;
		int shortsCt = 0;

		ArrayList<Video> clips = new ArrayList<>();
		HashMap<String, Set> clipSets = new HashMap<>();

		HashMap<String, Video> episodes = new HashMap<>();
		HashMap<String, Set> episodeSets = new HashMap<>();
		HashMap<String, Set> shortSets = new HashMap<>();
		HashMap<String, Set> unlockedEpisodeSets = new HashMap<>();

		// The show's declared sets, keyed by ID, decide which clips get a named set in addClip;
		// clear leaves them untouched.
		HashMap<String, Set> sets = getSetsAsLookup( p_show );

		// Emptying first makes a repeated call rebuild the groupings instead of appending to them.
		clear( p_show );

		for ( Video video : p_videos ) {

			switch ( video.contentType ) {

				case EPISODE:

					episodeCt++;
					if ( !video.requiresAuth ) unlockedEpisodeCt++;
					episodes.put( video.contentID, video );
					addEpisode( p_show, episodeSets, unlockedEpisodeSets, video );
					break;

				case SHORT:

					if ( video.setType == SetType.MULTI_PROPERTY ) {

						shortsCt++;
						addShort( p_show, shortSets, video );

					} else {

						// Shorts that are not multi-property go to the flat list and are not
						// counted here; defineVideoCounts falls back to that list's size.
						p_show.shorts.add( video );

					}

					break;

				case CLIP:

					clipCt++;
					// Reset so that addClipParent resolves the parent only from this batch's
					// episodes.
					video.parent = null;
					clips.add( video );
					addClip( p_show, clipSets, sets, video );
					break;

				case MOVIE:

					moviesCt++;
					p_show.movies.add( video );
					break;

			}

		}

		addDefaultClipsIfNeeded( p_show.clips, clipSets );
		addClipParent( clips, episodes );

		sortSets( p_show.clips );
		sortSetVideos( p_show.clips );

		sortSets( p_show.episodes );
		sortSetVideos( p_show.episodes );

		sortSets( p_show.unlockedEpisodes );
		sortSetVideos( p_show.unlockedEpisodes );

		sortShorts( p_show.shorts );

		// totalClips set here is the raw count; removeExcessEpisodeClips later overwrites it with
		// the number kept.
		defineVideoCounts( p_show, clipCt, episodeCt, unlockedEpisodeCt, moviesCt, shortsCt );

		removeExcessEpisodeClips( p_show );
		// Built last so it reflects the sorting and clip trimming above.
		createMasterVideoList( p_show );

		return p_show;

	}

	protected void addShort( Show p_show, HashMap<String, Set> p_shortSets, Video p_video ) {

		String setID = p_video.setID;

		// ensure we have a set for this series
		if ( !p_shortSets.containsKey( setID ) ) {

			Set set = new Set( setID, p_video.setTitle, p_video.setType );
			p_show.shortsSets.add( set );
			p_shortSets.put( setID, set );

		}

		p_shortSets.get( setID ).videos.add( p_video );

	}

	protected void addClip( Show p_show, HashMap<String, Set> p_clipSets, HashMap<String, Set> p_sets, Video p_video ) {

		String setID = p_video.setID;

		if ( p_sets.containsKey( setID ) ) {

			// ensure we have a set for this season
			if ( !p_clipSets.containsKey( setID ) ) {

				Set set = p_sets.get( setID );
				// The clip set copies title and type from the show's declared set, not from the
				// video.
				Set clipSet = new Set( setID, set.title, set.type );

				p_show.clips.add( clipSet );
				p_clipSets.put( setID, clipSet );

			}

		} else {

			// no set info provided so categorize as default
			setID = "default";

			if ( !p_clipSets.containsKey( setID ) ) {
				// Clips whose set ID is not declared on the show share one collection set titled
				// "default", which is not added to the show here.
				p_clipSets.put( setID, new Set( setID, setID, SetType.COLLECTION ) );
			}

		}

		// add clip
		p_clipSets.get( setID ).videos.add( p_video );

	}

	protected void addClipParent( ArrayList<Video> p_clips, HashMap<String, Video> p_episodes ) {

		for ( Video clip : p_clips ) {
			// Clips whose parentID is not the content ID of an episode in this batch stay without
			// a parent.
			if ( clip.parent != null || !p_episodes.containsKey( clip.parentID ) ) continue;
			clip.parent = p_episodes.get( clip.parentID );
		}

	}

	protected void addDefaultClipsIfNeeded( ArrayList<Set> p_clips, HashMap<String, Set> p_clipSets ) {

		// If the only clip set we have is the default one, this is a regular collection
		if ( p_clipSets.containsKey( "default" ) && p_clipSets.size() == 1 ) {
			// If any named clip set exists, the default set is not attached, so its clips stay out
			// of the show's clip sets and combined list.
			p_clips.add( p_clipSets.get( "default" ) );
		}

	}

	protected void addEpisode( Show p_show, HashMap<String, Set> p_episodeSets, HashMap<String, Set> p_unlockedEpisodeSets, Video p_video ) {

		String setID = p_video.setID;

		// ensure we have a set for this season
		if ( !p_episodeSets.containsKey( setID ) ) {

			// A season set takes its title and type from the first episode seen with that set ID.
			Set set = new Set( setID, p_video.setTitle, p_video.setType );
			p_show.episodes.add( set );
			p_episodeSets.put( setID, set );

		}

		// unlocked episode sets
		if ( !p_unlockedEpisodeSets.containsKey( setID ) && !p_video.requiresAuth ) {

			// Unlocked sets exist only for seasons with at least one episode that does not require
			// auth.
			Set set = new Set( setID, p_video.setTitle, p_video.setType );
			p_show.unlockedEpisodes.add( set );
			p_unlockedEpisodeSets.put( setID, set );

		}

		// add episode to its set and, if unlocked, to its unlocked set
		p_episodeSets.get( setID ).videos.add( p_video );
		if ( !p_video.requiresAuth ) p_unlockedEpisodeSets.get( setID ).videos.add( p_video );

	}

	protected void clear( Show p_show ) {

		p_show.clips.clear();
		p_show.episodes.clear();
		p_show.unlockedEpisodes.clear();
		p_show.featuredEpisode = null;
		p_show.shorts.clear();
		p_show.shortsSets.clear();
		p_show.videos.clear();
		p_show.movies.clear();

	}

	protected int compareDate( Date p_date1, Date p_date2 ) {

		// Compares millisecond values instead of returning their long difference, which would not
		// fit the int result.
		if ( p_date1.getTime() < p_date2.getTime() ) return -1;
		return p_date1.getTime() == p_date2.getTime() ? 0 : 1;

	}

	/**
	 * Appends episodes, flat shorts, clips, movies, then short sets, onto the list that clear
	 * emptied.
	 */
	protected void createMasterVideoList( Show p_show ) {

		for ( Set set : p_show.episodes ) {
			p_show.videos.addAll( set.videos );
		}

		p_show.videos.addAll( p_show.shorts );

		for ( Set set : p_show.clips ) {
			p_show.videos.addAll( set.videos );
		}

		p_show.videos.addAll( p_show.movies );

		for ( Set set : p_show.shortsSets ) {
			p_show.videos.addAll( set.videos );
		}

	}

	protected void defineVideoCounts(
		Show p_data,
		int p_totalClips,
		int p_totalEpisodes,
		int p_totalUnlockedEpisodes,
		int p_totalMovies,
		int p_totalShorts
	) {

		p_data.totalClips = p_totalClips;
		p_data.totalEpisodes = p_totalEpisodes;
		// For example, three multi-property shorts give 3, while zero multi-property and four flat
		// shorts give 4.
		p_data.totalShorts = p_totalShorts == 0 ? p_data.shorts.size() : p_totalShorts;
		p_data.totalUnlockedEpisodes = p_totalUnlockedEpisodes;
		p_data.totalMovies = p_totalMovies;

	}

	protected HashMap<String, Set> getSetsAsLookup( Show p_show ) {

		HashMap<String, Set> sets = new HashMap<>();

		for ( Set set : p_show.sets ) {
			sets.put( set.ID, set );
		}

		return sets;

	}

	protected void removeExcessEpisodeClips( Show p_data ) {

		// keep at most two clips per episode in season clip sets, dropping clips without an episode
		String parentID;
		ArrayList<Video> clips;
		HashMap<String, Integer> episodeLookup;
		int clipCt = 0;

		for ( Set set : p_data.clips ) {

			// Non-season clip sets are kept whole but still counted.
			if ( set.type != SetType.SEASON ) {
				clipCt += set.videos.size();
				continue;
			}

			// Removals go to a copy so the loop can keep iterating set.videos.
			clips = new ArrayList<>( set.videos );
			episodeLookup = new HashMap<>();

			for ( Video clip : set.videos ) {

				parentID = clip.parentID;

				// Clips arrive already sorted, so the first two per episode survive; for example
				// parent IDs A, A, A, empty, B keep A, A, B.
				if ( parentID != null && parentID.length() != 0 && ( !episodeLookup.containsKey( parentID ) || episodeLookup.get( parentID ) <= 1 ) ) {

					if ( episodeLookup.containsKey( parentID ) ) {
						episodeLookup.put( parentID, episodeLookup.get( parentID ) + 1 );
					} else {
						episodeLookup.put( parentID, 1 );
					}

				} else {
					clips.remove( clip );
				}

			}

			// update clips on set
			set.videos = clips;
			clipCt += set.videos.size();

		}

		p_data.totalClips = clipCt;

	}

	protected void sortSets( ArrayList<Set> p_sets ) {

		Collections.sort( p_sets, new Comparator<Set>() {

			@Override
			public int compare( Set p_set1, Set p_set2 ) {

				if ( p_set1.type != p_set2.type ) {
					return p_set1.type == SetType.SEASON ? -1 : 1;
				} else {
					// Seasons sort by numeric ID descending, e.g. 1 and 3 become 3, 1, so season
					// IDs must parse as integers; other sets of the same type sort by ID string
					// ascending.
					return p_set1.type == SetType.SEASON ?
						Integer.parseInt( p_set2.ID ) - Integer.parseInt( p_set1.ID ) :
						p_set1.ID.compareTo( p_set2.ID );
				}

			}

		} );

	}

	protected void sortSetVideos( ArrayList<Set> p_sets ) {

		for ( Set set : p_sets ) {

			if ( set.videos.size() > 1 ) {

				Collections.sort( set.videos, new Comparator<Video>() {

					@Override
					public int compare( Video p_video1, Video p_video2 ) {

						// When both episode numbers are present the order is numeric ascending,
						// e.g. 2 before 10; otherwise it falls back to premiere date ascending,
						// which needs both dates non-null.
						return p_video1.episodeNumber.length() > 0 && p_video2.episodeNumber.length() > 0 ?
							Integer.parseInt( p_video1.episodeNumber ) - Integer.parseInt( p_video2.episodeNumber ) :
							compareDate( p_video1.premiereDate, p_video2.premiereDate );

					}

				} );

			}

		}

	}

	protected void sortShorts( ArrayList<Video> p_videos ) {

		Collections.sort( p_videos, new Comparator<Video>() {

			@Override
			public int compare( Video p_video1, Video p_video2 ) {
				// Oldest premiere first.
				return compareDate( p_video1.premiereDate, p_video2.premiereDate );
			}

		} );

	}

}
