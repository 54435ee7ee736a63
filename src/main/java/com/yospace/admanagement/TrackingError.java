package com.yospace.admanagement;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class represents an event that has an associated tracking failure,
 * wrapped in addittional data to associate this failure with the enclosing
 * Adbreak and media id
*/

public class TrackingError extends TimestampedEventList.TimestampedEvent
{
    /// the id of the Adbreak element that this event belongs to
    private final String adbreakIdentifier;
    private final int    errorCode;
    private final String event;
    private final String mediaIdentifier;
    /// the URL of the tracking event that triggered the failure
    private final String url;

    /**
     * Values are stored as given. No null replacement happens here.
     */
    TrackingError(String url, int errorCode, String event, String adbreakIdentifier, String mediaIdentifier) {

        this.url = url;
        this.errorCode = errorCode;
        this.event = event;
        this.adbreakIdentifier = adbreakIdentifier;
        this.mediaIdentifier = mediaIdentifier;
    }

    /**
     * Retrieves the identifier of the Adbreak that this event belongs to.
     * @return the Adbreak identifier
     */

    public String getAdbreakIdentifier() {
        return adbreakIdentifier;
    }
    /**
     * Retrieves the error code that caused this event to be fired
     * @return the error code
     */

    public int getErrorCode() {
        return errorCode;
    }
    /**
     * Retrieves the name of the VAST tracking event
     * @return the VAST tracking event
     */

    public String getEvent() {
        return event;
    }

    /**
     * Retrieves the media identifier to which this tracking error relates
     * @return the named media identifier
     */
    public String getMediaIdentifier() {
        return mediaIdentifier;
    }

    /**
     * Retrieves the URL of the tracking event that triggered this failure
     * @return the tracking event url
     */

    public String getUrl() {
        return url;
    }

    /**
     * @hide
     * @return this error as a JSON string
     */

    @Override
    public String toJsonString() {

        // LinkedHashMap keeps the JSON keys in insertion order. The error code is written as a
        // string, and the timestamp comes from TimestampedEvent.
        Map<String, String> fields = new LinkedHashMap<>();

        fields.put("adbreakIdentifier", getAdbreakIdentifier());
        fields.put("errorCode", Integer.toString(getErrorCode()));
        fields.put("event", getEvent());
        fields.put("mediaIdentifier", getMediaIdentifier());
        fields.put("trackingUrl", getUrl());
        fields.put("utcTimestamp", getUtcTimestamp());

        return new JSONObject(fields).toString();
    }
}
