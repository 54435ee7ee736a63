/*
 * Static player helpers: one finds a closed caption track by language, and one maps player error
 * codes to user-facing text.
 */
package com.valdano.video.cvp;

import com.valdano.android.CvpError;
import com.valdano.android.commons.beans.ClosedCaptionTrack;

import java.util.List;

public class CVPUtil {

	/**
	 * Linear scan that returns the first track whose language equals lang, or null when none
	 * matches or the list is empty.
	 */
	public static ClosedCaptionTrack getClosedCaptionTrackByLang(String lang, List<ClosedCaptionTrack> closedCaptions) 
	{
		for (ClosedCaptionTrack track : closedCaptions)
		{
			if (track.getLang().equals(lang)) return track;
		}
		
		return null;
	}
	
	public static String getErrorMessage(CvpError cvpError, String extra)
	{
		String errorMessage;
		// Several load and parse codes share one retry message, and DRM_ERROR and NO_MEDIA_FOR_KEY
		// share another; any code not listed falls through to the generic text.
		switch(cvpError.getErrorCode())
		{
			case REGIONAL_BLACKOUT_ERROR:
				errorMessage = "This content is not available in your area.";
				break;
			case CONTENT_XML_LOAD_ERROR:
			case CONTENT_XML_PARSE_ERROR:
			case CONFIG_LOAD_ERROR:
			case CONFIG_PARSE_ERROR:
				errorMessage = "You are experiencing technical difficulties. Please try again.";
				break;
			case DRM_ERROR:
			case NO_MEDIA_FOR_KEY:
				errorMessage = "This video is not available.";
				break;
			default:
				errorMessage = "Unknown error occurred";
				break;
		}
		return errorMessage; 
	}
}
