package com.google.android.exoplayer1.util;

/**
 * Miscellaneous helpers of the player library.
 */
public final class Util {
    private Util() {
    }

    /** True if both are null or o1.equals(o2). */
    public static boolean areEqual(Object o1, Object o2) {
        return o1 == null ? o2 == null : o1.equals(o2);
    }
}
