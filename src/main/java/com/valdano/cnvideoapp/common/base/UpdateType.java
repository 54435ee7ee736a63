package com.valdano.cnvideoapp.common.base;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum UpdateType {
  /** Device is up to date */
  NO_UPDATE,

  /** User has the option to update */
  OPTION_UPDATE,

  /** User is forced to update */
  FORCED_UPDATE;

  /**
   * Built once, so getEntries returns the same list without cloning the values() array on every
   * call.
   */
  private static final EnumEntries<UpdateType> ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<UpdateType> getEntries() {
    return ENTRIES;
  }
}
