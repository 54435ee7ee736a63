/*
 * Copies show-level fields onto videos, either from a given show or by looking up each video's
 * collectionID among the shows passed to the constructor. Videos of multi-property shows also take
 * their set fields from their original series.
 */
package com.valdano.cnvideoapp.shows.utils;

import android.text.Html;

import com.valdano.cnvideoapp.shows.data.Show;
import com.valdano.cnvideoapp.video.constants.SetType;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.cnvideoapp.video.data.utils.IVideoDataMixin;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Injects show derived data into video data
 */

public class VideoShowDataMixin implements IVideoDataMixin {

	/**
	 * Keyed by exact show ID, so lookups are case-sensitive; a later show with the same ID
	 * replaces an earlier one.
	 */
	protected HashMap<String, Show> m_showLookup = new HashMap<>();


	public VideoShowDataMixin( ArrayList<Show> p_shows ) {

		for ( Show show : p_shows ) {
			m_showLookup.put( show.ID, show );
		}

	}


	public static void mixin( Video p_video, Show p_show ) {

		p_video.collectionAdID = p_show.adID;
		p_video.collectionID = p_show.ID;
		p_video.collectionShortTitle = p_show.shortTitle;
		p_video.collectionTitle = p_show.title;

		// Character images only fill gaps and leave a URL the video already has in place.
		if ( p_video.collectionCharacterImageURL == null ) p_video.collectionCharacterImageURL = p_show.characterImageURL;
		if ( p_video.collectionCharacterSmallImageURL == null ) p_video.collectionCharacterSmallImageURL = p_show.characterSmallImageURL;

		// set series details if this is a multi property
		if ( p_show.isMultiProperty ) {

			p_video.setID = p_video.originalseriesId;
			p_video.setType = SetType.MULTI_PROPERTY;
			// Html.fromHtml strips markup and decodes entities in the series name.
			p_video.setTitle = Html.fromHtml( p_video.originalseriesName ).toString();
			// When the decoded name is empty, both collection titles end up holding the show's
			// short title; otherwise both become the series name.
			p_video.collectionShortTitle = p_video.setTitle.equals( "" ) ? p_video.collectionShortTitle : p_video.setTitle;
			p_video.collectionTitle = p_video.setTitle.equals( "" ) ? p_video.collectionShortTitle : p_video.setTitle;

		}

	}


	public static void mixin( ArrayList<Video> p_videos, Show p_show ) {

		for ( Video video : p_videos ) {
			mixin( video, p_show );
		}

	}


	@Override
	public Video mixin( Video p_value ) {

		// Videos with no matching show pass through unchanged, and the same instance is returned
		// either way.
		if ( m_showLookup.containsKey( p_value.collectionID ) ) {
			mixin( p_value, m_showLookup.get( p_value.collectionID ) );
		}

		return p_value;

	}

}
