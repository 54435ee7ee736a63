package com.valdano.cnvideoapp.tv;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.valdano.cnvideoapp";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String FLAVOR = "googleTv";
  public static final int VERSION_CODE = 1901182602;
  public static final String VERSION_NAME = "2.0.5-20200305-android";
  public static final Boolean REMOTE_API_KEY_ENABLED;
  public static final String REMOTE_API_KEY;
  public static final String FLAVOR_default = "google";
  public static final String FLAVOR_tv = "tv";
  static {
    REMOTE_API_KEY_ENABLED = false;
    REMOTE_API_KEY = "REMOTE_API_KEY_PLACEHOLDER";
  }
}
