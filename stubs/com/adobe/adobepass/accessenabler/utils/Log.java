// Stand-in for the Adobe Pass AccessEnabler SDK's log class (com.adobe.adobepass.accessenabler.utils.Log),
// which no registry serves: same shape as android.util.Log, to which it forwards.
package com.adobe.adobepass.accessenabler.utils;

public final class Log {
    private Log() {}

    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }

    public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }

    public static void w(String tag, String msg) { android.util.Log.w(tag, msg); }

    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
}
