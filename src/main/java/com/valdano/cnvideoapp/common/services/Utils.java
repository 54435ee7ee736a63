package com.valdano.cnvideoapp.common.services;

import android.os.Build;

/**
 * Container class for methods supporting services
 */
public class Utils
{
    /**
     * Evaluated once at class load. The match is exact and case-sensitive.
     */
    public static final String DEVICE_TYPE = (Build.MANUFACTURER.equals("Amazon")) ? "Amazon" : "Google";

    /** The values DEVICE_TYPE takes. */
    public static final String DEVICE_GOOGLE = "Google";
    public static final String DEVICE_AMAZON = "Amazon";
}
