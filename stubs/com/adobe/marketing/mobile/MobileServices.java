// Stand-in for the Adobe mobile SDK's MobileServices extension: registering it is all the app does with it.
package com.adobe.marketing.mobile;

public final class MobileServices {
    private MobileServices() {}

    public static void registerExtension() {}
}
