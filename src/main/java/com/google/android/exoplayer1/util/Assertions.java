package com.google.android.exoplayer1.util;

/**
 * Argument checks of the player library.
 */
public final class Assertions {
    private Assertions() {
    }

    /** Throws NullPointerException if reference is null, else returns it. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
