// Stand-in for the NexPlayer SDK's NexSystemInfo: the platform code of the running Android version.
package com.nexstreaming.nexplayerengine;

import android.os.Build;

public class NexSystemInfo {
    public static final int NEX_SUPPORT_PLATFORM_LOLLIPOP = 0x50;
    public static final int NEX_SUPPORT_PLATFORM_MARSHMALLOW = 0x60;

    public static int getPlatformInfo() {
        return Build.VERSION.SDK_INT >= 23 ? NEX_SUPPORT_PLATFORM_MARSHMALLOW : NEX_SUPPORT_PLATFORM_LOLLIPOP;
    }
}
