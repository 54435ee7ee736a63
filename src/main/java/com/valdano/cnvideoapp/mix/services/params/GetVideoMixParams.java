/*
 * Holds the inputs for a video mix request: user ID, auth flag, watched video IDs, pending
 * content-state changes and a result size. The static factories turn watched Video objects into
 * their contentID strings. For whichever list the caller leaves out, they pass a new empty list.
 */
package com.valdano.cnvideoapp.mix.services.params;

import com.valdano.cnvideoapp.mix.data.ContentStateChange;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.ArrayList;

public class GetVideoMixParams
{
	///////////////////////////////////////////////////////////////////////////
	// initialization
	///////////////////////////////////////////////////////////////////////////

	public GetVideoMixParams(String userID, boolean authenticated, ArrayList<String> watchedVideoIDs, ArrayList<ContentStateChange> contentStates)
	{
		this.authenticated = authenticated;
		this.contentStates = contentStates;
		// Every instance starts with size 20, since size is not a constructor argument and only
		// the public field can change it.
		this.size = 20;
		this.userID = userID;
		this.watchedVideoIDs = watchedVideoIDs;
	}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////

	public static GetVideoMixParams create(String userID, boolean authenticated)
	{
		return new GetVideoMixParams(
			userID,
			authenticated,
			new ArrayList<String>(),
			new ArrayList<ContentStateChange>()
		);
	}

	public static GetVideoMixParams create(String userID, boolean authenticated, ArrayList<Video> watchedVideos, ArrayList<ContentStateChange> contentStates)
	{
		// Unlike createWithWatchedVideos, this overload has no null check, so watchedVideos must
		// not be null or the loop throws NullPointerException.
		ArrayList<String> watchedVideoIDs = new ArrayList<String>();

		// create array of watched video ids
		for (Video video : watchedVideos)
		{
			// IDs keep the list's order, and null or duplicate contentIDs are added as they are.
			watchedVideoIDs.add(video.contentID);
		}

		return new GetVideoMixParams(userID, authenticated, watchedVideoIDs, contentStates);
	}

	public static GetVideoMixParams createWithWatchedVideos(String userID, boolean authenticated, ArrayList<Video> watchedVideos)
	{
		ArrayList<String> watchedVideoIDs = new ArrayList<String>();

		// A null watchedVideos gives an empty ID list instead of an error.
		if (watchedVideos != null)
		{
			// create array of watched video ids
			for (Video video : watchedVideos)
			{
				watchedVideoIDs.add(video.contentID);
			}
		}

		return new GetVideoMixParams(userID, authenticated, watchedVideoIDs, new ArrayList<ContentStateChange>());
	}

	public static GetVideoMixParams createWithContentStates(String userID, boolean authenticated, ArrayList<ContentStateChange> contentStates)
	{
		// contentStates is stored as passed, so these params and the caller share one list.
		return new GetVideoMixParams(userID, authenticated, new ArrayList<String>(), contentStates);
	}

	///////////////////////////////////////////////////////////////////////////
	// public parameters
	///////////////////////////////////////////////////////////////////////////

	public boolean authenticated;
	public ArrayList<ContentStateChange> contentStates;
	public int size;
	public String userID;
	public ArrayList<String> watchedVideoIDs;
}
