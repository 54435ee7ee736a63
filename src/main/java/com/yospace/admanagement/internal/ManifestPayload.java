/*
 * Holds the values ManifestParser collected, read from its map under the keys SESSIONIDENTIFIER,
 * LOCATION, ANALYTICURL and PAUSEURL, plus a separately passed intersegment timeout. A missing key
 * leaves its getter returning null.
 */
package com.yospace.admanagement.internal;

import java.util.Map;

public final class ManifestPayload {

    private final String sessionIdentifier;
    private final String location;
    private final String analyticUrl;
    private final String pauseUrl;
    private final int intersegmentTimeout;

    /**
     * Each value is read into a final field once, so later changes to the map do not reach this
     * object.
     */
    public ManifestPayload(final Map<String, String> values, final int intersegmentTimeout) {
        this.sessionIdentifier = values.get("SESSIONIDENTIFIER");
        this.location = values.get("LOCATION");
        this.analyticUrl = values.get("ANALYTICURL");
        this.pauseUrl = values.get("PAUSEURL");
        this.intersegmentTimeout = intersegmentTimeout;
    }

    public String getAnalyticUrl() {
        return this.analyticUrl;
    }

    public int getIntersegmentTimeout() {
        return this.intersegmentTimeout;
    }

    public String getLocation() {
        return this.location;
    }

    public String getPauseUrl() {
        return this.pauseUrl;
    }

    public String getSessionIdentifier() {
        return this.sessionIdentifier;
    }

}
