package com.valdano.cnvideoapp.data;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.valdano.cnvideoapp.data";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleMobile";
  public static final String VERSION_CODE = "320171153";
  public static final String VERSION_NAME = "3.11.0-20230914";
  public static final Boolean IS_STAGING = Boolean.parseBoolean("false");
  // Fields from product flavor: google
  public static final String FLAVOR_default = "google";
  // Fields from product flavor: mobile
  public static final String FLAVOR_tv = "mobile";
}
