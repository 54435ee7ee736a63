/*
 * Holds a URL, a header map and a timeout for one HTTP request. It is built either directly or by
 * parsing raw request text through create. The four-argument constructor always sets User-Agent,
 * from the fallback or else AdvertLogging.userAgent; the two-argument one sets none, so
 * getUserAgent then returns null.
 */
package com.yospace.admanagement.net;

import android.text.TextUtils;

import com.yospace.admanagement.AdvertLogging;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class HttpRequest2 {
    private final int requestTimeout;
    private final Map headers;
    private String url;

    public HttpRequest2(String url, int requestTimeout) {
        this.url = url;
        headers = new HashMap();
        this.requestTimeout = requestTimeout;
    }

    public static HttpRequest2 create(BufferedReader br, Map<String, String> headers, String fallbackUserAgent, int requestTimeout) {
        String url = decodeRequest(br, headers);

        // An empty parsed URL yields null. The caller's map is reused, and its parsed User-Agent
        // is overwritten by the fallback.
        return TextUtils.isEmpty(url) ? null : new HttpRequest2(url, headers, fallbackUserAgent, requestTimeout);
    }

    static String decodeRequest(BufferedReader br, Map<String, String> headers) {
        String url = "";
        int pos = 0;
        try {
            String line;
            // Reading stops at end of input or at the first blank or whitespace-only line, which
            // ends the header block.
            while ((line = br.readLine()) != null && new StringTokenizer(line).hasMoreTokens()) {
                if (pos == 0) {
                    String[] parts = line.split(" ");
                    // Takes the second space-separated token, so "GET /foo HTTP/1.1" gives "/foo",
                    // later trimmed to "foo".
                    url = parts[1];
                } else {
                    String[] moreParts = line.split(":");
                    // Only lines with exactly one colon are kept, so values containing ':' are
                    // dropped, and the space after the colon stays in the value.
                    if (moreParts.length == 2 && headers != null) {
                        headers.put(moreParts[0], moreParts[1]);
                    }
                }

                pos++;
            }

        } catch (Exception ignored) {
            // On any exception, such as a first line with no space, the URL read so far is
            // returned without its leading '/' removed.
            return url;
        }

        if (url.startsWith("/")) {
            //Remove prefixed '/'
            url = url.substring(1);
        }

        return url;
    }

    Map<String, String> getHeaderMap() {
        // Returns the live map, so changes made through it affect this request.
        return headers;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return (String) headers.get("User-Agent");
    }

    public HttpRequest2(String url, String fallbackUserAgent, int requestTimeout) {
        this(url, new HashMap(), fallbackUserAgent, requestTimeout);
    }

    public HttpRequest2(String url, Map<String, String> headers, String fallbackUserAgent, int requestTimeout) {
        this.url = url;
        this.requestTimeout = requestTimeout;
        this.headers = headers;
        headers.put("User-Agent", TextUtils.isEmpty(fallbackUserAgent) ? AdvertLogging.userAgent : fallbackUserAgent);
    }

    public void setUserAgent(String userAgent) {
        headers.put("User-Agent", userAgent);
    }

    public void seturl(String url) {
        this.url = url;
    }
}
