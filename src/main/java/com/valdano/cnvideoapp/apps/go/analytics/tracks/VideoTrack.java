/*
 * Packs one player event under the keys VideoHandler reads. The event type, context map and video
 * are stored under fixed keys. The referrer's page, section and subsection are copied only when
 * the referrer and that field are non-null.
 */
package com.valdano.cnvideoapp.apps.go.analytics.tracks;

import com.jalsator.analytics.Track;
import com.valdano.cnvideoapp.video.data.Video;
import com.valdano.video.analytics.Referrer;

import java.util.Map;

public class VideoTrack extends Track
{
	/* Constants
	------------------------------------------------------------------------------------------------------------- */

	public static final String TYPE = "video";

	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public VideoTrack(String p_eventType, Map<String, String> p_context, Video p_media, Referrer p_referrer, boolean p_resumingFromMidroll)
	{
		super();
		ID = TYPE;
		put("context", p_context);
		put("eventType", p_eventType);
		put("media", p_media);

		// When a field is skipped, VideoHandler's string concatenation reports it as the text
		// null.
		if(p_referrer != null && p_referrer.page != null)
			put("page", p_referrer.page);

		if(p_referrer != null && p_referrer.section != null)
			put("section", p_referrer.section);

		if(p_referrer != null && p_referrer.subsection != null)
			put("subsection", p_referrer.subsection);

		// Always stored, because VideoHandler unboxes this value with no null check.
		put("resumingFromMidroll", p_resumingFromMidroll);

		// The extra eventtvevideoresume entry is added only for resumes that follow a midroll.
		if(p_resumingFromMidroll)
			put("eventtvevideoresume", 1);
	}
}
