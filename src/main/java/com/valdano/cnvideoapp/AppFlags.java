/*
 * Holds one global flag, a boxed Boolean fixed at false.
 */
package com.valdano.cnvideoapp;

public final class AppFlags {
  public static final Boolean enabled = false;
}
