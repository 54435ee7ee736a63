package com.valdano.cnvideoapp;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valdano.cnvideoapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "googleMobile";
  public static final int VERSION_CODE = 320171153;
  public static final String VERSION_NAME = "3.11.0-20230914";
  public static final String REMOTE_API_KEY = "YOUR_REMOTE_API_KEY";
  public static final Boolean REMOTE_API_KEY_ENABLED = Boolean.parseBoolean("false");
  // Fields from product flavor: google
  public static final String FLAVOR_default = "google";
  // Fields from product flavor: mobile
  public static final String FLAVOR_tv = "mobile";
}
