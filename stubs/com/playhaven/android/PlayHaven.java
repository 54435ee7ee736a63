// Stand-in for the PlayHaven SDK 2.x (com.playhaven.android), which no registry serves: keeps the
// token and secret it is configured with; no PlayHaven server is reached.
package com.playhaven.android;

import android.content.Context;

public class PlayHaven {
    private static String token;
    private static String secret;

    public static void configure(Context context, int tokenResId, int secretResId) {
        token = context.getString(tokenResId);
        secret = context.getString(secretResId);
    }

    public static boolean isConfigured() {
        return token != null && secret != null;
    }
}
