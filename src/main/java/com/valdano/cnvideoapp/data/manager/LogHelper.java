package com.valdano.cnvideoapp.data.manager;

import kotlin.Result;

import timber.log.Timber;

public abstract class LogHelper {
  /** Logs a result as an error when it failed, otherwise as debug. */
  static final <T> void log(Object $this$log, final String name) {
    // 6 and 3 are the android.util.Log ERROR and DEBUG priorities that Timber takes. The argument
    // is a boxed Kotlin Result.
    String text = $this$log.toString();
    int priority = text.startsWith("Failure(") ? 6 : 3;
    Timber.Forest.log(priority, name + text);
  }
}
