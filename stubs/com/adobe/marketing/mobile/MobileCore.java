// Stand-in for the Adobe mobile core SDK (analytics hub), which no registry serves. It sends
// nothing anywhere: it keeps the app and the app id, and runs the start callback at once.
package com.adobe.marketing.mobile;

import android.app.Application;
import java.util.Map;

public final class MobileCore {
    private static Application application;
    private static String appId;

    private MobileCore() {}

    public static void setApplication(Application app) {
        application = app;
    }

    public static void start(AdobeCallback<Object> callback) {
        if (callback != null) callback.call(null);
    }

    public static void configureWithAppID(String id) {
        appId = id;
    }

    public static void trackAction(String action, Map<String, String> contextData) {
    }

    public static void trackState(String state, Map<String, String> contextData) {
    }

    public static void lifecycleStart(Map<String, String> additionalContextData) {
    }

    public static void lifecyclePause() {
    }

    public static String extensionVersion() {
        return "1.0.0";
    }
}
