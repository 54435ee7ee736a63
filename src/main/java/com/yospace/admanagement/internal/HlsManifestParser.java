package com.yospace.admanagement.internal;

import android.text.TextUtils;

import com.yospace.admanagement.Constant;
import com.yospace.admanagement.net.HttpConnection;
import com.yospace.admanagement.util.YoLog;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser used to parse HLS manifest
 */
public final class HlsManifestParser
{
//------------------------------------------------------------------------------------
// Constants
//------------------------------------------------------------------------------------
/**
 * Storage for the FirstLevelPlaylist.
 */
public static final String PAYLOADFIRSTLEVEL = "FIRSTLEVELPLAYLIST";

//------------------------------------------------------------------------------------
// Private constants
//------------------------------------------------------------------------------------
private static final int INTER_SEGMENT_TIMEOUT_HLS = 2700;

/**
 * Captures the value up to the next '&'. Example: "x?yo.js=abc&b=2" gives "abc".
 */
private static final Pattern YOJS_PATTERN = Pattern.compile("yo.js=([^&]+)");
/**
 * Captures from ";jsessionid=" up to the first '?'. Example: "/v.m3u8;jsessionid=ABC?k=v" gives
 * "ABC".
 */
private static final Pattern JSESSION_PATTERN = Pattern.compile(";jsessionid=([^?]+)");

//------------------------------------------------------------------------------------
// Fields
//------------------------------------------------------------------------------------
private final Map<String,String> mData;

//------------------------------------------------------------------------------------
// Constructors
//------------------------------------------------------------------------------------
/**
 * Constructs storage for the use of {@link HlsManifestParser}.
 */
private HlsManifestParser()
{
	mData = new HashMap<String, String>();
}

//------------------------------------------------------------------------------------
// Private methods
//------------------------------------------------------------------------------------
private void parseManifestLines(final String playlist)
{
	// Accepts LF or CRLF breaks; a run of LF or CRLF breaks counts as one break.
	final String[] lines = playlist.split("(\\r?\\n)+");
	for (String line : lines)
	{
		// Tag lines split at the first ':', so the value may itself contain ':' as URLs do.
		if (line.startsWith("#"))
		{
			// EG: #EXT-X-YOSPACE-ANALYTICS-URL:<url>
			final int index = line.indexOf(':');
			if (index != -1)
			{
				final String value = line.substring(index + 1);
				final String type = line.substring(0, index);

				// Matched with contains, not equals. Every double quote is stripped from the
				// value.
				if (type.contains("#EXT-X-YOSPACE-ANALYTICS-URL"))
				{
					mData.put("ANALYTICURL", value.replace("\"", ""));
				}
				else if (type.contains("#EXT-X-YOSPACE-PAUSE"))
				{
					mData.put("PAUSEURL", value.replace("\"", ""));
				}
				else if (type.contains("#EXT-X-YOSPACE-SDK-MASTER-URL"))
				{
					mData.put("LOCATION", value.replace("\"", ""));
				}
			}
		}
		else if (mData.get(HlsManifestParser.PAYLOADFIRSTLEVEL) == null)
		{
			mData.put(HlsManifestParser.PAYLOADFIRSTLEVEL, line);
		}
	}
}

/**
 * Check and log analytic URL information.
 */
private void checkAnalyticUrl()
{
	final String analyticUrl = mData.get("ANALYTICURL");
	if (TextUtils.isEmpty(analyticUrl))
	{
		YoLog.e(Constant.getLogTag(), "Unable to parse analytic Url in HLS manifest");
	}
	else if (HttpConnection.getUrl(analyticUrl) == null)
	{
		YoLog.e(Constant.getLogTag(), "Analytic Url invalid in HLS manifest:" + analyticUrl);
	}
}

/**
 * Check and log pause URL information.
 */
private void checkPauseUrl()
{
	final String pauseUrl = mData.get("PAUSEURL");
	if (!TextUtils.isEmpty(pauseUrl) && HttpConnection.getUrl(pauseUrl) == null)
	{
		YoLog.e(Constant.getLogTag(), "Pause Url invalid in HLS manifest:" + pauseUrl);
	}
}

/**
 * Build playback URL from stored URL parts.
 * First check if url is valid.
 * @return true if URL built successfully, false otherwise.
 */
private boolean buildPlaybackUrl()
{
	final String locationTag = mData.get("LOCATION");
	// An invalid master URL is dropped so the first-level line is used instead.
	if (locationTag != null && HttpConnection.getUrl(locationTag) == null)
	{
		YoLog.w(Constant.getLogTag(), "Master Url invalid in HLS manifest:" + locationTag);
		mData.remove("LOCATION");
	}

	String inner = mData.get("LOCATION");
	if (inner == null)
	{
		inner = mData.get(HlsManifestParser.PAYLOADFIRSTLEVEL);
	}

	final URL location = HttpConnection.getUrl(inner);
	final Matcher yoJsMatcher = YOJS_PATTERN.matcher(inner);
	final Matcher jsessionMatcher = JSESSION_PATTERN.matcher(inner);

	boolean found = false;
	if (location != null)
	{
		// yo.js takes precedence. found records which form matched, and updateLocationPath uses it
		// to decide whether to re-add ;jsessionid.
		if (yoJsMatcher.find())
		{
			mData.put("SESSIONIDENTIFIER", yoJsMatcher.group(1));
			found = true;
		}
		else if (jsessionMatcher.find())
		{
			// found stays false here, so a rebuilt location carries the jsessionid segment again.
			mData.put("SESSIONIDENTIFIER", jsessionMatcher.group(1));
		}
	}

	if (location == null || mData.get("SESSIONIDENTIFIER") == null)
	{
		YoLog.e(Constant.getLogTag(), "Unable to build Location from components");
		return false;
	}

	final int port = location.getPort();
	mData.put("PORT", port == -1 ? "" : String.valueOf(port));

	mData.put("SCHEME", location.getProtocol());
	mData.put("HOST", location.getHost());
	// getQuery returns null when there is no query; updateLocationPath's isEmpty check then skips
	// it.
	mData.put("QUERYSTRING", location.getQuery());

	updateLocationPath(location, found);

	return true;
}

private void updateLocationPath(final URL location, boolean found)
{
	if (mData.get("LOCATION") == null)
	{
		final String path = location.getPath();
		// A location is rebuilt only when no valid master URL exists: the last path segment is
		// dropped and ".m3u8" appended. Example: "/live/1/v.m3u8;jsessionid=ABC" gives
		// "/live/1.m3u8", then ";jsessionid=ABC" is added back.
		String newPath = path.substring(0, path.lastIndexOf('/')) + ".m3u8";

		StringBuilder builder = new StringBuilder(mData.get("SCHEME"));
		builder.append("://");
		builder.append(mData.get("HOST"));

		if (!TextUtils.isEmpty(mData.get("PORT")))
		{
			builder.append(":");
			builder.append(mData.get("PORT"));
		}
		builder.append(newPath);
		if (!found)
		{
			builder.append(";jsessionid=");
			builder.append(mData.get("SESSIONIDENTIFIER"));
		}
		if (!TextUtils.isEmpty(mData.get("QUERYSTRING")))
		{
			builder.append("?");
			builder.append(mData.get("QUERYSTRING"));
		}
		mData.put("LOCATION", builder.toString());
	}
}

//------------------------------------------------------------------------------------
// Public methods
//------------------------------------------------------------------------------------
/**
 * Determines whether the supplied playlist is valid HLS.
 * 
 * @param playlist  to be tested.
 *
 * @return true if the playlist is valid HLS, false otherwise.
 */
public static boolean isHlsManifest(final String playlist)
{
	// Case-insensitive check of the first 7 characters; a null playlist throws.
	return playlist.length() >= 7 && "#EXTM3U".equalsIgnoreCase(playlist.substring(0, 7));
}

/**
 * Parses HLS manifest.
 * 
 * @param playbackUrl
 *            the URL used to retrieve the playlist.
 * @param hlsManifest
 *            the manifest content.
 * @return a new {@link PlaylistPayload} object, or null if parsing failed.
 */
public static PlaylistPayload parse(final String playbackUrl, final String hlsManifest)
{
	final HlsManifestParser parser = new HlsManifestParser();
	// Order matters: lines must be parsed first, and buildPlaybackUrl runs last because it reads
	// the LOCATION and first-level entries.
	if (checkParameters(playbackUrl, hlsManifest))
	{
		parser.parseManifestLines(hlsManifest);
		parser.checkAnalyticUrl();
		parser.checkPauseUrl();
		// Build playback URL from components. If the playback Url cannot be built (if components are missing or
		// wrong) then the parsing is considered to have failed.
		if (parser.buildPlaybackUrl())
		{
			return new PlaylistPayload(parser.mData, HlsManifestParser.INTER_SEGMENT_TIMEOUT_HLS, hlsManifest);
		}
	}

	return null;
}

/**
 * Checks the playlist URL and content before parsing.
 * 
 * @param playlistUrl
 *            the URL used to retrieve the playlist.
 * @param hlsPlaylist
 *            the playlist content.
 *
 * @return true if the parameters are usable, false otherwise.
 */
private static boolean checkParameters(final String playlistUrl, final String hlsPlaylist)
{
	if (TextUtils.isEmpty(hlsPlaylist))
	{
		YoLog.e(Constant.getLogTag(), "HLS manifest is empty");
		return false;
	}

	// Only master playlists with variant entries pass; media playlists are rejected.
	if (!hlsPlaylist.contains("#EXT-X-STREAM-INF:"))
	{
		YoLog.e(Constant.getLogTag(), "No stream info found in HLS manifest");
		return false;
	}

	// The playback URL is only validated here and is not stored.
	if (HttpConnection.getUrl(playlistUrl) == null)
	{
		YoLog.e(Constant.getLogTag(), "Playback Url is empty or invalid in HLS manifest");
		return false;
	}

	return true;
}
}
