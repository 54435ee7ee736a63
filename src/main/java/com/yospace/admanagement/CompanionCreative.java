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
 * This class encapsulates a companion creative.
 * <p>
 * A companion creative can have multiple resources, one for each
 * resource type.
 * <p>
 * The resource with its type can be retrieved using
 * {@link #getResource(AdResource.ResourceType)} with type being
 * {@link com.yospace.admanagement.AdResource.ResourceType}, or using
 * {@link #getResources()} and choose the resource of interest.
 */
public final class CompanionCreative extends Creative2
{
    private final String altText;
    private final XmlNode localExtensions;
    private final List properties;
    private final Map resourcesByType = new EnumMap(AdResource.ResourceType.class);
    private boolean visible;
    private final Map trackingUrls;
    private final ClickThrough2 companion;
    private final SessionContext trackingEvents;

    /**
     * Several CreativeData fields carry companion data under other names. This mapping is written
     * by prepareCreativeData below, and both must change together.
     */
    CompanionCreative(Creative2.CreativeData data, SessionContext tracker)
    {
        super(data);
        properties = data.linearTrackings == null ? Collections.emptyList() : data.linearTrackings; // data collected from sub-properties on 'Companion' element, e.g. height, width, id
        altText = data.adSystem; // alt text is carried under adSystem
        trackingUrls = data.parameters == null ? Collections.emptyMap() : data.parameters; // tracking events associated with this Companion
        companion = data.companion == null ? new ClickThrough2() : data.companion; // click-through and click tracking urls
        trackingEvents = tracker;

        // Only one resource is kept per type. A later resource of the same type replaces an
        // earlier one.
        for (AdResource impression : (List<AdResource>) data.impressions)
        {
            resourcesByType.put(impression.getResourceType(), impression);
        }

        localExtensions = data.trackingExtensions;
    }

    /**
     * Returns null when either node is null or when the built creative fails isValid.
     */
    static CompanionCreative createCompanionCreative(JSONObject linearDataNode, JSONObject companionDataNode, boolean nonLinear, SessionContext broker)
    {
        CompanionCreative creative = null;

        if ((linearDataNode != null) && (companionDataNode != null))
        {
            final Creative2.CreativeData data = prepareCreativeData(linearDataNode, companionDataNode, broker);

            creative = new CompanionCreative(data, broker);
            creative.setNonLinear(nonLinear);

            if (!creative.isValid())
            {
                creative = null;
            }
        }

        return creative;
    }

    /**
     * When both are present, the children of globalExtensions are added into extensions, and that
     * object is changed and returned. Otherwise whichever one is non-null is returned, or null if
     * both are null.
     */
    private static XmlNode mergeExtensionsForCompanion(XmlNode globalExtensions, XmlNode extensions)
    {
        XmlNode merged;

        if ((globalExtensions != null) && (extensions != null))
        {
            // add the children of the first node to the second
            for (XmlNode extension : globalExtensions.getChildren())
            {
                extensions.addChild(extension);
            }
            merged = extensions;
        }
        // global only (or both null)
        else if (extensions == null)
        {
            merged = globalExtensions;
        }
        else
        {
            merged = extensions;
        }

        return merged;
    }

    private static Creative2.CreativeData prepareCreativeData(JSONObject linearDataNode, JSONObject companionDataNode, SessionContext broker)
    {
        // Only these keys become properties, in this order. Missing or empty values are skipped.
        final String[] COMPANION_NODES = new String[] {
            "id",
            "width",
            "height",
            "assetWidth",
            "assetHeight",
            "expandedWidth",
            "expandedHeight",
            "apiFramework",
            "adSlotId",
            "pxRatio",
            "renderingMode"
        };

        final Creative2.CreativeData data = Creative2.prepareCreativeData(linearDataNode);
        data.adParameters = Creative2.createAdParameters(companionDataNode.optJSONObject("adParameters"));
        data.linearTrackings = new ArrayList();

        // write some properties from Companion under VASTProperty node
        for (int i = 0; i < COMPANION_NODES.length; i++)
        {
            if (!companionDataNode.optString(COMPANION_NODES[i]).isEmpty())
            {
                data.linearTrackings.add(new VastProperty(COMPANION_NODES[i], companionDataNode.optString(COMPANION_NODES[i])));
            }
        }

        data.clickTrackings = JsonUtils.toListOfString(companionDataNode.optJSONArray("clickTrackings"));
        data.clickThrough = companionDataNode.optString("clickThrough");

        // Click tracking URLs are attached here only together with a non-empty click-through URL.
        if (!TextUtils.isEmpty(data.clickThrough))
        {
            data.companion = new ClickThrough2(data.clickThrough, data.clickTrackings, null);
        }

        // tracking events of the companion
        data.parameters = TrackingEvent2.createTrackingMap(companionDataNode.optJSONArray("trackingEvents"), TrackingEvent2.TrackingScope.COMPANION, broker);
        data.impressions = new ArrayList();
        JSONArray resourceNodes = companionDataNode.optJSONArray("resources");

        if (resourceNodes != null)
        {
            for (int i = 0; i < resourceNodes.length(); i++)
            {
                // Resources that createResource rejects with null are dropped.
                AdResource resource = AdResource.createResource(resourceNodes.optJSONObject(i));

                if (resource != null)
                {
                    data.impressions.add(resource);
                }
            }
        }

        data.adSystem = companionDataNode.optString("altText");
        // The companion's own extension children are appended to the extensions taken from the
        // linear node.
        data.extensions = mergeExtensionsForCompanion(XmlNode.createXmlNode(companionDataNode.optString("extensions")), data.extensions);

        return data;
    }

    /**
     * Gets the alt text associated with this {@link CompanionCreative}
     *
     * @return the alt text associated with this {@link CompanionCreative}
     */
    public String getAltText() {return altText;}

    /**
     * Returns the click through url associated with this {@link CompanionCreative}
     *
     * @return the click through url associated with this {@link CompanionCreative}
     */
    public String getClickThroughUrl() {return companion.getClickThroughUrl();}

    List<String> getClickTrackingUrls() {return companion.getClickTrackingUrls();}

    XmlNode getCompanionLocalExtensions() {return localExtensions;}

    /**
     * Get the properties for this {@link CompanionCreative}
     *
     * @return a list of {@link CompanionCreative} properties;
     * otherwise return empty list
     */
    public List<VastProperty> getProperties()
    {
        // This is a read-only view of the stored list.
        return Collections.unmodifiableList(properties);
    }

    /**
     * Gets the property for this {@link CompanionCreative} based on a specific property name
     *
     * @param propertyName the name for the property to get
     * @return a {@link VastProperty} instance with the specified property name;
     * otherwise return null
     */
    public VastProperty getProperty(String propertyName)
    {
        for (VastProperty property : (List<VastProperty>) properties)
        {
            // Names are compared exactly and case-sensitively, and the first match wins.
            if (property.getName().equals(propertyName))
            {
                return property;
            }
        }

        return null;
    }

    /**
     * Get the resource for this {@link CompanionCreative} based on a specific resource type
     * <p>
     * The resource type is defined under {@link AdResource.ResourceType}
     *
     * @param resourceType the resource type to match
     * @return a {@link AdResource} instance based on the specified resource type;
     * otherwise return null
     */
    public AdResource getResource(AdResource.ResourceType resourceType)
    {
        return (AdResource) resourcesByType.get(resourceType);
    }

    /**
     * Get the resources for this {@link CompanionCreative}
     * <p>
     * The resource type is defined under {@link AdResource.ResourceType}. This method can be used
     * to retrieve a Map of resource types ({@link AdResource.ResourceType}) and resource objects
     * ({@link AdResource}) that is collated for this {@link CompanionCreative}.
     *
     * @return a map for the associated {@link AdResource.ResourceType} key and {@link AdResource} value
     */
    public Map<AdResource.ResourceType, AdResource> getResources()
    {
        return Collections.unmodifiableMap(resourcesByType);
    }

    Map<String, TrackingEvent2> getTrackingMap() {return trackingUrls;}

    @Override
    public boolean isValid()
    {
        // && binds tighter than ||, so any tracking URL alone makes the creative valid, whatever
        // its properties or resources.
        return AdUtils.isValidSize(properties) && !resourcesByType.isEmpty() || !trackingUrls.isEmpty();
    }

    /**
     * Indicates whether this companion creative is visible for display when the associated
     * ad is being rendered.
     */
    public boolean isVisible() {return visible;}

    @Override
    public void onClickThrough()
    {
        // Clicks are only tracked while the companion is marked visible.
        if (!isVisible())
        {
            Logger2.warn(AdConstants.getLogTag(), "Companion is not visible");
        }
        else
        {
            TrackingEvent2 trackingReport = AdUtils.getClickTrackingReport(companion.getClickTrackingUrls(), "CompanionClickTracking");
            if (trackingReport != null)
            {
                trackingEvents.fireTrackingReport(trackingReport, this);
            }
        }
    }

    /**
     * Tracking events passed through this method are ignored for companions.
     */
    @Override
    public void onTrackingEvent(String eventName)
    {
    }

    void prefetchResources(int duration)
    {
        AdUtils.prefetch(resourcesByType, duration);
    }

    /**
     * Sets the visibility for this {@link CompanionCreative}.
     * <p>
     * A client companion view must call this method to
     * indicate that the companion view is visible to the user.
     *<p>
     * When companion view becomes visible, the {@code creativeView}
     * tracking event is automatically fired.
     *
     * @param visible {@code true} for this companion is visible for display when the associated
     * 		ad is being rendered, otherwise {@code false} to indicate Companion visibility
     * 		has been disabled
     */
    @Override
    public void setVisible(boolean visible)
    {
        // creativeView fires only on a change from hidden to visible. Repeated setVisible(true)
        // does not fire it again, but hiding and then showing does.
        if (this.visible != visible)
        {
            this.visible = visible;
            if (visible)
            {
                TrackingEvent2 trackingReport = (TrackingEvent2) trackingUrls.get("creativeView");
                if (trackingReport != null)
                {
                    trackingEvents.fireTrackingReport(trackingReport, this);
                }
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder("\n--- Companion ---\n");

        for (VastProperty property : (List<VastProperty>) properties)
        {
            builder.append("\n");
            builder.append(ToStringUtils.toIndentedString(property));
        }

        builder.append(ToStringUtils.toIndentedString("\nAlt Text: " + altText));
        builder.append(ToStringUtils.toIndentedString(companion));

        for (Map.Entry entry : (Set<Map.Entry>) resourcesByType.entrySet())
        {
            builder.append(ToStringUtils.toIndentedString(entry.getValue()));
        }

        builder.append(super.toString());
        return builder.toString();
    }
}
