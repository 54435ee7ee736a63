/*
 * Holds shared constants for ad tracking: event-name tables grouped by creative category, an alias
 * map that folds alternative event names onto canonical ones, and a user agent string. It also
 * builds log tags from the caller's stack frame and sorts integer result codes, where positive
 * values are HTTP statuses and non-positive values come from ErrorCode2.getValue.
 */
package com.yospace.admanagement;

import java.util.Map;

/**
 * This class contains event name and {@link ErrorCode2} constants used by a variety
 * of core classes
 */
public class AdConstants
{
    /**
     * Uses the http.agent system property when it is set, otherwise a built-in default string.
     */
    public static final String userAgent = null != System.getProperty("http.agent") ? System.getProperty("http.agent") : "Yospace SDK/3.0";
    /**
     * A name can appear in several tables; for example mute is in the linear, non-linear and
     * player-control tables.
     */
    static final String[] linearEvents = {"loaded", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "progress", "mute", "unmute", "pause", "resume", "rewind", "playerExpand", "playerCollapse", "closeLinear", "skip", "otherAdInteraction"} ;
    static final String[] creativeViewEvents = {"creativeView"};
    static final String[] verificationEvents = {"verificationNotExecuted"};
    static final String[] interactiveStartEvents = {"interactiveStart"};
    static final String[] breakEvents = {"breakStart", "breakEnd"};
    static final String[] nonLinearEvents = {"creativeView", "mute", "unmute", "pause", "resume", "rewind", "skip", "playerExpand", "playerCollapse", "adExpand", "adCollapse", "minimize", "overlayViewDuration", "acceptInvitation", "close", "otherAdInteraction"};
    @SuppressWarnings({"SpellCheckingInspection", "MismatchedReadAndWriteOfArray"})
    static final String[] quartileEvents = {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "progress"};
    @SuppressWarnings({"SpellCheckingInspection", "MismatchedReadAndWriteOfArray"})
    static final String[] playerControlEvents = {"mute", "unmute", "pause", "resume", "rewind", "playerExpand", "playerCollapse", "closeLinear", "skip"};
    static final String[] companionEvents = {"creativeView", "close", "interactiveStart"};
    /**
     * Keys are alternative event names and values are canonical names, so fullscreen and expand
     * both map to playerExpand.
     */
    static final Map eventAliases =
    MapUtils.mapOf("creativeView", "start", "fullscreen",
                                                  "playerExpand", "exitFullscreen",
                                                  "playerCollapse", "expand", "playerExpand",
                                                  "collapse", "playerCollapse");

    AdConstants()
    {
        // empty private ctor
    }
    public static String getLogTag(int callingLevel)
    {
        // Index 0 is this method and index 1 its direct caller; a callingLevel past the end of the
        // stack throws ArrayIndexOutOfBoundsException.
        StackTraceElement[] elements = (new Throwable()).fillInStackTrace().getStackTrace();
        return "YoAdManagement:" + elements[callingLevel].getFileName() + ":" + elements[callingLevel].getMethodName() + ":" + elements[callingLevel].getLineNumber();
    }

    public static String getLogTag()
    {
        // Level 2 skips both getLogTag overloads, so the tag names the method that called
        // getLogTag().
        return getLogTag(2);
    }

    static boolean isHTTPResultCode(int resultCode)
    {
        return resultCode  > 0;
    }

    static boolean isNetworkResultCode(int resultCode)
    {
        // True for -1, -2 and any positive code; 0 (NONE), -3 (malformed URL) and -21 (fallback
        // URL) give false.
        return resultCode != 0 && resultCode > -3;
    }

    @SuppressWarnings("unused")
    public enum ErrorCode2
    {
        NONE,
        ERR_MALFORMED_URL,
        ERR_CONNECTION_FAILED,
        ERR_UNRESOLVABLE_HOST,
        ERR_READ_TIMEOUT,
        ERR_READ_STREAM,
        ERR_FALLBACK_URL;

        /**
         * Several constants share a value, so an int cannot be mapped back to one constant; NONE
         * falls to the default branch and yields 0.
         */
        public int getValue()
        {
            switch (this)
            {
                case ERR_MALFORMED_URL:
                    return -3;
                case ERR_CONNECTION_FAILED:
                case ERR_UNRESOLVABLE_HOST:
                    return -1;
                case ERR_READ_TIMEOUT:
                case ERR_READ_STREAM:
                    return -2;
                case ERR_FALLBACK_URL:
                    return -21;
                default:
                    return 0;
            }
        }
    }
}
