// Stand-in for the app store's licensing (DRM) library, which no registry serves. It answers
// "unlicensed" unless a test's own call to setLicensed says otherwise; an unlicensed activity that
// asks for the licence check is finished at once.
package com.amazon.android;

import android.app.Activity;
import android.content.Intent;

public final class Kiwi {
    private static boolean licensed = false;

    private Kiwi() {}

    /** For tests only: what the store answers for this install. */
    public static void setLicensed(boolean value) {
        licensed = value;
    }

    public static void onCreate(Activity activity, boolean checkLicense) {
        if (checkLicense && !licensed) {
            activity.finish();
        }
    }

    public static void onStart(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void onPause(Activity activity) {}

    public static void onDestroy(Activity activity) {}

    /** The store shows no screens of its own here, so no result is ever the store's. */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
