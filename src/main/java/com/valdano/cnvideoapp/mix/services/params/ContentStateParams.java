package com.valdano.cnvideoapp.mix.services.params;

import com.valdano.cnvideoapp.mix.data.ContentStateChange;

import java.util.ArrayList;

/**
 * Builds the JSON array body for SetContentStateService by string concatenation.
 */
public class ContentStateParams
{
	///////////////////////////////////////////////////////////////////////////
	// initialization
	///////////////////////////////////////////////////////////////////////////

	public ContentStateParams(ArrayList<ContentStateChange> changes)
	{
		this.changes = changes;
	}

	///////////////////////////////////////////////////////////////////////////
	// public methods
	///////////////////////////////////////////////////////////////////////////

	@Override public String toString()
	{
		// Commas go only between objects; an empty list gives "[]".
		boolean itemAdded = false;
		String s = "";

		// array open
		s += "[";

		// for each change
		for (ContentStateChange change : changes)
		{
			// item separator
			if (itemAdded)
			{
				s += ",";
			}

			// opening curly
			s += "{";

			// uuid: combination of userID + showID
			s += "\"uuid\":\"" + change.userID + change.showID + "\",";

			// action state value
			s += "\"action\":\"" + change.state.value + "\",";

			// added user ID
			s += "\"userId\":\"" + change.userID + "\",";

			// added show ID
			s += "\"seriesTitleId\":\"" + change.showID + "\"";

			// added video ID
			if (change.videoID != null)
			{
				// titleId is optional; the comma is written here because seriesTitleId carries
				// none after it. Example: user "u1", show "s9", no video gives
				// {"uuid":"u1s9","action":"…","userId":"u1","seriesTitleId":"s9"}.
				s += ",";
				s += "\"titleId\":\"" + change.videoID + "\"";
			}

			// closing curly
			s += "}";

			// mark item added
			itemAdded = true;
		}

		// array close
		s += "]";

		return s;
	}

	///////////////////////////////////////////////////////////////////////////
	// public parameters
	///////////////////////////////////////////////////////////////////////////

	public ArrayList<ContentStateChange> changes;
}
