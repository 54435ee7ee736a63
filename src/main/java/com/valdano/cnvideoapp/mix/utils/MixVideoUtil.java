package com.valdano.cnvideoapp.mix.utils;

import com.valdano.cnvideoapp.video.constants.PreferenceType;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

/**
 * Static helpers for mix playlists.
 */
public class MixVideoUtil
{
	///////////////////////////////////////////////////////////////////////////
	// constructor
	///////////////////////////////////////////////////////////////////////////

	// static only
	private MixVideoUtil() {}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////

	public static ArrayList<Video> resolveEditorials(ArrayList<Video> videos, boolean authenticated)
	{
		// Mutates the given list in place and returns the same instance. Replaced entries become
		// the parent objects, whose preferenceType and teaserID are overwritten; if two videos
		// share a parent, the later one's values win.
		for (int i=0; i < videos.size(); i+= 1)
		{
			Video video = videos.get(i);
			// A video stays as is when it has no preference, no parent, or a parent requiring auth
			// for an unauthenticated user.
			Video parent = video.parent;

			// if this video has preference information
			if ((video.preferenceType != PreferenceType.NONE) && (parent != null))
			{
				// if parent does not require auth or user is authenticated
				if ((parent.requiresAuth == false) || authenticated)
				{
					// apply preference data to parent
					parent.preferenceType = video.preferenceType;
					parent.teaserID = video.teaserID;

					// replace video with parent
					videos.set(i, parent);
				}
			}
		}

		return videos;
	}
}
