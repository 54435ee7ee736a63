/*
 * Turns one player or ad event into an analytics link hit. track reads the keys VideoTrack stores
 * (context, eventType, media, page, section, resumingFromMidroll) and works out the live flag, the
 * franchise, a TVE type and a colon-joined content-type label, then adds an event flag chosen by
 * the event type. Some events return early and send nothing: clip progress, ad stops, resumes that
 * do not follow a midroll, and progress for anything but episodes and simulcasts. All other events
 * go to trackLink with the common video fields.
 */
package com.valdano.cnvideoapp.apps.go.analytics.handlers.omniture;

import android.content.Context;

import com.valdano.cnvideoapp.video.constants.VideoContentType;
import com.valdano.cnvideoapp.video.data.Video;

import java.util.Hashtable;
import java.util.Map;

public class VideoHandler extends AbstractOmnitureTrackHandler
{
	/* Constructor
	------------------------------------------------------------------------------------------------------------- */

	public VideoHandler(Context p_context)
	{
		super(p_context);
	}

	/* Track
	------------------------------------------------------------------------------------------------------------- */

	@Override
	public void track(Hashtable<String, Object> p_params)
	{
		@SuppressWarnings("unchecked")
		Map<String, String> ctx = (Map<String, String>) p_params.get("context");

		String eventType = (String) p_params.get("eventType");
		Video media = (Video) p_params.get("media");
		boolean isLive = media.contentType == VideoContentType.SIMULCAST;
		// Concatenating with an empty string turns a missing entry into the text null instead of
		// throwing; section is handled the same way.
		String page = (p_params.get("page") + "").toLowerCase();
		boolean resumingFromMidroll = (Boolean) p_params.get("resumingFromMidroll");
		String section = (p_params.get("section") + "").toLowerCase();
		@SuppressWarnings("unused")
		String tertiarySection = (p_params.get("subsection") + "").toLowerCase();
		boolean requiresAuth = media.requiresAuth;
		String daysSinceOnair = ctx.get("days_since_linear_air");
		String tveType = ctx.get("tve_video_type");

		Hashtable<String, Object> params = getBaseParams();
		String contentType = "";
		String franchise = isLive ? "live" : media.collectionTitle.toLowerCase();

		// Live comes first, then videos without auth use their analytics type, then auth videos
		// whose days_since_linear_air is 3 or 4 become c3 or c4; other auth videos keep the
		// context's tve_video_type.
		if (isLive)
			tveType = "live";
		else if (!media.requiresAuth)
			tveType = media.contentType.getAnalyticsType();
		else if (daysSinceOnair != null && daysSinceOnair.equalsIgnoreCase("3"))
			tveType = "c3";
		else if (daysSinceOnair != null && daysSinceOnair.equalsIgnoreCase("4"))
			tveType = "c4";

		// Progress events for clips are not tracked
		if (eventType.equalsIgnoreCase("video_progress") && media.contentType == VideoContentType.CLIP)
			return;

		// Format content type
		contentType += "video";
		contentType += ":";
		contentType += (isLive) ? "live" : "vod";
		contentType += ":";
		contentType += (requiresAuth) ? "tve" : "non tve";
		contentType += ":";
		contentType += media.contentType.getAnalyticsType() + ":";
		contentType += tveType + ":";
		// Example: a live, auth-required ad_play gives video:live:tve:<analytics type>:live:ad;
		// any event name containing ad_ is labelled ad, all others content.
		contentType += (eventType.contains("ad_")) ? "ad" : "content";

		// An event type not matched below adds no flag but still sends the common fields.
		if (eventType.equalsIgnoreCase("video_play"))
		{
			if (isLive)
				params.put("eventtveepisodestart", 1);

			params.put("eventvideostart", 1);
		}
		else if (eventType.equalsIgnoreCase("video_resume"))
		{
			// Plain resumes are dropped; only resumes after a midroll ad are reported.
			if (!resumingFromMidroll)
				return;

			params.put("eventvideoresume", 1);
		}
		else if (eventType.equalsIgnoreCase("ad_play"))
		{
			// Episodes and simulcasts count as TV ad starts; every other content type counts as a
			// preroll start.
			if (media.contentType == VideoContentType.EPISODE || media.contentType == VideoContentType.SIMULCAST)
				params.put("eventtveadstart", 1);
			else
				params.put("eventprerollstart", 1);
		}
		else if (eventType.equalsIgnoreCase("video_complete"))
		{
			params.put("eventvideocomplete", 1);
		}
		else if (eventType.equalsIgnoreCase("video_stop"))
		{
			params.put("eventvideostop", 1);
		}
		else if (eventType.equalsIgnoreCase("ad_stop"))
		{
			return;
		}
		else if (eventType.equalsIgnoreCase("video_progress"))
		{
			if (media.contentType != VideoContentType.EPISODE &&
				media.contentType != VideoContentType.SIMULCAST)
				return;

			// Each reported progress event adds a fixed 60 to time spent.
			params.put("eventvideotimespent", 60);
		}

		params.put("page", "ctn:watchcn:" + page);
		params.put("section", section);

		String airDate = ctx.get("last_air_date");

		// Both values must be non-empty; days 3 gives 3: followed by the last_air_date text.
		if (daysSinceOnair != null && !daysSinceOnair.equals("") &&
			airDate != null && !airDate.equals(""))
			params.put("dayssinceair", daysSinceOnair.toLowerCase() + ":" + airDate);

		params.put("contenttypelevel2", contentType.toLowerCase());
		params.put("superfranchise", franchise);
		params.put("broadcastfranchise", franchise);
		params.put("authrequirement", requiresAuth ? "requires authentication" : "does not require authentication");
		params.put("contenttype", "adbp:video start");
		params.put("videotype", media.contentType.getAnalyticsType());
		params.put("videoid", media.ID);
		params.put("videotitle", isLive ? "live" : media.title.toLowerCase());

		// Editorial and super-editorial get their own slot names; every other preference type
		// reports noneditorial.
		switch (media.preferenceType)
		{
			case EDITORIAL:
				params.put("editorialslot", "editorial");
				break;

			case SUPER_EDITORIAL:
				params.put("editorialslot", "supereditorial");
				break;

			default:
				params.put("editorialslot", "noneditorial");
				break;
		}

		trackLink(null, "o", eventType, params, null);
	}
}
