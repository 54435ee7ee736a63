/*
 * Static helpers shared by creative types: checking that a property list carries a non-empty width
 * and height, prefetching every resource in a map with one timeout, and building a click-tracking
 * report only when URLs exist.
 */
package com.yospace.admanagement;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class CreativeUtils
{
  private CreativeUtils() { }

  static boolean isValidSize(final List<VastProperty> properties)
  {
    VastProperty width = null;
    VastProperty height = null;
    for(VastProperty property : properties)
    {
      if("width".equals(property.getName()) && !TextUtils.isEmpty(property.getValue()))
      {
        width = property;
      }
      else if("height".equals(property.getName()) && !TextUtils.isEmpty(property.getValue()))
      {
        height = property;
      }
    }
    // Duplicate width or height entries are harmless, since a later match simply replaces an
    // earlier one; an empty list gives false.
    return (width != null && height != null);
  }

  static void prefetch(final Map<AdResource.ResourceType, AdResource> resources, final int timeoutMSecs)
  {
    for (Map.Entry<AdResource.ResourceType, AdResource> resource : resources.entrySet())
    {
      resource.getValue().prefetch(timeoutMSecs);
    }
  }

  static TrackingEvent2 getClickTrackingReport(final List<String> clickTracking, final String identifier)
  {
    // An empty list yields null, so callers must check before firing; a null list throws.
    return (!clickTracking.isEmpty() ? new TrackingEvent2(identifier, clickTracking) : null);
  }

}
