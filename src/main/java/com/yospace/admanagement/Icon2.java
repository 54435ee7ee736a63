/*
 * Builds an industry icon from an analytics JSON object and keeps it only when it has the five
 * placement properties and at least one resource, then exposes read-only views of its data.
 * Visibility is the shared state: setVisible(true) after being hidden fires the view tracking URLs
 * once per transition, and onClickThrough fires click tracking only while the icon is visible.
 * Both beacons go to the SessionContext given at construction. View tracking URLs are stored in
 * the ClickThrough2's custom-click slot.
 */
package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import util.JsonUtils;
import util.ToStringUtils;

/**
 * An industry icon of a linear creative (VAST Icon): its properties, resources, click-through and
 * view tracking, and fallback images. The icon reports its click and view beacons to the session
 * context. The same icon as {@link IndustryIcon} of the earlier generation.
 */
public final class Icon2 implements Validatable
{
    /**
     * Only these JSON keys become properties, in this order, and missing or empty values are
     * skipped. Program, width, height, xPosition and yPosition are also the ones isValid requires.
     */
    private static final String[] ICON_PROPERTIES = {"program", "width", "height", "xPosition", "yPosition",
        "duration", "offset", "apiFramework", "pxratio"};

    private final List<VastProperty> properties;
    /**
     * The EnumMap keyed by resource type keeps one resource per type. In the constructor a later
     * resource of the same type replaces an earlier one, and iteration follows enum order.
     */
    private final Map<AdResource.ResourceType, AdResource> resources = new EnumMap<>(AdResource.ResourceType.class);
    private final ClickThrough2 clicks;
    private final List<IconClickFallbackImage> clickFallbackImages;
    private final SessionContext context;
    private boolean visible;

    Icon2(final List<VastProperty> properties, final List<AdResource> resources, final ClickThrough2 clicks,
        final List<IconClickFallbackImage> clickFallbackImages, final SessionContext context)
    {
        // A null list becomes an empty one and a null ClickThrough2 becomes an empty one, so the
        // list getters and toString need no null checks on these fields. The context is stored as
        // given.
        this.properties = properties == null ? Collections.emptyList() : properties;
        this.clicks = clicks == null ? new ClickThrough2() : clicks;
        this.clickFallbackImages = clickFallbackImages == null ? Collections.emptyList() : clickFallbackImages;
        this.context = context;
        if (resources != null)
        {
            for (AdResource resource : resources)
            {
                this.resources.put(resource.getResourceType(), resource);
            }
        }
    }

    /**
     * An icon from the analytics JSON: its properties by name, "resources", "clickThrough",
     * "clickTrackings" and "viewTrackings". Null when the result is not valid.
     */
    static Icon2 createIndustryIcon(final JSONObject json, final SessionContext context)
    {
        if (json == null) return null;
        final List<VastProperty> properties = new ArrayList<>();
        for (String name : ICON_PROPERTIES)
        {
            // TextUtils.isEmpty treats optString's empty result for a missing key the same as an
            // explicit empty value.
            if (!TextUtils.isEmpty(json.optString(name)))
            {
                properties.add(new VastProperty(name, json.optString(name)));
            }
        }
        final List<AdResource> resources = new ArrayList<>();
        final JSONArray resourceNodes = json.optJSONArray("resources");
        if (resourceNodes != null)
        {
            for (int i = 0; i < resourceNodes.length(); i++)
            {
                AdResource resource = AdResource.createResource(resourceNodes.optJSONObject(i));
                // Entries for which createResource returns null are dropped silently.
                if (resource != null) resources.add(resource);
            }
        }
        // View trackings go into the third ClickThrough2 argument, which getViewTrackingUrls and
        // setVisible read back through getCustomClicks.
        final ClickThrough2 clicks = new ClickThrough2(json.optString("clickThrough"),
            JsonUtils.toListOfString(json.optJSONArray("clickTrackings")),
            JsonUtils.toListOfString(json.optJSONArray("viewTrackings")));
        // Fallback images are never read from JSON on this path, so icons built here always have
        // an empty fallback list.
        final Icon2 icon = new Icon2(properties, resources, clicks, null, context);
        return icon.isValid() ? icon : null;
    }

    public List<VastProperty> getProperties()
    {
        return Collections.unmodifiableList(properties);
    }

    public VastProperty getProperty(String propertyName)
    {
        for (VastProperty p : properties)
        {
            if (p.getName().equals(propertyName))
            {
                return p;
            }
        }
        return null;
    }

    public String getClickThroughUrl()
    {
        return clicks.getClickThroughUrl();
    }

    public boolean isVisible()
    {
        return visible;
    }

    public Map<AdResource.ResourceType, AdResource> getResources()
    {
        return Collections.unmodifiableMap(resources);
    }

    public AdResource getResource(final AdResource.ResourceType format)
    {
        return resources.get(format);
    }

    public List<IconClickFallbackImage> getClickFallbackImages()
    {
        return Collections.unmodifiableList(clickFallbackImages);
    }

    List<String> getViewTrackingUrls()
    {
        return clicks.getCustomClicks();
    }

    List<String> getClickTrackingUrls()
    {
        return clicks.getClickTrackingUrls();
    }

    /**
     * Valid with program, width, height, xPosition and yPosition set and at least one resource.
     */
    @Override
    public boolean isValid()
    {
        for (String name : new String[] {"program", "width", "height", "xPosition", "yPosition"})
        {
            VastProperty property = getProperty(name);
            // Example: an icon with width "300" but no "program" key fails here even when it has
            // resources, because getProperty returns null for the missing name.
            if (property == null || TextUtils.isEmpty(property.getValue())) return false;
        }
        return !resources.isEmpty();
    }

    /**
     * Fires the icon's click tracking, while it is visible.
     */
    public void onClickThrough()
    {
        // The report is built only when tracking URLs exist, so a visible icon without click
        // trackings fires nothing.
        if (visible && !clicks.getClickTrackingUrls().isEmpty())
        {
            context.fireTrackingReport(CreativeUtils.getClickTrackingReport(clicks.getClickTrackingUrls(), "IconClickTracking"), this);
        }
    }

    /**
     * Becoming visible fires the icon's view tracking.
     */
    public void setVisible(final boolean value)
    {
        // Only a change of state acts: repeated setVisible(true) fires view tracking once, while
        // hiding and then showing again fires it a second time.
        if (visible != value)
        {
            visible = value;
            if (value && !clicks.getCustomClicks().isEmpty())
            {
                context.fireTrackingReport(new TrackingEvent2("IconViewTracking", clicks.getCustomClicks()), this);
            }
        }
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(clicks.toString());
        // Section headings are printed only for non-empty sections.
        if (!properties.isEmpty()) builder.append("\nIcon Properties: ");
        for (VastProperty p : properties)
        {
            builder.append("\n").append(ToStringUtils.toIndentedString(p));
        }
        if (!resources.isEmpty()) builder.append("\nIcon Resource(s): ");
        for (AdResource resource : resources.values())
        {
            builder.append(ToStringUtils.toIndentedString(resource));
        }
        if (!clickFallbackImages.isEmpty()) builder.append("\nIcon Click Fallback Images: ");
        for (IconClickFallbackImage image : clickFallbackImages)
        {
            builder.append("\n").append(ToStringUtils.toIndentedString(image));
        }
        return builder.toString();
    }
}
