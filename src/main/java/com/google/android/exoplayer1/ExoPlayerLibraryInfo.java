/*
 * Holds the library's fixed settings (assertion and trace switches, version string and number);
 * the private constructor blocks instantiation.
 */
package com.google.android.exoplayer1;

public final class ExoPlayerLibraryInfo {
    public static final boolean ASSERTIONS_ENABLED = true;
    public static final boolean TRACE_ENABLED = true;
    public static final String VERSION = "1.5.11";
    public static final int VERSION_INT = 1005011;

    private ExoPlayerLibraryInfo() {
    }
}
