/*
 * Scans the manifest line by line into a key map, filled from the Yospace tag values and the first
 * non-tag line. It then checks the URLs, extracts the session identifier and, when needed,
 * rebuilds the master location. The map and a fixed timeout go into a ManifestPayload. If no
 * usable location or identifier is found, null is returned instead.
 */
package com.yospace.admanagement.internal;

import android.text.TextUtils;

import com.yospace.admanagement.AdvertLogging;
import com.yospace.admanagement.net.HttpConnection;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.Logger2;

/**
 * Parses an HLS master playlist into a {@link ManifestPayload}: the analytics and pause URLs from
 * the EXT-X-YOSPACE tags, the session identifier from the first variant URL (yo.js=... or
 * ;jsessionid=...) and the location of the master playlist. Worked the same way as
 * {@link HlsManifestParser} of the earlier generation.
 */
public final class HlsParser
{
    private static final int INTER_SEGMENT_TIMEOUT_HLS = 2700;
    private static final String FIRST_LEVEL = "FIRSTLEVELPLAYLIST";
    private static final Pattern YOJS_PATTERN = Pattern.compile("yo.js=([^&]+)");
    private static final Pattern JSESSION_PATTERN = Pattern.compile(";jsessionid=([^?]+)");

    private HlsParser()
    {
    }

    public static boolean isHlsManifest(final String playlist)
    {
        // Compares the first seven characters without regard to case, so null or shorter input is
        // false.
        return playlist != null && playlist.length() >= 7 && "#EXTM3U".equalsIgnoreCase(playlist.substring(0, 7));
    }

    /**
     * Returns null for an empty playlist, a playlist without variants, or one whose location or
     * session identifier cannot be found.
     */
    public static ManifestPayload parse(final String hlsManifest)
    {
        if (TextUtils.isEmpty(hlsManifest))
        {
            Logger2.e(AdvertLogging.getLogTag(), "HLS manifest is empty");
            return null;
        }
        if (!hlsManifest.contains("#EXT-X-STREAM-INF:"))
        {
            Logger2.e(AdvertLogging.getLogTag(), "No stream info found in HLS manifest");
            return null;
        }

        final Map<String, String> data = new HashMap<>();
        // Splits on LF or CRLF, and empty pieces left between breaks are skipped below by the trim
        // check.
        for (String line : hlsManifest.split("\\r?\\n+"))
        {
            if (line.startsWith("#"))
            {
                final int index = line.indexOf(':');
                // Tags without a colon carry no value and are ignored.
                if (index == -1) continue;
                final String type = line.substring(0, index);
                // Quotes are stripped, so a quoted URI is stored bare, and a repeated tag
                // overwrites the earlier value.
                final String value = line.substring(index + 1).replace("\"", "");
                if (type.contains("#EXT-X-YOSPACE-ANALYTICS-URL")) data.put("ANALYTICURL", value);
                else if (type.contains("#EXT-X-YOSPACE-PAUSE")) data.put("PAUSEURL", value);
                else if (type.contains("#EXT-X-YOSPACE-SDK-MASTER-URL")) data.put("LOCATION", value);
            }
            else if (!line.trim().isEmpty() && data.get(FIRST_LEVEL) == null)
            {
                // Only the first non-empty, non-tag line is kept, and later ones are ignored.
                data.put(FIRST_LEVEL, line.trim());
            }
        }

        final String analyticUrl = data.get("ANALYTICURL");
        // A missing or invalid analytics URL is only logged, and parsing continues.
        if (TextUtils.isEmpty(analyticUrl) || HttpConnection.getUrl(analyticUrl) == null)
        {
            Logger2.e(AdvertLogging.getLogTag(), "Analytic Url missing or invalid in HLS manifest: " + analyticUrl);
        }

        final String locationTag = data.get("LOCATION");
        if (locationTag != null && HttpConnection.getUrl(locationTag) == null)
        {
            Logger2.w(AdvertLogging.getLogTag(), "Master Url invalid in HLS manifest:" + locationTag);
            // An invalid master URL is removed so the location falls back to the first variant
            // line and is rebuilt below.
            data.remove("LOCATION");
        }
        final String inner = data.get("LOCATION") != null ? data.get("LOCATION") : data.get(FIRST_LEVEL);
        final URL location = inner == null ? null : HttpConnection.getUrl(inner);
        boolean found = false;
        if (location != null)
        {
            final Matcher yoJs = YOJS_PATTERN.matcher(inner);
            final Matcher jsession = JSESSION_PATTERN.matcher(inner);
            // yo.js takes priority over jsessionid. found records that the identifier came from
            // yo.js, which decides below whether jsessionid must be appended again.
            if (yoJs.find())
            {
                data.put("SESSIONIDENTIFIER", yoJs.group(1));
                found = true;
            }
            else if (jsession.find())
            {
                data.put("SESSIONIDENTIFIER", jsession.group(1));
            }
        }
        // Both a parseable location and an identifier are required.
        if (location == null || data.get("SESSIONIDENTIFIER") == null)
        {
            Logger2.e(AdvertLogging.getLogTag(), "Unable to build Location from components");
            return null;
        }

        if (data.get("LOCATION") == null)
        {
            // No master URL tag: the location is rebuilt from the first variant URL, its last path
            // segment dropped and ".m3u8" appended.
            final String path = location.getPath();
            final StringBuilder builder = new StringBuilder(location.getProtocol()).append("://").append(location.getHost());
            if (location.getPort() != -1) builder.append(':').append(location.getPort());
            builder.append(path.substring(0, path.lastIndexOf('/'))).append(".m3u8");
            if (!found) builder.append(";jsessionid=").append(data.get("SESSIONIDENTIFIER"));
            if (!TextUtils.isEmpty(location.getQuery())) builder.append('?').append(location.getQuery());
            data.put("LOCATION", builder.toString());
        }
        // LOCATION and SESSIONIDENTIFIER are always set at this point, and the other keys only if
        // they were found.
        return new ManifestPayload(data, INTER_SEGMENT_TIMEOUT_HLS);
    }
}
