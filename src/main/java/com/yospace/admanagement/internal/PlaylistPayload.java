package com.yospace.admanagement.internal;

import java.util.Map;

/**
 * A class that represents the contents of a playlist metadata response.
 *
 */
public final class PlaylistPayload {
    private final String mAnalyticUrl;
    private final String mPauseUrl;
    private final String mHostNode;
    private final String mLocation;
    private final String mScheme;
    private final String mPort;
    private final String mQueryString;
    private final String mRaw;
    private final String mSessionIdentifier;
    private final int mIntersegmentTimeout;

    /**
     * Constructs instance of PlaylistPayload.
     *
     * @param data        Map containing data for payload instance.
     * @param readTimeout Maximum time in milliseconds to wait for response to read.
     */
    public PlaylistPayload(final Map<String, String> data, final int readTimeout, final String original) {
        // Keys missing from the map leave the matching fields null, so every getter except
        // getRaw() may return null.
        mSessionIdentifier = data.get("SESSIONIDENTIFIER");
        mLocation = data.get("LOCATION");
        mScheme = data.get("SCHEME");
        mHostNode = data.get("HOST");
        mPort = data.get("PORT");
        mQueryString = data.get("QUERYSTRING");
        mAnalyticUrl = data.get("ANALYTICURL");
        mPauseUrl = data.get("PAUSEURL");
        // A null original becomes "", so mRaw is never null and equals() and hashCode() can use it
        // without a null check.
        mRaw = original == null ? "" : original;
        mIntersegmentTimeout = readTimeout;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        final PlaylistPayload other = (PlaylistPayload) o;
        // Equality depends only on the raw content. Two payloads with the same raw text are equal
        // even if their parsed fields or timeouts differ.
        return mRaw.equals(other.mRaw);
    }

    /**
     * Returns the analytic URL.
     *
     * @return The analytic URL.
     */
    public String getAnalyticUrl() {
        return mAnalyticUrl;
    }

    /**
     * Returns the pause URL.
     *
     * @return The pause URL.
     */
    public String getPauseUrl() {
        return mPauseUrl;
    }

    /**
     * Returns the redirect location.
     *
     * @return The location URL.
     */
    public String getLocation() {
        return mLocation;
    }

    /**
     * Returns the host node.
     *
     * @return The host node.
     */
    public String getHostNode() {
        return mHostNode;
    }

    /**
     * Returns the protocol (scheme).
     *
     * @return The scheme.
     */
    public String getScheme() {
        return mScheme;
    }

    /**
     * Returns the port number.
     *
     * @return The port number.
     */
    public String getPort() {
        return mPort;
    }

    /**
     * Returns the query string.
     *
     * @return The query string.
     */
    public String getQueryString() {
        return mQueryString;
    }

    /**
     * Returns the raw (i.e. unparsed) content of this payload.
     *
     * @return The original payload content.
     */
    public String getRaw() {
        return mRaw;
    }

    /**
     * Returns the session identifier.
     *
     * @return The session identifier.
     */
    public String getSessionIdentifier() {
        return mSessionIdentifier;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 7;
        // Only mRaw is hashed, which keeps this consistent with equals(). The result is 31 * 7 +
        // mRaw.hashCode(), i.e. 217 plus the string hash.
        result = prime * result + mRaw.hashCode();
        return result;
    }

    /**
     * Returns the timeout period for failing to read an inter-segment request.
     *
     * @return The timeout period.
     */
    public int getIntersegmentTimeout() {
        return mIntersegmentTimeout;
    }
}
