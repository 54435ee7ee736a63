package com.yospace.admanagement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.Logger2;
import util.ToStringUtils;

/**
 * Represents an advertising verification object.
 */
public final class AdVerification implements Validatable, VerificationListener
{
    private final List resources;
    private final Map verificationEvents;

    private final String vendor;
    private final String parameters;

    private final EventNotifier listeners;
    private final SessionContext broker;

    /**
     * Keeps the builder's resource list and event map without copying them, so later changes to
     * them show here.
     */
    AdVerification(final Advert.AdvertBuilder builder, final SessionContext broker)
    {
        this.vendor = builder.vendor;
        this.resources = builder.verificationResources;
        this.verificationEvents = builder.trackingEvents;
        this.parameters = builder.verificationParameters;

        this.listeners = new EventNotifier();
        this.broker = broker;
    }

    /**
     * Only ExecutableResource and JavaScriptResource tags produce properties; any other tag value
     * yields an empty list. Null entries are skipped and missing attributes read as empty strings
     * through optString.
     */
    static List<VastProperty> createVerificationResources(final JSONArray resourceList, final String tagValue) {
        final List<VastProperty> resourceProperties = new ArrayList();

        for (int i = 0; i < resourceList.length(); i++) {
            // JSONObject may be null or not set
            JSONObject resource = resourceList.optJSONObject(i);
            if (resource != null) {
                if ("ExecutableResource".equals(tagValue)) {
                    final VastProperty vastProperty = new VastProperty(tagValue
                            , resource.optString("data"));
                    vastProperty.addAttribute("apiFramework", resource.optString("apiFramework"));
                    vastProperty.addAttribute("type", resource.optString("type"));

                    resourceProperties.add(vastProperty);
                } else if ("JavaScriptResource".equals(tagValue)) {
                    final VastProperty vastProperty = new VastProperty(tagValue
                            , resource.optString("data"));
                    vastProperty.addAttribute("apiFramework", resource.optString("apiFramework"));
                    vastProperty.addAttribute("browserOptional", resource.optString("browserOptional"));

                    resourceProperties.add(vastProperty);
                }
            }
        }

        return resourceProperties;
    }

    void addEventListener(final ResponseHandler handler)
    {
        this.listeners.addListener(handler);
    }

    /**
     * Returns the verification parameter string.
     */
    public String getParameters()
    {
        return this.parameters;
    }

    /**
     * Returns the resources that perform the verification.
     */
    public List<VastProperty> getResources()
    {
        return Collections.unmodifiableList(this.resources);
    }

    /**
     * Returns the vendor key identifying the vendor.
     */
    public String getVendor()
    {
        return this.vendor;
    }

    /**
     * Read-only view over the map held since construction.
     */
    Map<String, TrackingEvent2> getVerificationEvents() { return Collections.unmodifiableMap(this.verificationEvents); }

    @Override
    public boolean isValid()
    {
        // Needs a vendor and at least one resource; parameters and events may be absent.
        return (this.vendor != null) && (this.resources != null && !this.resources.isEmpty());
    }

    /**
     * Fires only when a broker is set and at least one listener is registered; an unknown event
     * name is ignored. The event is not removed, so it can fire again.
     */
    @Override
    public void onVerificationEvent(final String eventName, final int quartile)
    {
        if (this.broker == null)
        {
            Logger2.w(AdvertLogging.getLogTag(), "Warning : AnalyticBroker is null - can't signal VerificationEvent");
        }
        else if (!this.listeners.hasListeners())
        {
            Logger2.w(AdvertLogging.getLogTag(), "Warning : No event listeners - can't signal VerificationEvent");
        }
        else
        {
            TrackingEvent2 trackingEvent = (TrackingEvent2) verificationEvents.get(eventName);
            if (trackingEvent != null)
            {
                // A positive quartile reaches the listeners before the report is fired; zero or
                // negative skips the notification.
                if (quartile > 0)
                {
                    this.listeners.notify(Integer.valueOf(quartile));
                }

                this.broker.fireTrackingReport(trackingEvent);
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder listeners = new StringBuilder();
        if (!verificationEvents.isEmpty())
        {
            listeners.append("\n - Verification events:");
            for (Object obj: verificationEvents.entrySet())
            {
                listeners.append(ToStringUtils.toIndentedString("\n " + ((Map.Entry)obj).toString()));
            }
        }

        StringBuilder result = new StringBuilder("\n--- Ad Verification:\n");
        result.append(" - Vendor:");
        result.append(vendor);

        result.append("\n - Resources:");
        for (VastProperty resource : (List<VastProperty>) resources)
        {
            result.append("\n");
            result.append(ToStringUtils.toIndentedString(resource));
        }

        result.append(listeners);
        result.append("\n - VerificationParameters:");
        result.append(parameters);

        return result.toString();
    }
}
