package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.ref.WeakReference;

/**
 * Network state of the device.
 */
public final class NetworkUtils
{
    private NetworkUtils()
    {
    }

    /** False when the context is gone or there is no connected network. */
    public static boolean isConnected(WeakReference<Context> contextReference)
    {
        Context context = contextReference == null ? null : contextReference.get();
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
