package com.valdano.cnvideoapp.analytics;

import analytics.AnalyticsManager;

import android.app.Activity;

import app.model.AnalyticsPage;
import app.model.AppConfig;

/** Base class for application analytics implementations */
public abstract class AnalyticsProvider {
  /** Checks if the given tracking event is supported by this provider */
  protected abstract boolean supports(AnalyticsPage page);

  /** Initialize the analytics provider with its configuration */
  public abstract void init(AppConfig.AnalyticsConfig appConfig);

  /** Terminate the analytics provider */
  public abstract void terminate();

  /** Set the activity used by the provider */
  public abstract void setActivity(Activity activity);

  /** Log an analytics event to the provider */
  public abstract void logEvent(AnalyticsPage event);

  /** Get the analytics manager behind this provider */
  public abstract AnalyticsManager getAnalyticsManager();
}
