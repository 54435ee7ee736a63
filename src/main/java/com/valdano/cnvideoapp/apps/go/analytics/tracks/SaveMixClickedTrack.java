/*
 * Analytics track whose ID is set to "saveMixClicked", the same value as its TYPE constant.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class SaveMixClickedTrack extends Track
{
	public static final String TYPE = "saveMixClicked";

	public SaveMixClickedTrack()
	{
		this.ID = SaveMixClickedTrack.TYPE;
	}
}
