package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import util.JsonUtils;
import util.Logger2;
import util.ToStringUtils;

/**
 * The <code>NonLinearCreative</code> class models non-linear advertised content.
 */
public final class NonLinearCreative extends Creative2
{
    /** VAST properties of the non-linear creative (id, width, height, scalable, API framework and so on) */
    private final List properties;

    /** Resources grouped by type */
    private final Map resourcesByType = new EnumMap(AdResource.ResourceType.class);

    /** Indicates if this creative is currently visible. */
    private boolean visible = false;

    private Map trackingUrls;
    private final ClickThrough2 companion;
    private final SessionContext trackingEvents;

    /**
     * Called by the <code>createNonLinearCreative()</code> method.
     * <p>
     * @param creativeData NonLinearCreative data as parsed from the server documentation.
     * @param properties   Session properties.
     */
    NonLinearCreative(CreativeData creativeData, final SessionContext properties) {
        // The constructor only copies fields; createNonLinearCreative sets the non-linear flag and
        // rejects an invalid creative, so construct through that factory.
        super(creativeData);

        // When the data has no click-through URL, an empty companion is used instead so the click
        // accessors below always have an object to call.
        this.companion = creativeData.companion != null ? creativeData.companion : new ClickThrough2("", null, null);
        // The VAST properties arrive in the linearTrackings slot of CreativeData. A missing list
        // becomes an empty one, so getProperty and toString can iterate it without a null check.
        this.properties = creativeData.linearTrackings != null ? creativeData.linearTrackings : Collections.emptyList();
        // trackingUrls holds the tracking map by event name, while trackingEvents holds the
        // session properties that receive every fired report.
        this.trackingUrls = creativeData.parameters;
        this.trackingEvents = properties;

        // Resources are keyed by type, so when two resources share a type the later one replaces
        // the earlier.
        if (creativeData.impressions != null) {
            for (final AdResource adResource : (List<AdResource>) creativeData.impressions) {
                resourcesByType.put(adResource.getResourceType(), adResource);
            }
        }
    }

    /**
     * Factory method which creates an <code>NonLinearCreative</code> object based on the parsed
     * JSON documentation.
     * <p>
     * @param jsonCreative JSON Creative documentation
     * @param jsonData JSON NonLinear documentation
     * @param breakType Type of the <code>AdBreak</code>
     * @param sessionProperties Session properties
     * @return Instance of <code>NonLinearCreative</code> if it is valid. Otherwise <code>null</code>.
     */
    static NonLinearCreative createNonLinearCreative(final JSONObject jsonCreative, final JSONObject jsonData,
                                                     final AdBreak2.BreakType breakType, final SessionContext sessionProperties) {
        // A missing creative or non-linear object is treated like invalid data: the caller gets
        // null.
        if (jsonCreative == null || jsonData == null) {
            return null;
        }

        final CreativeData data = prepareCreativeData(jsonCreative, jsonData, sessionProperties);
        final NonLinearCreative creative = new NonLinearCreative(data, sessionProperties);
        // Every break type except LINEAR marks the creative as non-linear; onTrackingEvent uses
        // this flag to gate player-operation events.
        creative.setNonLinear(breakType != AdBreak2.BreakType.LINEAR);
        // A creative whose resources all failed to parse has no entry in resourcesByType, so it is
        // dropped here.
        return creative.isValid() ? creative : null;
    }

    /**
     * Creates an <code>CreativeData</code> object.
     * Utility method used by <code>createNonLinearCreative()</code>
     * method.
     * <p>
     * @param jsonCreative JSON creative documentation
     * @param jsonData JSON NonLinearCreative documentation
     * @param properties session properties
     * @return <code>CreativeData</code> object
     */
    private static CreativeData prepareCreativeData(final JSONObject jsonCreative, final JSONObject jsonData,
        final SessionContext properties)
    {
        final CreativeData data = Creative2.prepareCreativeData(jsonCreative);

        // Tracking events are read from the creative object rather than the non-linear object, and
        // are scoped as NONLINEAR.
        data.parameters = TrackingEvent2.createTrackingMap(jsonCreative.optJSONArray("trackingEvents"), TrackingEvent2.TrackingScope.NONLINEAR, properties);
        data.adParameters = Creative2.createAdParameters(jsonData.optJSONObject("adParameters"));

        data.linearTrackings = new ArrayList();

        // All nine keys are always added in this order; optString gives "" for an absent key, so
        // the list always has nine entries, some possibly empty.
        final String[] keys = {
            "id",
            "width",
            "height",
            "expandedWidth",
            "expandedHeight",
            "scalable",
            "maintainAspectRatio",
            "minSuggestedDuration",
            "apiFramework"
        };
        for (final String key : keys) {
            data.linearTrackings.add(new VastProperty(key, jsonData.optString(key)));
        }

        data.clickTrackings = JsonUtils.toListOfString(jsonData.optJSONArray("clickTrackings"));
        // Click trackings are kept only when a click-through URL is present; otherwise they are
        // dropped and the constructor falls back to an empty companion.
        data.clickThrough = jsonData.optString("clickThrough");
        if (!TextUtils.isEmpty(data.clickThrough)) {
            data.companion = new ClickThrough2(data.clickThrough, data.clickTrackings, null);
        }

        data.impressions = new ArrayList();

        final JSONArray resources = jsonData.optJSONArray("resources");
        if (resources != null) {
            // Entries for which createResource returns null are skipped rather than failing the
            // whole creative.
            for (int ii = 0; ii < resources.length(); ++ii) {
                final AdResource resource = AdResource.createResource(resources.optJSONObject(ii));
                if (resource != null) {
                    data.impressions.add(resource);
                }
            }
        }

        return data;
    }

    /**
     * Retrieves the address of the resource which will be opened externally by the
     * player when the end-user clicks the advert.
     *
     * @return Landing page URL.
     */
    public String getClickThroughUrl() {
        return companion.getClickThroughUrl();
    }

    /**
     * Retrieve the address(es) of the click tracking resources.
     *
     * @return The tracking resource addresses.
     */
    List<String> getClickTrackingUrls() {
        return companion.getClickTrackingUrls();
    }

    /**
     * Get the VAST properties associated with the non-linear creative.
     * <p>
     * @return List of <code>VastProperty</code> objects.
     */
    public List<VastProperty> getProperties() {
        // The view is read-only but not a copy, so it still reflects the underlying list.
        return Collections.unmodifiableList(properties);
    }

    /**
     * Retrieves the <code>VastProperty</code> for a specific property name, provided
     * as an argument.
     * <p>
     * @param name Property name.
     * @return <code>VastProperty</code> object matching the specific name or <code>null</code> if match is not found.
     */
    public VastProperty getProperty(final String name) {
        for (final VastProperty property : (List<VastProperty>) properties) {
            // Names are compared exactly and the first match wins; a name outside the fixed key
            // list gives null.
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    /**
     * Retrieves an <code>AdResource</code> based on a specific resource type.
     * <p>
     * @param resourceType <code>AdResource.ResourceType</code> object.
     * @return <code>AdResource</code> object matching the specific resource type or <code>null</code> if match is not found.
     */
    public AdResource getResource(final AdResource.ResourceType resourceType) {
        return (AdResource)resourcesByType.get(resourceType);
    }

    /**
     * Get the resources associated with the NonLinear creative.
     * <p>
     * @return Resources associated with the NonLinear creative, by type.
     */
    public Map<AdResource.ResourceType, AdResource> getResources() {
        return Collections.unmodifiableMap(resourcesByType);
    }

    /**
     * Provides access to tracking events.
     *
     * @return Map of tracking events.
     */
    Map<String, TrackingEvent2> getTrackingReports() {
        return trackingUrls;
    }

    /**
     * Checks if the creative is valid.
     *
     * @return Indicates if the creative has valid properties and at least one resource.
     */
    @Override
    public boolean isValid() {
        // Both checks must hold; a creative without any resource is never valid, whatever its size
        // properties.
        return AdUtils.isValidSize(properties) && resourcesByType.size() > 0;
    }

    /**
     * Checks if the creative is visible or not.
     *
     * @return Indicates if the creative is currently visible.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the creative as clicked by the user.
     *
     * @see {@link NonLinearCreative#getClickThroughUrl()} & {@link NonLinearCreative#getClickTrackingUrls()}
     */
    @Override
    public void onClickThrough() {
        // Clicks on a hidden creative are logged and ignored, so no click tracking is reported.
        if (!visible) {
            Logger2.w(AdConstants.getLogTag(), "NonLinear creative is not visible");
            return;
        }

        final List<String> urls = companion.getClickTrackingUrls();

        if (!urls.isEmpty()) {
            // All click tracking URLs are bundled into one report named "NonLinearClickTracking".
            final TrackingEvent2 tracking = AdUtils.getClickTrackingReport(urls, "NonLinearClickTracking");

            trackingEvents.fireTrackingReport(tracking, this);
        }
    }

    /**
     * Notify a custom tracking event, representing a user interaction.
     *
     * @param eventName Name of the event.
     */
    @Override
    public void onTrackingEvent(final String eventName) {
        // The order of the checks matters: visibility comes first, then events reserved for
        // setVisible, then player operations, then the non-linear event list.
        if (!visible) {
            Logger2.w(AdConstants.getLogTag(), "NonLinear creative is not visible");
            return;
        }

        // Visibility events are reported only through the transitions in setVisible, which keeps
        // them from being sent twice.
        if (TrackingEvent2.isValidVisibleEvent(eventName)) {
            Logger2.w(AdConstants.getLogTag(), "Use method setVisible() to signal event: " + eventName);
            return;
        }

        // Player-operation events are accepted only when the creative was flagged as non-linear.
        if (TrackingEvent2.isValidPlayerOperationEvent(eventName)  && !isNonLinear()) {
            Logger2.w(AdConstants.getLogTag(), "Invalid tracking event: " + eventName);
            return;
        }

        if (!TrackingEvent2.isValidNonLinearEvent(eventName)) {
            Logger2.w(AdConstants.getLogTag(), "Invalid tracking event: " + eventName);
            return;
        }

        // A valid event that has no tracking entry sends nothing.
        final TrackingEvent2 event = (TrackingEvent2)trackingUrls.get(eventName);
        if (event != null) {
            trackingEvents.fireTrackingReport(event, this);
        }

        // acceptInvitation is also passed to notifyTrackingEvent, whether or not it had a tracking
        // report.
        if ("acceptInvitation".equals(eventName)) {
            trackingEvents.notifyTrackingEvent(eventName, this);
        }
    }

    /**
     * Prefetch the resources associated with the NonLinear creative
     * with a specific timeout.
     * <p>
     * @param timeout Timeout.
     */
    void prefetchResources(final int timeout) {
        AdUtils.prefetch(resourcesByType, timeout);
    }

    /**
     * Sets the provided tracking events.
     * <p>
     * @param reports Map of tracking events.
     */
    void setTrackingReports(final Map<String, TrackingEvent2> reports) {
        // This replaces the map that onTrackingEvent and setVisible look up events in.
        trackingUrls = reports;
    }

    /**
     * Sets whether this creative is currently visible or not.
     *
     * @param isVisible Used to signal whether the creative is currently visible.
     */
    @Override
    public void setVisible(final boolean isVisible) {
        // Only a real change of state fires a report: showing fires "creativeView" and hiding
        // fires "close", and repeated calls with the same value send nothing.
        if (visible != isVisible) {
            visible = isVisible;

            final TrackingEvent2 tracking;
            if (isVisible) {
                tracking = (TrackingEvent2)trackingUrls.get("creativeView");
            } else {
                tracking = (TrackingEvent2)trackingUrls.get("close");
            }
            if (tracking != null) {
                trackingEvents.fireTrackingReport(tracking, this);
            }
        }
    }

    /**
     * For debugging purposes. Provides a printable description of the creative.
     *
     * @return Creative information details.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("\n--- NonLinear Creative:");
        sb.append(ToStringUtils.toIndentedString(companion));

        if (!properties.isEmpty()) {
            sb.append("\n - NonLinear Properties: ");
        }
        for (final VastProperty property : (List<VastProperty>) properties) {
            sb.append("\n");
            sb.append(ToStringUtils.toIndentedString(property));
        }

        if (resourcesByType.size() > 0) {
            sb.append("\n - NonLinear Resource(s): ");
        }
        for (final Map.Entry r : (Set<Map.Entry>)resourcesByType.entrySet()) {
            sb.append(ToStringUtils.toIndentedString(r.getValue()));
        }

        sb.append(super.toString());

        return sb.toString();
    }
}
