/*
 * Analytics track whose ID is set to "editMixClicked", the same value as its TYPE constant.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;

public class EditMixClickedTrack extends Track
{
	public static final String TYPE = "editMixClicked";

	public EditMixClickedTrack()
	{
		this.ID = EditMixClickedTrack.TYPE;
	}
}
