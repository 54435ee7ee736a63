package com.yospace.admanagement;

import android.text.TextUtils;

import com.yospace.admanagement.util.CustomStringBuilder;

import java.util.Collections;
import java.util.List;

/**
 * This class represents the IconClickFallbackImage of Icon Container
 */
public final class IconClickFallbackImage implements Validatable
{
  /**
   * Mandatory {@link VASTProperty} attributes:
   * width
   * height
   */
  private final List<VastProperty> mProperties;
  private final String mAltText;
  private final AdResource mResource;

  IconClickFallbackImage(final List<VastProperty> properties, final String altText,
          final AdResource resource)
  {
    // A null list becomes empty, so getProperty, toString and isValid can iterate without a null
    // check.
    mProperties = (properties == null) ? Collections.emptyList() : properties;
    mAltText = altText;
    mResource = resource;
  }

  /**
   * Get the list of {@link VASTProperty} attributes for an {@link IconClickFallbackImage}.
   *
   * @return the list of attributes as a String name mapped to a String value.
   */
  public List<VastProperty> getProperties()
  {
    // A read-only view over the stored list, not a copy.
    return Collections.unmodifiableList(mProperties);
  }

  /**
   * @param propertyName IconClickFallbackImage property name
   * @return Return {@link VASTProperty} corresponding to the given property name.
   */
  public VastProperty getProperty(String propertyName)
  {
    // Names must match exactly, including case. The first match wins, and null means the property
    // is absent.
    for (VastProperty p : mProperties)
    {
      if (p.getName().equals(propertyName))
      {
        return p;
      }
    }
    return null;
  }

  /**
   * @return return IconClickFallbackImage resource.
   */
  public AdResource getResource()
  {
    return mResource;
  }

  /**
   * @return return IconClickFallbackImage alternative text.
   */
  public String getAltText()
  {
    return mAltText;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (!mProperties.isEmpty())
    {
      builder.append("\nIconClickFallbackImage Properties: ");
    }
    for (VastProperty p : mProperties)
    {
      builder.append("\n").append(CustomStringBuilder.toIndentedString(p));
    }
    // Appended even when the alt text is null or empty.
    builder.append("\nAlt Text: ").append(CustomStringBuilder.toIndentedString(mAltText));
    if (null != mResource)
    {
      builder.append("\nIcon Resource: ").append(CustomStringBuilder.toIndentedString(mResource));
    }
    return builder.toString();
  }

  /**
   * Requires non-empty width and height, plus either non-empty alt text or a resource.
   */
  @Override
  public boolean isValid()
  {
    return CreativeUtils.isValidSize(mProperties) &&
            (!TextUtils.isEmpty(mAltText) || null != mResource);
  }

}
