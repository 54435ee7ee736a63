// Stand-in for the Adobe mobile SDK's Analytics extension: registering it is all the app does with it.
package com.adobe.marketing.mobile;

public final class Analytics {
    private Analytics() {}

    public static void registerExtension() {}
}
