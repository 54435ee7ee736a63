package com.yospace.admanagement.net;

import android.text.TextUtils;

import com.yospace.admanagement.Constant;

import java.io.BufferedReader;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public final class HttpRequest {
    private static final String USERAGENT = "User-Agent";
    private final Map<String, String> mHeaderMap;
    private final int mRequestTimeout;
    private String mUrl;

    /***
     * This static method is used to parse and decode the http request from the
     * player and map to the internal HttpRequest object.
     *
     * @param in      the input stream of the request header.
     * @param headers of the http request to be parsed in.
     * @param timeout to use for all network I/O operations.
     * @return the http request, or null if no url could be decoded.
     */
    public static HttpRequest create(final BufferedReader in,
                                     final Map<String, String> headers,
                                     final String userAgent,
                                     final int timeout) {
        final String uri = decodeRequest(in, headers);
        if (TextUtils.isEmpty(uri)) {
            // Null means no URL could be decoded, including when reading or parsing failed.
            return null;
        }
        return new HttpRequest(uri, headers, userAgent, timeout);
    }

    /**
     * Unlike the other constructors, this one sets no User-Agent header.
     */
    public HttpRequest(final String url, final int timeout) {
        this.mUrl = url;
        this.mHeaderMap = new HashMap<>();
        mRequestTimeout = timeout;
    }

    public HttpRequest(final String url, final String userAgent, final int timeout) {
        this(url, new HashMap<>(), userAgent, timeout);
    }

    public HttpRequest(final String url,
                       final Map<String, String> headerMap,
                       final String userAgent,
                       final int timeout) {
        this.mUrl = url;
        this.mRequestTimeout = timeout;
        this.mHeaderMap = headerMap;
        // The caller's map is modified, and a null or empty user agent becomes
        // Constant.USER_AGENT.
        headerMap.put(USERAGENT, TextUtils.isEmpty(userAgent) ? Constant.USER_AGENT : userAgent);
    }

    static String decodeRequest(final BufferedReader in, final Map<String, String> headers) {
        String line;
        String url = "";
        try {
            int index = 0;
            while ((line = in.readLine()) != null) {
                // A line with no tokens (the blank line ending the headers) stops decoding.
                final StringTokenizer st = new StringTokenizer(line);
                if (!st.hasMoreTokens()) {
                    break;
                }
                if (index == 0) {
                    // The second space-separated token of the request line, so "GET /path
                    // HTTP/1.1" gives "/path". A line with fewer tokens throws and is caught
                    // below.
                    url = line.split(" ")[1];
                } else {
                    final String[] headerValue = line.split(":");
                    // Only lines with exactly one ':' are kept, so "Host: a:80" is dropped. Keys
                    // and values are not trimmed, so values keep their leading space.
                    if (headerValue.length == 2 && headers != null) {
                        headers.put(headerValue[0], headerValue[1]);
                    }
                }
                index++;
            }
        } catch (Exception e) {
            // A URL returned on failure keeps any leading '/'.
            return url;
        }
        if (url.startsWith("/")) {
            // "/path" becomes "path".
            url = url.substring(1);
        }
        return url;
    }

    /**
     * The Header map of the request.
     *
     * @return the header map of the request.
     */
    Map<String, String> getHeaderMap() {
        return mHeaderMap;
    }

    /**
     * The timeout of the http request.
     *
     * @return timeout in ms.
     */
    public int getRequestTimeout() {
        return this.mRequestTimeout;
    }

    /**
     * The absolute url for this request.
     *
     * @return the URL
     */
    public String getUrl() {
        return this.mUrl;
    }

    /**
     * Returns the value of the user-agent header as set in the header map of the request.
     *
     * @return The requests user-agent
     */
    public String getUserAgent() {
        return mHeaderMap.get(HttpRequest.USERAGENT);
    }

    public void seturl(final String url) {
        this.mUrl = url;
    }

    public void setUserAgent(final String userAgent) {
        // Stored as given, with no fallback to the default agent.
        mHeaderMap.put(USERAGENT, userAgent);
    }
}
