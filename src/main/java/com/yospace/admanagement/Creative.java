package com.yospace.admanagement;

import android.text.TextUtils;

import com.yospace.admanagement.util.CustomStringBuilder;

import java.util.List;

/**
 * This class represents the common structure for the creatives
 */
public abstract class Creative implements XmlValidation, CreativeEventHandler
{

  private final String mId;
  private final String mAdvertId;
  private final VASTProperty mAdParameters;
  private final List<VASTProperty> mUniversalAdIds;
  /**
   * Unlike the other fields, this is neither final nor private, so code in the package can replace
   * it after construction.
   */
  XmlNode mExtensions;
  private final int mSequence;
  /**
   * Always false after construction. Only setNonLinear changes it.
   */
  private boolean mNonLinear;

  /**
   * Null or empty identifiers become the empty string, so the identifier getters never return
   * null. The other fields are taken as given and may be null.
   */
  Creative(final AnalyticParser.CreativeData creativeData)
  {
    mAdvertId = TextUtils.isEmpty(creativeData.mAdvertId) ? Constant.EMPTYSTRING : creativeData.mAdvertId;
    mId = TextUtils.isEmpty(creativeData.mId) ? Constant.EMPTYSTRING : creativeData.mId;
    mUniversalAdIds = creativeData.mUniversalAdIds;
    mSequence= creativeData.mSequence;
    mAdParameters= creativeData.mAdParameters;
    mExtensions= creativeData.mExtensions;
    mNonLinear = false;
  }
  /**
   * The advert identifier attribute of an Creative.
   *
   * @return An advert identifier string, or an empty String if one is not present.
   */
  public String getAdvertIdentifier()
  {
    return mAdvertId;
  }
  /**
   * The advert parameters attribute of an Creative.
   *
   * @return An advert parameters property, or null if one is not present.
   */
  public VASTProperty getAdParameters()
  {
    return mAdParameters;
  }
  /**
   * This universal Ad Id property return details for the Universal Ad Id of a creative
   * @return universal ad ids
   */
  public List<VASTProperty> getUniversalAdIds()
  {
    // Returns the list received at construction rather than a copy, and null if none was supplied.
    return mUniversalAdIds;
  }
  /**
   * The creative extensions attribute of a Creative
   *
   * @return Creative Extensions or null if not present.
   */
  public XmlNode getExtensions()
  {
    return mExtensions;
  }
  /**
   * The creative identifier attribute of an Creative.
   *
   * @return A creative identifier string, or an empty String if one is not present.
   */
  public String getCreativeIdentifier()
  {
    return mId;
  }
  /**
   * The sequence attribute of an Creative.
   *
   * @return The sequence number.
   */
  public int getSequence()
  {
    return mSequence;
  }
  /**
   * To determine whether an Interactive Creative container has one or more non-linear ad or not
   * @return true if one or many non-linear ad exist inside an Interactive Creative.
   */
  public boolean isNonLinear()
  {
    return mNonLinear;
  }
  /**
   * Indicate whether an Interactive Creative container has one or more non-linear ad
   * @param value to set as true or false
   */
  public void setNonLinear(final boolean value)
  {
    mNonLinear = value;
  }

  /**
   * The first line starts with the platform line separator (%n), while later lines use "\n".
   * Optional sections appear only when non-null.
   */
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append(String.format("%n - Id:%s AdId:%s Sequence:%d", mId,mAdvertId,mSequence));
    if(null != mAdParameters)
    {
      builder.append("\n - AdParameters:");
      builder.append("\n").append(CustomStringBuilder.toIndentedString(mAdParameters));
    }
    if(null != mUniversalAdIds)
    {
      builder.append("\n - UniversalAdIds:");
      for(VASTProperty universalAdId : mUniversalAdIds)
      {
        builder.append("\n").append(CustomStringBuilder.toIndentedString(universalAdId));
      }
    }
    if(null != mExtensions)
    {
      builder.append("\n - CreativeExtensions:");
      builder.append("\n").append(CustomStringBuilder.toIndentedString(mExtensions));
    }

    return builder.toString();
  }
}
