package com.yospace.admanagement;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Logger2;

/**
Represents a tracking event type and the tracking URLs associated with it.
*/

public final class TrackingEvent2 {


    enum TrackingScope {
        ADBREAK,
        COMPANION,
        LINEAR,
        NONLINEAR,
        INTERACTIVE,
        /** @hide */        OTHER
    }

    private final String             eventType;
    private final List<String>       trackingUrls;
    private String          adbreakIdentifier;
    private String          mediaIdentifier;

    /**
     * Copies the URL list so the two events can gain URLs independently. Identifiers are taken as
     * they are, without the "" defaulting of the other constructors.
     */
    TrackingEvent2(TrackingEvent2 source) {
        this.eventType = source.eventType;
        this.trackingUrls = new ArrayList<>(source.trackingUrls);
        this.adbreakIdentifier = source.getAdbreakIdentifier();
        this.mediaIdentifier = source.getMediaIdentifier();
    }

    TrackingEvent2(String eventType, List<String> trackingUrls, String adbreakIdentifier, String mediaIdentifier) {

        this.eventType = eventType;
        // Copied, so later changes to the caller's list do not reach this event.
        this.trackingUrls = new ArrayList<>(trackingUrls);
        // Null identifiers become "", so these constructors never leave them null.
        this.adbreakIdentifier = adbreakIdentifier != null ? adbreakIdentifier : "";
        this.mediaIdentifier = mediaIdentifier != null ? mediaIdentifier : "";
    }

    TrackingEvent2(String eventType, List<String> trackingUrls) {
        this(eventType, trackingUrls, "", "");
    }

    TrackingEvent2(String eventType, String trackingUrl, String adbreakIdentifier, String mediaIdentifier) {

        this.eventType = eventType;
        this.trackingUrls = new ArrayList<>();
        this.trackingUrls.add(trackingUrl);
        this.adbreakIdentifier = adbreakIdentifier != null ? adbreakIdentifier : "";
        this.mediaIdentifier = mediaIdentifier != null ? mediaIdentifier : "";
    }

    TrackingEvent2(String eventType, String trackingUrl) {
        this(eventType, trackingUrl, "", "");
    }

    /**
     * @hide
     * @param scope the event name to be tested
     * @return the category of the event: 1 for an ad break event, 2 for a timeline event, otherwise 0.
     */

    static int categoryForEvent(String scope) {

        // Ad break names are checked first, so a name in both lists is category 1.
        if (isValidAdBreakEvent(scope))
            return 1;

        if (isValidTimelineEvent(scope))
            return 2;

        return 0;
    }

    static Map<String,TrackingEvent2> createTrackingMap(JSONArray trackingEvents, TrackingScope scope, SessionContext context)
    {
        // A null array yields an empty, modifiable map.
        if (trackingEvents == null) {
            return new HashMap<>();
        }

        String tag;

        Map<String,TrackingEvent2> events = new HashMap<>();

        for (int i = 0; i < trackingEvents.length(); i++) {

            // Examine the event description and create a corresponding tracking object
            JSONObject entry = trackingEvents.optJSONObject(i);
            String url = entry.optString("url");


            tag = entry.optString("event");

            // Progress events share the translated name "progress" but are keyed by their original
            // tag, so each progress entry keeps its own URLs.
            boolean isProgress = tag.contains("progress");
            String originalTag = entry.optString("event");
            tag = translateTrackingEventName(entry.optString("event"), isProgress, scope);

            boolean valid = true;
            try {
                // Constructed only to validate the URL. A missing "url" gives "" and fails here
                // too. Rejected URLs are logged, recorded as parsing errors and skipped.
                new URL(url);
            } catch (MalformedURLException e) {
                valid = false;
                Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid tracking URL " + url);
                context.getParsingErrorsList().add(new AdBreakErrors.BreakError(null, "Invalid tracking URL", "Bad tracking url:" + url + " event:" + tag));
            }

            if (valid) {
                // Store tracking information within supplied dictionary relating to this declaration...
                TrackingEvent2 tracker = events.get(isProgress ? originalTag : tag);

                // An empty or null translated name means the event is not allowed in this scope,
                // so it is dropped. A repeated name appends its URL to the existing event.
                if (tracker == null && !TextUtils.isEmpty(tag)) {
                    tracker = new TrackingEvent2(tag, url);
                    events.put(isProgress ? originalTag : tag, tracker);
                }
                else if (tracker != null) {
                    tracker.addTrackingUrl(url);
                }
                else {
                    Logger2.w(AdvertLogging.getLogTag(), "Discarding invalid event : " + tag);
                }
            }
        }

        return events;
    }

    static boolean isValidAdBreakEvent(String name) {

        return Arrays.asList(AdvertLogging.breakEvents).contains(name);
    }

    static boolean isValidCompanionEvent(String name) {

        return Arrays.asList(AdvertLogging.creativeViewEvents).contains(name);
    }

    static boolean isValidInteractiveEvent(String name) { return Arrays.asList(AdvertLogging.interactiveStartEvents).contains(name); }

    static boolean isValidLinearEvent(String name) {

        return Arrays.asList(AdvertLogging.linearEvents).contains(name);
    }

    static boolean isValidNonLinearEvent(String name) {

        return Arrays.asList(AdvertLogging.nonLinearEvents).contains(name);
    }

    static boolean isValidPlayerOperationEvent(String name) {

        return Arrays.asList(AdvertLogging.playerControlEvents).contains(name);
    }

    static boolean isValidTimelineEvent(String name) {

        return Arrays.asList(AdvertLogging.quartileEvents).contains(name);
    }

    static boolean isValidVerificationEvent(String name) {

        return Arrays.asList(AdvertLogging.verificationEvents).contains(name);
    }

    static boolean isValidVisibleEvent(String name) {

        return Arrays.asList(AdvertLogging.companionEvents).contains(name);
    }

    static String translateTrackingEventName(String original, boolean isProgress, TrackingScope scope) {

        // Every progress event is checked under the single name "progress".
        String eventName = isProgress ? "progress": original;

        // First we check against the scope of this event set, i.e. this would be linear or a companion
        if (scope.equals(TrackingScope.LINEAR) && !isValidLinearEvent(eventName)
                && !"progress".equals(eventName)) {
            // Linear and nonlinear names outside their own lists go through the alias table, which
            // may give null. Progress is exempt for linear.
            eventName = (String) AdvertLogging.eventAliases.get(eventName);
        }
        else if (scope.equals(TrackingScope.NONLINEAR) && !isValidNonLinearEvent(eventName)) {
            eventName = (String) AdvertLogging.eventAliases.get(eventName);
        }
        else if ((scope.equals(TrackingScope.COMPANION) && !isValidCompanionEvent(eventName))
                || (scope.equals(TrackingScope.ADBREAK) && !isValidAdBreakEvent(eventName))
                || (scope.equals(TrackingScope.INTERACTIVE) && !isValidInteractiveEvent(eventName))) {
            // Companion, ad break and interactive names outside their lists are rejected. OTHER
            // scope passes any name unchanged.
            eventName = null;
        }

        return eventName;
    }

    void addTrackingUrl(String trackingUrl) {
        trackingUrls.add(trackingUrl);
    }

    void addTrackingUrls(List<String> trackingUrls) {
        this.trackingUrls.addAll(trackingUrls);
    }

    /**
     @hide
     Retrieves the association between the adbreak created by this event and the Adbreak in the VAST document
     @return the adbreak identifier
     */

    public String getAdbreakIdentifier()
    {
        return adbreakIdentifier;
    }

    /**
    Retrieves the name assigned to the event.
    @return event type
    */

    String getEventType() {
        return eventType;
    }

    /**
     Retrieves the media identifier enabling the parsed document with the beacons that created this tracking event
     @return the media identifier
     */

    public String getMediaIdentifier()
    {
        return mediaIdentifier;
    }

    /**
    Retrieves the URLs associated with the tracking event. Returned list of URLs is immutable, i.e. it cannot
    be modified by code external to the library.
    @return List of tracking URLs for the given event
    */

    List<String> getTrackingUrls() {
        // A read-only view, so URLs added later through addTrackingUrl still show through it.
        return Collections.unmodifiableList(trackingUrls);
    }

    /**
    Removes the tracking URLs associated with this event, i.e. the URLs in this event's tracking URL store
    are removed.
    */

    void removeTrackingUrls() {
        trackingUrls.clear();
    }

    /**
     @hide
     Sets the association between this tracking event and the adbreak in the VAST document
     @param adbreakIdentifier the Id of the adbreak element
     */

    void setAdbreakIdentifier(String adbreakIdentifier) {
        this.adbreakIdentifier = adbreakIdentifier;
    }

    /**
     @hide
     Sets the media identifier for the presentation that the tracking events are defined for.
     @param mediaId the media identifier
     */

    void setMediaIdentifier(String mediaId) {
        this.mediaIdentifier = mediaId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Event:").append(eventType);
        for (String url : trackingUrls) {
            sb.append("\n - Url:").append(url);
        }
        return sb.toString();
    }

}
