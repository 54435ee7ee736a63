/*
 * Helpers that query and split a list of shows: lookups by ID or ad ID, filters on the liked and
 * mix-whitelist flags, and a pass that attaches chooser animations from a bundled manifest and
 * picks out featured shows. No method reorders or edits the given list itself, and
 * getFeaturedShows alone writes to the shows, setting chooserAnimation.
 */
package com.valdano.cnvideoapp.shows.utils;

import android.content.Context;

import com.jalsator.animation.SpriteSequenceManifest;
import com.jalsator.animation.SpriteSequenceManifestDecoder;
import com.jalsator.utils.AssetUtil;
import com.valdano.cnvideoapp.R;
import com.valdano.cnvideoapp.shows.data.Show;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowUtil {

	/**
	 * Matches IDs ignoring case and returns the index of the first match, or -1 when none match,
	 * so callers must check before indexing.
	 */
	public static int findShowByID( String p_showID, ArrayList<Show> p_shows ) {

		for ( int i = 0; i < p_shows.size(); i++ ) {
			if ( p_shows.get( i ).ID.equalsIgnoreCase( p_showID ) ) return i;
		}

		return -1;

	}


	public static ArrayList<Show> getFeaturedShows( Context p_context, ArrayList<Show> p_shows ) {

		String manifest = AssetUtil.getFileAsString( p_context, p_context.getString( R.string.show_animations_path ) );
		ArrayList<Show> data = new ArrayList<Show>();

		try {

			// decode provided animation all_animations data
			ArrayList<SpriteSequenceManifest> animations = (ArrayList) new SpriteSequenceManifestDecoder().decode( manifest );
			// Keyed by animation ID; a later animation with the same ID replaces an earlier one.
			HashMap<String, SpriteSequenceManifest> animationsLookup = new HashMap<String, SpriteSequenceManifest>();

			// convert animations to a lookup by their identifier (same as show ad ID)
			for ( SpriteSequenceManifest animation : animations ) {
				animationsLookup.put( animation.ID, animation );
			}

			// setup animations and determine featured shows for the chooser
			Show show;

			for ( int i = 0; i < p_shows.size(); i++ ) {

				show = p_shows.get( i );

				// we have a valid ad ID so add animation data
				if ( animationsLookup.containsKey( show.adID ) ) {

					// Set on every show with a matching animation, featured or not; featured shows
					// without one are left out of the result.
					show.chooserAnimation = animationsLookup.get( show.adID );

					// determine featured
					if ( show.featured ) data.add( show );

				}

			}

		} catch ( Throwable e ) {
			// no featured sprites shows (good failure)
		}

		// If reading or decoding fails, the method returns the shows collected before the failure,
		// which is empty when the manifest could not be decoded.
		return data;

	}


	public static ArrayList<Show> getLikedShows( ArrayList<Show> p_shows ) {

		ArrayList<Show> data = new ArrayList<Show>();

		for ( Show show : p_shows ) {
			if ( show.liked ) data.add( show );
		}

		return data;

	}


	public static Show getShowByID( String p_showID, ArrayList<Show> p_shows ) {

		for ( Show show : p_shows ) {
			if ( show.ID.equalsIgnoreCase( p_showID ) ) return show;
		}

		return null;

	}


	public static HashMap<String, Show> getShowLookupByAdID( ArrayList<Show> p_shows ) {

		HashMap<String, Show> data = new HashMap<String, Show>();

		for ( Show show : p_shows ) {
			// Shows sharing an ad ID collapse to the last one in the list.
			data.put( show.adID, show );
		}

		return data;

	}


	public static ArrayList<Show> getMixWhiteListShowsByLiked( ArrayList<Show> p_shows ) {

		ArrayList<Show> data = new ArrayList<Show>();
		ArrayList<Show> neutral = new ArrayList<Show>();

		for ( Show show : p_shows ) {

			if ( show.mixWhitelist ) {
				if ( show.liked ) data.add( show ); else neutral.add( show );
			}

		}

		// Liked whitelisted shows come first, then the rest, each group in input order; for
		// example whitelisted A (not liked), B (liked), C (not liked) gives B, A, C.
		if ( neutral.size() > 0 ) data.addAll( neutral );
		return data;

	}

}
