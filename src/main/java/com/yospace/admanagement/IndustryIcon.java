package com.yospace.admanagement;

import android.text.TextUtils;

import com.yospace.admanagement.util.CustomStringBuilder;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * This class represents the IconContainer of Icons container in an Advert
 */
public final class IndustryIcon implements XmlValidation, CreativeEventHandler
{
  /**
   * Mandatory {@link VASTProperty} attributes:
   * program
   * xPosition
   * yPosition
   * width
   * height
   */
  private final List<VASTProperty> mProperties;
  /**
   * Keyed by type, so only one resource per type is kept. A later resource of the same type
   * replaces an earlier one, and iteration follows the enum order.
   */
  private final Map<Resource.ResourceType, Resource> mResources;
  private final VideoClicks mVideoClicks;
  private final List<IconClickFallbackImage> mClickFallbackImages;

  /**
   * Starts false. View tracking fires only on a change to true.
   */
  private boolean mVisible;
  private final AnalyticBroker mBroker;

  IndustryIcon(final List<VASTProperty> properties, final List<Resource> resources,
          final VideoClicks videoClicks,
          final List<IconClickFallbackImage> clickFallbackImages, final AnalyticBroker broker)
  {
    mResources = new EnumMap<>(Resource.ResourceType.class);
    mProperties = properties == null ? Collections.emptyList() : properties;
    // A missing VideoClicks is replaced by a default instance, so the click and view tracking
    // calls need no null check.
    mVideoClicks = null == videoClicks ? new VideoClicks() : videoClicks;
    mClickFallbackImages = clickFallbackImages == null ? Collections.emptyList() : clickFallbackImages;

    mBroker = broker;
    if (null != resources)
    {
      for (Resource resource : resources)
      {
        mResources.put(resource.getResourceType(), resource);
      }
    }
  }

  /**
   * Get the list of {@link VASTProperty} attributes for an {@link IndustryIcon}.
   *
   * @return the list of attributes as a String name mapped to a String value.
   */
  public List<VASTProperty> getProperties()
  {
    return Collections.unmodifiableList(mProperties);
  }

  /**
   * @param propertyName IndustryIcon property name
   * @return Return {@link VASTProperty} corresponding to the given property name.
   */
  public VASTProperty getProperty(String propertyName)
  {
    // Names must match exactly, including case. The first match wins, and null means absent.
    for (VASTProperty p : mProperties)
    {
      if (p.getName().equals(propertyName))
      {
        return p;
      }
    }
    return null;
  }

  /**
   * Get landing page clickthrough associated with the icon
   *
   * @return String clickthrough url
   */
  public String getClickThroughUrl()
  {
    return mVideoClicks.getClickThroughUrl();
  }

  public boolean isVisible()
  {
    return mVisible;
  }

  /**
   * Get the {@link Resource} objects that are associated with this icon.
   *
   * @return the resources mapped by their resource type.
   */
  public Map<Resource.ResourceType, Resource> getResources()
  {
    return Collections.unmodifiableMap(mResources);
  }

  /**
   * Get {@link Resource} object corresponding to the specified format.
   */
  public Resource getResource(final Resource.ResourceType format)
  {
    // Null when no resource of that type was supplied.
    return mResources.get(format);
  }

  /**
   * Get list of click fallback images optionally offered by this component.
   *
   * @return list of {@link IconClickFallbackImage} objects
   */
  public List<IconClickFallbackImage> getClickFallbackImages()
  {
    return Collections.unmodifiableList(mClickFallbackImages);
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(mVideoClicks.toString());
    if (!mProperties.isEmpty())
    {
      builder.append("\nIcon Properties: ");
    }
    for (VASTProperty p : mProperties)
    {
      builder.append("\n").append(CustomStringBuilder.toIndentedString(p));
    }
    if (!mResources.isEmpty())
    {
      builder.append("\nIcon Resource(s): ");
    }
    for (Map.Entry<Resource.ResourceType, Resource> resource : mResources.entrySet())
    {
      builder.append(CustomStringBuilder.toIndentedString(resource.getValue()));
    }
    if (!mClickFallbackImages.isEmpty())
    {
      builder.append("\nIcon Click Fallback Images: ");
    }
    for (IconClickFallbackImage r : mClickFallbackImages)
    {
      builder.append("\n").append(CustomStringBuilder.toIndentedString(r));
    }
    return builder.toString();
  }

  /**
   * View tracking URLs are the custom clicks held by VideoClicks, the same list setVisible fires.
   */
  List<String> getViewTrackingUrls()
  {
    return mVideoClicks.getCustomClicks();
  }

  List<String> getClickTrackingUrls()
  {
    return mVideoClicks.getClickTrackingUrls();
  }

  /**
   * All five mandatory properties need non-empty values and at least one resource must exist.
   * Video clicks and fallback images are not checked.
   */
  @Override
  public boolean isValid()
  {
    VASTProperty program = null;
    VASTProperty xPosition = null;
    VASTProperty yPosition = null;
    VASTProperty width = null;
    VASTProperty height = null;
    for(VASTProperty property : mProperties)
    {
      if("program".equals(property.getName()) && !TextUtils.isEmpty(property.getValue()))
      {
        program = property;
      }
      else if("width".equals(property.getName()) && !TextUtils.isEmpty(property.getValue()))
      {
        width = property;
      }
      else if("height".equals(property.getName()) && !TextUtils.isEmpty(property.getValue()))
      {
        height = property;
      }
      else if("xPosition".equals(property.getName()) && !TextUtils.isEmpty(property.getValue()))
      {
        xPosition = property;
      }
      else if("yPosition".equals(property.getName()) && !TextUtils.isEmpty(property.getValue()))
      {
        yPosition = property;
      }
    }
    return (width != null && height != null && program != null && xPosition != null && yPosition != null && mResources.size() > 0);
  }

  /**
   * Ignored while the icon is hidden. The list is checked first, so getClickTrackingReport never
   * returns null here.
   */
  @Override
  public void onClickThrough()
  {
    if (isVisible())
    {
      List<String> clickTracking = mVideoClicks.getClickTrackingUrls();
      if (!clickTracking.isEmpty())
      {
        TrackingReport clickTrackingReport = CreativeUtils.getClickTrackingReport
                (clickTracking, "IconClickTracking");
        mBroker.fireTrackingReport(clickTrackingReport, this);
      }
    }
  }

  @Override
  public void onTrackingEvent(final String customViewTrackingUrl)
  {
    // Not implemented at present
  }

  /**
   * Acts only on a change of state. Repeated true calls fire view tracking once, hiding fires
   * nothing, and showing again after hiding fires it again.
   */
  @Override
  public void setVisible(final boolean value)
  {
    if (mVisible != value)
    {
      mVisible = value;
      if (value)
      {
        if (!mVideoClicks.getCustomClicks().isEmpty())
        {
          TrackingReport viewTracking = new TrackingReport("IconViewTracking", mVideoClicks.getCustomClicks());
          mBroker.fireTrackingReport(viewTracking, this);
        }
      }
    }
  }
}
